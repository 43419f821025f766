/*
 * Binds each file name of one folder to a grid cell that shows the image and toggles its selection
 * on tap. Selections are stored as full paths in a static list shared by every adapter instance,
 * so picks survive switching folders, and each change reports the list's size to the host.
 */
package com.melnetro.app.modelcard.util.multiphotoutils.imageloader;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.melnetro.app.modelcard.R;
import com.melnetro.app.modelcard.app.MoKaApplication;
import com.melnetro.app.modelcard.util.multiphotoutils.utils.BaseListAdapter;
import com.melnetro.app.modelcard.util.multiphotoutils.utils.ViewHolder;

import java.util.LinkedList;
import java.util.List;

public class PhotoAdapter extends BaseListAdapter<String> {

    private String dirPath; // 当前文件夹路径
    /**
     * Static and shared across instances and folders; entries are dirPath + "/" + name, and the
     * host activity clears the list when it is created.
     */
    public static List<String> selectedPaths = new LinkedList<String>(); // 已选中的照片路径
    private SelectionListener listener; // 选中监听器,用以通知宿主已选中的图片数量
    /**
     * Photos picked before this screen opened; they count against maxSelect but are not in
     * selectedPaths.
     */
    private int alreadySelected; // 已经选择了的照片数目
    private int maxSelect; // 最大照片选择数

    /**
     * 初始化数据
     * @param context 上下文环境
     * @param list 当前图片名称列表
     * @param layoutId 布局文件
     * @param dirPath 图片所在目录
     * @param listener 照片选择时的监听器
     * @param alreadySelected 已经选择了的照片数目
     * @param maxSelect 可供选择照片数量上限
     */
    public PhotoAdapter(Context context, List<String> list, int layoutId, String dirPath,
            SelectionListener listener, int alreadySelected, int maxSelect) {
        super(context, list, layoutId);
        this.dirPath = dirPath;
        this.listener = listener;
        this.alreadySelected = alreadySelected;
        this.maxSelect = maxSelect;
    }

    @Override
    public void bindView(ViewHolder holder, final String path) {
        // Cells are reused, so the placeholder, the unselected mark and a cleared colour filter
        // are set first; the selected look is applied again at the end only for selected paths.
        holder.setImageResource(R.id.id_item_image, R.drawable.pictures_no);
        holder.setImageResource(R.id.id_item_select, R.drawable.picture_unselected);
        holder.setImageByUrl(R.id.id_item_image, dirPath + "/" + path);

        final ImageView image = (ImageView) holder.getView(R.id.id_item_image);
        final ImageView select = (ImageView) holder.getView(R.id.id_item_select);
        image.setColorFilter(null);

        // 绑定图片点击事件
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 已经选择过,则移除选择
                if (selectedPaths.contains(dirPath + "/" + path)) {
                    selectedPaths.remove(dirPath + "/" + path);
                    select.setImageResource(R.drawable.picture_unselected);
                    image.setColorFilter(null);
                } else { // 未选择该图片
                    // Adding is refused once this screen's picks plus the earlier ones reach the
                    // limit. With 3 earlier picks, a limit of 9 and 6 picked here, 6+3 ≥ 9, so a
                    // toast shows and nothing changes.
                    if (selectedPaths.size() + alreadySelected >= maxSelect) {
                        Toast.makeText(MoKaApplication.getInstance(), "\u9009\u62e9\u7167\u7247\u8fbe\u5230\u4e0a\u9650\uff01", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    selectedPaths.add(dirPath + "/" + path);
                    select.setImageResource(R.drawable.pictures_selected);
                    image.setColorFilter(Color.parseColor("#77000000"));
                }
                // Reports only this screen's picks; the host adds the earlier count itself.
                listener.onSelectionChanged(selectedPaths.size());
            }
        });

        // 设置图片的选择状态
        if (selectedPaths.contains(dirPath + "/" + path)) {
            select.setImageResource(R.drawable.pictures_selected);
            image.setColorFilter(Color.parseColor("#77000000"));
        }
    }

    /** 选中监听接口 */
    public interface SelectionListener {
        public void onSelectionChanged(int count);
    }
}

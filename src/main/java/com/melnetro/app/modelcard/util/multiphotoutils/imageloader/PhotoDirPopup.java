/*
 * Popup listing the scanned folders, each row showing the folder's name, cover image and image
 * count. Tapping a row hands that folder to the registered listener.
 */
package com.melnetro.app.modelcard.util.multiphotoutils.imageloader;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.melnetro.app.modelcard.R;
import com.melnetro.app.modelcard.util.multiphotoutils.album.PhotoDir;
import com.melnetro.app.modelcard.util.multiphotoutils.utils.BaseListAdapter;
import com.melnetro.app.modelcard.util.multiphotoutils.utils.BasePopup;
import com.melnetro.app.modelcard.util.multiphotoutils.utils.ViewHolder;

import java.util.List;

/**
 * 文件夹选择
 */
public class PhotoDirPopup extends BasePopup<PhotoDir>{

    private ListView dirListView;
    private DirSelectListener listener;

    /** @param list 文件夹列表 */
    public PhotoDirPopup(int width, int height, List<PhotoDir> list, View view) {
        super(view, width, height, true, list);
    }

    @Override
    public void initList() {
        // initList must run before bindEvents, which attaches the click listener to the list view
        // found here.
        dirListView = (ListView) findViewById(R.id.id_list_dir);
        dirListView.setAdapter(new BaseListAdapter<PhotoDir>(context, dataList, R.layout.list_dir_item) {
            @Override
            public void bindView(ViewHolder holder, final PhotoDir obj) {
                holder.setText(R.id.id_dir_item_name, obj.getDirName());
                holder.setImageByUrl(R.id.id_dir_item_image, obj.getCoverPath());
                // The image count is followed by a fixed unit suffix.
                holder.setText(R.id.id_dir_item_count, obj.getImageCount() + "\u5f20");
            }
        });

    }
    
    @Override
    public void bindEvents() {
        dirListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> viewParent, View sub, int position, long id) {
                // Taps made before setListener is called are ignored.
                if (listener != null) {
                    // position indexes dataList directly, because the adapter was built over the
                    // same list in the same order.
                    listener.onDirSelected(dataList.get(position));
                }
            }
        });
    }

    public void setListener(DirSelectListener listener) {
        this.listener = listener;
    }

    /** 文件夹选择回调 */
    public interface DirSelectListener {
        public abstract void onDirSelected(PhotoDir dir);
    }


    @Override
    public void onShow() {
        
    }

    @Override
    protected void onEvent(Object... objects) {

    }

}

/*
 * Builds a single-selection grid of virtual gifts and reports taps to a listener. GiftAdapter
 * binds each gift's image, name and coin price into recycled cells, storing a GiftViewHolder as
 * each cell's tag together with the position that cell currently shows. A tap reaches onClick,
 * which reads that holder, records selectedPosition, calls the listener and rebinds the grid so
 * only the chosen cell keeps the dark translucent background. Callers place the view returned by
 * getGridView into their own layout.
 */
package com.melnetro.app.modelcard.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.melnetro.app.modelcard.R;
import com.melnetro.app.modelcard.model.entity.VirtualGift;
import com.melnetro.app.modelcard.util.StringUtils;
import com.bravinix.library.basicsdk.uil.core.ImageLoader;

import java.util.List;

public class GiftGridController implements View.OnClickListener {
    private GridView gridView;
    private List<VirtualGift> gifts;
    private Context context;

    private GiftAdapter adapter;
    /**
     * -1 means nothing is selected; no adapter position equals it, so every cell starts with the
     * transparent background.
     */
    private int selectedPosition = -1;

    private OnGiftSelectedListener listener;
    public interface OnGiftSelectedListener {
        void onGiftSelected(int position,VirtualGift gift);
    }



    public GiftGridController(Context context,List<VirtualGift> gifts,OnGiftSelectedListener listener) {
        this.context=context;
        this.gifts=gifts;
        this.listener=listener;

        gridView =(GridView) LayoutInflater.from(context).inflate(R.layout.dialog_reward_item_gridview, null).findViewById(R.id.gv_gridview);
        adapter=new GiftAdapter();
        gridView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        GiftViewHolder holder  = (GiftViewHolder)v.getTag();
        // The holder's position is rewritten on every bind, so it matches the gift this recycled
        // cell shows now.
        selectedPosition = holder.position;
        listener.onGiftSelected(holder.position,gifts.get(holder.position));
        // Rebinding all cells removes the highlight from the previously selected cell; the tapped
        // view is also coloured directly.
        adapter.notifyDataSetChanged();
        v.setBackgroundColor(Color.parseColor("#77000000"));
    }

    public View getGridView(){
        return gridView;
    }

    class GiftAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return gifts.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position, not the VirtualGift; gifts are read from the list by index
            // instead.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            GiftViewHolder holder = null;
            if (convertView == null) {
                convertView=LayoutInflater.from(context).inflate(R.layout.dialog_gridview_item, null);
                holder = new GiftViewHolder();
                holder.imageView=(ImageView) convertView.findViewById(R.id.iv_image);
                holder.nameView=(TextView) convertView.findViewById(R.id.tv_naem);
                holder.moneyView=(TextView) convertView.findViewById(R.id.tv_money);
                holder.itemView=convertView;
                convertView.setTag(holder);
            }
            else {
                holder=(GiftViewHolder) convertView.getTag();
            }

            // The image request carries the view's measured size; before the first layout width or
            // height is 0, so the adapter asks for another binding pass, by which time the view
            // may be measured.
            if(holder.imageView.getHeight() != 0 && holder.imageView.getWidth()!=0)
                ImageLoader.getInstance().displayImage(gifts.get(position).getVgoods_img() + "@" + holder.imageView.getWidth() + "w_" + holder.imageView.getHeight() + "h_1o.png", holder.imageView);
            else
                notifyDataSetChanged();
            // Empty text is cleared, so a recycled cell does not keep the previous gift's
            // name or price.
            if(StringUtils.isNonEmpty(gifts.get(position).getVgoods_name()))
                holder.nameView.setText(gifts.get(position).getVgoods_name());
            else
                holder.nameView.setText("");
            if(StringUtils.isNonEmpty(gifts.get(position).getFree_coin()))
                holder.moneyView.setText(gifts.get(position).getFree_coin());
            else
                holder.moneyView.setText("");

            // Position, tag and click listener are refreshed on each bind because recycled cells
            // move between positions.
            holder.position = position;
            holder.itemView.setTag(holder);
            holder.itemView.setOnClickListener(GiftGridController.this);

            // Both branches set a colour so a recycled cell never keeps a stale highlight.
            if(selectedPosition==position)
                holder.itemView.setBackgroundColor(Color.parseColor("#77000000"));
            else
                holder.itemView.setBackgroundColor(Color.parseColor("#00000000"));
            return convertView;
        }

    }

    /**
     * Per-cell view cache, also used as the payload that onClick reads from the tapped view.
     */
    class GiftViewHolder{
        private TextView nameView;
        private TextView moneyView;
        private ImageView imageView;
        private View itemView;
        private int position;
    }

}

/*
 * Lays out a vertical list of styles, each row showing a name and an image scaled to the full
 * screen width with a spinner until the image arrives. setStyles supplies the data and redraws
 * everything; onCreateViewHolder and onBindViewHolder delegate to createStyleViewHolder and
 * bindStyle. Every row's image shares this adapter as its click handler, and the row position
 * stored in the view tag is what gets passed to the OnStyleClickListener.
 */
package com.melnetro.app.modelcard.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.melnetro.app.modelcard.R;
import com.melnetro.app.modelcard.app.MoKaApplication;
import com.melnetro.app.modelcard.model.entity.MokaStyle;
import com.bravinix.library.basicsdk.uil.core.ImageLoader;
import com.bravinix.library.basicsdk.uil.core.listener.SimpleImageLoadingListener;

import java.util.List;

public class StyleAdapter extends RecyclerView.Adapter implements View.OnClickListener{
    private Context context;
    private List<MokaStyle> styles;
    private StyleAdapter.OnStyleClickListener listener;

    /**
     * Replaces the list reference and redraws all rows; a null list is allowed because
     * getItemCount then reports zero.
     */
    public void setStyles(List<MokaStyle> styles) {
        this.styles = styles;
        notifyDataSetChanged();
    }

    public StyleAdapter(Context context, OnStyleClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public interface OnStyleClickListener {
        void onItemClick(int position);
    }

    public StyleViewHolder createStyleViewHolder(ViewGroup parent, int viewType) {
        // Inflating with attachToRoot false leaves attaching the row to the RecyclerView.
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_moka_style, parent, false);
        StyleAdapter.StyleViewHolder vh = new StyleAdapter.StyleViewHolder(itemView);
        return vh;
    }


    public void bindStyle(final StyleViewHolder holder, final int position) {
        // The position is stored on the view so the single shared onClick can tell which row was
        // tapped.
        holder.imageView.setTag(position);
        holder.imageView.setOnClickListener(this);
        holder.titleView.setText(styles.get(position).getName());
        // The image stays hidden and the spinner shows until onLoadingComplete, so a recycled row
        // never briefly shows the previous row's bitmap.
        holder.imageView.setVisibility(View.INVISIBLE);
        holder.imageView.getLayoutParams().width = MoKaApplication.screenWidth;
        // Height keeps the style's aspect ratio at screen width: width "750", height "1000" on a
        // 1080-pixel screen gives 1000 × (1080 / 750) = 1440. Both strings must parse as floats.
        holder.imageView.getLayoutParams().height = (int)(Float.parseFloat(styles.get(position).getHeight()) * (MoKaApplication.screenWidth * 1.0 / Float.parseFloat(styles.get(position).getWidth())));
        holder.progressBar.setVisibility(View.VISIBLE);
        StringBuilder imgUrl = new StringBuilder(styles.get(position).getImg_url());
        // Appends "@", the screen width and a fixed suffix to the image URL before loading.
        imgUrl.append("@").append(MoKaApplication.screenWidth).append("w_1o");
        ImageLoader.getInstance().displayImage(imgUrl.toString(), holder.imageView, new SimpleImageLoadingListener(){
            // Only completion is handled, so the spinner stays visible if loading never completes.
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                holder.imageView.setVisibility(View.VISIBLE);
                holder.progressBar.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createStyleViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindStyle((StyleViewHolder) holder, position);
    }

    @Override

    public int getItemCount() {
        // A list that has not been set yet counts as empty.
        return styles == null ? 0 : styles.size();
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.album_style_img){
            // The tag was set to an Integer in bindStyle, so this cast reads back the row's
            // position.
            int position = (Integer) v.getTag();
            this.listener.onItemClick(position);
        }
    }

    public static class StyleViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        ProgressBar progressBar;
        TextView titleView;
        public StyleViewHolder(View v) {
            super(v);
            titleView = (TextView)v.findViewById(R.id.mIvText);
            imageView = (ImageView)v.findViewById(R.id.album_style_img);
            progressBar = (ProgressBar)v.findViewById(R.id.loadingView);
        }
    }

}

/*
 * Generic RecyclerView adapter base that inflates each row from the layout id a subclass returns
 * and hands the view to the subclass's holder factory. This class never assigns context or items,
 * so a subclass or caller must set them before rows are created.
 */
package com.melnetro.app.modelcard.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public abstract class BaseRecyclerAdapter<T, V extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<V> {

    protected Context context;
    public List<T> items;


    protected abstract int getLayoutId();

    protected abstract V createViewHolder(View convertView);

    @Override
    public V onCreateViewHolder(ViewGroup parent, int viewType) {
        return createViewHolder(LayoutInflater.from(context).inflate(getLayoutId(), parent, false));
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be attached before data arrives.
        return items == null ? 0 : items.size();
    }

}

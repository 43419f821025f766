/*
 * Stores a single item click listener for an adapter-backed view group and leaves keeping the
 * adapter to subclasses through getAdapter and setAdapter. performItemClick is the path to that
 * listener, and getItemAtPosition reads items through whatever getAdapter returns.
 */
package com.bravinix.library.uicomp.widget.listview.horizontal;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;

/** A view whose children come from an Adapter, with its own item click listener type. */
public abstract class AdapterView<T extends Adapter> extends ViewGroup {

    public interface OnItemClickListener {
        void onItemClick(AdapterView<?> parent, View view, int position, long id);
    }

    private OnItemClickListener onItemClickListener;

    public AdapterView(Context context) {
        super(context);
    }

    public AdapterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public abstract T getAdapter();

    public abstract void setAdapter(T adapter);

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public final OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    /**
     * With no listener it returns false and plays no sound. Otherwise it plays the click sound,
     * then calls the listener and reports true, so callers can tell the tap was handled.
     */
    public boolean performItemClick(View view, int position, long id) {
        if (onItemClickListener == null) {
            return false;
        }
        playSoundEffect(SoundEffectConstants.CLICK);
        onItemClickListener.onItemClick(this, view, position, id);
        return true;
    }

    public Object getItemAtPosition(int position) {
        T adapter = getAdapter();
        // A missing adapter or a negative position gives null. Positions of zero or more go
        // straight to the adapter's getItem.
        return adapter == null || position < 0 ? null : adapter.getItem(position);
    }
}

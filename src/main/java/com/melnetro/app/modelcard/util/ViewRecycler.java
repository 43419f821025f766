/*
 * Walks a view tree depth-first, clearing bitmaps from its leaf views.
 */
package com.melnetro.app.modelcard.util;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.VideoView;

import com.melnetro.app.modelcard.R;

public class ViewRecycler
{
    public static void recycleViews(ViewGroup viewParent)
    {
        if (null == viewParent){
            return;
        }
        int count = viewParent.getChildCount();
        for (int i = 0; i < count; i++)
        {
            View view = viewParent.getChildAt(i);
            if(null == view){
                continue;
            }
            // Groups are only descended into; their own background and cache are left as they are.
            if (view instanceof ViewGroup){
                recycleViews((ViewGroup) view);
            }else{
                if (view instanceof ImageView){
                    // These two icon views keep their image; every other ImageView loses its
                    // bitmap.
                    if(view.getId()!= R.id.im_video_icon && view.getId() != R.id.iv_dynamic_icono)
                    {
                        ((ImageView)view).setImageBitmap(null);
                    }
                }
                // Only bitmap backgrounds are removed, so colour or shape backgrounds stay.
                if (view.getBackground() instanceof BitmapDrawable){
                    view.setBackground(null);
                }
                if(view instanceof VideoView){
                    // Video views are hidden rather than cleared.
                    view.setVisibility(View.GONE);
                }
                view.destroyDrawingCache();
            }
        }
    }
}

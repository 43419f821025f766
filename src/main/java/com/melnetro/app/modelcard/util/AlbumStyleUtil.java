package com.melnetro.app.modelcard.util;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melnetro.app.modelcard.app.MoKaApplication;
import com.melnetro.app.modelcard.model.entity.User;
import com.melnetro.app.modelcard.widget.MokaUploadView;

import java.util.List;

/**
 * Lays out a model card of a style from the style rects the server sends
 * (MoKaApplication.pointGroups: style n is entry n-1, each rect {left, top, width, height} in a
 * 1824-unit square): one MokaUploadView per photo rect and, in the last rect, the owner's name.
 */
public class AlbumStyleUtil {
    private static final float TEMPLATE_SIZE = 1824f;

    public static FrameLayout buildStyleView(Context context, FrameLayout container, String style,
                                             boolean showUploadIcon, User user) {
        return buildAlbumLayout(context, container, style, showUploadIcon, user);
    }

    public static FrameLayout buildStyleLayout(Context context, FrameLayout container, String style,
                                               boolean showUploadIcon, User user) {
        return buildAlbumLayout(context, container, style, showUploadIcon, user);
    }

    /** Fills container (emptied first) with the card's slots; a style not loaded leaves it empty. */
    public static FrameLayout buildAlbumLayout(Context context, FrameLayout container, String style,
                                               boolean showUploadIcon, User user) {
        container.removeAllViews();
        List<List<Integer>> rects = rectsOf(style);
        if (rects == null || rects.isEmpty()) {
            return container;
        }
        for (int i = 0; i < rects.size() - 1; i++) {
            MokaUploadView view = createUploadView(context, rects.get(i));
            if (!showUploadIcon) {
                view.hideIcon();
            }
            container.addView(view);
        }
        LinearLayout ownerArea = new LinearLayout(context);
        ownerArea.setGravity(Gravity.CENTER);
        ownerArea.setLayoutParams(layoutParams(rects.get(rects.size() - 1)));
        if (user != null) {
            TextView name = new TextView(context);
            name.setText(user.getNickname());
            ownerArea.addView(name);
        }
        container.addView(ownerArea);
        return container;
    }

    public static MokaUploadView createUploadView(Context context, List<Integer> rect) {
        MokaUploadView view = new MokaUploadView(context);
        view.setLayoutParams(layoutParams(rect));
        return view;
    }

    private static List<List<Integer>> rectsOf(String style) {
        List<List<List<Integer>>> groups = MoKaApplication.pointGroups;
        try {
            int index = Integer.parseInt(style) - 1;
            return groups != null && index >= 0 && index < groups.size() ? groups.get(index) : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** The rect scaled to the card width used on every card screen (screen width less 20dp). */
    private static FrameLayout.LayoutParams layoutParams(List<Integer> rect) {
        float scale = (MoKaApplication.screenWidth - 20 * MoKaApplication.screenDensity) / TEMPLATE_SIZE;
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams((int) (rect.get(2) * scale + 0.5),
                (int) (rect.get(3) * scale + 0.5));
        lp.leftMargin = (int) (rect.get(0) * scale + 0.5);
        lp.topMargin = (int) (rect.get(1) * scale + 0.5);
        return lp;
    }
}

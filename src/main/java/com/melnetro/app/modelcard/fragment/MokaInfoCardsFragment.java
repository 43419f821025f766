/*
 * Fills albums from the user's album group "1" when refreshed and logs how many were picked.
 */
package com.melnetro.app.modelcard.fragment;

import android.view.View;

import com.melnetro.app.modelcard.util.Logger;

/**
 * Shows at most the first two albums of group "1".
 */
public class MokaInfoCardsFragment extends AbsMokaListFragment implements View.OnClickListener {
    @Override
    protected void refreshContent() {
        if (user.getAlbumGroups() != null
                && user.getAlbumGroups().get("1")!=null) {
            // A group of two or more albums is cut to indexes 0 and 1; for example, 5 albums yield
            // 2.
            if(user.getAlbumGroups().get("1").size() >= 2){
                albums = user.getAlbumGroups().get("1").subList(0, 2);

            }else if(user.getAlbumGroups().get("1").size() >= 0){
                albums = user.getAlbumGroups().get("1");
            }
        }

        // If the album groups or group "1" are missing, albums keeps its previous value.
        if (albums != null) {
            Logger.log("updateAlbum" + albums.size());
        }
    }

}

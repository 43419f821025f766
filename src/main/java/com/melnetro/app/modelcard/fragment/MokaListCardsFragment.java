/*
 * Points albums at the user's whole album group "1" when refreshed and logs its size.
 */
package com.melnetro.app.modelcard.fragment;

import com.melnetro.app.modelcard.util.Logger;

/**
 * Description: 更多的相册
 */
public class MokaListCardsFragment extends AbsMokaListFragment {

    @Override
    protected void refreshContent() {

        // Without album groups, albums keeps whatever it held before.
        if (user.getAlbumGroups() != null) {
            albums = user.getAlbumGroups().get("1");
        }

        if (albums != null) {
            Logger.log("updateAlbum" + albums.size());
        }
    }
}

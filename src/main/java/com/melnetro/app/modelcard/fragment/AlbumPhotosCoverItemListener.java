/*
 * Forwards item clicks from the library's horizontal list to the album photos cover fragment's
 * onAlbumItemClick, with all four arguments unchanged.
 */
package com.melnetro.app.modelcard.fragment;

import android.view.View;

import com.bravinix.library.uicomp.widget.listview.horizontal.AdapterView;

final class AlbumPhotosCoverItemListener implements AdapterView.OnItemClickListener {
   private final AlbumPhotosCoverFragment fragment;

   private AlbumPhotosCoverItemListener(AlbumPhotosCoverFragment fragment) {
      this.fragment = fragment;
   }

   public static AdapterView.OnItemClickListener create(AlbumPhotosCoverFragment fragment) {
      return new AlbumPhotosCoverItemListener(fragment);
   }

   /**
    * The parent is the library's horizontal AdapterView, not android.widget.AdapterView, so this
    * listener fits only that list type.
    */
   @Override
   public void onItemClick(AdapterView parent, View view, int position, long id) {
      this.fragment.onAlbumItemClick(parent, view, position, id);
   }
}

/*
 * Deletes a photo through "/photo/delete", sending the photo id under the key "id" and the owner
 * under "uid". The constructor takes the photo id first, then the user id.
 */
package com.melnetro.app.modelcard.request;

import com.bravinix.library.basicsdk.net.http.RequestParams;

/**
 * Photo Delete（删除图片）
 */
public class PhotoDeleteRequest extends MokaBaseApi {
  private final String photoId;
  private final String uid;

  public PhotoDeleteRequest(String photoId, String uid) {
    super("/photo/delete");
    this.photoId = photoId;
    this.uid = uid;
  }

  @Override protected RequestParams getRequestParams() {
    RequestParams params = super.getRequestParams();
    params.put("id", photoId);
    params.put("uid", uid);
    return params;
  }
}

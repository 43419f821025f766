/*
 * Sends a card edit to "/user/editCard" with the photo id, remark, introduction and user id. It
 * overrides neither the HTTP method nor response parsing, so both come from the base classes.
 */
package com.melnetro.app.modelcard.request;

import com.bravinix.library.basicsdk.net.http.RequestParams;

/**
 * 修改名片
 */
public class EditCardRequest extends MokaBaseApi {
  private final String uid;
  private final String photoId;
  private final String remark;
  private final String introduce;

  public EditCardRequest(String uId, String photoId, String remark, String introduce) {
    super("/user/editCard");
    this.uid = uId;
    this.photoId = photoId;
    this.remark = remark;
    this.introduce = introduce;
  }

  @Override protected RequestParams getRequestParams() {
    RequestParams params = super.getRequestParams();
    params.put("photoid", photoId);
    params.put("remark", remark);
    params.put("introduce", introduce);
    params.put("uid", uid);
    return params;
  }
}

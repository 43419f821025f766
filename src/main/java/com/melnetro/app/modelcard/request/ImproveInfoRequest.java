/*
 * Posts profile details to the improve-info path: type, nickname, sex, avatar URL, province and
 * city. The base class handles the reply.
 */
package com.melnetro.app.modelcard.request;

import com.bravinix.library.basicsdk.net.http.RequestParams;

public class ImproveInfoRequest extends MokaBaseApi {
    private final String type;
    private final String nickname;
    private final String sex;
    private final String headUrl;
    private final String province;
    private final String city;

    /**
     * Takes six strings in a fixed order. Swapping two of them still compiles but sends the wrong
     * values.
     */
    public ImproveInfoRequest(String type, String nickname, String sex, String headUrl, String province, String city) {
        super("/account/improveInfo");
        this.type = type;
        this.nickname = nickname;
        this.sex = sex;
        this.headUrl = headUrl;
        this.province = province;
        this.city = city;
    }

    @Override
    protected RequestParams getRequestParams() {
        // Each field is sent under its lower-case name, and headUrl goes out as headurl.
        RequestParams params = super.getRequestParams();
        params.put("type", type);
        params.put("nickname", nickname);
        params.put("sex", sex);
        params.put("headurl", headUrl);
        params.put("province", province);
        params.put("city", city);
        return params;
    }

    @Override
    public int getHttpRequestType() {
        return HTTP_POST;
    }
}

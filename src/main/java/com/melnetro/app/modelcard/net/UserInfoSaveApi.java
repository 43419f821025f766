/*
 * Saves basic account info by HTTP POST. It sends a type string, a nickname, a sex value, a head
 * image stream and a head image URL, added to the base parameters. The reply is handled by the
 * base class.
 */
package com.melnetro.app.modelcard.net;

import com.bravinix.library.basicsdk.net.http.RequestParams;

import java.io.InputStream;

public class UserInfoSaveApi extends ModelServerAPI
{
	private final String mStrtype;
	private final String mStrNickName;
	private final String mStrSex;
	/**
	 * Holds an InputStream, not text. It is attached to the request as file content.
	 */
	private final InputStream mStrheadFile;
	private final String mStrheadUrl;
	
	private static final String RELATIVE_URL = "/account/saveinfo";

	public UserInfoSaveApi(String strStatus, String strNickName, String strSex, InputStream strHeadFile, String strHeadUrl)
	{
		super(RELATIVE_URL);
		// The constructor's strStatus argument is the value sent under the "type" key.
		mStrtype = strStatus;
		mStrNickName = strNickName;
		mStrSex = strSex;
		mStrheadFile = strHeadFile;
		mStrheadUrl = strHeadUrl;
	}
	
	@Override
	protected RequestParams getRequestParams()
	{
		RequestParams ret = super.getRequestParams();
		ret.put("type", mStrtype);
		ret.put("nickname", mStrNickName);
		ret.put("sex", mStrSex);
        // The stream is passed with the content type image/jpeg whatever format its bytes are in.
        ret.put("headfile", mStrheadFile, "image/jpeg");
		ret.put("headurl", mStrheadUrl);
		return ret;
	}
	
	@Override
	public int getHttpRequestType()
	{
		return HTTP_POST;
	}

}

/*
 * Stores login and account values in one private SharedPreferences file named by
 * SHARE_DEL_ON_LOGOUT, through a single editor opened in the constructor. Each setter writes one
 * key and commits at once; each getter reads the same key with a default of "", false or -1 when
 * nothing is stored. clearLDPreferences wipes every key in that file.
 */
package com.melnetro.app.modelcard.util;

import android.content.Context;
import android.content.SharedPreferences;

public class LoginPreferences {
    /**
     * The file's name; it is public and not final, so every instance opened after a change would
     * use another file.
     */
    public static String SHARE_DEL_ON_LOGOUT = "share_del_logout";
    private SharedPreferences mPreference;
    private SharedPreferences.Editor mEditor;

    public LoginPreferences(Context ctx) {
        mPreference = ctx.getSharedPreferences(SHARE_DEL_ON_LOGOUT, Context.MODE_PRIVATE);
        // One editor serves every setter for this instance's lifetime.
        mEditor = mPreference.edit();
    }

    public void clearLDPreferences() {
        if (mEditor == null) {
            return;
        }
        // Removes every key in this file, not only the ones the setters write.
        mEditor.clear();
        // commit writes synchronously on the calling thread.
        mEditor.commit();
    }

    public void setToken(String mToken) {
        // Token and openid are kept under "refresh_token" and "openid"; getToken gives "" before
        // any setToken.
        mEditor.putString("refresh_token", mToken);
        mEditor.commit();
    }
    
    public String getToken() {
        return mPreference.getString("refresh_token", "");
    }
    
    /**
     * Stored under the key "openid", whatever the method is called.
     */
    public void setOpedid(String openid) {
        mEditor.putString("openid", openid);
        mEditor.commit();
    }
    
    public String getOpedid() {
        return mPreference.getString("openid", "");
    }
    
    public void setExpiresIn(String expiresIn) {
        mEditor.putString("expiresIn", expiresIn);
        mEditor.commit();
    }
    
    public String getExpiresIn() {
        return mPreference.getString("expiresIn", "");
    }
    
    public void setIsThridLogin(boolean isThridLogin) {
        mEditor.putBoolean("isThridLogin", isThridLogin);
        mEditor.commit();
    }
    
    public boolean getThridLogin(){
        // False until setIsThridLogin has stored a value.
        return mPreference.getBoolean("isThridLogin", false);
    }
    
    public void setLoginType(int logintype){
        mEditor.putInt("logintype", logintype);
        mEditor.commit();
    }
    
    public int getLoginType(){
        // -1 means no login type has been saved.
        return mPreference.getInt("logintype", -1);
    }
    
    public void setThridPhoneUrl(String url){
        // The three third-party profile values live under keys starting with "thrid_".
        mEditor.putString("thrid_phoneUrl", url);
        mEditor.commit();
    }
    
    public String getThridPhoneUrl(){
        return mPreference.getString("thrid_phoneUrl", "");
    }
    
    public void setThridNickName(String name){
        mEditor.putString("thrid_nickName", name);
        mEditor.commit();
    }
    
    public String getThridNickName(){
        return mPreference.getString("thrid_nickName", "");
    }
    
    public void setThridSex(String name){
        mEditor.putString("thrid_sex", name);
        mEditor.commit();
    }
    
    public String getThridSex(){
        return mPreference.getString("thrid_sex", "");
    }
    
    public String getmStrLoginMobile(){
        return mPreference.getString("mStrLoginMobile", "");
    }
    
    public void setmStrLoginMobile(String mStrLoginMobile){
        // Mobile and password are kept as plain strings under the keys named after the fields.
        mEditor.putString("mStrLoginMobile", mStrLoginMobile);
        mEditor.commit();
    }
    
    
    public String getmStrLoginPassword(){
        return mPreference.getString("mStrLoginPassword", "");
    }
    
    public void setmStrLoginPassword(String mStrLoginPassword){
        mEditor.putString("mStrLoginPassword",  mStrLoginPassword);
        mEditor.commit();
    }
    
    public String getCreateEnableStatus(){
        // The key is the literal "getCreateEnableStatus"; renaming it would lose saved values.
        return mPreference.getString("getCreateEnableStatus", "");
    }
    
    public void setCreateEnableStatus(String status){
        mEditor.putString("getCreateEnableStatus",  status);
        mEditor.commit();
    }
    
    public String getCreateEnableMes(){
        // Read under "CreateEnableMes", the same key setCreateEnableMes writes.
        return mPreference.getString("CreateEnableMes", "");
    }
    
    public void setCreateEnableMes(String mes){
        mEditor.putString("CreateEnableMes",  mes);
        mEditor.commit();
    }
    
    /**
     * 是否有系统消息
     * 
     * @return
     */
    public String getSystemCount(){
        // Kept as a string under "is_new_system_msg"; "" when never set.
        return mPreference.getString("is_new_system_msg", "");
    }
    
    public void setSystemCount(String mesCount){
        mEditor.putString("is_new_system_msg",  mesCount);
        mEditor.commit();
    }
    
}

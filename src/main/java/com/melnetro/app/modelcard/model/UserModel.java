/*
 * Converts user profile values between the codes used in storage and on the server and the text,
 * images and filter bounds shown in the app. Instance methods read strings, drawables and string
 * arrays through the Context given to the constructor. Static methods instead use the application
 * singleton, GlobalModel (province and city names) or RemoteModel (server-loaded attribute
 * groups). updateUser saves the application's current login user under the preference key "user"
 * and then sends a broadcast. String inputs are parsed with Integer.valueOf, and anything
 * unparseable falls back to an empty string, null or 0 rather than throwing.
 */
package com.melnetro.app.modelcard.model;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.melnetro.app.modelcard.R;
import com.melnetro.app.modelcard.app.MoKaApplication;
import com.melnetro.app.modelcard.constants.NetConstants;
import com.melnetro.app.modelcard.model.entity.UserAttribute;
import com.bravinix.library.basicsdk.util.PreferenceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * description: 用户信息相关
 */
public class UserModel
{
    /**
     * Used by every instance method that reads a resource, so a null context passed to the
     * constructor causes a NullPointerException at the first such call; the static methods never
     * touch it.
     */
    private Context mContext = null;

    /**
     * The context is kept exactly as passed, so an Activity given here stays referenced for as
     * long as this object lives.
     */
    public UserModel(Context context)
    {
        this.mContext = context;
    }

    /**
     * 更新User
     */
    public void updateUser()
    {
        // The login user is written to preferences before the broadcast goes out, so a receiver
        // reacting to it is not notified ahead of the write being issued.
        PreferenceUtils.putObject(MoKaApplication.getInstance().getPreferences(), "user", MoKaApplication.getInstance().getLoginUser());
        // The intent carries only the action and no extras, so receivers must fetch the user again
        // themselves; it is sent through the application context so it does not depend on the
        // caller's lifecycle.
        mContext.getApplicationContext().sendBroadcast(new Intent("com.melnetro.app.modelcard.USER_CHANGED"));
    }

    /**
     * 根据性别id获取性别名字
     * @param gender 性别id 1为男 2为女
     * @return
     */
    public String getSexNameById(int gender)
    {
        // Only 1 and 2 are mapped; 0, negatives and any other number fall through and return the
        // empty string.
        String result = "";

        if (1 == gender) {
            result = mContext.getString(R.string.male);
        }
        else if (2 == gender) {
            result = mContext.getString(R.string.female);
        }

        return result;
    }

    /**
     * Integer.valueOf throws NumberFormatException for null, "", "abc" or " 1", so all of these
     * log a stack trace, leave gender at -1 and return the empty string; "2" returns the female
     * label.
     */
    public String getSexNameById(String genderStr)
    {
        String result = "";
        int gender = -1;

        try {
            gender = Integer.valueOf(genderStr);
        }
        catch (NumberFormatException e) {
            gender = -1;
            e.printStackTrace();
        }

        if (1 == gender) {
            result = mContext.getString(R.string.male);
        }
        else if (2 == gender) {
            result = mContext.getString(R.string.female);
        }

        return result;
    }

    /**
     * 获取性别图片
     * @param genderStr
     * @return
     */
    public Drawable getSexDrawableById(String genderStr)
    {
        // An unknown or unparseable gender returns null rather than a drawable, so callers must
        // check before setting it on a view.
        Drawable drawable = null;
        int gender = -1;

        try {
            gender = Integer.valueOf(genderStr);
        }
        catch (NumberFormatException e) {
            gender = -1;
            e.printStackTrace();
        }

        if (1 == gender) {
            drawable = mContext.getResources().getDrawable(R.drawable.sex_male);
        }
        else if (2 == gender) {
            drawable = mContext.getResources().getDrawable(R.drawable.sex_female);
        }

        return drawable;
    }

    /**
     * 根据用户性别，从资源文件中获取背景id
     *
     * @param genderStr
     *            用户性别
     * @return 背景资源的id
     */
    public int getSexBackgroundResourceById(String genderStr)
    {
        // 0 is returned when the gender is neither 1 nor 2; Android never assigns 0 to a real
        // resource, so callers can test for it.
        int bgRes = 0;
        int gender = -1;

        try {
            gender = Integer.valueOf(genderStr);
        }
        catch (NumberFormatException e) {
            gender = -1;
            e.printStackTrace();
        }

        if (1 == gender) {
            bgRes = R.drawable.textview_male_bg;
        }
        else if (2 == gender) {
            bgRes = R.drawable.textview_female_bg;
        }

        return bgRes;
    }

    /**
     * 根据性别获取服务器需要的值
     *
     * @param gender 1.男; 2.女
     * @return
     */
    public String getSexServerId(int gender)
    {
        // Echoes only valid codes as strings, for example 2 gives "2" and 3 gives "", so an
        // invalid gender is sent to the server as an empty value.
        String result = "";

        if ((2 == gender) || (1 == gender)) {
            result = String.valueOf(gender);
        }

        return result;
    }

    /**
     * 获取出生日期
     * @param birth
     * @return
     */
    public String getBirth(String birth)
    {

        // Empty, null and "0" fail hasValue, and the localized no_birth placeholder is also
        // rejected, so all of these give "" and any other string is returned unchanged.
        if (hasValue(birth) && !mContext.getString(R.string.no_birth).equals(birth)) {
            return birth;
        }
        else {
            return "";
        }
    }

    /**
     * 获取省的名字
     *
     * @param provinceId
     * @return
     */
    public static String getProvinceNameById(int provinceId)
    {
        // A null or empty name from the province table becomes "", so the result is never null.
        String name = GlobalModel.getInst().getProvince().get(provinceId);
        return TextUtils.isEmpty(name) ? "" : name;
    }

    /**
     * 获取城市的名字
     * @param cityId
     * @return
     */
    public static String getCityNameById(int cityId)
    {
        // Same lookup as the province version, but against GlobalModel's city table.
        String name = GlobalModel.getInst().getCity().get(cityId);
        return TextUtils.isEmpty(name) ? "" : name;
    }

    /**
     * Parses and then delegates to the int overload; a parse failure logs and returns "" without
     * consulting the table.
     */
    public static String getProvinceNameById(String provinceStr)
    {
        int province = -1;
        String result = "";

        try {
            province = Integer.valueOf(provinceStr);
            result = getProvinceNameById(province);
        }
        catch (NumberFormatException e) {
            result = "";
            e.printStackTrace();
        }

        return result;
    }

    /**
     * A null or non-numeric city string is caught here and gives "", so the int lookup is never
     * reached with a made-up id.
     */
    public static String getCityNameById(String cityStr)
    {
        int city = -1;
        String result = "";

        try {
            city = Integer.valueOf(cityStr);
            result = getCityNameById(city);
        }
        catch (NumberFormatException e) {
            result = "";
            e.printStackTrace();
        }

        return result;
    }

    /**
     * ----------begin------- 筛选项对应的最大最小数值的集合 除职业在列表中
     */
    /**
     * 获取年龄范围
     * @param age
     * @return
     */
    public String[] getAgeFilterById(int age)
    {
        /**
         * 年龄范围 0为不限 1为19岁以下 2为19-22 3为22-28 4为28-35 5为35岁以上
         */
        String[] result = new String[2];

        // Index 0 holds the minimum and index 1 the maximum, with "" meaning unbounded on that
        // side; for example age 3 gives {"22","28"}. An id outside 0 to 5 matches no branch and
        // leaves both elements null, not "".
        if (age == 0) {
            result[0] = "";
            result[1] = "";
        }
        else if (age == 1) {
            result[0] = "";
            result[1] = "19";
        }
        else if (age == 2) {
            result[0] = "19";
            result[1] = "22";
        }
        else if (age == 3) {
            result[0] = "22";
            result[1] = "28";
        }
        else if (age == 4) {
            result[0] = "28";
            result[1] = "35";
        }
        else if (age == 5) {
            result[0] = "35";
            result[1] = "";
        }

        return result;
    }

    /**
     * 获取身高范围
     *
     * @param height
     * @return
     */
    public String[] getHeightFilterById(int height)
    {
        /**
         * 身高选项范围：0为不限 1为155以上 2为160以上 3为165以上 4为168以上 5为170以上 6为175以上 7为180以上 8为185以上
         */
        String[] result = new String[2];

        // Every option from 1 to 8 sets only a lower bound, for example 4 gives {"168",""}; 9 or a
        // negative leaves both elements null.
        if (height == 0) {
            result[0] = "";
            result[1] = "";
        }
        else if (height == 1) {
            result[0] = "155";
            result[1] = "";
        }
        else if (height == 2) {
            result[0] = "160";
            result[1] = "";
        }
        else if (height == 3) {
            result[0] = "165";
            result[1] = "";
        }
        else if (height == 4) {
            result[0] = "168";
            result[1] = "";
        }
        else if (height == 5) {
            result[0] = "170";
            result[1] = "";
        }
        else if (height == 6) {
            result[0] = "175";
            result[1] = "";
        }
        else if (height == 7) {
            result[0] = "180";
            result[1] = "";
        }
        else if (height == 8) {
            result[0] = "185";
            result[1] = "";
        }

        return result;
    }

    /**
     * 获取体重范围
     *
     * @param weight
     * @return
     */
    public String[] getWeightFilterById(int weight)
    {
        /**
         * 体重选项范围：0为不限 1为40以下 2为40~45 3为45~50 4为50~55 5为55以上
         */
        String[] result = new String[2];

        // Options 2 to 4 are closed ranges sharing their end points with neighbours, for example 3
        // gives {"45","50"} while 2 ends at "45".
        if (weight == 0) {
            result[0] = "";
            result[1] = "";
        }
        else if (weight == 1) {
            result[0] = "";
            result[1] = "40";
        }
        else if (weight == 2) {
            result[0] = "40";
            result[1] = "45";
        }
        else if (weight == 3) {
            result[0] = "45";
            result[1] = "50";
        }
        else if (weight == 4) {
            result[0] = "50";
            result[1] = "55";
        }
        else if (weight == 5) {
            result[0] = "55";
            result[1] = "";
        }

        return result;
    }

    /**
     * 获取胸围范围
     *
     * @param bust
     * @return
     */
    public String[] getBustFilterById(int bust)
    {
        /**
         * 胸围选项范围：0为不限 1为80以下 2为80以上 3为90以上 4为100以上 5为110以上 6为120以上
         */
        String[] result = new String[2];

        // Option 1 is the only upper-bounded choice ({"","80"}); from option 2 on, each choice is
        // a lower bound only, so 2 and 3 overlap rather than partition.
        if (bust == 0) {
            result[0] = "";
            result[1] = "";
        }
        else if (bust == 1) {
            result[0] = "";
            result[1] = "80";
        }
        else if (bust == 2) {
            result[0] = "80";
            result[1] = "";
        }
        else if (bust == 3) {
            result[0] = "90";
            result[1] = "";
        }
        else if (bust == 4) {
            result[0] = "100";
            result[1] = "";
        }
        else if (bust == 5) {
            result[0] = "110";
            result[1] = "";
        }
        else if (bust == 6) {
            result[0] = "120";
            result[1] = "";
        }

        return result;
    }

    /**
     * 获取腰围范围
     *
     * @param waist
     * @return
     */
    public String[] getWaistFilterById(int waist)
    {
        /**
         * 腰围选项范围：0为不限 1为60以下 2为60~65 3为65~70 4为70以上
         */
        String[] result = new String[2];

        // Four bounded options: 1 gives {"","60"}, 4 gives {"70",""}; 5 or more leaves both
        // elements null.
        if (waist == 0) {
            result[0] = "";
            result[1] = "";
        }
        else if (waist == 1) {
            result[0] = "";
            result[1] = "60";
        }
        else if (waist == 2) {
            result[0] = "60";
            result[1] = "65";
        }
        else if (waist == 3) {
            result[0] = "65";
            result[1] = "70";
        }
        else if (waist == 4) {
            result[0] = "70";
            result[1] = "";
        }

        return result;
    }

    /**
     * 获取胯围范围
     *
     * @param hipline
     * @return
     */
    public String[] getHiplineFilterById(int hipline)
    {
        /**
         * 胯围选项范围：0为不限 1为90以下 2为90以上 3为100以上 4为110以上 5为120以上
         */
        String[] result = new String[2];

        // Same shape as the bust filter: only option 1 sets a maximum, and options 2 to 5 set
        // increasing minimums.
        if (hipline == 0) {
            result[0] = "";
            result[1] = "";
        }
        else if (hipline == 1) {
            result[0] = "";
            result[1] = "90";
        }
        else if (hipline == 2) {
            result[0] = "90";
            result[1] = "";
        }
        else if (hipline == 3) {
            result[0] = "100";
            result[1] = "";
        }
        else if (hipline == 4) {
            result[0] = "110";
            result[1] = "";
        }
        else if (hipline == 5) {
            result[0] = "120";
            result[1] = "";
        }

        return result;
    }

    /**
     * 获取鞋码范围
     *
     * @param foot
     * @return
     */
    public String[] getFootFilterById(int foot)
    {
        /**
         * 鞋码选项范围：0为不限 1为36以下 2为38以下 3为39以下 4为40以下 5为40以上
         */
        String[] result = new String[2];

        // Options 1 to 4 give only a maximum and option 5 only a minimum, for example 3 gives
        // {"","39"} and 5 gives {"40",""}.
        if (foot == 0) {
            result[0] = "";
            result[1] = "";
        }
        else if (foot == 1) {
            result[0] = "";
            result[1] = "36";
        }
        else if (foot == 2) {
            result[0] = "";
            result[1] = "38";
        }
        else if (foot == 3) {
            result[0] = "";
            result[1] = "39";
        }
        else if (foot == 4) {
            result[0] = "";
            result[1] = "40";
        }
        else if (foot == 5) {
            result[0] = "40";
            result[1] = "";
        }

        return result;
    }

    /**
     * 获取腿长范围
     *
     * @param leg
     * @return
     */
    public String[] getLegFilterById(int leg)
    {
        /**
         * 腿长选项范围：0为不限 1为80以上 2为85以上 3为90以上 4为95以上 5为100以上
         */
        String[] result = new String[2];

        // All five non-zero options set a minimum only, rising in steps of 5 from "80" to "100".
        if (leg == 0) {
            result[0] = "";
            result[1] = "";
        }
        else if (leg == 1) {
            result[0] = "80";
            result[1] = "";
        }
        else if (leg == 2) {
            result[0] = "85";
            result[1] = "";
        }
        else if (leg == 3) {
            result[0] = "90";
            result[1] = "";
        }
        else if (leg == 4) {
            result[0] = "95";
            result[1] = "";
        }
        else if (leg == 5) {
            result[0] = "100";
            result[1] = "";
        }

        return result;
    }

    /**
     * 获取付费类型范围
     *
     * @param payment
     * @return
     */
    public String[] getPaymentFilterById(int payment)
    {
        /**
         * 付费方式范围：0为不限 1为100以下 2为100~200 3为200~500 4为500~1000 5为1000以上
         */
        String[] result = new String[2];

        // For example payment 4 gives {"500","1000"} and 5 gives {"1000",""}; an id above 5 leaves
        // both elements null.
        if (payment == 0) {
            result[0] = "";
            result[1] = "";
        }
        else if (payment == 1) {
            result[0] = "";
            result[1] = "100";
        }
        else if (payment == 2) {
            result[0] = "100";
            result[1] = "200";
        }
        else if (payment == 3) {
            result[0] = "200";
            result[1] = "500";
        }
        else if (payment == 4) {
            result[0] = "500";
            result[1] = "1000";
        }
        else if (payment == 5) {
            result[0] = "1000";
            result[1] = "";
        }

        return result;
    }

    /** ----------end------- */

    /**
     * 根据号码表查找名称
     * ---------------begin-----------------
     */
    /**
     * 根据号码表查找名称
     * @param id 标识
     * @param res 该组对应的资源id
     * @return
     */
    private String getArrayResourceNameById(int id, int res)
    {
        // Position 0 of the array is never returned, because id 0 and negatives give ""; an id
        // equal to or past the array length also gives "". For a six-entry array, id 3 returns
        // entry 3, while ids 0 and 6 return "". Filter ids therefore index the array directly,
        // unlike getRoleNameById.
        String roles[] = mContext.getResources().getStringArray(res);
        return id <= 0 || id >= roles.length ? "" : roles[id];
    }

    /**
     * 根据角色id获取角色名字
     * @param roleId
     * @return
     */
    public String getRoleNameById(String roleId)
    {
        // A failed parse of any kind is swallowed silently and leaves id at 0, which the shift
        // below turns into -1, so the result is "".
        int id = 0;

        try {
            id = Integer.valueOf(roleId);
        }
        catch (Exception e) {
        }

        // Role ids are 1-based, so "3" reads index 2 of the role array and "1" reads index 0.
        id -= 1;

        String roles[] = mContext.getResources().getStringArray(R.array.role);

        return id < 0 || id >= roles.length ? "" : roles[id];
    }

    /**
     * Takes the same option id as getAgeFilterById, so a label and its bounds can be looked up
     * with one value.
     */
    public String getAgeFilterNameById(int id)
    {
        return getArrayResourceNameById(id, R.array.age_filter);
    }

    public String getHeightFilterNameById(int id)
    {
        return getArrayResourceNameById(id, R.array.height_filter);
    }

    public String getWeightFilterNameById(int id)
    {
        return getArrayResourceNameById(id, R.array.weight_filter);
    }

    public String getBustFilterNameById(int id)
    {
        return getArrayResourceNameById(id, R.array.bust_filter);
    }

    public String getWaistFilterNameById(int id)
    {
        return getArrayResourceNameById(id, R.array.waist_filter);
    }

    public String getHiplineFilterNameById(int id)
    {
        return getArrayResourceNameById(id, R.array.hipline_filter);
    }

    public String getFootFilterNameById(int id)
    {
        return getArrayResourceNameById(id, R.array.foot_size_filter);
    }

    public String getLegFilterNameById(int id)
    {
        return getArrayResourceNameById(id, R.array.leg_length_filter);
    }

    /**
     * Hair has a label array here but no bounds method in this class.
     */
    public String getHairFilterNameById(int id)
    {
        return getArrayResourceNameById(id, R.array.hair_filter);
    }

    public String getPaymentFilterNameById(int id)
    {
        return getArrayResourceNameById(id, R.array.payment_filter);
    }

    /**
     * ---------------end-------------------
     */

    /**
     * 获取用户名字
     * @param realName
     * @return
     */
    public String getName(String realName)
    {
        // Null and empty names both show the localized secret text; any other string, including
        // whitespace, is returned as is.
        return TextUtils.isEmpty(realName) ? mContext.getString(R.string.secret) : realName;
    }

    /**
     * 根据id获取名字
     *
     * @param ids
     * @param type
     * @return
     */
    public String getUserAttributeNameByIds(String[] ids, int type)
    {
        // An unknown type or a group that is not loaded yields a null list, and null or empty ids
        // also return ""; ids with no match or an empty name are skipped, and a null id never
        // matches.
        List<UserAttribute> userAttributeList = getUserAttributeList(type);

        StringBuffer sb = new StringBuffer();
        if (userAttributeList != null && userAttributeList.size() > 0 && ids != null && ids.length > 0) {
            // Each id scans the whole list, so a repeated id in the input adds its name again.
            for (int i = 0, length1 = ids.length; i < length1; i++) {
                // Names follow the order of ids, not the order of the list. A comma is added before
                // each matched name except the first one appended. For example, ids {"3","5"}
                // give "name3,name5".
                for (int j = 0; j < userAttributeList.size(); j++) {
                    if (userAttributeList.get(j).getId().equals(ids[i])) {
                        String name = userAttributeList.get(j).getName();
                        if (!TextUtils.isEmpty(name)) {
                            if (sb.length() > 0) {
                                sb.append(",");
                            }
                            sb.append(name);
                        }
                    }
                }
            }
        }

        return sb.toString();
    }

    /**
     * 根据id获取名字
     *
     * @param id
     * @param type
     * @return
     */
    public String getUserAttributeNameById(String id, int type)
    {
        // The loop does not stop at the first match, so when several entries share the id the last
        // one's name wins; an empty id returns "".
        String result = "";
        List<UserAttribute> userAttributeList = getUserAttributeList(type);

        if (userAttributeList != null && userAttributeList.size() > 0 && !TextUtils.isEmpty(id)) {
            for (int j = 0; j < userAttributeList.size(); j++) {
                if (userAttributeList.get(j).getId().equals(id)) {
                    result = userAttributeList.get(j).getName();
                }
            }
        }

        return result;
    }

    /**
     * 根据type获取列表
     * @param type
     * @return
     */
    public List<UserAttribute> getUserAttributeList(int type)
    {
        // The profile types checked here return the remote group whose id equals the type, as a
        // string. Any other type, or a group that is not loaded, returns null.
        if ((NetConstants.USER_ATTRIBUTE_TYPE_FOOT_SIZE_PROFILE == type) || (NetConstants.USER_ATTRIBUTE_TYPE_HAIR_PROFILE == type) || (NetConstants.USER_ATTRIBUTE_TYPE_STYLE_TAG_PROFILE == type) || (NetConstants.USER_ATTRIBUTE_TYPE_WORK_TAG_PROFILE == type) || (NetConstants.USER_ATTRIBUTE_TYPE_JOB_PROFILE == type) || (NetConstants.USER_ATTRIBUTE_TYPE_MAJOR_PROFILE == type)) {
            // Profile types return the group's own list as RemoteModel hands it over, with no
            // no-limit entry added.
            List<UserAttribute> userAttributeList = RemoteModel.getInst().getUserAttributeList();
            // A null remote list counts as size 0, so the loop is skipped and the method falls
            // through to return null.
            int size = userAttributeList == null ? 0 : userAttributeList.size();
            for (int i = 0; i < size; i++) {
                if (String.valueOf(type).equals(userAttributeList.get(i).getId())) {
                    return userAttributeList.get(i).getList();
                }
            }
        }
        else if ((NetConstants.USER_ATTRIBUTE_TYPE_STYLE_TAG_FILTER == type) || (NetConstants.USER_ATTRIBUTE_TYPE_WORK_TAG_FILTER == type) || (NetConstants.USER_ATTRIBUTE_TYPE_JOB_FILTER == type)) {
            // Reached only for the three filter types listed, so realType below is always set to a
            // profile type.
            List<UserAttribute> userAttributeList = RemoteModel.getInst().getUserAttributeList();

            // The style tag, work tag and job filter types are the "with no-limit option" forms of
            // the matching profile groups.
            int realType = 0;
            if (NetConstants.USER_ATTRIBUTE_TYPE_STYLE_TAG_FILTER == type) {
                realType = NetConstants.USER_ATTRIBUTE_TYPE_STYLE_TAG_PROFILE;
            }
            else if (NetConstants.USER_ATTRIBUTE_TYPE_WORK_TAG_FILTER == type){
                realType = NetConstants.USER_ATTRIBUTE_TYPE_WORK_TAG_PROFILE;
            }
            else if (NetConstants.USER_ATTRIBUTE_TYPE_JOB_FILTER == type) {
                realType = NetConstants.USER_ATTRIBUTE_TYPE_JOB_PROFILE;
            }

            int size = userAttributeList == null ? 0 : userAttributeList.size();
            for (int i = 0; i < size; i++) {
                if (String.valueOf(realType).equals(userAttributeList.get(i).getId())) {
                    // A new list is built on each call with the not-limited entry first, so filter
                    // positions are shifted by one from the profile group; for example the first
                    // real tag sits at index 1.
                    List<UserAttribute> result = new ArrayList<UserAttribute>();
                    UserAttribute notLimited = new UserAttribute();
                    // The id "-1" is the one value isNoInteger rejects, which lets callers tell
                    // the not-limited choice apart from a real attribute.
                    notLimited.setId(String.valueOf(-1));
                    notLimited.setName(mContext.getString(R.string.not_limited));
                    result.add(notLimited);
                    result.addAll(userAttributeList.get(i).getList());
                    return result;
                }
            }
        }

        // Types outside both branches, and groups that are not present in the remote data, end
        // here with null, which the name lookups above treat as "no names".
        return null;
    }

    /**
     * 总结各个状态是否存在其值的判断
     * ------------------------------ begin --------------------
     */
    /**
     * 判断字符串是否存在其值
     * @param subject 字符串
     * @return
     */
    public static boolean hasValue(String subject)
    {
        // "0" is treated as absent as well as null and empty, so "0" gives false and "5" gives
        // true; getBirth relies on this.
        return !TextUtils.isEmpty(subject) && !"0".equals(subject);
    }

    /**
     * 判断是不是不存在
     * @param num
     * @return
     */
    public static boolean isNoInteger(String num)
    {
        // Returns true when the string is non-empty and not "-1", and false for null, "" and "-1",
        // the id used by the not-limited filter entry.
        return !TextUtils.isEmpty(num) && !"-1".equals(num);
    }

    /**
     * 是不是自己
     * @param id 用户id
     * @return
     */
    public static boolean isMyself(String id)
    {
        // With no logged-in user, uId is "", which can never match because an empty id already
        // returns false; the login user is fetched twice and is not re-checked between the two
        // calls.
        String uId = MoKaApplication.getInstance().getLoginUser() == null ? "" : MoKaApplication.getInstance().getLoginUser().getId();
        return !TextUtils.isEmpty(id) && id.equals(uId);
    }

    /**
     * 判断用户是否认证
     * @param auth
     * @return
     */
    public static boolean isAuthentication(String auth)
    {
        // Only empty, failed, unauthenticated and in-progress count as not authenticated. Any
        // other string, numeric or not, counts as authenticated.
        return !TextUtils.isEmpty(auth) && !String.valueOf(NetConstants.AUTHENTICATION_FAILED).equals(auth)
                && !String.valueOf(NetConstants.AUTHENTICATION_UNAUTHENTICATION).equals(auth)
                && !String.valueOf(NetConstants.AUTHENTICATION_AUTHENTICATIONING).equals(auth);
    }

    /**
     * 判断用户是否正在认证
     *
     * @param auth
     * @return
     */
    public static boolean isAuthenticationing(String auth)
    {
        // The in-progress status marks authentication in progress. isAuthentication returns false
        // for this same value.
        return !TextUtils.isEmpty(auth) && String.valueOf(NetConstants.AUTHENTICATION_AUTHENTICATIONING).equals(auth);
    }

    /**
     * 总结各个状态是否存在其值的判断
     * ------------------------------ end --------------------
     */
}

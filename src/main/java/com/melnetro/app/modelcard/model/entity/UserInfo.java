/*
 * Describes one user profile as a serializable bean. It covers identity (uid, num, nickname,
 * head_pic), type, vip and member flags, mobile, sex, sign, region and constellation, currency
 * counts, follow and black flags, and nested settings. Several values come as a code plus a
 * display name, such as sex/sexName, province/provinceName and city/cityName. Three static nested
 * classes hold nested parts: SettingEntity wraps CovenantBean and MessageBean, and ZhouCountryBean
 * holds zhou and country codes with their names. These nested classes implement Serializable too,
 * so they can be carried inside a serialized UserInfo.
 */
package com.melnetro.app.modelcard.model.entity;

import java.io.Serializable;
import java.util.List;

public class UserInfo implements Serializable{


    /**
     * A fixed serial version keeps stored profiles readable across builds while the fields stay
     * compatible.
     */
    private static final long serialVersionUID = 1L;
    /**
     * 用户id
     */
    private String uid;
    /**
     * 用户num号
     */
    private String num;
    /**
     * 用户昵称
     */
    private String nickname;
    /**
     * 用户头像
     */
    private String head_pic;
    /**
     * 用户类型
     */
    private String type;
    /**
     * typeName is stored separately from type; setting one never updates the other. The same holds
     * for every code/name pair in this class.
     */
    private String typeName;
    /**
     * 用户头像背景
     */
    private String bannar;
    /**
     * 是否为vip
     */
    private String vip;
    /**
     * 是否为会员
     */
    private String member;

    /**
     * 会员图标地址
     */
    private String memberIconUrl;

    /**
     * 用户手机号码
     */
    private String mobile;

    /**
     * 用户性别
     */
    private String sex;
    /**
     * 用户性别名称
     */
    private String sexName;

    /**
     * 个性签名
     */
    private String sign;

    /**
     * 认证
     */
    private String approve_content;

    /**
     * 省会
     */
    private String province;
    private String provinceName;
    /**
     * 城市
     */
    private String city;
    private String cityName;

    /**
     * This nested ZhouCountryBean is a different type from the top-level ZhouCountry, even though
     * both have the same four fields. One cannot be assigned to the other, so values must be
     * copied field by field.
     */
    private ZhouCountryBean zhou_country;

    private String constellation;
    private String constellation_name;

    /**
     * 货币数量
     */
    private String rank;
    private String currLevel;
    /**
     * A币数量
     */
    private String goldcoin;
    /**
     * 是否关注
     */
    private String isfollow;

    /**
     * 是否拉黑
     */
    private String isblack;
    /**
     * 我拉黑了他
     */
    private String inBlack;

    /**
     * setting stays null until setSetting is called. Reading getSetting().getCovenant() on a fresh
     * instance throws NullPointerException, so check setting first and then covenant or message.
     */
    private SettingEntity setting;
    private MessageEnable messageEnable;
    /**
     * 私信金额限制
     */
    private String private_phone_coin_limit;

    /**
     * 签约会员提示
     */
    private String covenantTip;
    /**
     * Returns the same uid field as getUid. Both names read one value, and setUid changes what
     * both return.
     */
    public String getId() {
        return uid;
    }
    public SettingEntity getSetting() {
        return setting;
    }

    /**
     * Groups the covenant and message sub-settings. Either can be null on its own, since each has
     * its own setter and neither is created by default.
     */
    public static class SettingEntity implements Serializable{
        private static final long serialVersionUID = 1L;
        private CovenantBean covenant;
        private MessageBean message;

        public MessageBean getMessage() {
            return message;
        }

        public void setMessage(MessageBean message) {
            this.message = message;
        }

        public CovenantBean getCovenant() {
            return covenant;
        }

        public void setCovenant(CovenantBean covenant) {
            this.covenant = covenant;
        }

        public static class CovenantBean implements Serializable
        {
            private static final long serialVersionUID = 1L;
            /**是否有签约限制功能*/
            private String min_price_limit_is_on;
            /**
             * min_price holds the amount as text. The bean never checks it against
             * min_price_limit_is_on, so a price can be present while the flag is off.
             */
            private String min_price;
            public String getMin_price_limit_is_on() {
                return min_price_limit_is_on;
            }
            public void setMin_price_limit_is_on(String min_price_limit_is_on) {
                this.min_price_limit_is_on = min_price_limit_is_on;
            }
            public String getMin_price() {
                return min_price;
            }

            public void setMin_price(String min_price) {
                this.min_price = min_price;
            }
        }

        public static class MessageBean implements Serializable{
            private static final long serialVersionUID = 1L;
            /** 是否开始私信悬赏 */
            private String message_reward_is_on;
            private String message_reward;
            /**
             * The list is kept by reference: the setter stores the list it receives and the getter
             * returns that same list, so changes made through any holder show up in the bean.
             */
            private List<String> is_forever_uids_list;
            public String getMessage_reward_is_on() {
                return message_reward_is_on;
            }
            public void setMessage_reward_is_on(String message_reward_is_on) {
                this.message_reward_is_on = message_reward_is_on;
            }
            public String getMessage_reward() {
                return message_reward;
            }
            public void setMessage_reward(String message_reward) {
                this.message_reward = message_reward;
            }
            /**
             * May return null when no list was set; iterate only after a null check.
             */
            public List<String> getIs_forever_uids_list() {
                return is_forever_uids_list;
            }
            public void setIs_forever_uids_list(List<String> is_forever_uids_list) {
                this.is_forever_uids_list = is_forever_uids_list;
            }

        }
    }

    public void setSetting(SettingEntity setting) {
        this.setting = setting;
    }

    public String getIsblack() {
        return isblack;
    }

    public void setIsblack(String isblack) {
        this.isblack = isblack;
    }

    public String getInBlack() {
        return inBlack;
    }

    public void setInBlack(String inBlack) {
        this.inBlack = inBlack;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getHead_pic() {
        return head_pic;
    }

    public void setHead_pic(String head_pic) {
        this.head_pic = head_pic;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
    public String getTypeName() {
        return typeName;
    }
    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }
    public String getBannar() {
        return bannar;
    }

    public void setBannar(String bannar) {
        this.bannar = bannar;
    }

    public String getVip() {
        return vip;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    public String getMember() {
        return member;
    }

    public void setMember(String member) {
        this.member = member;
    }

    public String getMemberIconUrl() {
        return memberIconUrl;
    }

    public void setMemberIconUrl(String memberIconUrl) {
        this.memberIconUrl = memberIconUrl;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getSexName() {
        return sexName;
    }

    public void setSexName(String sexName) {
        this.sexName = sexName;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getApprove_content() {
        return approve_content;
    }

    public void setApprove_content(String approve_content) {
        this.approve_content = approve_content;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public ZhouCountryBean getZhou_country() {
        return zhou_country;
    }

    public void setZhou_country(ZhouCountryBean zhou_country) {
        this.zhou_country = zhou_country;
    }

    public String getConstellation() {
        return constellation;
    }

    public void setConstellation(String constellation) {
        this.constellation = constellation;
    }

    public String getConstellation_name() {
        return constellation_name;
    }

    public void setConstellation_name(String constellation_name) {
        this.constellation_name = constellation_name;
    }

    public String getRank() {
        return rank;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    public String getCurrLevel() {
        return currLevel;
    }

    public void setCurrLevel(String currLevel) {
        this.currLevel = currLevel;
    }

    public String getGoldcoin() {
        return goldcoin;
    }

    public void setGoldcoin(String goldcoin) {
        this.goldcoin = goldcoin;
    }

    public String getIsfollow() {
        return isfollow;
    }

    public void setIsfollow(String isfollow) {
        this.isfollow = isfollow;
    }
    public MessageEnable getMessageEnable() {
        return messageEnable;
    }
    public void setMessageEnable(MessageEnable messageEnable) {
        this.messageEnable = messageEnable;
    }
    /**
     * The limit is returned as text and is not compared with goldcoin or any other amount here.
     */
    public String getPrivate_phone_coin_limit() {
        return private_phone_coin_limit;
    }
    public void setPrivate_phone_coin_limit(String private_phone_coin_limit) {
        this.private_phone_coin_limit = private_phone_coin_limit;
    }
    public String getCovenantTip() {
        return covenantTip;
    }
    public void setCovenantTip(String covenantTip) {
        this.covenantTip = covenantTip;
    }

    /**
     * Holds a zhou code and a country code, each with its display name, as four independent
     * strings.
     */
    public static class ZhouCountryBean implements Serializable{
        private static final long serialVersionUID = 1L;

        private String zhou;
        private String zhou_name;
        private String country;
        private String country_name;
        public String getZhou() {
            return zhou;
        }

        public void setZhou(String zhou) {
            this.zhou = zhou;
        }

        public String getZhou_name() {
            return zhou_name;
        }

        public void setZhou_name(String zhou_name) {
            this.zhou_name = zhou_name;
        }

        public String getCountry() {
            return country;
        }

        public void setCountry(String country) {
            this.country = country;
        }

        public String getCountry_name() {
            return country_name;
        }

        public void setCountry_name(String country_name) {
            this.country_name = country_name;
        }
    }

}

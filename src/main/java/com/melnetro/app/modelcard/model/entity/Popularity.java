/*
 * Holds one user's standing record as a mutable serializable bean. It has an identity block (uid,
 * nickname, head_pic, type, position, num) and four groups of text values for rank, gold, money
 * and comments, each with a base value plus 72, 48 and 24 variants. Every field starts null and
 * changes only through its paired setter. Nothing is parsed or checked, so numeric-looking values
 * stay strings and callers must convert them. toString prints every field for logging.
 */
package com.melnetro.app.modelcard.model.entity;

import java.io.Serializable;

public class Popularity implements Serializable{

    /**
     * A fixed serial version lets serialized instances written by one build be read by another, as
     * long as the field set stays compatible.
     */
    private static final long serialVersionUID = 1L;
    private String uid;
    /**
     * rank is the base value and rank72, rank48 and rank24 are its suffixed variants. All four are
     * strings, so sorting them as text puts "10" before "9"; parse them before comparing.
     */
    private String rank;
    private String rank72;
    private String rank48;
    private String rank24;
    /**
     * The gold group puts an underscore before the suffix (gold_72), while rank, money and
     * comments do not (rank72). The getters and setters copy these spellings exactly, so any code
     * that maps fields or accessors by name must use them as written.
     */
    private String gold;
    private String gold_72;
    private String gold_48;
    private String gold_24;
    /**
     * money and its three variants are free text; a missing value is null rather than "0", so
     * check for null before parsing.
     */
    private String money;
    private String money72;
    private String money48;
    private String money24;
    /**
     * comments follows the same base-plus-72/48/24 layout as rank and money, again as unchecked
     * strings.
     */
    private String comments;
    private String comments72;
    private String comments48;
    private String comments24;
    private String type;
    private String nickname;
    private String head_pic;
    /**
     * num is the only field typed Object, so it holds whatever the caller passed: a String, a
     * Number or null. Readers must check its runtime type before casting.
     */
    private Object num;
    private String position;

    public String getUid() {
        return this.uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getRank() {
        return this.rank;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    public String getRank72() {
        return this.rank72;
    }

    public void setRank72(String rank72) {
        this.rank72 = rank72;
    }

    public String getRank48() {
        return this.rank48;
    }

    public void setRank48(String rank48) {
        this.rank48 = rank48;
    }

    public String getRank24() {
        return this.rank24;
    }

    public void setRank24(String rank24) {
        this.rank24 = rank24;
    }

    public String getGold() {
        return this.gold;
    }

    public void setGold(String gold) {
        this.gold = gold;
    }

    public String getGold_72() {
        return this.gold_72;
    }

    public void setGold_72(String gold_72) {
        this.gold_72 = gold_72;
    }

    public String getGold_48() {
        return this.gold_48;
    }

    public void setGold_48(String gold_48) {
        this.gold_48 = gold_48;
    }

    public String getGold_24() {
        return this.gold_24;
    }

    public void setGold_24(String gold_24) {
        this.gold_24 = gold_24;
    }

    public String getMoney() {
        return this.money;
    }


    public void setMoney(String money) {
        this.money = money;
    }

    public String getMoney72() {
        return this.money72;
    }

    public void setMoney72(String money72) {
        this.money72 = money72;
    }

    public String getMoney48() {
        return this.money48;
    }

    public void setMoney48(String money48) {
        this.money48 = money48;
    }

    public String getMoney24() {
        return this.money24;
    }

    public void setMoney24(String money24) {
        this.money24 = money24;
    }

    public String getComments() {
        return this.comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public String getComments72() {
        return this.comments72;
    }

    public void setComments72(String comments72) {
        this.comments72 = comments72;
    }

    public String getComments48() {
        return this.comments48;
    }

    public void setComments48(String comments48) {
        this.comments48 = comments48;
    }

    public String getComments24() {
        return this.comments24;
    }

    public void setComments24(String comments24) {
        this.comments24 = comments24;
    }

    public String getType() {
        return this.type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getNickname() {
        return this.nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getHead_pic() {
        return this.head_pic;
    }

    public void setHead_pic(String head_pic) {
        this.head_pic = head_pic;
    }

    /**
     * Returns the stored object unchanged; a cast to the wrong type throws ClassCastException at
     * the caller.
     */
    public Object getNum() {
        return this.num;
    }

    public void setNum(Object num) {
        this.num = num;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    /**
     * Builds a one-line dump with string fields in single quotes and num unquoted. A null string
     * field prints as uid='null', which looks the same as the text "null".
     */
    @Override
    public String toString() {
        return "Popularity{" +
                "uid='" + uid + '\'' +
                ", rank='" + rank + '\'' +
                ", rank72='" + rank72 + '\'' +
                ", rank48='" + rank48 + '\'' +
                ", rank24='" + rank24 + '\'' +
                ", gold='" + gold + '\'' +
                ", gold_72='" + gold_72 + '\'' +
                ", gold_48='" + gold_48 + '\'' +
                ", gold_24='" + gold_24 + '\'' +
                ", money='" + money + '\'' +
                ", money72='" + money72 + '\'' +
                ", money48='" + money48 + '\'' +
                ", money24='" + money24 + '\'' +
                ", comments='" + comments + '\'' +
                ", comments72='" + comments72 + '\'' +
                ", comments48='" + comments48 + '\'' +
                ", comments24='" + comments24 + '\'' +
                ", type='" + type + '\'' +
                ", nickname='" + nickname + '\'' +
                ", head_pic='" + head_pic + '\'' +
                ", num=" + num +
                ", position='" + position + '\'' +
                '}';
    }
}

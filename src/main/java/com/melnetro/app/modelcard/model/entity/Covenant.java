/*
 * Holds one covenant record as a serializable bean of string fields, plus an int step, two
 * Integer-keyed name maps and a CamerSetContent object, each read and written through a plain
 * getter and setter pair. Only getTaskName adds logic: when opCode is "2" it asks
 * UserModel.isMyself about to_uid and can return a fixed label instead of the stored taskName.
 * toString reads the raw fields, so its output can differ from what getTaskName returns. No setter
 * validates or converts its input, and no call order is required.
 */
package com.melnetro.app.modelcard.model.entity;

import com.melnetro.app.modelcard.model.UserModel;

import java.io.Serializable;
import java.util.Map;

/**
 * Implements Serializable, so every value assigned to a field, including the two maps and
 * camerSetContent, must itself be serializable, or writing the object throws
 * NotSerializableException.
 */
public class Covenant implements Serializable {

	/**
	 * Fixed at 1L so previously serialized instances still load; changing it makes reading those
	 * streams fail with InvalidClassException, while adding a field stays compatible and leaves
	 * that field null or 0 on old data.
	 */
	private static final long serialVersionUID = 1L;
    /**
     * Ids, times and money are all kept as strings, so any comparison or arithmetic on them needs
     * parsing by the caller.
     */
    private String covenant_id;
    private String uid;
    /**
     * Besides opCode, this is the only field getTaskName reads; it is passed to UserModel.isMyself
     * to decide whether the fixed label applies.
     */
    private String to_uid;
    private String title;
    private String covenant_time;
    private String money;
    private String mark;
    private String create_time;
    private String update_time;
    private String nickname;
    private String head_pic;
    private String to_nickname;
    private String to_head_pic;
    private String taskName;// 操作的名称
    private String opCode;// 操作时的枚举值
    private String statusName;// 状态的名称
    private String sex;// 用户自身的性别
    private String pay_status;// 签约的支付状态
    /**
     * Primitive int, so an unset step reads as 0 rather than null, unlike the other value fields
     * here.
     */
    private int processStep;// 时间轨的进度
    private String accept_time;// 发单人接受应约人签约的时间
    private String to_user_sex;
    private String user_type;// 发单人身份
    private String status;// 签约活动的状态码，和statusName对应
    private String to_type;// 应约人身份
    private String over_time;
    private String bail_time;
    private String covenant_tips;
    private String join_time;
    private String user_sex;// 发单人性别
    private String to_sex;// 应约人性别
    /**
     * Both maps are stored by reference: the setter keeps the caller's map and the getter returns
     * that same object, so a change made through either side shows up in this record.
     */
    private Map<Integer, String> processNames;
    private Map<Integer, String> opName;
    private String object_type;// 签约单对象类型
    private String object_id;// 签约单对象的id
    private String cancel_enable;
    private String covenant_title;
    private CamerSetContent camerSetContent;

    public String getCovenant_title() {
        return covenant_title;
    }

    public void setCovenant_title(String covenant_title) {
        this.covenant_title = covenant_title;
    }

    public String getCancel_enable() {
        return cancel_enable;
    }

    public void setCancel_enable(String cancel_enable) {
        this.cancel_enable = cancel_enable;
    }

    public CamerSetContent getCamerSetContent() {
        return camerSetContent;
    }

    public void setCamerSetContent(CamerSetContent camerSetContent) {
        this.camerSetContent = camerSetContent;
    }

    public String getObject_type() {
        return object_type;
    }

    public void setObject_type(String object_type) {
        this.object_type = object_type;
    }

    public String getObject_id() {
        return object_id;
    }

    public void setObject_id(String object_id) {
        this.object_id = object_id;
    }

    public String getCovenant_id() {
        return covenant_id;
    }

    public void setCovenant_id(String covenant_id) {
        this.covenant_id = covenant_id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getTo_uid() {
        return to_uid;
    }

    public void setTo_uid(String to_uid) {
        this.to_uid = to_uid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCovenant_time() {
        return covenant_time;
    }

    public void setCovenant_time(String covenant_time) {
        this.covenant_time = covenant_time;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getMark() {
        return mark;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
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

    public String getTo_nickname() {
        return to_nickname;
    }

    public void setTo_nickname(String to_nickname) {
        this.to_nickname = to_nickname;
    }

    public String getTo_head_pic() {
        return to_head_pic;
    }

    public void setTo_head_pic(String to_head_pic) {
        this.to_head_pic = to_head_pic;
    }

    /**
     * Returns the fixed label "等待接受" instead of taskName only when both tests pass: opCode equals
     * "2" exactly and UserModel.isMyself(to_uid) returns true. The constant sits on the left of
     * equals, so a null opCode just fails the test without an exception, and because &&
     * short-circuits, isMyself is called only when opCode is "2". Example: opCode "2" with
     * isMyself true gives the label; opCode "2" with isMyself false, or opCode "3", gives whatever
     * setTaskName stored, possibly null.
     */
    public String getTaskName() {
        // opCode为2且当前用户是应约人时，显示等待接受
        if ("2".equals(opCode) && UserModel.isMyself(to_uid)) {
            return "等待接受";
        }
        return taskName;
    }

    /**
     * Stores the raw name; the override in getTaskName is applied on each read and never written
     * back, so changing opCode away from "2" brings the stored name back.
     */
    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public String getOpCode() {
        return opCode;
    }

    /**
     * Changing opCode alters what getTaskName returns without touching the stored taskName.
     */
    public void setOpCode(String opCode) {
        this.opCode = opCode;
    }

    public String getStatusName() {
        return statusName;
    }

    public void setStatusName(String statusName) {
        this.statusName = statusName;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getPay_status() {
        return pay_status;
    }

    public void setPay_status(String pay_status) {
        this.pay_status = pay_status;
    }

    public int getProcessStep() {
        return processStep;
    }

    public void setProcessStep(int processStep) {
        this.processStep = processStep;
    }

    public String getAccept_time() {
        return accept_time;
    }

    public void setAccept_time(String accept_time) {
        this.accept_time = accept_time;
    }

    public String getTo_user_sex() {
        return to_user_sex;
    }

    public void setTo_user_sex(String to_user_sex) {
        this.to_user_sex = to_user_sex;
    }

    public String getUser_type() {
        return user_type;
    }

    public void setUser_type(String user_type) {
        this.user_type = user_type;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTo_type() {
        return to_type;
    }

    public void setTo_type(String to_type) {
        this.to_type = to_type;
    }

    public String getOver_time() {
        return over_time;
    }

    public void setOver_time(String over_time) {
        this.over_time = over_time;
    }

    public String getBail_time() {
        return bail_time;
    }

    public void setBail_time(String bail_time) {
        this.bail_time = bail_time;
    }

    public String getCovenant_tips() {
        return covenant_tips;
    }

    public void setCovenant_tips(String covenant_tips) {
        this.covenant_tips = covenant_tips;
    }

    public String getJoin_time() {
        return join_time;
    }

    public void setJoin_time(String join_time) {
        this.join_time = join_time;
    }

    public String getUser_sex() {
        return user_sex;
    }

    public void setUser_sex(String user_sex) {
        this.user_sex = user_sex;
    }

    public String getTo_sex() {
        return to_sex;
    }

    public void setTo_sex(String to_sex) {
        this.to_sex = to_sex;
    }

    public Map<Integer, String> getOpName() {
        return opName;
    }

    public void setOpName(Map<Integer, String> opName) {
        this.opName = opName;
    }

    public Map<Integer, String> getProcessNames() {
        return processNames;
    }

    public void setProcessNames(Map<Integer, String> processNames) {
        this.processNames = processNames;
    }

    /**
     * Reads fields directly, so it shows the stored taskName even where getTaskName would return
     * the fixed label; null fields print as the text null, and the maps and camerSetContent print
     * through their own toString.
     */
    @Override
    public String toString() {
        return "Covenant{" +
                "covenant_id='" + covenant_id + '\'' +
                ", uid='" + uid + '\'' +
                ", to_uid='" + to_uid + '\'' +
                ", title='" + title + '\'' +
                ", covenant_time='" + covenant_time + '\'' +
                ", money='" + money + '\'' +
                ", mark='" + mark + '\'' +
                ", create_time='" + create_time + '\'' +
                ", update_time='" + update_time + '\'' +
                ", nickname='" + nickname + '\'' +
                ", head_pic='" + head_pic + '\'' +
                ", to_nickname='" + to_nickname + '\'' +
                ", to_head_pic='" + to_head_pic + '\'' +
                ", taskName='" + taskName + '\'' +
                ", opCode='" + opCode + '\'' +
                ", statusName='" + statusName + '\'' +
                ", sex='" + sex + '\'' +
                ", pay_status='" + pay_status + '\'' +
                ", processStep=" + processStep +
                ", accept_time='" + accept_time + '\'' +
                ", to_user_sex='" + to_user_sex + '\'' +
                ", user_type='" + user_type + '\'' +
                ", status='" + status + '\'' +
                ", to_type='" + to_type + '\'' +
                ", over_time='" + over_time + '\'' +
                ", bail_time='" + bail_time + '\'' +
                ", covenant_tips='" + covenant_tips + '\'' +
                ", join_time='" + join_time + '\'' +
                ", user_sex='" + user_sex + '\'' +
                ", to_sex='" + to_sex + '\'' +
                ", processNames=" + processNames +
                ", opName=" + opName +
                ", object_type='" + object_type + '\'' +
                ", object_id='" + object_id + '\'' +
                ", cancel_enable='" + cancel_enable + '\'' +
                ", covenant_title='" + covenant_title + '\'' +
                ", camerSetContent=" + camerSetContent +
                '}';
    }
}

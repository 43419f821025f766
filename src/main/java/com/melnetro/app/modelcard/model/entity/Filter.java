/*
 * Holds the user's filter choices. Body measurements, place, job, hair, payment and sex are ints;
 * event type, its display name and a name are Strings; style and work tags are arrays. Each int
 * reads 0 when unset, so code reading the filter cannot tell an unset field from one set to 0.
 * Both arrays are stored and returned as the same reference, with no copy.
 */
package com.melnetro.app.modelcard.model.entity;

import java.io.Serializable;

/** The search and event-list filter the user sets (GlobalModel.getFilter()). */
public class Filter implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * city and province are ints here, unlike the String city and province of Event, so moving a
     * value between the two needs a conversion.
     */
    private int age, bust, city, footSize, hair, height, hipline, job, legLength, payment, province, sex;
    private int waist, weight;
    private String eventType, eventTypeName, name;
    /**
     * styleTag and workTag are null until set, and a caller that changes a returned array changes
     * the filter as well.
     */
    private String[] styleTag, workTag;
    public int getAge() { return age; }
    public void setAge(int age) { this.age = age; }
    public int getBust() { return bust; }
    public void setBust(int bust) { this.bust = bust; }
    public int getCity() { return city; }
    public void setCity(int city) { this.city = city; }
    /**
     * eventType and eventTypeName are set separately, so changing one leaves the other as it was
     * unless both are set.
     */
    public String getEventType() { return eventType; }
    public void setEventType(String eventType) { this.eventType = eventType; }
    public String getEventTypeName() { return eventTypeName; }
    public void setEventTypeName(String eventTypeName) { this.eventTypeName = eventTypeName; }
    public int getFootSize() { return footSize; }
    public void setFootSize(int footSize) { this.footSize = footSize; }
    public int getHair() { return hair; }
    public void setHair(int hair) { this.hair = hair; }
    public int getHeight() { return height; }
    public void setHeight(int height) { this.height = height; }
    public int getHipline() { return hipline; }
    public void setHipline(int hipline) { this.hipline = hipline; }
    public int getJob() { return job; }
    public void setJob(int job) { this.job = job; }
    public int getLegLength() { return legLength; }
    public void setLegLength(int legLength) { this.legLength = legLength; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public int getPayment() { return payment; }
    public void setPayment(int payment) { this.payment = payment; }
    public int getProvince() { return province; }
    public void setProvince(int province) { this.province = province; }
    public int getSex() { return sex; }
    public void setSex(int sex) { this.sex = sex; }
    public String[] getStyleTag() { return styleTag; }
    public void setStyleTag(String[] styleTag) { this.styleTag = styleTag; }
    public int getWaist() { return waist; }
    public void setWaist(int waist) { this.waist = waist; }
    public int getWeight() { return weight; }
    public void setWeight(int weight) { this.weight = weight; }
    public String[] getWorkTag() { return workTag; }
    public void setWorkTag(String[] workTag) { this.workTag = workTag; }
}

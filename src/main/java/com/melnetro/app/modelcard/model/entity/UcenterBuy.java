/*
 * Mutable pair of deadline and money, both kept as raw strings with no format check, so callers
 * must parse them and handle null.
 */
package com.melnetro.app.modelcard.model.entity;

import java.io.Serializable;

public class UcenterBuy implements Serializable {
    private static final long serialVersionUID = 1L;
    private String deadline, money;
    public String getDeadline() { return deadline; }
    public void setDeadline(String deadline) { this.deadline = deadline; }
    public String getMoney() { return money; }
    public void setMoney(String money) { this.money = money; }
}

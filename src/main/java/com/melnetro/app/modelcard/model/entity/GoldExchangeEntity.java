/*
 * Read-only exchange data: a coin amount, the current rate, a live time, a rule text, and a list
 * of AllRatesBean entries that each pair an hour with a rate.
 */
package com.melnetro.app.modelcard.model.entity;

import java.io.Serializable;
import java.util.List;

public class GoldExchangeEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    private List<AllRatesBean> all_rates;
    private String coin, current_rate, live_time, rule;
    public List<AllRatesBean> getAll_rates() { return all_rates; }
    public String getCoin() { return coin; }
    public String getCurrent_rate() { return current_rate; }
    public String getLive_time() { return live_time; }
    public String getRule() { return rule; }
    /**
     * AllRatesBean is the only part with setters. hour and rate are Strings, so a per-hour lookup
     * must compare or parse them as text.
     */
    public static class AllRatesBean implements Serializable {
        private static final long serialVersionUID = 1L;
        private String hour, rate;
        public String getHour() { return hour; }
        public void setHour(String hour) { this.hour = hour; }
        public String getRate() { return rate; }
        public void setRate(String rate) { this.rate = rate; }
    }
}

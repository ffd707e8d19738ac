package com.quatelin.dating.callServices.bean;

/**
 * 通话时区: one time zone of the call services' zone list (assets), with its country and city and
 * its offset text (e.g. "GMT+08:00").
 */
public class CallTimeZoneBean {
    public String timeZoneId;
    public String countryCode;
    public String country;
    public String city;
    public String diffTime;
    /** The zone's position within its country's list. */
    public int index;

    public CallTimeZoneBean() {
    }

    public CallTimeZoneBean(String timeZoneId, String countryCode, String country, String city, String diffTime, int index) {
        this.timeZoneId = timeZoneId;
        this.countryCode = countryCode;
        this.country = country;
        this.city = city;
        this.diffTime = diffTime;
        this.index = index;
    }
}

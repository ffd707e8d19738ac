package com.quatelin.livechat.jni;

import java.io.Serializable;

/**
 * 女士自动邀请条件，各条件开关为false时不检查该项
 */
public class LiveChatLadyCondition implements Serializable {

    private static final long serialVersionUID = 1432895410462829741L;

    public String womanId = "";
    // 婚姻状况
    public boolean marriageCondition;
    public boolean neverMarried;
    public boolean divorced;
    public boolean widowed;
    public boolean separated;
    public boolean married;
    // 子女状况
    public boolean childCondition;
    public boolean noChild;
    // 国籍
    public boolean countryCondition;
    public boolean unitedstates;
    public boolean canada;
    public boolean newzealand;
    public boolean australia;
    public boolean unitedkingdom;
    public boolean germany;
    public boolean othercountries;
    // 年龄范围
    public int startAge;
    public int endAge;

    public LiveChatLadyCondition() {

    }

    public LiveChatLadyCondition(String womanId, boolean marriageCondition, boolean neverMarried,
                                 boolean divorced, boolean widowed, boolean separated, boolean married,
                                 boolean childCondition, boolean noChild, boolean countryCondition,
                                 boolean unitedstates, boolean canada, boolean newzealand,
                                 boolean australia, boolean unitedkingdom, boolean germany,
                                 boolean othercountries, int startAge, int endAge) {
        this.womanId = womanId;
        this.marriageCondition = marriageCondition;
        this.neverMarried = neverMarried;
        this.divorced = divorced;
        this.widowed = widowed;
        this.separated = separated;
        this.married = married;
        this.childCondition = childCondition;
        this.noChild = noChild;
        this.countryCondition = countryCondition;
        this.unitedstates = unitedstates;
        this.canada = canada;
        this.newzealand = newzealand;
        this.australia = australia;
        this.unitedkingdom = unitedkingdom;
        this.germany = germany;
        this.othercountries = othercountries;
        this.startAge = startAge;
        this.endAge = endAge;
    }
}

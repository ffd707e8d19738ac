package com.dou361.dialogui.bean;

/**
 * Stands in for TieBean of the dialogui library (com.dou361, not served by any registry): one
 * row of a choice list. Written from the callers.
 */
public class TieBean {

    private final String title;

    public TieBean(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}

/*
 * Wraps a single int action value, which reads -1 until the setter stores another.
 */
package com.quatelin.dating.bean;

public class JSCallbackFavoriteBean {
    private int bAction = -1;

    public int getBACTION() {
        return bAction;
    }

    public void setBACTION(int bAction) {
        this.bAction = bAction;
    }
}

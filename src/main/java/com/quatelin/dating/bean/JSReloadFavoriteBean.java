/*
 * Wraps a single int status value, which reads -1 until the setter stores another.
 */
package com.quatelin.dating.bean;

public class JSReloadFavoriteBean {
    private int bStatus = -1;

    public int getBStatus() {
        return bStatus;
    }

    public void setBStatus(int bStatus) {
        this.bStatus = bStatus;
    }
}

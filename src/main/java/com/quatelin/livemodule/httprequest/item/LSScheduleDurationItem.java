/*
 * Plain data holder for one selectable schedule length with its credit value, an original credit
 * value, and whether it is the preselected option.
 */
package com.quatelin.livemodule.httprequest.item;

public class LSScheduleDurationItem {
    //按分钟为单位
    public int duration;
    public boolean isDefault;
    public double credit;
    public double originalCredit;

    @Override
    public String toString() {
        return "LSScheduleDurationItem[duration:" + duration +
                " isDefault:" + isDefault +
                " credit:" + credit +
                " originalCredit:" + originalCredit +
                "]";
    }
    public LSScheduleDurationItem() {

    }
    /**
     * Values are stored as given; nothing ties credit to originalCredit or rejects a zero
     * duration.
     */
    public LSScheduleDurationItem(int duration, boolean isDefault, double credit, double originalCredit) {
        this.duration = duration;
        this.isDefault = isDefault;
        this.credit = credit;
        this.originalCredit = originalCredit;
    }
}

/*
 * Plain data holder for an anchor shown in scheduling, built from raw values where the online
 * status arrives as an int and is turned into the enum.
 */
package com.quatelin.livemodule.httprequest.item;

public class LSScheduleAnchorItem {
    public String anchorId;
    public String nickName;
    public String avatarImg;
    public AnchorOnlineStatus onlineStatus;
    public int age;
    public String country;

    @Override
    public String toString() {
        return "LSScheduleAnchorItem[" +
                "anchorId:" + anchorId +
                " nickName:" + nickName +
                " avatarImg:" + avatarImg +
                " age:" + age +
                " country:" + country +
                " onlineStatus:" + onlineStatus +
                "]";
    }

    public LSScheduleAnchorItem() {

    }

    public LSScheduleAnchorItem(String anchorId, String nickName, String avatarImg, int onlineStatus, int age, String country) {
        this.anchorId = anchorId;
        this.nickName = nickName;
        this.avatarImg = avatarImg;
        // Maps the int by its ordinal in AnchorOnlineStatus, so reordering that enum changes the
        // meaning of incoming values. Negative or too-large ints, for example -1, fall back to
        // Unknown instead of throwing ArrayIndexOutOfBoundsException.
        if (onlineStatus < 0 || onlineStatus >= AnchorOnlineStatus.values().length) {
            this.onlineStatus = AnchorOnlineStatus.Unknown;
        } else {
            this.onlineStatus = AnchorOnlineStatus.values()[onlineStatus];
        }
        this.age = age;
        this.country = country;
    }
}

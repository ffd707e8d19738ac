/*
 * Serializable holder for an inviting lady's profile: age, camera flag, client, country, device,
 * sex, height, image URL, marital status, orderValue, province and server.
 */
package com.quatelin.livechat.jni;

import java.io.Serializable;

public class LCInviteLadyInfoItem implements Serializable {

    private static final long serialVersionUID = -4280313435874493419L;

    /**
     * Leaves every field at its Java default: null, zero or false.
     */
    public LCInviteLadyInfoItem() {

    }

    /**
     * clientType, sexType and marryType arrive as ints and are used as indexes into each enum's
     * values(), so every code must match the constant order. A code outside the range throws
     * ArrayIndexOutOfBoundsException.
     */
    public LCInviteLadyInfoItem(int age, boolean cam, int clientType, String clientVersion, String country, int deviceType, int sexType, String height, String imgUrl, int marryType, int orderValue, String province, String server) {
        this.age = age;
        this.cam = cam;
        this.clientType = LiveChatClient.ClientType.values()[clientType];
        this.clientVersion = clientVersion;
        this.country = country;
        this.deviceType = deviceType;
        this.sexType = LiveChatClient.UserSexType.values()[sexType];
        this.height = height;
        this.imgUrl = imgUrl;
        this.marryType = LiveChatTalkUserListItem.MarryType.values()[marryType];
        this.orderValue = orderValue;
        this.province = province;
        this.server = server;

    }

    public int age;
    public boolean cam;
    public LiveChatClient.ClientType clientType;
    public String clientVersion;
    public String country;
    public int deviceType;
    public LiveChatClient.UserSexType sexType;
    public String height;
    public String imgUrl;
    public LiveChatTalkUserListItem.MarryType marryType;
    public int orderValue;
    public String province;
    public String server;
}

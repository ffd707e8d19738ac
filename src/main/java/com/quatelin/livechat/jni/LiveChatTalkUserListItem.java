package com.quatelin.livechat.jni;

import java.io.Serializable;

/**
 * 聊天用户信息，由JNI按构造函数的字段顺序创建，枚举以ordinal传入
 */
public class LiveChatTalkUserListItem implements Serializable {

    private static final long serialVersionUID = 8524603746917364207L;

    /**
     * 婚姻状况
     */
    public enum MarryType {
        Unknow,
        NeverMarried,
        Disvorced,
        Widowed,
        Separated,
        Married,
    }

    /**
     * 子女状况
     */
    public enum ChildrenType {
        Unknow,
        NoChildren,
        Yes,
    }

    public String userId = "";
    public String userName = "";
    public String server = "";
    public String imgUrl = "";
    public LiveChatClient.UserSexType sexType = LiveChatClient.UserSexType.USER_SEX_UNKNOW;
    public int age;
    public String weight = "";
    public String height = "";
    public String country = "";
    public String province = "";
    public boolean videoChat;
    public int videoCount;
    public MarryType marryType = MarryType.Unknow;
    public ChildrenType childrenType = ChildrenType.Unknow;
    public LiveChatClient.UserStatusProtocol status = LiveChatClient.UserStatusProtocol.USTPROTOCOL_UNKNOW;
    public int userType;
    public int orderValue;
    public int deviceType;
    public LiveChatClient.ClientType clientType = LiveChatClient.ClientType.CLIENT_UNKNOW;
    public String clientVersion = "";
    public boolean needTrans;
    public String transUserId = "";
    public String transUserName = "";
    public boolean transBind;
    public int transStatus;

    public LiveChatTalkUserListItem() {

    }

    public LiveChatTalkUserListItem(String userId, String userName, String server, String imgUrl,
                                    int sexType, int age, String weight, String height, String country,
                                    String province, boolean videoChat, int videoCount, int marryType,
                                    int childrenType, int status, int userType, int orderValue,
                                    int deviceType, int clientType, String clientVersion,
                                    boolean needTrans, String transUserId, String transUserName,
                                    boolean transBind, int transStatus) {
        this.userId = userId;
        this.userName = userName;
        this.server = server;
        this.imgUrl = imgUrl;
        this.sexType = LiveChatClient.UserSexType.values()[sexType];
        this.age = age;
        this.weight = weight;
        this.height = height;
        this.country = country;
        this.province = province;
        this.videoChat = videoChat;
        this.videoCount = videoCount;
        this.marryType = MarryType.values()[marryType];
        this.childrenType = ChildrenType.values()[childrenType];
        this.status = LiveChatClient.UserStatusProtocol.values()[status];
        this.userType = userType;
        this.orderValue = orderValue;
        this.deviceType = deviceType;
        this.clientType = LiveChatClient.ClientType.values()[clientType];
        this.clientVersion = clientVersion;
        this.needTrans = needTrans;
        this.transUserId = transUserId;
        this.transUserName = transUserName;
        this.transBind = transBind;
        this.transStatus = transStatus;
    }
}

/*
 * Plain data holder pairing a live-room user (nickName, userId) with a rider's id, name, remote
 * URL and local path, all held in public mutable fields.
 */
package com.quatelin.livemodule.liveshow.liveroom.car;

/**
 * 直播间座驾信息
 */
public class CarInfo {

    public String nickName;            //用户名
    public String userId;              //用户id
    public String riderId;             //座驾id
    public String riderName;           //座驾名称
    public String riderUrl;            //座驾地址
    public String riderLocalPath;      //座驾本地地址

    public CarInfo() {
    }

    /**
     * Leaves riderLocalPath null; callers assign it directly once a local copy exists.
     */
    public CarInfo(String nickName, String userId, String riderId, String riderName, String riderUrl){
        this.nickName = nickName;
        this.userId = userId;
        this.riderId = riderId;
        this.riderName = riderName;
        this.riderUrl = riderUrl;
    }

    @Override
    public String toString() {
        // Builds a debug string from every field except riderId, printing null fields as "null".
        String string = "CarInfo[";
        string += "nickName:";
        string += nickName;
        string += " userId:";
        string += userId;
        string += " riderName:";
        string += riderName;
        string += " riderUrl:";
        string += riderUrl;
        string += " riderLocalPath:";
        string += riderLocalPath;
        string += "]";
        return string;
    }
}

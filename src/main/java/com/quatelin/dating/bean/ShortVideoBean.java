package com.quatelin.dating.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A short video attached to a mail: the ids that address its thumbnail and file, whether it is
 * paid for, and its description. Parcelable, so the preview fragment gets it in its arguments.
 */
public class ShortVideoBean implements Parcelable {

    public String womanid;
    public String sendId;
    public String videoId;
    public String messageid;
    public boolean videoFee;
    public String videoDesc;

    public ShortVideoBean() {

    }

    public ShortVideoBean(String womanid, String sendId, String videoId, String messageid, boolean videoFee, String videoDesc) {
        this.womanid = womanid;
        this.sendId = sendId;
        this.videoId = videoId;
        this.messageid = messageid;
        this.videoFee = videoFee;
        this.videoDesc = videoDesc;
    }

    protected ShortVideoBean(Parcel in) {
        womanid = in.readString();
        sendId = in.readString();
        videoId = in.readString();
        messageid = in.readString();
        videoFee = in.readByte() != 0;
        videoDesc = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(womanid);
        dest.writeString(sendId);
        dest.writeString(videoId);
        dest.writeString(messageid);
        dest.writeByte((byte) (videoFee ? 1 : 0));
        dest.writeString(videoDesc);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ShortVideoBean> CREATOR = new Creator<ShortVideoBean>() {
        @Override
        public ShortVideoBean createFromParcel(Parcel in) {
            return new ShortVideoBean(in);
        }

        @Override
        public ShortVideoBean[] newArray(int size) {
            return new ShortVideoBean[size];
        }
    };
}

/*
 * Carries a lady's id, name, photo URL and age between Android components as a Parcelable.
 * writeToParcel and the private Parcel constructor must handle the four fields in the same order,
 * or values land in the wrong fields when unpacked.
 */
package com.quatelin.dating.callServices.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class BaseLadyInfoBean implements Parcelable {
    public String womanId;
    public String womanName;
    public String photoUrl;
    public int age;
    public BaseLadyInfoBean() {
    }
    public BaseLadyInfoBean(String womanId, String womanName, String photoUrl, int age) {
        this.womanId = womanId;
        this.womanName = womanName;
        this.photoUrl = photoUrl;
        this.age = age;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(womanId);
        dest.writeString(womanName);
        dest.writeString(photoUrl);
        dest.writeInt(age);
    }
    /**
     * Reads womanId, womanName, photoUrl and then age, the exact order writeToParcel wrote them;
     * adding a field means changing both places the same way.
     */
    private BaseLadyInfoBean(Parcel in) {
    	womanId = in.readString();
    	womanName = in.readString();
    	photoUrl = in.readString();
        age = in.readInt();
    }

    /**
     * Parcelable requires this static CREATOR; it rebuilds single beans through the private Parcel
     * constructor and sizes arrays.
     */
    public static final Creator<BaseLadyInfoBean> CREATOR = new Creator<BaseLadyInfoBean>() {
        public BaseLadyInfoBean createFromParcel(Parcel in) {
            return new BaseLadyInfoBean(in);
        }
        public BaseLadyInfoBean[] newArray(int size) {
            return new BaseLadyInfoBean[size];
        }
    };
}

/*
 * Holds one anchor album entry and makes it Parcelable so it can travel between Android
 * components. writeToParcel and the Parcel constructor must read and write fields in the same
 * sequence, and CREATOR routes incoming parcels to that constructor. Booleans travel as single
 * bytes and the album type as a Serializable.
 */
package com.quatelin.livemodule.httprequest.item;

import android.os.Parcel;
import android.os.Parcelable;

public class AnchorAlbumItem implements Parcelable{

	/**
	 * The order must match the Parcel constructor exactly: five strings, two flag bytes, five
	 * ints, then the type. A new field must go at the same position in both methods, or every
	 * later value is read into the wrong field.
	 */
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(blurryUrl);
		dest.writeString(imgUrl);
		dest.writeString(bigerImgUrl);
		dest.writeString(viderUrl);
		dest.writeString(fileDesc);
		// Written as 1 or 0; the reader treats any non-zero byte as true.
		dest.writeByte((byte) (isCanWatch ? 1 : 0));
		dest.writeByte((byte) (isPrivate ? 1 : 0));
		dest.writeInt(localX);
		dest.writeInt(localY);
		dest.writeInt(width);
		dest.writeInt(height);
		dest.writeInt(fileDescBgResId);
		dest.writeSerializable(type);
	}

	public static final Parcelable.Creator<AnchorAlbumItem> CREATOR = new Creator<AnchorAlbumItem>() {
         
        public AnchorAlbumItem[] newArray(int size) {  
            return new AnchorAlbumItem[size];  
        }
         
        public AnchorAlbumItem createFromParcel(Parcel in) {
            return new AnchorAlbumItem(in);  
        }
    };
    
    /**
     * Protected; other code rebuilds instances through CREATOR.
     */
    protected AnchorAlbumItem(Parcel in) {
    	blurryUrl = in.readString();
    	imgUrl = in.readString();
		bigerImgUrl = in.readString();
		viderUrl = in.readString();
		fileDesc = in.readString();
		isCanWatch = in.readByte() != 0x00;
		isPrivate = in.readByte() != 0x00;
		localX = in.readInt();
		localY = in.readInt();
		width = in.readInt();
		height = in.readInt();
		fileDescBgResId = in.readInt();
		type = (LSAnchorAlbumType) in.readSerializable();
    }
	
	@Override
	public int describeContents() {
		return 0;
	}
	
	/**
	 * 类型
	 */
	public LSAnchorAlbumType type;
	/**
	 * 模糊图地址
	 */
	public String blurryUrl;
	/**
	 * 图片url
	 */
	public String imgUrl;
	/**
	 * 大图片url
	 */
	public String bigerImgUrl;
	/**
	 * 视频地址
	 */
	public String viderUrl;
	/**
	 * 描述文字
	 */
	public String fileDesc;
	/**
	 * 描述文字背景图
	 */
	public int fileDescBgResId = -1;
	
	/**
	 * 是否可观看 默认false
	 */
	public boolean isCanWatch;

	/**
	 * 是否私密照  默认false
	 */
	public boolean isPrivate;

	/**
	 * 记录网络下载图片的原始数据X
	 */
	public int localX;
	/**
	 * 记录网络下载图片的原始数据Y
	 */
	public int localY;
	/**
	 * 记录网络下载图片的宽
	 */
	public int width;
	/**
	 * 记录网络下载图片的高
	 */
	public int height;
	
	/**
	 * Leaves every field at its default, with fileDescBgResId at -1.
	 */
	public AnchorAlbumItem(){
		
	}
	
	/**
	 * The raw int type is turned into an LSAnchorAlbumType by ordinal. Position, size and
	 * fileDescBgResId keep their defaults: 0, and -1 for the background.
	 */
	public AnchorAlbumItem(int type, String blurryUrl, String imgUrl,
			                String bigerImgUrl, String viderUrl, String fileDesc,boolean isCanWatch, boolean isPrivate){
		// For example, a type of -1, or any value equal to or greater than the constant count,
		// becomes Unknown instead of throwing ArrayIndexOutOfBoundsException.
		if(type >= 0 && type < LSAnchorAlbumType.values().length){
			this.type = LSAnchorAlbumType.values()[type];
		}else{
			this.type = LSAnchorAlbumType.Unknown;
		}
		
		this.blurryUrl = blurryUrl;
		this.imgUrl = imgUrl;
		this.bigerImgUrl = bigerImgUrl;
		this.viderUrl = viderUrl;
		this.fileDesc = fileDesc;
		this.isCanWatch = isCanWatch;
		this.isPrivate = isPrivate;
	}
	
	/**
	 * The position, size and background resource fields are left out of the text.
	 */
	public String toString(){
		return "AnchorAlbumItem[" 
					+ "type:" + type
					+ " blurryUrl:" + blurryUrl
					+ " imgUrl:" + imgUrl
					+ " bigerImgUrl:" + bigerImgUrl
					+ " viderUrl:" + viderUrl
					+ " fileDesc:" + fileDesc
					+ " isCanWatch:" + isCanWatch 
					+ " isPrivate:" + isPrivate + "]";
	}
}

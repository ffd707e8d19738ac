package com.quatelin.request.item;

import java.io.Serializable;

/**
 * 邮件中的私密照
 */
public class EMFPrivatePhotoItem implements Serializable {

	private static final long serialVersionUID = 1L;

	public String sendId;	// 发送ID
	public String photoId;	// 照片ID
	public boolean photoFee;	// 是否已付费
	public String photoDesc;	// 照片描述

	public EMFPrivatePhotoItem() {

	}

	public EMFPrivatePhotoItem(String sendId, String photoId, boolean photoFee, String photoDesc) {
		this.sendId = sendId;
		this.photoId = photoId;
		this.photoFee = photoFee;
		this.photoDesc = photoDesc;
	}
}

package com.quatelin.view;

import android.content.Context;
import android.util.AttributeSet;

import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.quatelin.baselibs.util.FrescoLoadUtil;
import com.quatelin.dating.R;

/**
 * A lady's photo, shown square, with the default woman picture until the photo is there.
 * setBorderColor draws a thin border of that colour around it.
 */
public class LadyNormalImageView extends SimpleDraweeView {

	private static final float BORDER_WIDTH_DP = 1.5f;
	private static final int DEFAULT_SIZE_DP = 100;

	private int borderColor = 0;
	private float borderWidth = 0;

	public LadyNormalImageView(Context context) {
		super(context);
	}

	public LadyNormalImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LadyNormalImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Loads at the view's own width (its layout width, or DEFAULT_SIZE_DP, before it is laid out).
	 */
	public void loadPhotoUrl(String url) {
		int size = getWidth();
		if (size <= 0 && null != getLayoutParams()) {
			size = getLayoutParams().width;
		}
		loadPhotoUrl(url, size);
	}

	/**
	 * @param size the photo is decoded at about size x size px
	 */
	public void loadPhotoUrl(String url, int size) {
		loadPhotoUrl(url, size, R.drawable.female_default_profile_photo_40dp);
	}

	public void loadPhotoUrl(String url, int size, int placeholderResId) {
		if (size <= 0) {
			size = (int) (DEFAULT_SIZE_DP * getResources().getDisplayMetrics().density);
		}
		FrescoLoadUtil.loadUrl(getContext(), this, url, size, placeholderResId, isCircle(), borderWidth, borderColor);
	}

	/** Whether the photo is shown round. */
	protected boolean isCircle() {
		return false;
	}

	public void setBorderColor(int color) {
		this.borderColor = color;
		this.borderWidth = BORDER_WIDTH_DP * getResources().getDisplayMetrics().density;
		if (hasHierarchy()) {
			RoundingParams params = getHierarchy().getRoundingParams();
			if (null == params) {
				params = isCircle() ? RoundingParams.asCircle() : new RoundingParams();
			}
			params.setBorder(borderColor, borderWidth);
			getHierarchy().setRoundingParams(params);
		}
	}
}

package com.quatelin.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quatelin.baselibs.view.ButtonRaised;

/**
 * The QN raised button: the base library's ButtonRaised with control over the icon's size,
 * margin and visibility, the title size, and a background that follows the current website.
 */
public class ButtonRaisedQN extends ButtonRaised {

	/**
	 * Gives the button's background; see ButtonRaisedCircleBgForWebSiteFilter and
	 * ButtonRaisedRectangleBgForWebSiteFilter.
	 */
	public interface BgResFilter {
		Drawable getBackground(Context context);
	}

	public ButtonRaisedQN(Context context) {
		super(context);
	}

	public ButtonRaisedQN(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ButtonRaisedQN(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public void setBgResFilter(BgResFilter filter) {
		if (null != filter) {
			setBackground(filter.getBackground(getContext()));
		}
	}

	public void setButtonTitleSize(float sizeSp) {
		TextView title = findFirst((ViewGroup) this, TextView.class);
		if (null != title) {
			title.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
		}
	}

	public void setButtonIconVisibility(int visibility) {
		ImageView icon = findFirst((ViewGroup) this, ImageView.class);
		if (null != icon) {
			icon.setVisibility(visibility);
		}
	}

	public void setButtonIconMarginRight(int px) {
		ImageView icon = findFirst((ViewGroup) this, ImageView.class);
		if (null != icon && icon.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
			ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) icon.getLayoutParams();
			params.rightMargin = px;
			icon.setLayoutParams(params);
		}
	}

	public void setButtonIconWidthHeight(int width, int height) {
		ImageView icon = findFirst((ViewGroup) this, ImageView.class);
		if (null != icon) {
			ViewGroup.LayoutParams params = icon.getLayoutParams();
			if (null == params) {
				params = new LinearLayout.LayoutParams(width, height);
			}
			params.width = width;
			params.height = height;
			icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
			icon.setLayoutParams(params);
		}
	}

	/**
	 * The first descendant of the type, depth first.
	 */
	private static <T extends View> T findFirst(ViewGroup group, Class<T> type) {
		for (int i = 0; i < group.getChildCount(); i++) {
			View child = group.getChildAt(i);
			if (type.isInstance(child)) {
				return type.cast(child);
			}
			if (child instanceof ViewGroup) {
				T found = findFirst((ViewGroup) child, type);
				if (null != found) {
					return found;
				}
			}
		}
		return null;
	}
}

package com.quatelin.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quatelin.dating.R;

/**
 * Material style app bar: buttons on the left, the title, buttons on the right.
 * Buttons are found again by the id they were added with; every button click goes to the listener
 * set by setOnButtonClickListener.
 */
public class MaterialAppBar extends LinearLayout {

	/**
	 * Background drawable of the buttons (touch feedback on a light bar).
	 */
	public static final int TOUCH_FEEDBACK_HOLO_LIGHT = R.drawable.touch_feedback_holo_light;

	private final float density = getResources().getDisplayMetrics().density;
	private final int barHeight = (int) (56 * density);
	private final int buttonSize = (int) (48 * density);

	private LinearLayout leftButtons;
	private LinearLayout rightButtons;
	private TextView titleView;
	private View customTitle;

	private int touchFeedback = 0;
	private View.OnClickListener buttonClickListener;

	private final View.OnClickListener dispatcher = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (null != buttonClickListener) {
				buttonClickListener.onClick(v);
			}
		}
	};

	public MaterialAppBar(Context context) {
		this(context, null);
	}

	public MaterialAppBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		createView();
	}

	private void createView() {
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		setMinimumHeight(barHeight);
		setPadding((int) (4 * density), 0, (int) (4 * density), 0);

		leftButtons = new LinearLayout(getContext());
		leftButtons.setOrientation(HORIZONTAL);
		leftButtons.setGravity(Gravity.CENTER_VERTICAL);
		addView(leftButtons, new LayoutParams(LayoutParams.WRAP_CONTENT, barHeight));

		titleView = new TextView(getContext());
		titleView.setId(android.R.id.title);
		titleView.setTextColor(Color.WHITE);
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
		titleView.setSingleLine(true);
		titleView.setEllipsize(TextUtils.TruncateAt.END);
		titleView.setGravity(Gravity.CENTER_VERTICAL);
		titleView.setPadding((int) (12 * density), 0, (int) (12 * density), 0);
		titleView.setCompoundDrawablePadding((int) (4 * density));
		LayoutParams titleParams = new LayoutParams(0, barHeight, 1);
		addView(titleView, titleParams);

		rightButtons = new LinearLayout(getContext());
		rightButtons.setOrientation(HORIZONTAL);
		rightButtons.setGravity(Gravity.CENTER_VERTICAL);
		addView(rightButtons, new LayoutParams(LayoutParams.WRAP_CONTENT, barHeight));
	}

	/**
	 * @param desc      content description of the button
	 * @param iconResId icon of the button
	 */
	public void addButtonToLeft(int id, String desc, int iconResId) {
		leftButtons.addView(createButton(id, desc, iconResId, null, 0, 0));
	}

	public void addButtonToRight(int id, String desc, int iconResId) {
		rightButtons.addView(createButton(id, desc, iconResId, null, 0, 0));
	}

	/**
	 * A button with the icon followed by a text.
	 */
	public void addButtonToRight(int id, String desc, int iconResId, String text) {
		rightButtons.addView(createButton(id, desc, iconResId, text, 0, 0));
	}

	/**
	 * A text button.
	 *
	 * @param textSizeSp text size in sp
	 */
	public void addButtonToRight(int id, String desc, String text, int textSizeSp, int textColor) {
		rightButtons.addView(createButton(id, desc, 0, text, textSizeSp, textColor));
	}

	/**
	 * A button is an icon, or a text (with the icon before it, if any), in a frame that also holds
	 * its badge.
	 *
	 * @param textSizeSp 0 for the default size
	 * @param textColor  0 for the title's colour
	 */
	private View createButton(int id, String desc, int iconResId, String text, int textSizeSp, int textColor) {
		FrameLayout frame = new FrameLayout(getContext());
		View button;
		if (TextUtils.isEmpty(text)) {
			ImageButton imageButton = new ImageButton(getContext());
			imageButton.setScaleType(ImageView.ScaleType.CENTER);
			if (iconResId != 0) {
				imageButton.setImageResource(iconResId);
			}
			button = imageButton;
			frame.addView(button, new FrameLayout.LayoutParams(buttonSize, buttonSize, Gravity.CENTER));
		} else {
			TextView textButton = new TextView(getContext());
			textButton.setText(text);
			textButton.setTextColor(textColor != 0 ? textColor : titleView.getCurrentTextColor());
			textButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp > 0 ? textSizeSp : 16);
			textButton.setGravity(Gravity.CENTER);
			textButton.setMinWidth(buttonSize);
			textButton.setPadding((int) (8 * density), 0, (int) (8 * density), 0);
			if (iconResId != 0) {
				textButton.setCompoundDrawablesWithIntrinsicBounds(iconResId, 0, 0, 0);
				textButton.setCompoundDrawablePadding((int) (4 * density));
			}
			button = textButton;
			frame.addView(button, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, buttonSize, Gravity.CENTER));
		}
		if (!TextUtils.isEmpty(desc)) {
			button.setContentDescription(desc);
		}
		button.setId(id);
		if (touchFeedback != 0) {
			button.setBackgroundResource(touchFeedback);
		} else {
			button.setBackgroundColor(Color.TRANSPARENT);
		}
		button.setOnClickListener(dispatcher);

		ImageView badge = new ImageView(getContext());
		badge.setVisibility(View.GONE);
		int badgeSize = (int) (10 * density);
		FrameLayout.LayoutParams badgeParams = new FrameLayout.LayoutParams(badgeSize, badgeSize, Gravity.TOP | Gravity.END);
		badgeParams.setMargins(0, (int) (10 * density), (int) (10 * density), 0);
		frame.addView(badge, badgeParams);
		return frame;
	}

	public View getButtonById(int id) {
		return findViewById(id);
	}

	private ImageView getBadge(int id) {
		View button = findViewById(id);
		if (null == button || !(button.getParent() instanceof FrameLayout)) {
			return null;
		}
		FrameLayout frame = (FrameLayout) button.getParent();
		return (ImageView) frame.getChildAt(frame.getChildCount() - 1);
	}

	/**
	 * Shows a badge (e.g. an unread dot) at the top right of the button.
	 */
	public void pushBadgeDrawableById(int id, int drawableResId) {
		ImageView badge = getBadge(id);
		if (null != badge) {
			badge.setImageResource(drawableResId);
			badge.setVisibility(View.VISIBLE);
		}
	}

	public void cancelBadgeById(int id) {
		ImageView badge = getBadge(id);
		if (null != badge) {
			badge.setVisibility(View.GONE);
		}
	}

	public void changeIconById(int id, int iconResId) {
		View button = findViewById(id);
		if (button instanceof ImageView) {
			((ImageView) button).setImageResource(iconResId);
		}
	}

	public void setButtonIconById(int id, int iconResId) {
		changeIconById(id, iconResId);
	}

	public void setOnButtonClickListener(View.OnClickListener listener) {
		this.buttonClickListener = listener;
	}

	public void setOnTitleClick(View.OnClickListener listener) {
		titleView.setOnClickListener(listener);
	}

	/**
	 * Sets the background of all buttons, present and later ones.
	 */
	public void setTouchFeedback(int drawableResId) {
		this.touchFeedback = drawableResId;
		setButtonsBackground(leftButtons);
		setButtonsBackground(rightButtons);
	}

	private void setButtonsBackground(LinearLayout buttons) {
		for (int i = 0; i < buttons.getChildCount(); i++) {
			View frame = buttons.getChildAt(i);
			if (frame instanceof FrameLayout) {
				((FrameLayout) frame).getChildAt(0).setBackgroundResource(touchFeedback);
			}
		}
	}

	public void setAppbarBackgroundColor(int color) {
		setBackgroundColor(color);
	}

	public void setAppbarBackgroundDrawable(Drawable drawable) {
		setBackground(drawable);
	}

	/**
	 * Puts the view in the title's place (the title text is hidden); null brings the title back.
	 */
	public void setCustomTitle(View view) {
		setCustomTitle(view, new LayoutParams(0, barHeight, 1));
	}

	public void setCustomTitle(View view, LinearLayout.LayoutParams params) {
		if (null != customTitle) {
			removeView(customTitle);
		}
		customTitle = view;
		if (null == view) {
			titleView.setVisibility(View.VISIBLE);
			return;
		}
		titleView.setVisibility(View.GONE);
		addView(view, indexOfChild(titleView) + 1, null != params ? params : new LayoutParams(0, barHeight, 1));
	}

	public TextView getTitileView() {
		return titleView;
	}

	public void setTitle(CharSequence title) {
		titleView.setText(title);
	}

	/**
	 * @param color text colour; -1 keeps the current one
	 */
	public void setTitle(CharSequence title, int color) {
		titleView.setText(title);
		if (color != -1) {
			titleView.setTextColor(color);
		}
	}

	/**
	 * @param rightDrawable drawn after the title (e.g. a drop-down arrow), null for none
	 * @param center        true centres the title between the button groups
	 */
	public void setTitle(CharSequence title, int color, Drawable rightDrawable, boolean center) {
		setTitle(title, color);
		titleView.setCompoundDrawablesWithIntrinsicBounds(null, null, rightDrawable, null);
		titleView.setGravity(center ? Gravity.CENTER : Gravity.CENTER_VERTICAL | Gravity.START);
	}
}

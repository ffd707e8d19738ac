/*
 * Builds a modal dialog entirely in code: a rounded white vertical container holding a body (icon,
 * title, message and switcher, each hidden until its setter fills it) above a bottom row for
 * buttons. A static field holds one instance, which getInstance reuses only while it is showing
 * and onDetachedFromWindow clears. Every setter and the button add and remove calls return early
 * while the dialog is showing, so content must be set before show(). Buttons from createButton
 * wrap the caller's listener so that a click runs it and then dismisses the dialog.
 */
package com.quatelin.view;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.quatelin.baselibs.view.BaseDialog;
import com.quatelin.dating.R;

/**
 * 仿Material风格弹窗
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
public class MaterialModelDialog extends BaseDialog {
	/**
	 * Shared instance returned by getInstance; reset to null when the dialog's window detaches.
	 */
	private static MaterialModelDialog gMaterialModelDialog = null;

	/**
	 * Field initializers run after super(context), so getContext() is already usable here; the
	 * sizes below convert dp to pixels, e.g. at density 2.0 the minimum width is 560 px.
	 */
	private final float density = getContext().getResources().getDisplayMetrics().density;
	private final int DIALOG_MIN_WIDTH = (int) (280 * density);
	private final int view_padding_TB = (int) (20 * density);
	private final int view_padding_LR = (int) (12 * density);
	private final int view_margin = (int) (18 * density);

	private LinearLayout contentView;

	protected MaterialModelDialog(Context context) {
		super(context);
		// A transparent window background leaves only the rounded white drawable of contentView
		// visible.
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		contentView = new LinearLayout(getContext());
		contentView.setMinimumWidth(DIALOG_MIN_WIDTH);
		contentView.setBackgroundResource(R.drawable.rectangle_rounded_angle_white_bg);
		contentView.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
		contentView.setOrientation(LinearLayout.VERTICAL);
		// createView fills contentView and installs it, so it has to run after contentView is
		// built above.
		createView();
	}

	/**
	 * While the dialog is showing, later calls return it and ignore their argument; otherwise a
	 * new dialog is built with the caller's context.
	 */
	public static MaterialModelDialog getInstance(Context context) {
		// A dialog that has been dismissed but not yet detached is replaced too, because the test
		// is isShowing rather than null alone.
		if(gMaterialModelDialog == null || !gMaterialModelDialog.isShowing()) {
			gMaterialModelDialog = new MaterialModelDialog(context);
		}
		return gMaterialModelDialog;
	}

	/**
	 * Buttons go into the row that createView tags with android.R.id.extractArea; the call is
	 * ignored while the dialog is showing.
	 */
	public void addButton(Button btn) {
		if(!isShowing()) {
			((LinearLayout) contentView.findViewById(android.R.id.extractArea)).addView(btn);
		}
	}
	/**
	 * The id lets callers find this button later through findViewById on the content view.
	 */
	public Button createButton(CharSequence text, View.OnClickListener onClickListener,int id) {
		Button btn = createButton(text,onClickListener);
		btn.setId(id);
		return btn;
	}

	protected void createView() {
		LayoutParams layoutParams;

		{
			// layoutParams is reassigned with a new object for each child, so no two views share
			// one LayoutParams.
			layoutParams = new LayoutParams(getDialogSize(), LayoutParams.WRAP_CONTENT);

			LinearLayout bodyLayout = new LinearLayout(getContext());
			bodyLayout.setLayoutParams(layoutParams);
			bodyLayout.setPadding(view_padding_LR, view_padding_TB, view_padding_LR, view_padding_TB);
			bodyLayout.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
			bodyLayout.setOrientation(LinearLayout.VERTICAL);
			{
				{
					layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
					layoutParams.setMargins(0, 0, 0, view_margin);
					layoutParams.gravity = Gravity.CENTER;

					ImageView view = new ImageView(getContext());
					view.setLayoutParams(layoutParams);
					// Framework ids are used only as lookup keys; the getters below find each
					// child by them.
					view.setId(android.R.id.icon);
					view.setVisibility(View.GONE);
					bodyLayout.addView(view);
				}

				{
					layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
					layoutParams.setMargins(0, 0, 0, view_margin);

					TextView textView = new TextView(getContext());
					textView.setLayoutParams(layoutParams);
					textView.setTextColor(getContext().getResources().getColor(R.color.text_color_dark));
					textView.setTextSize(20);
					textView.setTypeface(null, Typeface.BOLD);
					textView.setId(android.R.id.title);
					textView.setVisibility(View.GONE);
					bodyLayout.addView(textView);
				}

				{
					layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

					TextView textView = new TextView(getContext());
					textView.setLayoutParams(layoutParams);
					textView.setTextColor(getContext().getResources().getColor(R.color.text_color_grey));
					textView.setGravity(Gravity.CENTER);
					textView.setTextSize(16);
					textView.setId(android.R.id.message);
					textView.setVisibility(View.GONE);
					bodyLayout.addView(textView);
				}

				{
					layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
					// The top margin keeps the switcher away from the message above it.
					layoutParams.setMargins(0, view_margin, 0, 0);

					MaterialSwitcher materialSwitcher = new MaterialSwitcher(getContext());
					materialSwitcher.setLayoutParams(layoutParams);
					materialSwitcher.setId(android.R.id.checkbox);
					materialSwitcher.setVisibility(View.GONE);
					bodyLayout.addView(materialSwitcher);
				}

				contentView.addView(bodyLayout);
			}

			{
				// The button row has a fixed height of 52 dp, which the minimum height on the next
				// lines repeats.
				layoutParams = new LayoutParams(getDialogSize(), (int)(52 * density));

				LinearLayout extractLayout = new LinearLayout(getContext());
				extractLayout.setMinimumHeight((int)(52 * density));
				extractLayout.setLayoutParams(layoutParams);
				extractLayout.setGravity(Gravity.CENTER);
				extractLayout.setId(android.R.id.extractArea);
				// The 10 dp bottom padding lifts the buttons off the dialog's lower edge.
				extractLayout.setPadding((int) (8 * density), 0, (int) (8 * density), (int) (10 * density));
				contentView.addView(extractLayout);
			}
		}
		setContentView(contentView);
	}

	public MaterialSwitcher getCheckBox() {
		return (MaterialSwitcher) contentView.findViewById(android.R.id.checkbox);
	}

	public LinearLayout getContentView() {
		return contentView;
	}

	public ImageView getIcon() {
		return (ImageView)contentView.findViewById(android.R.id.icon);
	}

	public TextView getMessage() {
		return (TextView)contentView.findViewById(android.R.id.message);
	}

	public TextView getTitle() {
		return (TextView) contentView.findViewById(android.R.id.title);
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Clearing the shared field makes the next getInstance call build a new dialog.
		gMaterialModelDialog = null;
	}

	public void removeAllButton() {
		if(!isShowing()) {
			((LinearLayout) contentView.findViewById(android.R.id.extractArea)).removeAllViews();
		}
	}

	public void setCheckBox(String text,boolean isChecked) {
		if(!isShowing()) {
			// Each getCheckBox call looks the switcher up again by its id.
			getCheckBox().setText(text);
			getCheckBox().setChecked(isChecked);
			getCheckBox().setVisibility(View.VISIBLE);
		}
	}

	public void setIconResource(int resId) {
		if(!isShowing()) {
			getIcon().setImageResource(resId);
			getIcon().setVisibility(View.VISIBLE);
		}
	}

	public void setMessage(CharSequence message) {
		if(!isShowing()) {
			getMessage().setText(message);
			getMessage().setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Overrides Dialog.setTitle so the text goes into the body's bold title view instead of the
	 * window title.
	 */
	@Override
	public void setTitle(CharSequence message) {
		if(!isShowing()) {
			getTitle().setText(message);
			getTitle().setVisibility(View.VISIBLE);
		}
	}

	public Button createButton(CharSequence text,View.OnClickListener onClickListener) {
		// This local density shadows the field of the same name and is read from the same display
		// metrics.
		final float density = getContext().getResources().getDisplayMetrics().density;
		final int paddingLeftRight = (int)(12 * density);

		LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		// The 4 dp left margin spaces neighbouring buttons apart in the horizontal row.
		layoutParams.setMargins((int) (4 * density), 0, 0, 0);

		Button btn = new Button(getContext());
		btn.setLayoutParams(layoutParams);
		btn.setPadding(paddingLeftRight,0,paddingLeftRight,0);
		btn.setBackgroundResource(R.drawable.touch_feedback_light_gray_round_rectangle);
		btn.setTextColor(getContext().getResources().getColor(R.color.black));
		btn.setTextSize(16);
		btn.setMinWidth((int)(64 * density));
		// The caller's listener is wrapped, so every button made here also closes the dialog.
		btn.setOnClickListener(new OnClick(this, onClickListener));
		btn.setText(text);
		// Keeps the label's case as given rather than upper-casing it.
		btn.setAllCaps(false);
		return btn;
	}

	/**
	 * Runs a caller's listener and then dismisses the dialog that owns the button.
	 */
	private class OnClick implements View.OnClickListener {
		private View.OnClickListener click;
		private Dialog dialog;
		public OnClick(Dialog dialog,View.OnClickListener click) {
			this.click = click;
			this.dialog = dialog;
		}

		@Override
		public void onClick(View v) {
			if(click != null) {
				click.onClick(v);
			}
			// Dismiss runs even when no listener was given, and after the listener, so the
			// listener still sees the dialog showing.
			dialog.dismiss();
		}
	}
}

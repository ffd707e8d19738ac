package com.quatelin.view;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * Material style text field: an EditText with a line under it. The line takes the focused colour
 * while the field has focus and the normal colour otherwise; showError / setError colour it until
 * the text is edited again.
 */
public class MaterialTextField extends LinearLayout {

	private final float density = getResources().getDisplayMetrics().density;
	private EditText editor;
	private View underline;
	private int focusedColor = Color.parseColor("#2196F3");
	private int normalColor = Color.parseColor("#BDBDBD");
	private int errorColor = Color.RED;
	private boolean inError = false;

	public MaterialTextField(Context context) {
		this(context, null);
	}

	public MaterialTextField(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		editor = new EditText(context);
		editor.setBackground(null);
		editor.setSingleLine(true);
		addView(editor, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		underline = new View(context);
		addView(underline, new LayoutParams(LayoutParams.MATCH_PARENT, Math.max(1, (int) (1 * density))));

		editor.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				updateLine();
			}
		});
		editor.addTextChangedListener(new android.text.TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (inError) {
					inError = false;
					updateLine();
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		updateLine();
	}

	private void updateLine() {
		int color = inError ? errorColor : (editor.hasFocus() ? focusedColor : normalColor);
		underline.setBackgroundColor(color);
	}

	public EditText getEditor() {
		return editor;
	}

	public Editable getText() {
		return editor.getText();
	}

	public void setText(CharSequence text) {
		editor.setText(text);
	}

	public void setHint(CharSequence hint) {
		editor.setHint(hint);
	}

	public void setPassword() {
		editor.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		editor.setTransformationMethod(PasswordTransformationMethod.getInstance());
	}

	public void setEmail() {
		editor.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
	}

	/**
	 * No suggestions from the keyboard (e.g. for a verification code).
	 */
	public void setNoPredition() {
		editor.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS
				| InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
	}

	public void setFocusedStateColor(int color) {
		focusedColor = color;
		updateLine();
	}

	public void setNormalStateColor(int color) {
		normalColor = color;
		updateLine();
	}

	public void showError() {
		setError(Color.RED, true);
	}

	/**
	 * @param requestFocus true moves the focus into the field
	 */
	public void setError(int color, boolean requestFocus) {
		errorColor = color;
		inError = true;
		updateLine();
		if (requestFocus) {
			editor.requestFocus();
		}
	}
}

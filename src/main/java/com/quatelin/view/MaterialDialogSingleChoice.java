package com.quatelin.view;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.TextView;

import com.quatelin.baselibs.view.BaseDialog;
import com.quatelin.dating.R;

/**
 * Material style dialog with a title and a single-choice list. The item given at construction is
 * shown checked; a tap on an item is reported to the callback and closes the dialog.
 */
public class MaterialDialogSingleChoice extends BaseDialog {

	public interface OnClickCallback {
		void onClick(AdapterView<?> parent, View view, int position);
	}

	private final float density = getContext().getResources().getDisplayMetrics().density;

	private TextView titleView;
	private ListView listView;

	/**
	 * No item shown checked.
	 */
	public MaterialDialogSingleChoice(Context context, String[] items, OnClickCallback callback) {
		this(context, items, callback, -1);
	}

	/**
	 * @param checkedPosition the item shown checked; out of range: none
	 */
	public MaterialDialogSingleChoice(Context context, String[] items, final OnClickCallback callback, int checkedPosition) {
		super(context);

		int screen = getContext().getResources().getDisplayMetrics().widthPixels;
		LinearLayout contentView = new LinearLayout(getContext());
		contentView.setOrientation(LinearLayout.VERTICAL);
		contentView.setBackgroundResource(R.drawable.rectangle_rounded_angle_white_bg);
		contentView.setMinimumWidth(Math.min(screen, (int) (280 * density)));
		contentView.setPadding(0, (int) (20 * density), 0, (int) (8 * density));

		titleView = new TextView(getContext());
		titleView.setTextColor(getContext().getResources().getColor(R.color.text_color_dark));
		titleView.setTextSize(20);
		titleView.setTypeface(null, Typeface.BOLD);
		titleView.setPadding((int) (24 * density), 0, (int) (24 * density), (int) (12 * density));
		titleView.setVisibility(View.GONE);
		contentView.addView(titleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		listView = new ListView(getContext());
		listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		listView.setDivider(null);
		listView.setAdapter(new ArrayAdapter<String>(getContext(),
				android.R.layout.simple_list_item_single_choice, items == null ? new String[0] : items));
		if (items != null && checkedPosition >= 0 && checkedPosition < items.length) {
			listView.setItemChecked(checkedPosition, true);
			listView.setSelection(checkedPosition);
		}
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				dismiss();
				if (null != callback) {
					callback.onClick(parent, view, position);
				}
			}
		});
		contentView.addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		setContentView(contentView);
	}

	@Override
	public void setTitle(CharSequence title) {
		titleView.setText(title);
		titleView.setVisibility(View.VISIBLE);
	}

	public ListView getListView() {
		return listView;
	}
}

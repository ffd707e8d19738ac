package com.quatelin.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

/**
 * Drop-down list shown under a view (e.g. the app bar title). The selected item is shown checked;
 * a tap on an item closes the list and is reported to the callback.
 */
public class MaterialDropDownList extends PopupWindow {

	public interface Callback {
		void onClick(AdapterView<?> parent, View view, int position, long id);
	}

	private final ListView listView;
	private Callback callback;

	public MaterialDropDownList(Context context, String[] items) {
		super(context);
		float density = context.getResources().getDisplayMetrics().density;
		listView = new ListView(context);
		listView.setBackgroundColor(Color.WHITE);
		listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		listView.setAdapter(new ArrayAdapter<String>(context,
				android.R.layout.simple_list_item_single_choice, items == null ? new String[0] : items));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				dismiss();
				if (null != callback) {
					callback.onClick(parent, view, position, id);
				}
			}
		});
		setContentView(listView);
		setWidth((int) (240 * density));
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setOutsideTouchable(true);
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setElevation(8 * density);
	}

	public void setCallback(Callback callback) {
		this.callback = callback;
	}

	public void setSelectedItem(int position) {
		if (position >= 0 && position < listView.getCount()) {
			listView.setItemChecked(position, true);
		} else {
			listView.clearChoices();
		}
	}
}

/*
 * Base page for one expression category: a tip text above a grid RecyclerView with getSpanCount
 * columns, five by default. Subclasses set the adapter and call the tip setters after initView,
 * where both views are looked up.
 */
package com.quatelin.dating.livechat.normalexp.change;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.StringRes;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quatelin.dating.R;
import com.quatelin.framework.base.BaseFragment;

public class ChatExpressionItemBaseFragment extends BaseFragment {
	/**
	 * ChatExpressionItemEmotionAdapter also reads this to size its cells, so changing it changes
	 * cell width. Overriding getSpanCount does not.
	 */
	public final static int SPAN_COUNT = 5;
	private TextView tipView;
	protected RecyclerView recyclerView;

	@Override
	protected void initData() {
		super.initData();
	}

	@Override
	protected void initView(View rootView) {
		super.initView(rootView);
		tipView = (TextView) rootView.findViewById(R.id.fg_chat_expression_item_tip);
		recyclerView = (RecyclerView) rootView.findViewById(R.id.fg_chat_expression_item_rv);
		GridLayoutManager layoutManager = new GridLayoutManager(mContext, getSpanCount());
		recyclerView.setLayoutManager(layoutManager);
	}

	protected void setTipResource(@StringRes int resId) {
		// Fails with a null pointer if called before initView.
		tipView.setText(resId);
	}

	protected void setTipText(String tip) {
		tipView.setText(tip);
	}

	protected void setTipVisible(boolean visible) {
		tipView.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.fragment_chat_expression_item;
	}

	protected int getSpanCount() {
		return SPAN_COUNT;
	}
}

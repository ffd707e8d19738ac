/*
 * Single-choice dialog listing quick reply templates. setQuickReplies wraps each string in a
 * BaseSelectBean with the first one preselected, and tapping a row moves the single selection to
 * it. The select button passes the selected text to onReplySelected. The dialog is not cancelable,
 * so it closes through the close icon or through whatever the subclass does on selection.
 */
package com.quatelin.dating.emf.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quatelin.baselibs.util.DisplayUtil;
import com.quatelin.baselibs.util.ListUtils;
import com.quatelin.baselibs.util.SpacingDecoration;
import com.quatelin.dating.R;
import com.quatelin.dating.base.CustomDialogBase;
import com.quatelin.dating.bean.BaseSelectBean;
import com.quatelin.dating.emf.adapter.EMFQuickReplyAdapter;
import com.quatelin.livemodule.liveshow.adapter.BaseRecyclerViewAdapter;
import com.quatelin.tool.GradientHelper;
import com.quatelin.view.ButtonRaisedQN;

import java.util.ArrayList;
import java.util.List;

/**
 * EMF 自定义对话框
 */
public abstract class QuickReplySelectDialog extends CustomDialogBase{

	private static final int SPACING_DP = 10;

	private RecyclerView listView;
	private EMFQuickReplyAdapter adapter;
	private View gradientView;

	public QuickReplySelectDialog(Context context) {
		super(context, R.layout.dialog_emf_quick_reply_select);
	}

	/**
	 * Rewrites isSelect on every item so only the given position is true, then redraws the whole
	 * list; a position outside the list clears every selection.
	 */
	private void selectItem(int selectPos) {
		int count = adapter.getItemCount();
		for (int i = 0; i<count; i++) {
			adapter.getList().get(i).isSelect = (i== selectPos);
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * Returns the first bean marked selected, or null when none is marked.
	 */
	private BaseSelectBean<String> getSelectedBean() {
		for (BaseSelectBean<String> bean:adapter.getList()) {
			if (bean.isSelect) {
				return bean;
			}
		}
		return null;
	}

	@Override
	public void applyLayoutParams(WindowManager.LayoutParams params) {
		params.gravity = Gravity.CENTER;
		params.width = context.getResources().getDimensionPixelSize(R.dimen.emf_dialog_select_wh);
		params.height = context.getResources().getDimensionPixelSize(R.dimen.emf_dialog_quick_reply_select_height);
		setLayoutParams(params);
		// Back presses and outside taps do not close it; here only the close icon dismisses it.
		setCancelable(false);
	}
	
	@Override
	public void bindContentView(View contentView) {
		ImageView closeView = contentView.findViewById(R.id.iv_close);
		closeView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		ButtonRaisedQN chooseBtn = contentView.findViewById(R.id.btn_select);
		chooseBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				BaseSelectBean<String> bean = getSelectedBean();
				// With nothing selected the button does nothing; after a selection the dialog
				// stays open unless the subclass dismisses it.
				if (bean!=null) {
					onReplySelected(bean.data);
				}
			}
		});

		listView = (RecyclerView)contentView.findViewById(R.id.rv_list);
		// 设置布局
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
		listView.setLayoutManager(linearLayoutManager);
		// 设置分割
		int spacing = DisplayUtil.dip2px(context, SPACING_DP);
		SpacingDecoration decoration = new SpacingDecoration(0, spacing, true);
		listView.addItemDecoration(decoration);
		// 设置适配器
		adapter = new EMFQuickReplyAdapter(context);
		adapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(View view, int position) {
				BaseSelectBean<String> itemBean = adapter.getItemBean(position);
				// Taps for which the adapter returns no bean change nothing.
				if (itemBean != null) {
					selectItem(position);
				}
			}
		});
		listView.setAdapter(adapter);
		// 设置渐变
		gradientView = contentView.findViewById(R.id.view_gradient);
		GradientHelper.applyGradient(gradientView);
	}

	public void setQuickReplies(List<String> replies) {
		// When ListUtils.isList rejects the list, the adapter keeps its previous data. Example:
		// ["Hi", "Thanks"] becomes two beans with isSelect true and false, so the select button
		// works before any tap.
		if (ListUtils.isList(replies)) {
			List<BaseSelectBean<String>> dataList = new ArrayList<>();
			int size = replies.size();
			for (int i = 0; i<size; i++) {
				BaseSelectBean bean = new BaseSelectBean();
				bean.data = replies.get(i);
				bean.isSelect = (i==0);
				dataList.add(bean);
			}
			// adapter is created in bindContentView, so this needs the content view bound first.
			adapter.setData(dataList);
		}
	}

	/**
	 * 选择使用回复模板
	 */
	public abstract void onReplySelected(String selectedReply);
}

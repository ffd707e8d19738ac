/*
 * Base for the chat expression panels: a horizontal type strip above a pager you can swipe, plus
 * an optional send button. initData creates the shared type list and gets the live-chat manager.
 * initView looks up the views and wires them together. Tapping a type moves the pager to the same
 * index, and selecting a page marks only the matching type as selected. Subclasses fill typeList,
 * set the adapters and implement onSendClicked.
 */
package com.quatelin.dating.livechat.normalexp.change;

import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.quatelin.baselibs.websitemanager.WebSiteConfigManager;
import com.quatelin.dating.R;
import com.quatelin.framework.base.BaseFragment;
import com.quatelin.livechat.LiveChatManager2;
import com.quatelin.livemodule.liveshow.adapter.BaseRecyclerViewAdapter;
import com.quatelin.view.AbilitySwapablePageView;
import com.quatelin.view.ButtonRaisedQN;
import com.quatelin.view.MaterialProgressBar;

import java.util.ArrayList;
import java.util.List;

public abstract class ChatExpressionBaseFragment extends BaseFragment implements ViewPager.OnPageChangeListener, View.OnClickListener {

    protected AbilitySwapablePageView viewPager;
    protected ButtonRaisedQN sendButton;
    protected RecyclerView typeRecyclerView;
    protected List<ExpressionTypeBean> typeList;
    protected ExpressionTypeAdapter typeAdapter;
    protected LiveChatManager2 liveChatManager;
	protected MaterialProgressBar progressBar;

    private int sendEnabledColor;
    private int sendDisabledColor;
    private int whiteColor;
    private int grayColor;

	/**
	 * Holds the wanted send state before the button exists. setSendEnabledFlag can be called
	 * early, and initView then applies the flag.
	 */
	private boolean sendEnabled;

	protected final int selectedState = 1;
	protected final int unselectedState = 0;

	/**
     * 更新类型选择状态
     * @param position
     */
	private void updateTypeSelection(int position) {
		// Works on the adapter's list, so the strip shows the change even if it holds items other
		// than typeList.
		List<ExpressionTypeBean> types = typeAdapter.getList();
		int typeSize = types != null ? types.size() : 0;
		if (typeSize > 0) {
			for (int i = 0; i < typeSize; i++) {
				ExpressionTypeBean bean = types.get(i);
				// Exactly one type ends up selected. For example, position 2 of 4 gives false,
				// false, true, false. A position out of range leaves none selected.
				bean.isSelected = (i == position);
			}
			typeAdapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void initData() {
		super.initData();

		// Subclasses must call super.initData before they touch typeList or liveChatManager.
		typeList = new ArrayList<>();
		//获取livechat实例
		liveChatManager = LiveChatManager2.getInstance();
	}

	@Override
	protected void initView(View rootView) {
		super.initView(rootView);
		// The enabled background takes the current website's theme color.
		sendEnabledColor = ContextCompat.getColor(mContext, WebSiteConfigManager.getInstance().getCurrentWebSite().getSiteColor());
		sendDisabledColor = ContextCompat.getColor(mContext, R.color.chat_theme_in_use);
		whiteColor = ContextCompat.getColor(mContext, R.color.white);
		grayColor = ContextCompat.getColor(mContext, R.color.color_999999);

        progressBar = (MaterialProgressBar) rootView.findViewById(R.id.progress);
		sendButton = (ButtonRaisedQN) rootView.findViewById(R.id.btn_send);
        sendButton.setOnClickListener(this);
		// Applies any flag set before the view existed. The default is false, so the button starts
		// disabled and gray.
		setSendEnabled(sendEnabled);

		viewPager = (AbilitySwapablePageView) rootView.findViewById(R.id.viewPager);
		viewPager.addOnPageChangeListener(this);

		typeRecyclerView = (RecyclerView) rootView.findViewById(R.id.rv_type);
		LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(
				mContext, LinearLayoutManager.HORIZONTAL, false);
        typeRecyclerView.setLayoutManager(mLinearLayoutManager);
		typeAdapter = new ExpressionTypeAdapter(mContext);
        typeRecyclerView.setAdapter(typeAdapter);
        // Relies on strip index and pager page index matching, which holds only if both come from
        // the same ordered list.
        typeAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // 切换表情
                viewPager.setCurrentItem(position);
            }
        });
	}

	public void setSendEnabled(boolean isEnabled) {
		setSendEnabledFlag(isEnabled);
		// Needs sendButton, so it must come after initView. Before that, use setSendEnabledFlag.
		sendButton.setEnabled(isEnabled);
		final int sendButtonBgColor = isEnabled ? sendEnabledColor : sendDisabledColor;
        sendButton.setButtonBackground(sendButtonBgColor);
		final int sendButtonTextColor = isEnabled ? whiteColor : grayColor;
		sendButton.setButtonTitleColor(sendButtonTextColor);
	}

	/**
	 * 子类继承实现的方法:点击发送
	 */
	protected abstract void onSendClicked();

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        updateTypeSelection(position);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        final int id = v.getId();
        if (id == R.id.btn_send) {
            onSendClicked();
        }
    }

	@Override
	protected int getLayoutResId() {
		return R.layout.fragment_chat_expression;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	public void setSendEnabledFlag(boolean sendEnabled) {
		this.sendEnabled = sendEnabled;
	}

	/**
	 * show or hide the 'send' button
	 */
	protected void setSendButtonVisible(boolean isVisible) {
		this.sendButton.setVisibility(isVisible ? View.VISIBLE : View.GONE);
	}
}

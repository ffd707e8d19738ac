/*
 * Provides the shared list screen for mail and intent letters: a subclass supplies the mail type,
 * the item click action and the request in requestPage, while this class owns paging, the adapter
 * and the empty and error states. loadMailList turns a page number into an offset and calls
 * requestPage. Results come back through handleUiMessage with what 1, where arg1 1 marks a
 * load-more, and the rows are merged via updateMailList. Pull-down, retry and reload restart from
 * page zero, pull-up moves to the next page, and a failed or empty load-more rolls the page back.
 */
package com.quatelin.livemodule.liveshow.mail;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.quatelin.baselibs.util.ListUtils;
import com.quatelin.baselibs.util.ToastUtil;
import com.quatelin.baselibs.view.ButtonRaised;
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.framework.base.BaseRecyclerViewFragment;
import com.quatelin.livemodule.httprequest.item.ConfigItem;
import com.quatelin.livemodule.httprequest.item.LetterOrLoiListItem;
import com.quatelin.livemodule.liveshow.adapter.BaseRecyclerViewAdapter;
import com.quatelin.livemodule.liveshow.adapter.MailListAdapter;
import com.quatelin.livemodule.liveshow.authorization.LoginManager;
import com.quatelin.livemodule.liveshow.home.MainFragmentActivity;
import com.quatelin.livemodule.liveshow.home.MainFragmentPagerAdapter4Top;
import com.quatelin.livemodule.liveshow.model.http.HttpResult;
import com.quatelin.livemodule.utils.ApplicationSettingUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 邮件列表与意向信列表公用的列表页面模板
 */
public abstract class BaseMailListFragment extends BaseRecyclerViewFragment {

    /**
     * Paging is zero-based through pageIndex; MAIL_PAGE_SIZE is both the page size and the offset
     * step.
     */
    protected static final int START_PAGE = 1;
    protected static final int MAIL_PAGE_SIZE = 20;
    private MailListAdapter adapter;
    private int pageIndex;
    /**
     * Set by loadMailList before requestPage runs, so a subclass can read it while building the
     * request or its reply.
     */
    protected boolean loadingMore;
    private TextView emptyDescView;
    private boolean showTariffHeader = false;//列表末尾显示资费提示

    /**
     * Empty here, so no data arrives unless a subclass overrides it to fetch size items starting
     * at offset start.
     */
    protected void requestPage(int start, int size) {}
    protected abstract MailListAdapter.MailType getMailType();
    protected abstract void onMailItemClick(LetterOrLoiListItem item);//点击邮件列表项回调

    @Override
    public void reload() {
        super.reload();
        loadMailList(false);
    }

    protected void enableTariffHeader() {
        showTariffHeader = true;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        setContainerColor(R.color.white);

        List<LetterOrLoiListItem> aList = new ArrayList<>();
        adapter = new MailListAdapter(getActivity(), getMailType());
        adapter.setData(aList);
        adapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                LetterOrLoiListItem item = adapter.getItemBean(position);
                // Rows without a letterId are not passed on, so only real letters trigger
                // onMailItemClick.
                if(null != item && !TextUtils.isEmpty(item.letterId)){
                    onMailItemClick(item);
                }

            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.getRecyclerView().setLayoutManager(layoutManager);
        recyclerView.getRecyclerView().setHasFixedSize(true);
        recyclerView.setAdapter(adapter);

        //empty 事件处理
        View emptyRootView = LayoutInflater.from(context).inflate(R.layout.layout_mail_list_empty_view, baseContainer, false);
        emptyDescView = (TextView) emptyRootView.findViewById(R.id.tvEmptyDesc);
        ButtonRaised buttonRaised = (ButtonRaised) emptyRootView.findViewById(R.id.btnSearch);
        buttonRaised.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainFragmentActivity.launchWithTab(getActivity(), MainFragmentPagerAdapter4Top.TABS.TAB_INDEX_DISCOVER);
            }
        });
        setEmptyRootView(emptyRootView);
        // The empty view is registered but stays hidden until a response shows the list is empty.
        hideEmptyState();

        //Mail getmailList
        loadMailList(false);
    }

    //下拉刷新
    @Override
    public void onPullDownToRefresh() {
        super.onPullDownToRefresh();
        loadMailList(false);
    }

    @Override
    public void onPullUpToRefresh() {
        super.onPullUpToRefresh();
        loadMailList(true);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 列表无数据时显示空页面
     */
    protected void showEmptyState(){
        showEmptyView();
    }

    protected void loadMailList(final boolean isLoadMore) {
        this.loadingMore = isLoadMore;
        if (isLoadMore) {
            // Example: a refresh sets pageIndex 0 and asks for offset 0; the next pull-up sets 1
            // and asks for offset 20, count 20.
            pageIndex++;
        } else {
            pageIndex = 0;
        }
        requestPage(pageIndex * MAIL_PAGE_SIZE,MAIL_PAGE_SIZE);
    }

    /**
     * 更新列表数据,需要时在列表末尾显示资费提示
     * @param itemList
     * @param isLoadMore
     */
    private void updateMailList(List<LetterOrLoiListItem> itemList, boolean isLoadMore){
        // If the config has no mailReadBase tariff, this row is still added, just without brief
        // text.
        LetterOrLoiListItem addTariffBean = new LetterOrLoiListItem();
        ConfigItem configItem = LoginManager.getInstance().getConfigItem();
        if(null != configItem && null != configItem.mailTariff && null != configItem.mailTariff.mailReadBase) {
            String mailReadBaseTips = getString(R.string.mail_read_tariff_tips
                    , ApplicationSettingUtil.formatCoinValueNoZero(configItem.mailTariff.mailReadBase.stampPrice)
                    , ApplicationSettingUtil.formatCoinValueNoZero(configItem.mailTariff.mailReadBase.creditPrice)
            );
            addTariffBean.letterBrief = mailReadBaseTips;
        }

        if(isLoadMore){
            List<LetterOrLoiListItem> mList = adapter.getList();
            if (ListUtils.isList(mList)) {
                if (showTariffHeader){//增加了tariff item,列表数据添加在它前面一位
                    // The last row is the tariff row, so new items go just before it; with 21 rows
                    // (20 mails plus the tariff), the next 20 go in at index 20 and the tariff row
                    // ends up at 40.
                    adapter.addData(mList.size() - 1, itemList);//mail 需要增加 tariffbean
                }else {
                    adapter.addData(itemList);//loi不涉及tips
                }
            } else {
                if (showTariffHeader){//列表为空,tariff item添加到末尾
                    // An empty list on load-more is treated like a first page, so the tariff row
                    // is appended after the items.
                    itemList.add(addTariffBean);
                }
                adapter.setData(itemList);
            }

        } else {
            if (showTariffHeader){//mail添加tips
                // A refresh replaces all rows, so the tariff row must be appended again at the
                // end.
                itemList.add(addTariffBean);
            }
            adapter.setData(itemList);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void handleUiMessage(Message msg) {
        super.handleUiMessage(msg);
        switch (msg.what) {
            // Only what 1 is handled; arg1 1 marks a load-more reply, and any other value marks a
            // refresh.
            case 1:
                // Stops if the fragment is detached, since getString and the views need an
                // activity.
                if (getActivity() == null) {
                    return;
                }
                // msg.obj must hold an HttpResult whose data is a list of LetterOrLoiListItem.
                HttpResult httpResult = (HttpResult) msg.obj;
                List<LetterOrLoiListItem> itemList = (List<LetterOrLoiListItem>) httpResult.data;
                stopRefreshing();
                if (httpResult.isSuccess) {
                    if (ListUtils.isList(itemList)) {
                        hideEmptyState();
                        hideErrorView();
                        updateMailList(itemList, msg.arg1 == 1 ? true : false);
                    } else {//数据空,只在列表为空时处理
                        if (msg.arg1 == 1) {
                            // Undoes the increment from loadMailList, so the next pull-up asks for
                            // the same offset again.
                            pageIndex--;
                        }
                        // An empty load-more page means paging has ended, so the
                        // existing rows are kept.
                        if (adapter.getItemCount() == 0 || msg.arg1 != 1) {
                            // On a refresh the old rows are cleared even if some were shown, and
                            // the empty view replaces them.
                            adapter.setData(null);
                            showEmptyState();//loi和mail不同判断显示
                        }
                    }

                } else {
                    //请求结果失败
                    if (msg.arg1 == 1) {
                        // Rolls back the failed page, so a later pull-up retries the same offset
                        // instead of skipping it.
                        pageIndex--;
                    }
                    //当前列表没有数据，显示错误视图
                    if(adapter.getItemCount() == 0){
                        // The error page replaces the list only when no rows exist; otherwise
                        // errMsg is shown as a toast and the rows stay.
                        showErrorView();
                    }else{
                        ToastUtil.showToast(getContext(), httpResult.errMsg);
                    }
                }
                stopRefreshing();
                break;
        }
    }

    protected void refreshAdapter() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    protected void setMailEmptyDesc(String desc) {
        if (emptyDescView != null) {
            emptyDescView.setText(desc);
        }
    }

    /**
     * Marks only the first row whose letterId matches, and refreshes the whole list even when none
     * matches; an empty id does nothing.
     */
    protected void markMailAsRead(String mailId) {
        if (!TextUtils.isEmpty(mailId)) {
            BaseRecyclerViewAdapter adapter = this.adapter;
            if (adapter != null) {
                List<LetterOrLoiListItem> mail4Read = adapter.getList();
                if (ListUtils.isList(mail4Read)) {
                    for (LetterOrLoiListItem read : mail4Read) {
                        if (read != null && mailId.equals(read.letterId)) {
                            read.hasRead = true;
                            break;
                        }
                    }
                }
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void onRetry() {
        super.onRetry();
        // Switches back from the error view to the content before reloading from the first page.
        showContent();
        loadMailList(false);
    }
}

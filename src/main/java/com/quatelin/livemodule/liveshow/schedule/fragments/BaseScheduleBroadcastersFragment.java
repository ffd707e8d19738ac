/*
 * Shows a horizontally scrolling list of broadcasters whose pages are fetched by a subclass
 * through loadPage and put on screen with showData, appendData, showEmptyTips or showErrorPage.
 * The adapter is only created 200 ms after the view is built, once the list has a real width, so
 * until then the data and selection methods quietly do nothing. Selection goes both ways: a tapped
 * item is reported to a parent ScheduleCallback and highlighted locally, and the parent can push a
 * selection back through onResult. pageIndex and selectedAnchorId are the state shared by these
 * paths.
 */
package com.quatelin.livemodule.liveshow.schedule.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quatelin.baselibs.bean.BaseUserInfo;
import com.quatelin.baselibs.recycle.decoration.HorizontalItemDecoration;
import com.quatelin.baselibs.recycle.scroll.OnLoadMoreListener;
import com.quatelin.baselibs.util.ListUtils;
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.framework.base.BaseFragment;
import com.quatelin.livemodule.liveshow.adapter.BaseRecyclerViewAdapter;
import com.quatelin.livemodule.liveshow.adapter.ScheduleOOOBroadcastersAdapter;
import com.quatelin.livemodule.liveshow.schedule.listener.ScheduleCallback;
import com.quatelin.livemodule.utils.DisplayUtil;

import io.reactivex.disposables.Disposable;

import java.util.List;

/**
 * 主播列表基类
 */
public abstract class BaseScheduleBroadcastersFragment extends BaseFragment implements ScheduleCallback{
    /**
     * Gap between items in dp, used both by the item decoration and by the item width calculation.
     */
    protected static final int ITEM_SPACING = 6;
    protected static final int VISIBLE_COUNT = 5;
    private RecyclerView broadcastersView;
    private LinearLayout errorPage;
    private TextView emptyDesc;

    /**
     * Reset to 0 for the first load and for a retry, and incremented for each load-more, then
     * handed to loadPage.
     */
    private int pageIndex = 0;

    private ScheduleOOOBroadcastersAdapter adapter;
    /**
     * Starts empty and is pushed into the adapter whenever selectAnchor runs while an adapter
     * exists.
     */
    private String selectedAnchorId = "";

    /**
     * Set by subclasses for their requests and disposed in onDetach.
     */
    protected Disposable disposable;

    private void initView(View rootView) {
        broadcastersView = rootView.findViewById(R.id.rlBroadcasters);
        errorPage = rootView.findViewById(R.id.llErrorPage);
        // Tapping the error page retries from the first page.
        errorPage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pageIndex = 0;
                loadPage(pageIndex);
            }
        });
        emptyDesc = rootView.findViewById(R.id.tvEmptyDesc);

        //计算Item大小
        broadcastersView.measure(0, 0);

        //初始化
        broadcastersView = rootView.findViewById(R.id.rlBroadcasters);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        broadcastersView.setLayoutManager(linearLayoutManager);
        broadcastersView.setHasFixedSize(true);
        broadcastersView.addItemDecoration(new HorizontalItemDecoration(ITEM_SPACING, mContext));
        // Scrolling near the end requests the next page through the subclass.
        broadcastersView.setOnScrollListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                pageIndex ++;
                loadPage(pageIndex);
            }
        });

        //避免width为0
        broadcastersView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The delay gives the list time to be laid out, because before layout getWidth can
                // return 0 and the item width would go negative.
                int width = broadcastersView.getWidth();
                // Four items with three gaps fill the width: for a width of 1080 px and a 6 dp gap
                // that converts to 18 px, (1080 - 54) / 4 = 256 px, with the remainder dropped.
                int itemWidth = (width - DisplayUtil.dip2px(mContext, ITEM_SPACING) * 3) / 4;

                adapter = new ScheduleOOOBroadcastersAdapter(mContext, itemWidth);
                adapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // The parent is told first, then the item is highlighted locally.
                        BaseUserInfo baseUserInfo = adapter.getItemBean(position);
                        notifyParentAnchorSelected(baseUserInfo.userId);
                        selectAnchor(baseUserInfo.userId);
                    }
                });
                broadcastersView.setAdapter(adapter);

                // The first page is requested only here, once the adapter exists to receive it.
                pageIndex = 0;
                loadPage(pageIndex);
            }
        }, 200);
    }


    /**
     * Returns null until the delayed adapter creation has run.
     */
    protected List<BaseUserInfo> getDataList(){
        if(adapter != null){
            return adapter.getList();
        }
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_schedule_ooo_broadcasters, null);
        initView(rootView);
        return rootView;
    }

    @Override
    public void onResult(String broadcasterId) {
        // The selection comes from the parent, so it is applied locally without calling
        // notifyParentAnchorSelected, which would send it straight back.
        selectAnchor(broadcasterId);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if(disposable != null){
            disposable.dispose();
        }
    }

    /**
     * A parent that does not implement ScheduleCallback, or a missing parent, means the selection
     * is not passed on.
     */
    protected void notifyParentAnchorSelected(String userId){
        Fragment parentFragment = getParentFragment();
        if(parentFragment != null && parentFragment instanceof ScheduleCallback) {
            ScheduleCallback scheduleCallback = (ScheduleCallback) parentFragment;
            scheduleCallback.onResult(userId);
        }
    }

    public void selectAnchor(String broadcasterId){
        selectedAnchorId = broadcasterId;
        if(adapter != null) {
            adapter.setSelectedAnchorId(selectedAnchorId);
            // Uses a full rebind so that the previously highlighted item is redrawn as well as the
            // new one.
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setUserVisibleHint(boolean visible) {
        super.setUserVisibleHint(visible);
        // When this page becomes visible, the current selection is reported again so the parent
        // matches this list; this is skipped before the adapter exists.
        if(visible) {
            if (adapter != null) {
                notifyParentAnchorSelected(selectedAnchorId);
            }
        }
    }

    protected void showData(List<BaseUserInfo> baseUserInfoList){
        errorPage.setVisibility(View.GONE);
        // The empty hint is hidden only when ListUtils.isList accepts the list; otherwise its
        // current visibility is left as it is.
        if (ListUtils.isList(baseUserInfoList)) {
            emptyDesc.setVisibility(View.GONE);
        }
        if(adapter != null) {
            // Replaces the adapter's contents, which is used for page 0.
            adapter.setData(baseUserInfoList);
        }
    }

    protected void appendData(List<BaseUserInfo> baseUserInfoList){
        if(adapter != null) {
            // Adds to the existing rows, which is used for later pages.
            adapter.addData(baseUserInfoList);
        }
    }


    /**
     * The empty hint and the error page are shown one at a time; each of these methods hides the
     * other.
     */
    protected void showEmptyTips(String tips){
        errorPage.setVisibility(View.GONE);
        emptyDesc.setVisibility(View.VISIBLE);
        emptyDesc.setText(tips);
    }

    protected void showErrorPage(){
        errorPage.setVisibility(View.VISIBLE);
        emptyDesc.setVisibility(View.GONE);
    }

    /**
     * Receives 0 for the first load or a retry and higher numbers for load-more; the protected
     * show and append methods above are how results reach the screen.
     */
    protected abstract void loadPage(int pageIndex);

}

/*
 * List fragment built on BaseLoadingFragment that inflates a pull-to-refresh list, passes it to
 * setContentView and listens for its own pull events. showContent turns on the list's refresh
 * indicator and stopRefreshing turns it off, each before calling the base class. completeRefresh
 * ends the list's refresh and then calls finishRefresh. The pull callbacks only log and reload
 * does nothing, so subclasses override them to load data.
 */
package com.quatelin.livemodule.framework.base;

import android.annotation.SuppressLint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.quatelin.baselibs.util.Log;
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.view.MartinBallListView;

@SuppressLint("InflateParams") //添加view ，用代码可以
public class BaseListFragment extends BaseLoadingFragment implements
        MartinBallListView.OnPullRefreshListener {

    public static final int DEFAULT_PAGE_SIZE = 50;

    protected MartinBallListView refreshListView;
    protected FrameLayout listContainer;//背景容器界面

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // onCreateView runs earlier and sets the base class name. This replaces it with the
        // concrete subclass name.
        logTag = this.getClass().getSimpleName();
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        logTag = BaseListFragment.class.getSimpleName();

        // The base class builds and returns the root. The list layout below goes into it through
        // setContentView.
        View root = super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.fragment_live_base_pulltorefreshlistview, null);
        refreshListView = (MartinBallListView)view.findViewById(R.id.refreshListview);
        listContainer = (FrameLayout) view.findViewById(R.id.fl_baseListContainer);

        setContentView(view);
        // The list must be inflated first, because this registers the fragment on refreshListView.
        setupPullRefresh();

        return root;
    }

    public void setupPullRefresh(){
        refreshListView.setOnPullRefreshListener(this);
    }

    @Override
    public void showContent(){
        //内容显示->显示刷新状态
        if(refreshListView != null){
            // Showing content starts the list's refresh indicator. stopRefreshing turns it off
            // again.
            refreshListView.showRefreshing();
        }
        super.showContent();
    }

    @Override
    public void reload() {

    }

    /**
     * @param
     * @return void
     * @note 设置默认滚动列表组件为不支持列表头部拉动刷新
     */
    public void disablePullDown(){
        refreshListView.setCanPullDown(false);
    }

    public void setPullUpClosed(boolean isClose) {
        refreshListView.setCanPullUp(!isClose);
    }

    /**
     * @param
     * @return void
     * @note 获取默认滚动的列表组件实例
     */
    public ListView getListView(){
        return refreshListView.getListView();
    }

    /**
     * 完成刷新，分别执行列表刷新及fragment刷新回掉
     */
    public void completeRefresh(){
        refreshListView.onRefreshComplete();
        finishRefresh();
    }

    //region 设置容器背景属性
    /**
     *
     * @param id 颜色值
     */
    public void setContainerBackgroundDrawable(int id){
        if(listContainer != null){
            // Takes a color value, not a resource id, unlike setContainerBackgroundColor below.
            listContainer.setBackgroundDrawable(new ColorDrawable(id));
        }
    }

    /**
     * 颜色id
     * @param colorResId
     */
    public void setContainerBackgroundColor(int colorResId){
        if(listContainer != null){
            listContainer.setBackgroundColor(getResources().getColor(colorResId));
        }
    }
    //endregion

    public void setRefreshBackgroundColor(int colorResId){
        refreshListView.setBackgroundColorRes(colorResId);
    }

    @Override
    public void onPullDownToRefresh() {
        Log.d(logTag, "onPullDownToRefresh");
    }

    @Override
    public void onPullUpToRefresh() {
        Log.d(logTag, "onPullUpToRefresh");
    }

    @Override
    public void stopRefreshing() {
        // The null check lets this run before onCreateView has inflated the list. The base class
        // still stops its own refreshing.
        if(refreshListView != null){
            refreshListView.hideRefreshing();
        }
        super.stopRefreshing();
    }
}

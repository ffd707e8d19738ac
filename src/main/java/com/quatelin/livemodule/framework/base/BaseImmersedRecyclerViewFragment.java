/*
 * Abstract fragment that builds a list screen inside a collapsing app bar. onCreateView inflates a
 * fixed layout, finds the app bar, toolbar, refreshable recycler, empty and error views and
 * loading bar, then inflates the subclass layout into the toolbar and wires up the listeners.
 * Subclasses supply the layout id, the pull-down and pull-up handlers, content setup and a
 * callback for the app bar collapse ratio. The empty or error view is swapped in as the recycler's
 * empty view. The retry hooks show the loading bar, and completeRefresh hides it again.
 */
package com.quatelin.livemodule.framework.base;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.LayoutRes;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.view.EmptyView;
import com.quatelin.livemodule.view.ErrorView;
import com.quatelin.livemodule.view.RefreshRecyclerView;
import com.quatelin.livemodule.view.ballRefresh.BallRefreshRecyclerView;

@SuppressLint("InflateParams") //添加view ，用代码可以
public abstract class BaseImmersedRecyclerViewFragment extends BaseFragment {

    /**
     * A page size for subclasses to use when they load list pages.
     */
    protected static final int IMMERSED_PAGE_SIZE = 50;

    protected BallRefreshRecyclerView refreshRecyclerView;//下拉刷新及列表控件
    protected EmptyView emptyView;//空白点击刷新界面
    protected ErrorView errorView;//联网错误提示界面

    protected CoordinatorLayout listContainer;//背景容器界面
    protected Toolbar toolbar;
    private AppBarLayout appBarLayout;
    protected View contentView;
    private ProgressBar loadingProgressBar;


    private void addContentView() {
        // Inflated with no parent, so the view has no layout params until it is added to the
        // toolbar. That is why width and height are set only after addView.
        View v = LayoutInflater.from(getActivity()).inflate(getLayoutResId(), null);
        contentView = v;
        // The subclass sees its content view before it is attached to the toolbar.
        onContentViewCreated(contentView);
        toolbar.addView(contentView);
        contentView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        contentView.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
        appBarLayout.setExpanded(true);
    }

    private void setupRefreshListener() {
        refreshRecyclerView.setOnPullRefreshListener(new RefreshRecyclerView.OnPullRefreshListener() {
            @Override
            public void onPullDownToRefresh() {
                // A pull-down hides any empty or error view left from an earlier load. A pull-up
                // does not.
                hideRecyclerEmptyView();
                onPullDownRefresh();
            }

            @Override
            public void onPullUpToRefresh() {
                onPullUpRefresh();
            }
        });
    }

    private void hideRecyclerEmptyView() {
        if (refreshRecyclerView.getRecyclerView().getEmptyView() != null) {
            refreshRecyclerView.getRecyclerView().getEmptyView().setVisibility(View.GONE);
        }
    }

    private void setupEmptyView() {
        emptyView.setOnClickedEventsListener(new EmptyView.OnClickedEventsListener() {
            @Override
            public void onGuide() {
                onEmptyGuide();
            }

            @Override
            public void onRetry() {
                onEmptyRetry();
            }
        });
        // Turns off the empty view's own pull-down refresh.
        emptyView.closePullDownRefresh();
    }

    private void setupErrorView() {
        errorView.setOnClickedEventsListener(new ErrorView.OnClickedEventsListener() {
            @Override
            public void onRetry() {
                onErrorRetry();
            }
        });
    }

    /**
     * The default hooks only hide the empty view and show the loading bar. Subclasses override
     * them to start a reload and then call completeRefresh to hide the bar.
     */
    protected void onErrorRetry() {
        hideRecyclerEmptyView();
        loadingProgressBar.setVisibility(View.VISIBLE);
    }

    protected void onEmptyGuide() {
        hideRecyclerEmptyView();
        loadingProgressBar.setVisibility(View.VISIBLE);
    }

    /**
     * Ends both the pull refresh animation and the loading bar.
     */
    public void completeRefresh() {
        refreshRecyclerView.refreshComplete();
        loadingProgressBar.setVisibility(View.GONE);
    }

    protected void onEmptyRetry() {
        hideRecyclerEmptyView();
        loadingProgressBar.setVisibility(View.VISIBLE);
    }

    public void setContainerBackgroundColor(int colorResId) {
        if (listContainer != null) {
            listContainer.setBackgroundColor(getResources().getColor(colorResId));
        }
    }

    protected void setupAppBarListener() {
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                //verticalOffset 负数，参考偏移量为0
                int totalScrollRange = appBarLayout.getTotalScrollRange();
                //当前偏移量
                int currentOffset = verticalOffset;
                //检测偏离比值
                float offset = (float) Math.abs(currentOffset) / totalScrollRange;
                // The ratio runs from 0 when fully expanded to 1 when fully collapsed. For
                // example, a range of 300 and a verticalOffset of -150 give 150 / 300 = 0.5.
                onAppBarOffsetChanged(totalScrollRange, offset);
            }
        });
    }


    /***************************
     *
     *
     * **************** protected abstract *********************
     ***************************/
    //获取contentView layoutId
    protected abstract int getLayoutResId();

    protected abstract void onPullDownRefresh();

    protected abstract void onPullUpRefresh();

    protected abstract void onAppBarOffsetChanged(int totalScrollRange, float offset);

    protected abstract void onContentViewCreated(View contentView);


    protected void showEmptyView() {
        // Needs an adapter on the recycler. Calling notifyDataSetChanged makes the recycler check
        // again whether it is empty, so the new empty view shows at once.
        refreshRecyclerView.getRecyclerView().setEmptyView(emptyView);
        refreshRecyclerView.getRecyclerView().getAdapter().notifyDataSetChanged();
    }

    protected void showErrorView() {
        refreshRecyclerView.getRecyclerView().setEmptyView(errorView);
        refreshRecyclerView.getRecyclerView().getAdapter().notifyDataSetChanged();
    }

    protected void showLoading() {
        loadingProgressBar.setVisibility(View.VISIBLE);
        hideRecyclerEmptyView();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // onCreateView runs earlier and sets the base class name. This replaces it with the
        // concrete subclass name.
        logTag = this.getClass().getSimpleName();
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        logTag = BaseImmersedRecyclerViewFragment.class.getSimpleName();

        // The root is inflated with no parent and returned as the fragment's view.
        View root = inflater.inflate(R.layout.fragment_live_base_immersed_pulltorefreshrecyclerview, null);

        appBarLayout = (AppBarLayout) root.findViewById(R.id.appBarLayout);
        toolbar = (Toolbar) root.findViewById(R.id.toolbar);

        refreshRecyclerView = (BallRefreshRecyclerView) root.findViewById(R.id.refreshRecyclerView);
        listContainer = (CoordinatorLayout) root.findViewById(R.id.cl_baseListContainer);

        emptyView = (EmptyView) root.findViewById(R.id.emptyView);
        errorView = (ErrorView) root.findViewById(R.id.errorView);
        loadingProgressBar = (ProgressBar) root.findViewById(R.id.pbLoading);

        setupRefreshListener();//设置下拉刷新监听

        // Must run after the toolbar and app bar are found, because addContentView adds to one and
        // expands the other.
        addContentView();
        setupAppBarListener();//设置appbar监听
        setupEmptyView();//初始化emptyView
        setupErrorView();//初始化errorView

        return root;
    }


    public View addHeaderLayout(@LayoutRes int layout) {
        // The header container is passed only to get layout params. The view is not attached until
        // addHeaderView adds it.
        View headerView = LayoutInflater.from(getActivity()).inflate(layout, refreshRecyclerView.getRecyclerView().getHeaderContainer(), false);
        refreshRecyclerView.getRecyclerView().addHeaderView(headerView);

        return headerView;
    }

    /**
     * @param: []
     * @price: 取消当前列表头刷新
     */
    public void disablePullDown() {
        refreshRecyclerView.setCanPullDown(false);
    }

    /**
     * @param: [isClose]
     * @price: 设置上拉是否关闭
     */
    public void setPullUpClosed(boolean isClose) {
        // The flag is inverted: true closes pull-up, so setCanPullUp gets false.
        refreshRecyclerView.setCanPullUp(!isClose);
    }
}

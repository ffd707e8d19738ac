/*
 * Shared screen for the theme store and my-themes pages. onCreate sets the layout, runs initViews
 * and then startLoading, which shows the spinner and calls the subclass's requestData. Subclasses
 * choose their mode through getViewType, load data into tagAdapter and themeAdapter, and finish
 * with onLoadFinished; that call stops both refresh spinners and, on failure, swaps the lists for
 * the error view. Pulling either refresh layout reloads through onRefresh, the retry button
 * restores the list view before reloading, and the app bar's right button goes to the
 * onMyThemesClick hook.
 */
package com.quatelin.dating.livechat.theme.change;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.quatelin.baselibs.util.DisplayUtil;
import com.quatelin.baselibs.util.SpacingDecoration;
import com.quatelin.dating.R;
import com.quatelin.framework.base.BaseActionBarFragmentActivity;
import com.quatelin.livemodule.liveshow.adapter.BaseRecyclerViewAdapter;
import com.quatelin.livemodule.liveshow.adapter.HorizontalLineDecoration;
import com.quatelin.view.ButtonRaisedQN;

import java.util.ArrayList;

/**
 * Base activity shared by the theme store and my themes pages.
 */
public abstract class ThemeStoreOrMineBaseActivity extends BaseActionBarFragmentActivity implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Intent extra key used by ThemeStoreActivity.start and read back in initViews.
     */
    protected static final String EXTRA_WOMAN_ID = "womanId";

    /**
     * The what value of load messages; subclasses compare incoming messages against it.
     */
    protected final int messageWhatLoad = 1;
    protected final int messageArgFailed = 0;


    /**
     * STORE shows the tag bar and a right app-bar button; MINE hides the tag bar and adds no
     * button.
     */
    public enum ViewType {
        STORE, MINE
    }

    private ViewType viewType;
    protected String womanId;

    private SwipeRefreshLayout refreshLayout;
    private SwipeRefreshLayout emptyRefreshLayout;
    private TextView emptyView;
    protected RecyclerView tagRecyclerView;
    protected ThemeStoreTagAdapter tagAdapter;
    private RecyclerView themeRecyclerView;
    protected ThemeStoreOrMineAdapter themeAdapter;
    private View errorView;

    private void beginRefresh() {
        refreshLayout.setRefreshing(true);
        requestData();
    }

    public TextView getEmptyView() {
        return emptyView;
    }

    protected void startLoading() {
        beginRefresh();
    }


    protected void initViews() {
        // Read before getViewType and the view setup, so subclasses can use womanId once
        // super.initViews returns.
        womanId = getIntent().getStringExtra(EXTRA_WOMAN_ID);
        viewType = getViewType();

        //swipe refreshing
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefresh);

        //tag list
        tagRecyclerView = (RecyclerView) findViewById(R.id.rv_tag);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        tagRecyclerView.setLayoutManager(linearLayoutManager);
        int lineSpace = DisplayUtil.dip2px(activity, 10);
        HorizontalLineDecoration lineDecoration = new HorizontalLineDecoration(lineSpace);
        tagRecyclerView.addItemDecoration(lineDecoration);
        tagAdapter = new ThemeStoreTagAdapter(activity);
        tagRecyclerView.setAdapter(tagAdapter);

        //theme list
        themeRecyclerView = (RecyclerView) findViewById(R.id.rv_theme);
        // Two columns, which is why ThemeStoreOrMineAdapter sizes each cell at half the screen
        // width.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, 2);
        themeRecyclerView.setLayoutManager(gridLayoutManager);
        int spacing = DisplayUtil.dip2px(activity, 15);
        SpacingDecoration spacingDecoration = new SpacingDecoration(spacing, spacing, true);
        themeRecyclerView.addItemDecoration(spacingDecoration);

        themeAdapter = new ThemeStoreOrMineAdapter(activity);
        themeRecyclerView.setAdapter(themeAdapter);

        //theme list click
        themeAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The cast assumes the adapter's list is an ArrayList at run time; the details
                // page receives the whole visible list and starts at the clicked index.
                ThemeDetailsVPActivity.start(activity, womanId,
                        (ArrayList)themeAdapter.getList(), position);
            }
        });

        emptyRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeLayoutEmpty);
        emptyView = (TextView) findViewById(R.id.emptyView);

        errorView = getContentContainer().findViewById(R.id.includeError);
        ButtonRaisedQN btnRetry = (ButtonRaisedQN)getContentContainer().findViewById(R.id.btnRetry);
        // Retry clicks arrive in onClick, matched by the btnRetry id.
        btnRetry.setOnClickListener(this);

        if (viewType == ViewType.STORE) {
            getAppBar().setTitle(getString(R.string.livechat_theme_sceme_store), -1);
            // Its id, common_button_right, is what onClick checks before calling onMyThemesClick.
            getAppBar().addButtonToRight(R.id.common_button_right, "", R.drawable.ic_search_white_24dp,
                    getString(R.string.livechat_theme_my_scene));
            tagRecyclerView.setVisibility(View.VISIBLE);
        } else {
            getAppBar().setTitle(getString(R.string.livechat_theme_my_scene), -1);
            tagRecyclerView.setVisibility(View.GONE);
        }

        refreshLayout.setOnRefreshListener(this);
        // Both layouts share this listener, so pulling on the empty view also reloads.
        emptyRefreshLayout.setOnRefreshListener(this);
        refreshLayout.setVisibility(View.VISIBLE);
        errorView.setVisibility(View.GONE);
        // Initial state: the list is shown, and the error and empty views stay hidden until the
        // first load result.
        setEmptyVisible(false);
    }

    /**
     * On success no visibility changes here; showing or hiding the empty view is left to the
     * subclass.
     */
    public void onLoadFinished(boolean success) {
        refreshLayout.setRefreshing(false);
        emptyRefreshLayout.setRefreshing(false);
        if (!success) {
            errorView.setVisibility(View.VISIBLE);
            refreshLayout.setVisibility(View.GONE);
            emptyRefreshLayout.setVisibility(View.GONE);
        }
    }

    protected void setEmptyText(String tips) {
        emptyView.setText(tips);
    }

    protected void setEmptyVisible(boolean visible) {
        emptyRefreshLayout.setVisibility(visible? View.VISIBLE : View.GONE);
    }

    protected void setErrorVisible(boolean visible) {
        errorView.setVisibility(visible? View.VISIBLE : View.GONE);
    }

    /**
     * No-op hook; ThemeStoreActivity overrides it to open the my-themes page.
     */
    protected void onMyThemesClick() {

    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        int viewId = view.getId();
        if (viewId == R.id.common_button_right) {
            onMyThemesClick();
        } else if (viewId == R.id.btnRetry) {
            // Retry undoes what a failed onLoadFinished hid, then shows the spinner before
            // reloading.
            errorView.setVisibility(View.GONE);
            setEmptyVisible(false);
            refreshLayout.setVisibility(View.VISIBLE);
            refreshLayout.setRefreshing(true);
            requestData();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_theme_store_or_mine_base);
        initViews();
        startLoading();
    }

    /**
     * The pull gesture already shows the spinner, so only a reload is needed.
     */
    @Override
    public void onRefresh() {
        requestData();
    }

    protected abstract ViewType getViewType();

    protected abstract void requestData();
}

/*
 * Paged list of favorite ladies for one contact label, chosen by an enum ordinal in the launching
 * intent. The first page loads on create; pulling up loads the next page starting after the rows
 * already shown. Each request callback packs its outcome into a Message, with what set to
 * ACTION_SEARCH or ACTION_RETRY and arg1 carrying the triggering action. onHandleMessage then
 * replaces or appends rows, or shows the error text, and finally recomputes whether more pages
 * remain from the server's total count.
 */
package com.quatelin.dating.favorites;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.quatelin.baselibs.util.ListUtils;
import com.quatelin.baselibs.util.ToastUtil;
import com.quatelin.baselibs.websitemanager.WebSiteConfigManager;
import com.quatelin.dating.R;
import com.quatelin.dating.bean.PageBean;
import com.quatelin.dating.contacts.ContactSearchType;
import com.quatelin.framework.base.BaseActionBarFragmentActivity;
import com.quatelin.request.OnGetFavoriteListCallback;
import com.quatelin.request.RequestEnum;
import com.quatelin.request.RequestOperator;
import com.quatelin.request.item.LadyFavoriteItem;
import com.quatelin.view.MartinListView;

import java.util.List;

public class FavoriteLabelSearchActivity extends BaseActionBarFragmentActivity {

    /**
     * These values are used in two roles: ACTION_INIT and ACTION_LOAD_MORE travel in Message.arg1,
     * while ACTION_SEARCH and ACTION_RETRY serve as Message.what.
     */
    protected final static int ACTION_INIT = 0;

    protected final static int ACTION_REFRESH = 1;

    protected final static int ACTION_LOAD_MORE = 2;

    protected final static int ACTION_SEARCH = 3;

    protected final static int ACTION_RETRY = 4;

    private static final String EXTRA_SEARCH_TYPE = "searchType";
    private MartinListView listView;
    private FavoriteLadyAdapter adapter;

    /**
     * Page size of 100; it also stores the server's total item count, which drives hasMore.
     */
    private PageBean pageBean = new PageBean(100);
    private ContactSearchType.LabelType labelType;

    public static Intent createIntent(Context context, ContactSearchType.LabelType type) {
        Intent intent = new Intent(context, FavoriteLabelSearchActivity.class);
        // Stores the ordinal, which onCreate maps back through LabelType.values().
        intent.putExtra(EXTRA_SEARCH_TYPE, type.ordinal());
        return intent;
    }

    private PageBean getPageBean() {
        return pageBean;
    }

    private void loadFirstPage() {
        loadFavorites(0, ACTION_INIT);
    }

    private void initViews() {
        listView = findViewById(R.id.lvContainer);
        listView.setCanPullDown(false);
        listView.setCanPullUp(true);
        listView.setOnPullRefreshListener(new MartinListView.OnPullRefreshListener() {
            @Override
            public void onPullDownToRefresh() {

            }

            @Override
            public void onPullUpToRefresh() {
                // Uses the current row count as the start offset. For example, with 100 rows shown
                // the next page is requested from offset 100.
                loadFavorites(adapter.getCount(), ACTION_LOAD_MORE);
            }
        });
        adapter = new FavoriteLadyAdapter(this);
        listView.setAdapter(adapter);

        String title = "";
        String emptyMessage = "";
        switch (labelType) {
            case ONLINE_ONLY:
                title = getResources().getString(R.string.contact_label_online_only);
                emptyMessage = getResources().getString(R.string.contact_no_online_contacts);
                break;
            default:
                break;
        }
        listView.setEmptyMessage(emptyMessage);
        // The empty view starts hidden.
        listView.getListView().getEmptyView().setVisibility(View.GONE);
        getAppBar().setTitle(title, -1);
        getAppBar().setAppbarBackgroundColor(getResources().getColor(WebSiteConfigManager.getInstance().getCurrentWebSite().getSiteColor()));
    }

    private void onLoadFinished() {
        listView.onRefreshComplete();
        // Pull-up stays enabled while fewer rows are shown than the total. For example, with a
        // total of 150, after the first 100 rows 100 < 150 is true; after 50 more are appended,
        // 150 < 150 is false.
        boolean hasMore = adapter.getItems().size() < getPageBean()
                .getDataCount();
        listView.setCanPullUp(hasMore);
    }

    private void loadFavorites(int start, final int action){
        // Every request asks for online favorites with an empty search string, whatever the label
        // type.
        RequestOperator.getInstance().GetFavoriteList(getPageBean()
                .getNextPager(start), getPageBean().getPageSize(), "", RequestEnum.FindFavLadyOnlineType.Online, new OnGetFavoriteListCallback() {
            @Override
            public void OnGetFavoriteList(boolean isSuccess, String errno, String errmsg, LadyFavoriteItem[] favoriteList, int iAllItemCnt) {
                Message msg = Message.obtain();
                msg.arg1 = action;
                if (isSuccess) {
                    // The total is only updated on success, so after a failure hasMore is
                    // recomputed against the last known total.
                    getPageBean().setDataCount(iAllItemCnt);
                    msg.what = ACTION_SEARCH;

                    List<FavoriteLady> list = FavoriteLady.fromArray(favoriteList);
                    msg.obj = list;
                } else {
                    msg.what = ACTION_RETRY;
                    msg.obj = errmsg;
                }
                sendMessage(msg);
            }
        });
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onHandleMessage(Message msg) {
        super.onHandleMessage(msg);
        switch (msg.what) {
            case ACTION_SEARCH: {
                List<FavoriteLady> list = (List<FavoriteLady>) msg.obj;
                if(ListUtils.isList(list)){
                    // A non-empty load-more result is appended; any other action replaces the
                    // list. An empty result clears the rows except on load-more, where existing
                    // rows are kept.
                    if( msg.arg1 == ACTION_LOAD_MORE){
                        adapter.appendUniqueList(list);
                    }else{
                        adapter.replaceList(list);
                    }
                }else{
                    if( msg.arg1 != ACTION_LOAD_MORE){
                        adapter.clearItems();
                    }
                }
            }break;
            case ACTION_RETRY: {
                String errmsg = (String) msg.obj;
                if(!TextUtils.isEmpty(errmsg)){
                    ToastUtil.showToast(this, errmsg);
                }
            }break;
        }

        // Runs for every message reaching this handler, so the refresh indicator is always reset
        // and pull-up availability is recomputed.
        onLoadFinished();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_favorite_label_search);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.containsKey(EXTRA_SEARCH_TYPE)) {
            // initViews switches on labelType, so the intent must carry this extra; createIntent
            // supplies it.
            labelType = ContactSearchType.LabelType.values()[bundle.getInt(EXTRA_SEARCH_TYPE)];
        }
        initViews();

        loadFirstPage();
    }
}

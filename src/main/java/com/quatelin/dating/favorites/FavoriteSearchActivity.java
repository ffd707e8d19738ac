/*
 * Searches the user's favorites by text typed into a search box and shows the matches in a list
 * that pages further on pull-up, with the same long-press menu for opening a profile or removing a
 * favorite. The keyboard's search action starts a fresh query in initial mode; replies from
 * RequestOperator and LadyManager are packed into Messages and handled in onHandleMessage, where
 * arg1's load mode decides between replacing and appending. A label area shows while the box is
 * empty and is swapped for the results list as soon as text appears. The close button finishes
 * without animation, and the online button moves to the label search screen.
 */
package com.quatelin.dating.favorites;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quatelin.baselibs.util.ListUtils;
import com.quatelin.baselibs.util.ToastUtil;
import com.quatelin.baselibs.websitemanager.WebSiteConfigManager;
import com.quatelin.dating.R;
import com.quatelin.dating.base.EmfListBubbleDialog;
import com.quatelin.dating.bean.PageBean;
import com.quatelin.dating.bean.RequestFailBean;
import com.quatelin.dating.contacts.ContactSearchType;
import com.quatelin.dating.lady.LadyDetailActivity;
import com.quatelin.dating.lady.LadyManager;
import com.quatelin.framework.base.BaseFragmentActivity;
import com.quatelin.framework.util.DensityUtil;
import com.quatelin.livechat.LiveChatManager2;
import com.quatelin.request.OnGetFavoriteListCallback;
import com.quatelin.request.OnRequestCallback;
import com.quatelin.request.RequestEnum;
import com.quatelin.request.RequestOperator;
import com.quatelin.request.item.LadyFavoriteItem;
import com.quatelin.view.MartinListView;

import java.util.ArrayList;
import java.util.List;

public class FavoriteSearchActivity extends BaseFragmentActivity
        implements TextView.OnEditorActionListener, TextWatcher, FavoriteLadyAdapter.OnItemLongClickListener{


    /**
     * The load and remove codes share the onHandleMessage switch, so the values 3 to 6 must stay
     * distinct.
     */
    protected static final int MSG_LOAD_SUCCESS = 3;
    protected static final int MSG_LOAD_FAILED = 4;

    /**
     * Paging state with a page size of 30; after each successful reply it holds the server's total
     * match count for the current query, which updateLoadMoreState reads.
     */
    private PageBean pageBean = new PageBean(30);
    private PageBean getPageBean(){return pageBean;}

    /**
     * Load modes carried in arg1: initial and pull-down replace the results, pull-up appends;
     * pull-down is never requested because the list turns it off.
     */
    protected static final int LOAD_INIT = 0;
    protected static final int LOAD_PULL_DOWN = 1;
    protected static final int LOAD_PULL_UP = 2;

    private static final int MSG_REMOVE_SUCCESS = 5;
    private static final int MSG_REMOVE_FAILED = 6;

    private EditText searchInput;

    private ImageView clearButton;

    private LinearLayout labelContainer;

    private MartinListView resultList;

    private FavoriteLadyAdapter adapter;

    private Button onlineButton;

    /**
     * Query of the last search; pull-up pages reuse it, so extra pages match the text that
     * produced the shown rows even if the box has since been edited.
     */
    private String currentFilter;

    /**
     * Row index picked for deletion; the success handler drops that row only if its womanid still
     * equals the removed ID.
     */
    private int removePosition;
    private void initViews() {
        clearButton = findViewById(R.id.ivCancle);

        searchInput = findViewById(R.id.etSearchFilter);
        searchInput.setHint(R.string.contact_search_filter_hint);
        searchInput.setOnEditorActionListener(this);
        searchInput.addTextChangedListener(this);

        resultList = findViewById(R.id.lvContainer);
        // Only pull-up paging is offered, which is why the pull-down callback below is empty.
        resultList.setCanPullDown(false);
        resultList.setCanPullUp(true);
        resultList.setOnPullRefreshListener(new MartinListView.OnPullRefreshListener() {
            @Override
            public void onPullDownToRefresh() {

            }

            @Override
            public void onPullUpToRefresh() {
                requestSearchPage(currentFilter, adapter.getCount(), LOAD_PULL_UP);
            }
        });

        labelContainer = findViewById(R.id.llLabelContainer);

        onlineButton = findViewById(R.id.btnOnline);
        // Both buttons go to onClick, which tells them apart by view ID.
        clearButton.setOnClickListener(this);
        onlineButton.setOnClickListener(this);

        LinearLayout includeSearch = findViewById(R.id.includeSearch);
        // The search bar takes the site color of the current website from WebSiteConfigManager.
        includeSearch.setBackgroundColor(getResources().getColor(WebSiteConfigManager.getInstance().getCurrentWebSite().getSiteColor()));
        //关闭按钮尺寸设为48dp
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On Lollipop and later the clear button's width and height are both set to 48dp,
            // converted to pixels.
            clearButton.getLayoutParams().height = DensityUtil.dp2px(this,48);
            clearButton.getLayoutParams().width = DensityUtil.dp2px(this,48);
        }

        adapter = new FavoriteLadyAdapter(this);
        adapter.setLongClickListener(this);
        resultList.setAdapter(adapter);
    }

    /**
     * No extras are passed; the query is typed on screen.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, FavoriteSearchActivity.class);
        context.startActivity(intent);
    }


    @Override
    public void initLayout() {
    }

    private void updateLoadMoreState() {
        resultList.onRefreshComplete();
        // onRefreshComplete ends the pull animation. Pull-up stays enabled while fewer rows are
        // shown than the total; for example 30 of 45 keeps it on, 45 of 45 turns it off.
        boolean enablePullUp = adapter.getItems().size() < getPageBean().getDataCount();
        resultList.setCanPullUp(enablePullUp);
    }

    /**
     * The view switch here covers a search started while the results list is hidden; the query is
     * stored for pull-up paging and the first page is requested from count 0.
     */
    private void searchFor(String womanId) {
        resultList.setVisibility(View.VISIBLE);
        labelContainer.setVisibility(View.GONE);
        this.currentFilter = womanId;
        int curNum = 0;
        requestSearchPage(womanId, curNum, LOAD_INIT);
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionID, KeyEvent keyEvent) {
        if (actionID == EditorInfo.IME_ACTION_SEARCH) {
            performSearch();
            return true;
        }
        return false;
    }

    private void performSearch() {
        String text = searchInput.getText().toString().trim();
        // Text that is empty after trimming starts no search, so a box holding only spaces does
        // nothing.
        if (text != null && !text.equals("")) {
            searchFor(text);
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Runs on every edit, not only on search: emptying the box clears the results and brings
        // back the labels, while any text shows the results list even before a search is run.
        if (TextUtils.isEmpty(s)) {
            adapter.clearItems();
            resultList.setVisibility(View.GONE);
            labelContainer.setVisibility(View.VISIBLE);
        }else{
            resultList.setVisibility(View.VISIBLE);
            labelContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    private void openLabelSearch(ContactSearchType.LabelType labelType) {
        //跳转至收藏标签搜索页面
        startActivity(FavoriteLabelSearchActivity.createIntent(this, labelType));
        // The search screen closes itself after starting the label search.
        finish();
    }

    /**
     * 请求搜索
     */
    private void requestSearchPage(String womanId, int curCount, final int mode){
        // Unlike the favorites list, the typed text is passed as the filter and the online type is
        // always unlimited.
        RequestOperator.getInstance().GetFavoriteList(
                getPageBean().getNextPager(curCount),
                getPageBean().getPageSize(),
                womanId,
                RequestEnum.FindFavLadyOnlineType.UnLimit,
                new OnGetFavoriteListCallback() {
                    @Override
                    public void OnGetFavoriteList(boolean isSuccess, String errno, String errmsg, LadyFavoriteItem[] favoriteList, int totalCount) {
                        // The server total is saved before the message is sent so
                        // updateLoadMoreState can use it; obj holds FavoriteLady objects on
                        // success or the error text on failure, and arg1 keeps the mode.
                        Message message = Message.obtain();
                        message.arg1 = mode;
                        if(isSuccess){
                            getPageBean().setDataCount(totalCount);
                            message.what = MSG_LOAD_SUCCESS;
                            message.obj = FavoriteLady.fromArray(favoriteList);
                        }
                        else{
                            message.what = MSG_LOAD_FAILED;
                            message.obj = errmsg;
                        }
                        sendMessage(message);
                    }
                }
        );
    }

    /**
     * 请求移除收藏
     */
    private void removeFavorite(final String womanId) {
        // The progress toast is later replaced by the success or failure toast in onHandleMessage;
        // on success obj is the removed ID, on failure a RequestFailBean.
        activity.showProgressToast(getResources().getString(R.string.favorites_removeing));
        LadyManager.getInstance().removeFavorite(womanId, new OnRequestCallback() {
            @Override
            public void OnRequest(boolean isSuccess, String errno, String errmsg) {
                Message message = Message.obtain();
                if (isSuccess) {
                    message.what = MSG_REMOVE_SUCCESS;
                    message.obj = womanId;
                } else {
                    message.what = MSG_REMOVE_FAILED;
                    message.obj = new RequestFailBean(errno, errmsg);
                }
                sendMessage(message);
            }
        });
    }

    /**
     * 移出收藏（检测聊天状态）
     */
    private void removeFavoriteWithChatCheck(final FavoriteLady bean) {
        //判断女士是否会话中
        if (LiveChatManager2.getInstance().getUserItem(bean.womanid).isInSession()) {
            //结束会话
            LiveChatManager2.getInstance().endChat(bean.womanid);
        }
        // Any live chat session the lady is in is ended first; the removal request is sent either
        // way.
        removeFavorite(bean.womanid);
    }

    @Override
    protected void onHandleMessage(Message msg) {
        super.onHandleMessage(msg);
        switch (msg.what){
            case MSG_LOAD_SUCCESS:{
                List<FavoriteLady> ladies = (List<FavoriteLady>)msg.obj;
                // Replacing results also hides the keyboard, and appending skips duplicates. An
                // empty initial page clears old results and shows a no-contact toast, while an
                // empty pull-up page leaves the list as it is.
                if (ListUtils.isList(ladies)){
                    if(msg.arg1==LOAD_PULL_UP){
                        adapter.appendUniqueList(ladies);
                    }
                    else{
                        adapter.replaceList(ladies);
                        hideSoftKeyboard();
                    }
                }
                else{
                    if(msg.arg1!=LOAD_PULL_UP) {
                        adapter.clearItems();
                        ToastUtil.showToast(this, R.string.favorites_no_contact);
                    }
                }
            }
                break;
            case MSG_LOAD_FAILED:{
                String errMsg = (String) msg.obj;
                // A failure keeps the current results and only toasts a non-empty error message.
                if(!TextUtils.isEmpty(errMsg)){
                    ToastUtil.showToast(this, errMsg);
                }
            }
                break;
            case MSG_REMOVE_SUCCESS: {
                String removeId = (String) msg.obj;
                if (activity != null) {
                    activity.updateToastSuccess(getResources().getString(R.string.favorites_removed));
                }
                // Example: deleting row 1 of 3 with a matching womanid leaves 2 rows in a new list
                // and lowers the total by one. Deleting the last row clears the adapter, empties
                // the search box, which through onTextChanged hides the results and shows the
                // labels, and toggles the keyboard.
                List<FavoriteLady> list = adapter.getItems();
                if (ListUtils.isValidPosition(list, removePosition) && removeId.equals(list.get(removePosition).womanid)) {
                    list.remove(removePosition);
                    if (ListUtils.isList(list)) {
                        List<FavoriteLady> tempList = new ArrayList<>();
                        tempList.addAll(list);
                        adapter.replaceList(tempList);
                        getPageBean().setDataCount(getPageBean().getDataCount() - 1);
                    } else {
                        adapter.clearItems();
                        searchInput.setText("");
                        toggleSoftKeyboard();
                    }
                }
            }
            break;
            case MSG_REMOVE_FAILED: {
                activity.updateToastFailed(getResources().getString(R.string.favorites_remove_failed));
                break;
            }
        }
        // Every message, including removals, ends the pull animation and recomputes whether more
        // pages can load.
        updateLoadMoreState();
    }

    @Override
    public void finish() {
        super.finish();
        // Both transitions use the same do-not-animate resource, so the screen closes without
        // animation.
        overridePendingTransition(R.anim.anim_donot_animate,R.anim.anim_donot_animate);
    }

    @Override
    public void onItemLongClick(final int position, View view) {
        // View profile opens the lady at the tapped index; Delete records removePosition before
        // sending the request so the success handler can find the row. Unlike the favorites list,
        // the row background is not changed while the menu shows.
        EmfListBubbleDialog dialog = new EmfListBubbleDialog(activity) {
            @Override
            public void onLeftClick() {
                FavoriteLady bean = adapter.getItems().get(position);
                LadyDetailActivity.launch(activity, bean.womanid, true);
            }

            @Override
            public void onRightClick() {
                removePosition = position;
                FavoriteLady bean = adapter.getItems().get(position);
                removeFavoriteWithChatCheck(bean);
            }
        };
        dialog.setLeftText(getString(R.string.view_profile));
        dialog.setRightText(getString(R.string.common_btn_delete));
        dialog.setClickedView(view);
        dialog.show();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        int id = view.getId();
        if (id == R.id.ivCancle) {
            finish();
        }else if(id == R.id.btnOnline){
            openLabelSearch(ContactSearchType.LabelType.ONLINE_ONLY);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favorite_search);
        initViews();
        // The keyboard is toggled once the views are built, so typing can start at once.
        toggleSoftKeyboard();
    }
}

package com.quatelin.dating.emf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quatelin.baselibs.util.DisplayUtil;
import com.quatelin.dating.R;
import com.quatelin.dating.ametocd.emf.EmfModuleHelper;
import com.quatelin.dating.bean.RequestBaseResponse;
import com.quatelin.dating.blocklist.BlockedUserManager;
import com.quatelin.framework.base.BaseActionBarFragmentActivity;
import com.quatelin.request.OnEMFInboxListCallback;
import com.quatelin.request.OnEMFOutboxListCallback;
import com.quatelin.request.RequestOperator;
import com.quatelin.request.item.EMFInboxListItem;
import com.quatelin.request.item.EMFOutboxListItem;

import java.util.Arrays;
import java.util.List;

/**
 * The mail box: the inbox and the outbox, a page at a time, the next page loaded when the list is
 * scrolled to its end. A mail opened and deleted on its detail screen leaves the list. The app
 * bar's button opens the block list.
 */
public class EMFListActivity extends BaseActionBarFragmentActivity {

    /** Extra of the detail screen's result: the id of the mail it deleted. */
    public static final String RESULT_DELETED_EMF_ID = "deletedEmfId";

    private static final int PAGE_SIZE = 30;
    private static final int MSG_INBOX_LOADED = 1;
    private static final int MSG_OUTBOX_LOADED = 2;

    private TextView inboxTab;
    private TextView outboxTab;
    private RecyclerView listView;
    private FrameLayout emptyLayout;
    private EMFEmptyView emptyView;

    private EmfInboxAdapter inboxAdapter;
    private EmfOutboxAdapter outboxAdapter;
    private boolean showInbox = true;
    private int pageIndex = 0;
    private boolean loading = false;
    private boolean hasMore = true;

    public static void launch(Context context) {
        context.startActivity(new Intent(context, EMFListActivity.class));
    }

    @Override
    protected void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getAppBar().setTitle(getString(R.string.mail_normal_title), Color.WHITE);
        // the ladies whose mail the man blocked
        getAppBar().addButtonToRight(R.id.common_button_right, "", getString(R.string.emf_block_list), 14, Color.WHITE);

        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        LinearLayout tabs = new LinearLayout(this);
        tabs.setOrientation(LinearLayout.HORIZONTAL);
        inboxTab = createTab(getString(R.string.mail_inbox_title), true);
        outboxTab = createTab(getString(R.string.mail_outbox_title), false);
        tabs.addView(inboxTab, new LinearLayout.LayoutParams(0, DisplayUtil.dip2px(this, 44), 1f));
        tabs.addView(outboxTab, new LinearLayout.LayoutParams(0, DisplayUtil.dip2px(this, 44), 1f));
        content.addView(tabs);

        FrameLayout body = new FrameLayout(this);
        listView = new RecyclerView(this);
        listView.setLayoutManager(new LinearLayoutManager(this));
        listView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (dy > 0 && !recyclerView.canScrollVertically(1)) {
                    loadPage(false);
                }
            }
        });
        body.addView(listView);
        emptyLayout = new FrameLayout(this);
        emptyLayout.setVisibility(View.GONE);
        body.addView(emptyLayout);
        content.addView(body, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        addContentView(content);

        inboxAdapter = new EmfInboxAdapter(this);
        outboxAdapter = new EmfOutboxAdapter(this);
        selectBox(true);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.common_button_right) {
            EMFBlockedListActivity.start(this);
        }
    }

    private TextView createTab(String title, final boolean inbox) {
        TextView tab = new TextView(this);
        tab.setText(title);
        tab.setGravity(Gravity.CENTER);
        tab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (showInbox != inbox) {
                    selectBox(inbox);
                }
            }
        });
        return tab;
    }

    private void selectBox(boolean inbox) {
        showInbox = inbox;
        inboxTab.setTextColor(inbox ? Color.BLACK : Color.GRAY);
        outboxTab.setTextColor(inbox ? Color.GRAY : Color.BLACK);
        listView.setAdapter(inbox ? inboxAdapter : outboxAdapter);
        loadPage(true);
    }

    /**
     * Loads the first page again (refresh) or the next one; one request at a time.
     */
    private void loadPage(boolean refresh) {
        if (loading || (!refresh && !hasMore)) {
            return;
        }
        loading = true;
        final int page = refresh ? 1 : pageIndex + 1;
        if (showInbox) {
            RequestOperator.getInstance().InboxList(page, PAGE_SIZE, new OnEMFInboxListCallback() {
                @Override
                public void OnEMFInboxList(boolean isSuccess, String errno, String errmsg, int totalCount, int pageIndex, int pageSize, EMFInboxListItem[] items) {
                    Message msg = Message.obtain();
                    msg.what = MSG_INBOX_LOADED;
                    msg.arg1 = page;
                    msg.arg2 = totalCount;
                    msg.obj = new RequestBaseResponse(isSuccess, errno, errmsg, items);
                    sendMessage(msg);
                }
            });
        } else {
            RequestOperator.getInstance().OutboxList(page, PAGE_SIZE, new OnEMFOutboxListCallback() {
                @Override
                public void OnEMFOutboxList(boolean isSuccess, String errno, String errmsg, int totalCount, int pageIndex, int pageSize, EMFOutboxListItem[] items) {
                    Message msg = Message.obtain();
                    msg.what = MSG_OUTBOX_LOADED;
                    msg.arg1 = page;
                    msg.arg2 = totalCount;
                    msg.obj = new RequestBaseResponse(isSuccess, errno, errmsg, items);
                    sendMessage(msg);
                }
            });
        }
    }

    @Override
    protected void onHandleMessage(Message msg) {
        super.onHandleMessage(msg);
        RequestBaseResponse response = (RequestBaseResponse) msg.obj;
        loading = false;
        boolean forInbox = msg.what == MSG_INBOX_LOADED;
        if (forInbox != showInbox) {
            // The other box was chosen meanwhile: its first page is loaded now.
            loadPage(true);
            return;
        }
        if (response.isSuccess) {
            int page = msg.arg1;
            if (forInbox) {
                // Mails of ladies the man blocked are left out.
                List<EMFInboxListItem> items = BlockedUserManager.getInstance().filterInbox((EMFInboxListItem[]) response.body);
                if (page == 1) {
                    inboxAdapter.setData(items);
                } else {
                    inboxAdapter.appendData(items);
                }
            } else {
                EMFOutboxListItem[] array = (EMFOutboxListItem[]) response.body;
                List<EMFOutboxListItem> items = array == null ? null : Arrays.asList(array);
                if (page == 1) {
                    outboxAdapter.setData(items);
                } else {
                    outboxAdapter.appendData(items);
                }
            }
            pageIndex = page;
            hasMore = page * PAGE_SIZE < msg.arg2;
        } else if (msg.arg1 == 1) {
            showError();
        }
        updateEmptyView();
    }

    private void updateEmptyView() {
        boolean empty = showInbox ? inboxAdapter.getDataList().isEmpty() : outboxAdapter.getDataList().isEmpty();
        emptyLayout.removeAllViews();
        if (empty) {
            if (emptyView == null) {
                emptyView = new EMFEmptyView(this);
            } else if (emptyView.getParent() != null) {
                ((FrameLayout) emptyView.getParent()).removeView(emptyView);
            }
            emptyView.setDesc(showInbox ? R.string.mail_receive_list_empty_desc : R.string.mail_out_list_empty_desc);
            emptyView.updateView();
            emptyLayout.addView(EmfModuleHelper.buildEmptyView(this, emptyView));
        }
        emptyLayout.setVisibility(empty ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0 && resultCode == RESULT_OK && data != null && data.hasExtra(RESULT_DELETED_EMF_ID)) {
            String emfId = data.getStringExtra(RESULT_DELETED_EMF_ID);
            if (showInbox) {
                inboxAdapter.removeItem(emfId);
            } else {
                outboxAdapter.removeItem(emfId);
            }
            updateEmptyView();
        }
    }
}

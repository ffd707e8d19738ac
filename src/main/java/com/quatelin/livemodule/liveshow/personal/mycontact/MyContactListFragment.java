package com.quatelin.livemodule.liveshow.personal.mycontact;

import android.os.Message;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.quatelin.baselibs.urlRouter.LiveUrlBuilder;
import com.quatelin.livemodule.framework.base.BaseRecyclerViewFragment;
import com.quatelin.livemodule.httprequest.LiveRequestOperator;
import com.quatelin.livemodule.httprequest.OnGetMyContactListCallback;
import com.quatelin.livemodule.httprequest.item.ContactItem;
import com.quatelin.livemodule.liveshow.access.UrlAccessGuard;
import com.quatelin.livemodule.liveshow.model.http.HttpResult;
import com.quatelin.livemodule.liveshow.personal.book.BookPrivateActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The broadcasters the member was in touch with, newest first, a page at a time. A tap opens the
 * chat with her; the buttons of a row open the one-on-one invitation, the chat, a mail or the
 * booking.
 */
public class MyContactListFragment extends BaseRecyclerViewFragment {

    private static final int MSG_LOAD_LIST = 1;

    private final List<ContactItem> contactList = new ArrayList<>();
    private MyContactsAdapter adapter;

    @Override
    protected void initView(View view) {
        super.initView(view);
        logTag = MyContactListFragment.class.getSimpleName();
        recyclerView.getRecyclerView().setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new MyContactsAdapter(getContext());
        adapter.setOperateListener(new MyContactsAdapter.OperateListener() {
            @Override
            public void onItemClick(int pos) {
                openChat(pos);
            }

            @Override
            public void onIconClick(int pos) {
                openChat(pos);
            }

            @Override
            public void onFunClick(int pos, MyContactsFunEnum funType) {
                ContactItem item = adapter.getItemBean(pos);
                if (item == null) {
                    return;
                }
                switch (funType) {
                    case ONE_ON_ONE:
                        openUrl(LiveUrlBuilder.createOneOnOneUrl(item.anchorId, item.nickName, item.avatarImg));
                        break;
                    case CHAT:
                        openUrl(LiveUrlBuilder.createLiveChatActivityUrl(item.anchorId, item.nickName, item.avatarImg));
                        break;
                    case MAIL:
                        openUrl(LiveUrlBuilder.createSendMailActivityUrl(item.anchorId));
                        break;
                    case BOOKING:
                        startActivity(BookPrivateActivity.createIntent(getContext(), item.anchorId, item.nickName));
                        break;
                    default:
                        openChat(pos);
                        break;
                }
            }
        });
        recyclerView.getRecyclerView().setAdapter(adapter);
        recyclerView.setCanPullUp(true);
    }

    @Override
    protected void initData() {
        super.initData();
        showContent();
        requestContacts(false);
    }

    @Override
    public void reload() {
        requestContacts(false);
    }

    @Override
    public void onPullDownToRefresh() {
        super.onPullDownToRefresh();
        requestContacts(false);
    }

    @Override
    public void onPullUpToRefresh() {
        super.onPullUpToRefresh();
        requestContacts(true);
    }

    @Override
    protected void onRetry() {
        super.onRetry();
        requestContacts(false);
    }

    private void openChat(int pos) {
        ContactItem item = adapter.getItemBean(pos);
        if (item != null) {
            openUrl(LiveUrlBuilder.createLiveChatActivityUrl(item.anchorId, item.nickName, item.avatarImg));
        }
    }

    private void openUrl(String url) {
        if (getActivity() != null) {
            new UrlAccessGuard(getActivity()).canAccessUrl(url);
        }
    }

    private void requestContacts(final boolean isLoadMore) {
        int start = isLoadMore ? contactList.size() : 0;
        LiveRequestOperator.getInstance().GetMyContactList(start, PAGE_SIZE, new OnGetMyContactListCallback() {
            @Override
            public void onGetMyContactList(boolean isSuccess, int errno, String errmsg, ContactItem[] lstContacts, int type) {
                Message msg = Message.obtain();
                msg.what = MSG_LOAD_LIST;
                msg.arg1 = isLoadMore ? 1 : 0;
                msg.obj = new HttpResult<ContactItem[]>(isSuccess, errno, errmsg, lstContacts);
                sendUiMessage(msg);
            }
        });
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void handleUiMessage(Message msg) {
        super.handleUiMessage(msg);
        if (msg.what != MSG_LOAD_LIST) {
            return;
        }
        stopRefreshing();
        HttpResult<ContactItem[]> result = (HttpResult<ContactItem[]>) msg.obj;
        boolean isLoadMore = msg.arg1 == 1;
        if (!result.isSuccess) {
            if (!isLoadMore && contactList.isEmpty()) {
                showErrorView();
            }
            return;
        }
        if (!isLoadMore) {
            contactList.clear();
        }
        if (result.data != null) {
            contactList.addAll(Arrays.asList(result.data));
        }
        recyclerView.setCanPullUp(result.data != null && result.data.length >= PAGE_SIZE);
        adapter.setData(contactList);
        if (contactList.isEmpty()) {
            showEmptyView();
        } else {
            hideEmptyState();
        }
    }
}

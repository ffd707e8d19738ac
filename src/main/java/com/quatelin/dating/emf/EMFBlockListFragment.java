package com.quatelin.dating.emf;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.quatelin.baselibs.util.DisplayUtil;
import com.quatelin.baselibs.util.ToastUtil;
import com.quatelin.dating.R;
import com.quatelin.dating.bean.RequestBaseResponse;
import com.quatelin.dating.blocklist.BlockedUserManager;
import com.quatelin.framework.base.BaseFragment;
import com.quatelin.request.OnEMFBlockListCallback;
import com.quatelin.request.OnEMFUnblockCallback;
import com.quatelin.request.RequestOperator;
import com.quatelin.request.item.EMFBlockListItem;
import com.quatelin.view.LadyCircleImageView;
import com.quatelin.view.MaterialDialogAlert;

import java.util.ArrayList;
import java.util.List;

/**
 * The ladies whose mail the man blocked, a page at a time; each row can take the lady off the
 * list, after a confirmation.
 */
public class EMFBlockListFragment extends BaseFragment {

    private static final int PAGE_SIZE = 30;
    private static final int MSG_LIST_LOADED = 1;
    private static final int MSG_UNBLOCKED = 2;

    private final List<EMFBlockListItem> items = new ArrayList<EMFBlockListItem>();
    private BlockListAdapter adapter;
    private TextView emptyText;
    private int pageIndex = 0;
    private boolean loading = false;
    private boolean hasMore = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        ListView listView = new ListView(inflater.getContext());
        adapter = new BlockListAdapter();
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
                    loadPage();
                }
            }
        });
        root.addView(listView);
        emptyText = new TextView(inflater.getContext());
        emptyText.setGravity(Gravity.CENTER);
        emptyText.setVisibility(View.GONE);
        root.addView(emptyText, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadPage();
    }

    private void loadPage() {
        if (loading || !hasMore) {
            return;
        }
        loading = true;
        final int page = pageIndex + 1;
        RequestOperator.getInstance().BlockList(page, PAGE_SIZE, new OnEMFBlockListCallback() {
            @Override
            public void OnEMFBlockList(boolean isSuccess, String errno, String errmsg, int totalCount, int pageIndex, int pageSize, EMFBlockListItem[] list) {
                Message msg = Message.obtain();
                msg.what = MSG_LIST_LOADED;
                msg.arg1 = page;
                msg.arg2 = totalCount;
                msg.obj = new RequestBaseResponse(isSuccess, errno, errmsg, list);
                sendUiMessage(msg);
            }
        });
    }

    private void unblock(final EMFBlockListItem item) {
        RequestOperator.getInstance().Unblock(item.womanid, new OnEMFUnblockCallback() {
            @Override
            public void OnEMFUnblock(boolean isSuccess, String errno, String errmsg) {
                Message msg = Message.obtain();
                msg.what = MSG_UNBLOCKED;
                msg.obj = new RequestBaseResponse(isSuccess, errno, errmsg, item);
                sendUiMessage(msg);
            }
        });
    }

    @Override
    protected void handleUiMessage(Message msg) {
        super.handleUiMessage(msg);
        RequestBaseResponse response = (RequestBaseResponse) msg.obj;
        switch (msg.what) {
            case MSG_LIST_LOADED:
                loading = false;
                if (response.isSuccess) {
                    EMFBlockListItem[] list = (EMFBlockListItem[]) response.body;
                    if (list != null) {
                        for (EMFBlockListItem item : list) {
                            items.add(item);
                        }
                    }
                    pageIndex = msg.arg1;
                    hasMore = pageIndex * PAGE_SIZE < msg.arg2;
                    adapter.notifyDataSetChanged();
                } else {
                    // A failed page is not asked again by scrolling.
                    hasMore = false;
                    if (!TextUtils.isEmpty(response.errmsg)) {
                        ToastUtil.showToast(mContext, response.errmsg);
                    }
                }
                break;
            case MSG_UNBLOCKED:
                if (response.isSuccess) {
                    EMFBlockListItem item = (EMFBlockListItem) response.body;
                    items.remove(item);
                    BlockedUserManager.getInstance().remove(item.womanid);
                    adapter.notifyDataSetChanged();
                } else {
                    ToastUtil.showToast(mContext, TextUtils.isEmpty(response.errmsg) ? getString(R.string.error_msg) : response.errmsg);
                }
                break;
            default:
                break;
        }
        emptyText.setText(R.string.emf_block_list);
        emptyText.setVisibility(items.isEmpty() && !loading ? View.VISIBLE : View.GONE);
    }

    private void confirmUnblock(final EMFBlockListItem item) {
        MaterialDialogAlert dialog = new MaterialDialogAlert(mContext);
        dialog.setMessage(item.firstname + " (" + item.womanid + ")");
        dialog.addButton(dialog.createButton(getString(R.string.common_btn_cancel), null));
        dialog.addButton(dialog.createButton(getString(R.string.common_btn_delete), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                unblock(item);
            }
        }));
        dialog.show();
    }

    private class BlockListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public EMFBlockListItem getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                LinearLayout row = new LinearLayout(mContext);
                row.setOrientation(LinearLayout.HORIZONTAL);
                row.setGravity(Gravity.CENTER_VERTICAL);
                int padding = DisplayUtil.dip2px(mContext, 12);
                row.setPadding(padding, padding, padding, padding);
                int photoSize = DisplayUtil.dip2px(mContext, 40);
                row.addView(new LadyCircleImageView(mContext), new LinearLayout.LayoutParams(photoSize, photoSize));
                TextView name = new TextView(mContext);
                name.setPadding(padding, 0, padding, 0);
                row.addView(name, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
                Button button = new Button(mContext);
                button.setText(R.string.common_btn_delete);
                row.addView(button);
                convertView = row;
            }
            final EMFBlockListItem item = getItem(position);
            LinearLayout row = (LinearLayout) convertView;
            ((LadyCircleImageView) row.getChildAt(0)).loadPhotoUrl(item.photoURL);
            ((TextView) row.getChildAt(1)).setText(item.firstname + ", " + item.age + "\n" + item.country);
            row.getChildAt(2).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    confirmUnblock(item);
                }
            });
            return convertView;
        }
    }
}

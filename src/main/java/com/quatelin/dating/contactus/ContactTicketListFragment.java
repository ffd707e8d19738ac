package com.quatelin.dating.contactus;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.quatelin.baselibs.util.DisplayUtil;
import com.quatelin.baselibs.util.ToastUtil;
import com.quatelin.dating.bean.RequestBaseResponse;
import com.quatelin.framework.base.BaseFragment;
import com.quatelin.framework.util.DateTimeUtil;
import com.quatelin.livemodule.liveshow.schedule.util.TimeUtils;
import com.quatelin.request.OnTicketListCallback;
import com.quatelin.request.RequestJniTicket;
import com.quatelin.request.item.TicketListItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The man's support tickets, a page at a time, unread ones marked with their count. A tap opens
 * the ticket's messages.
 */
public class ContactTicketListFragment extends BaseFragment {

    private static final int PAGE_SIZE = 30;
    private static final int MSG_LIST_LOADED = 1;

    private final List<TicketListItem> tickets = new ArrayList<TicketListItem>();
    private TicketAdapter adapter;
    private int pageIndex = 0;
    private boolean loading = false;
    private boolean hasMore = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView listView = new ListView(inflater.getContext());
        adapter = new TicketAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TicketDetailListActivity.launch(getActivity(), tickets.get(position).ticketId);
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
                    loadPage(false);
                }
            }
        });
        return listView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadPage(true);
    }

    /**
     * Loads the first page again (a ticket was created).
     */
    public void refreshTicketList() {
        loadPage(true);
    }

    /**
     * The ticket's messages were read.
     */
    public void onTicketDetailLoaded(String ticketId) {
        for (TicketListItem ticket : tickets) {
            if (TextUtils.equals(ticket.ticketId, ticketId)) {
                ticket.unreadNum = 0;
            }
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    private void loadPage(boolean refresh) {
        if (loading || (!refresh && !hasMore)) {
            return;
        }
        loading = true;
        final int page = refresh ? 1 : pageIndex + 1;
        RequestJniTicket.TicketList(page, PAGE_SIZE, new OnTicketListCallback() {
            @Override
            public void OnTicketList(boolean isSuccess, String errno, String errmsg, int total, int pageNo, int pageSize, TicketListItem[] items) {
                Message msg = Message.obtain();
                msg.what = MSG_LIST_LOADED;
                msg.arg1 = page;
                msg.arg2 = total;
                msg.obj = new RequestBaseResponse(isSuccess, errno, errmsg, items);
                sendUiMessage(msg);
            }
        });
    }

    @Override
    protected void handleUiMessage(Message msg) {
        super.handleUiMessage(msg);
        if (msg.what != MSG_LIST_LOADED) {
            return;
        }
        loading = false;
        RequestBaseResponse response = (RequestBaseResponse) msg.obj;
        if (!response.isSuccess) {
            if (!TextUtils.isEmpty(response.errmsg)) {
                ToastUtil.showToast(mContext, response.errmsg);
            }
            return;
        }
        if (msg.arg1 == 1) {
            tickets.clear();
        }
        TicketListItem[] items = (TicketListItem[]) response.body;
        if (items != null) {
            for (TicketListItem item : items) {
                tickets.add(item);
            }
        }
        pageIndex = msg.arg1;
        hasMore = pageIndex * PAGE_SIZE < msg.arg2;
        adapter.notifyDataSetChanged();
    }

    private class TicketAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return tickets.size();
        }

        @Override
        public TicketListItem getItem(int position) {
            return tickets.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView row = (TextView) convertView;
            if (row == null) {
                row = new TextView(mContext);
                int padding = DisplayUtil.dip2px(mContext, 16);
                row.setPadding(padding, padding, padding, padding);
            }
            TicketListItem item = getItem(position);
            String date = TimeUtils.formatTime(DateTimeUtil.dateTimeFormat, TimeUtils.getZeroOffset(), item.addDate);
            String unread = item.unreadNum > 0 ? " (" + item.unreadNum + ")" : "";
            row.setText(item.title + unread + "\n" + date);
            row.setTextColor(item.unreadNum > 0 ? Color.BLACK : Color.GRAY);
            return row;
        }
    }
}

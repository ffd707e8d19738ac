package com.quatelin.dating.contactus;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quatelin.baselibs.util.BroadcastManager;
import com.quatelin.baselibs.util.ToastUtil;
import com.quatelin.dating.R;
import com.quatelin.dating.bean.RequestBaseResponse;
import com.quatelin.framework.base.BaseActionBarFragmentActivity;
import com.quatelin.request.OnRequestCallback;
import com.quatelin.request.OnTicketDetailCallback;
import com.quatelin.request.RequestJniTicket;
import com.quatelin.request.item.TicketContentItem;
import com.quatelin.request.item.TicketDetailItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The messages of one support ticket, and a box to answer it. Loading them tells the ticket list
 * (ACTION_GET_DETAIL_SUCCESS) that they were read.
 */
public class TicketDetailListActivity extends BaseActionBarFragmentActivity {

    private static final String EXTRA_TICKET_ID = "ticket_id";
    private static final int MSG_DETAIL = 1;
    private static final int MSG_REPLIED = 2;

    private String ticketId;
    private final List<TicketContentItem> contents = new ArrayList<TicketContentItem>();
    private TicketDetailAdapter adapter;
    private RecyclerView listView;
    private EditText replyInput;

    public static void launch(Activity activity, String ticketId) {
        Intent intent = new Intent(activity, TicketDetailListActivity.class);
        intent.putExtra(EXTRA_TICKET_ID, ticketId);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ticketId = getIntent().getStringExtra(EXTRA_TICKET_ID);
        if (TextUtils.isEmpty(ticketId)) {
            finish();
            return;
        }
        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        listView = new RecyclerView(this);
        listView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new TicketDetailAdapter(this, contents);
        listView.setAdapter(adapter);
        content.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        LinearLayout replyRow = new LinearLayout(this);
        replyInput = new EditText(this);
        replyRow.addView(replyInput, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        Button sendButton = new Button(this);
        sendButton.setText(R.string.common_btn_send);
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reply();
            }
        });
        replyRow.addView(sendButton);
        content.addView(replyRow);
        addContentView(content);
        loadDetail();
    }

    private void loadDetail() {
        showProgressDialog(getString(R.string.tip_loading));
        RequestJniTicket.TicketDetail(ticketId, new OnTicketDetailCallback() {
            @Override
            public void OnTicketDetail(boolean isSuccess, String errno, String errmsg, TicketDetailItem item) {
                post(MSG_DETAIL, new RequestBaseResponse(isSuccess, errno, errmsg, item));
            }
        });
    }

    private void reply() {
        String message = replyInput.getText().toString().trim();
        if (TextUtils.isEmpty(message)) {
            shakeView(replyInput, true);
            return;
        }
        showProgressDialog(getString(R.string.tip_loading));
        RequestJniTicket.ReplyTicket(ticketId, message, "", new OnRequestCallback() {
            @Override
            public void OnRequest(boolean isSuccess, String errno, String errmsg) {
                post(MSG_REPLIED, new RequestBaseResponse(isSuccess, errno, errmsg, null));
            }
        });
    }

    private void post(int what, RequestBaseResponse response) {
        Message msg = Message.obtain();
        msg.what = what;
        msg.obj = response;
        sendMessage(msg);
    }

    @Override
    protected void onHandleMessage(Message msg) {
        super.onHandleMessage(msg);
        dismissProgressDialog();
        RequestBaseResponse response = (RequestBaseResponse) msg.obj;
        if (!response.isSuccess) {
            ToastUtil.showToast(this, TextUtils.isEmpty(response.errmsg) ? getString(R.string.error_msg) : response.errmsg);
            return;
        }
        if (msg.what == MSG_DETAIL) {
            TicketDetailItem item = (TicketDetailItem) response.body;
            if (item != null) {
                getAppBar().setTitle(item.title, Color.WHITE);
                contents.clear();
                if (item.contentList != null) {
                    contents.addAll(Arrays.asList(item.contentList));
                }
                adapter.notifyDataSetChanged();
                listView.scrollToPosition(Math.max(0, contents.size() - 1));
            }
            Intent intent = new Intent(ContactTicketListActivity.ACTION_GET_DETAIL_SUCCESS);
            intent.putExtra(EXTRA_TICKET_ID, ticketId);
            BroadcastManager.sendBroadcast(this, intent);
        } else if (msg.what == MSG_REPLIED) {
            replyInput.setText("");
            loadDetail();
        }
    }
}

/*
 * Shows the detail of a mail the user has sent, inside the shared top-bar mail viewer. launch
 * passes the mail id under "emf_id"; initContent reads it, shows the id right away and requests
 * the letter detail. The network callback only wraps the result and posts it to uiHandler, so
 * handleUiMessage and showLetterDetail update the views. showLetterDetail fills the header, HTML
 * body, time and id, and photo grid. attachmentItems is built from the same list as the grid
 * adapter, in the same order, so a tapped grid position indexes the preview list directly.
 * Replying is turned off.
 */
package com.quatelin.livemodule.liveshow.mail;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quatelin.baselibs.util.ListUtils;
import com.quatelin.baselibs.util.ToastUtil;
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.httprequest.LiveRequestOperator;
import com.quatelin.livemodule.httprequest.OnGetLetterDetailCallback;
import com.quatelin.livemodule.httprequest.item.LetterAnchorDetailItem;
import com.quatelin.livemodule.httprequest.item.LetterDetailItem;
import com.quatelin.livemodule.httprequest.item.LetterImgListItem;
import com.quatelin.livemodule.liveshow.adapter.BaseRecyclerViewAdapter;
import com.quatelin.livemodule.liveshow.mail.adapter.MailDetailSendAdapter;
import com.quatelin.livemodule.liveshow.mail.helper.AttachmentGridHelper;
import com.quatelin.livemodule.liveshow.mail.detail.MailViewerWithTopActivity;
import com.quatelin.livemodule.liveshow.mail.video.MailImageAndVideoItemBean;
import com.quatelin.livemodule.liveshow.mail.video.MailImageAndVideoPreviewBean;
import com.quatelin.livemodule.liveshow.mail.video.MailPhotoAndVideoPreviewActivity;
import com.quatelin.livemodule.liveshow.model.http.HttpResult;
import com.quatelin.livemodule.utils.ButtonUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 消息列表-发件箱-邮件详情页
 */
public class MailDetailSendActivity extends MailViewerWithTopActivity {

    /**
     * The "emf_id" key must match the one initContent reads.
     */
    public static void launch(Context context, String emfId) {
        Intent intent = new Intent(context, MailDetailSendActivity.class);
        intent.putExtra("emf_id", emfId);
        context.startActivity(intent);
    }

    private TextView timeAndIdText;
    private View attachmentsLayout;
    /**
     * These views are assigned in createBodyView, which must therefore run before initContent and
     * showLetterDetail use them.
     */
    private RecyclerView attachmentsRecyclerView;

    private MailDetailSendAdapter attachmentsAdapter;

    /**
     * Preview beans in the same order as the adapter's rows; created in initContent and rebuilt on
     * each successful detail response.
     */
    private List<MailImageAndVideoItemBean> attachmentItems;

    /**
     * Tags the detail response in handleUiMessage.
     */
    private static final int MSG_GET_LETTER_DETAIL = 10;

    @Override
    protected void onTopInfoClicked() {
        // anchorId is set only when a detail response carries oppAnchor, so before that this
        // passes null.
        openAnchorProfile(anchorId);
    }

    // ============ 邮件主体相关 ============

    private String anchorId;
    private ImageView contentDefaultImage;
    private TextView contentText;

    @Override
    protected View createBodyView(ViewGroup parent) {
        View view = LayoutInflater.from(this).inflate(R.layout.activity_mail_detail_send, parent, false);
        contentDefaultImage = view.findViewById(R.id.iv_mail_content_default);
        contentText = view.findViewById(R.id.tv_content);
        timeAndIdText = view.findViewById(R.id.tv_mail_time_and_id);
        attachmentsLayout = view.findViewById(R.id.ll_attachments);
        attachmentsRecyclerView = view.findViewById(R.id.rv_attachments);
        // Until the detail arrives, the attachment section is hidden and the placeholder image
        // stands in for the body.
        attachmentsLayout.setVisibility(View.GONE);
        contentDefaultImage.setVisibility(View.VISIBLE);
        AttachmentGridHelper.setupAttachmentGrid(activity, attachmentsRecyclerView);
        attachmentsAdapter = new MailDetailSendAdapter(activity);
        attachmentsAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Ignores rapid repeat taps on the same view id so the preview is not opened
                // twice.
                if (ButtonUtils.isFastDoubleClick(view.getId())) {
                    return;
                }
                //打开大图预览页
                LetterImgListItem item = attachmentsAdapter.getItemBean(position);
                // The adapter row is only checked for existence; the preview gets the whole
                // attachment list plus the tapped position as switchPos, which relies on both
                // lists sharing order.
                if (null != item) {
                    MailImageAndVideoPreviewBean second = new MailImageAndVideoPreviewBean();
                    second.switchPos = position;
                    second.emfId = emfId;
                    // A fresh copy is passed, so later changes to attachmentItems do not alter the
                    // bean handed to the preview.
                    ArrayList<MailImageAndVideoItemBean> mList = new ArrayList<>();
                    mList.addAll(attachmentItems);
                    second.list = mList;
                    MailPhotoAndVideoPreviewActivity.start(activity, second);
                }
            }
        });
        attachmentsRecyclerView.setAdapter(attachmentsAdapter);
        return view;
    }

    @Override
    protected MailDetailType getMailDetailType() {
        return MailDetailType.SEND;
    }

    // ============ mail id 附件MailAndVideoID 数据相关 ============

    @Override
    protected void initContent() {
        // The key must match launch. The id is bound at once with a send time of 0;
        // showLetterDetail later rebinds it with the real time and letter id.
        emfId = getIntent().getStringExtra("emf_id");
        attachmentItems = new ArrayList<>();
        AttachmentGridHelper.bindMailTimeAndId(timeAndIdText, 0, emfId);
        requestLetterDetail();
    }

    private void requestLetterDetail() {
        LiveRequestOperator.getInstance().GetLetterDetail(emfId, new OnGetLetterDetailCallback() {
            @Override
            public void onGetLetterDetail(boolean isSuccess, int errCode, String errMsg, LetterDetailItem item) {
                // No view work happens in the callback; the result is wrapped with its data and
                // routed through uiHandler to handleUiMessage.
                HttpResult result = new HttpResult(isSuccess, errCode, errMsg, item);
                Message message = Message.obtain();
                message.what = MSG_GET_LETTER_DETAIL;
                message.obj = result;
                uiHandler.sendMessage(message);
            }
        });
    }

    /**
     * Turns each photo into a PHOTO preview bean carrying its resource id and appends it. A list
     * that fails ListUtils.isList adds nothing.
     */
    private void addImageItemBeans(List<LetterImgListItem> list) {
        if (ListUtils.isList(list)) {
            for (LetterImgListItem item : list) {
                MailImageAndVideoItemBean bean = new MailImageAndVideoItemBean();
                bean.image = item;
                bean.resourceId = item.resourceId;
                bean.mailResType = MailImageAndVideoItemBean.MailResType.PHOTO;
                this.attachmentItems.add(bean);
            }
        }
    }

    @Override
    protected void handleUiMessage(Message msg) {
        super.handleUiMessage(msg);
        // Every message reaching this override is cast to HttpResult before its what is checked.
        HttpResult result = (HttpResult) msg.obj;
        if (msg.what == MSG_GET_LETTER_DETAIL) {
            LetterDetailItem item = (LetterDetailItem) result.data;
            // A failed request, or a success without data, shows the server's error message and
            // leaves the placeholder in place.
            if (result.isSuccess && null != item) {
                showLetterDetail(item);
            } else {
                ToastUtil.showToast(activity, result.errMsg);
            }
        }
    }

    private void showLetterDetail(LetterDetailItem item) {
        // The header and anchorId are bound only when the opposite anchor is present; the body,
        // time and attachments are rendered either way.
        LetterAnchorDetailItem oppAnchor = item.oppAnchor;
        if (null != oppAnchor) {
            this.anchorId = oppAnchor.anchorId;
            bindLetterInfo(item);
        }
        contentDefaultImage.setVisibility(View.GONE);
        // Newlines become <br /> because Html.fromHtml treats a raw newline as whitespace; for
        // example "Hi\nBye" is shown on two lines.
        contentText.setText(Html.fromHtml(item.letterContent.replace("\n", "<br />")));
        AttachmentGridHelper.bindMailTimeAndId(timeAndIdText, item.letterSendTime, item.letterId);
        // Cleared so a repeated response does not append duplicate beans.
        attachmentItems.clear();
        //图片附件
        int imgCount = null == item.emfImgList ? 0 : item.emfImgList.length;
        if (imgCount > 0) {
            attachmentsLayout.setVisibility(View.VISIBLE);
            // The adapter and attachmentItems are filled from this same list, keeping grid
            // positions and preview positions aligned.
            List<LetterImgListItem> list = Arrays.asList(item.emfImgList);
            attachmentsAdapter.setData(list);
            addImageItemBeans(list);
        } else {
            attachmentsLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected boolean canReply() {
        // Sent mails offer no reply.
        return false;
    }

    @Override
    protected void onReplyClicked() {

    }

}

/*
 * Shows one received letter. initViews builds the views and the attachment list. readIntentExtras
 * then fills the header from launch extras and wires up quick reply. Each onResume asks the server
 * for the account balance and the full letter detail. Both results are posted to the UI thread.
 * The detail result is kept in loiDetail and rendered by showDetail, which overwrites the header
 * and fills the attachment list. Attachment clicks look items up in loiDetail, so they rely on the
 * detail having loaded first.
 */
package com.quatelin.livemodule.liveshow.admire;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quatelin.baselibs.util.DisplayUtil;
import com.quatelin.baselibs.util.FrescoLoadUtil;
import com.quatelin.baselibs.util.ToastUtil;
import com.quatelin.baselibs.view.UnderlinedTextView;
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.framework.base.BaseActionBarFragmentActivity;
import com.quatelin.livemodule.framework.widget.RecycleViewDivider;
import com.quatelin.livemodule.httprequest.LiveRequestOperator;
import com.quatelin.livemodule.httprequest.OnGetAccountBalanceCallback;
import com.quatelin.livemodule.httprequest.OnGetLoiDetailCallback;
import com.quatelin.livemodule.httprequest.item.ConfigItem;
import com.quatelin.livemodule.httprequest.item.LSLeftCreditItem;
import com.quatelin.livemodule.httprequest.item.LoginItem;
import com.quatelin.livemodule.httprequest.item.LoiDetailItem;
import com.quatelin.livemodule.httprequest.item.LoiImgListItem;
import com.quatelin.livemodule.httprequest.item.LoiVideoListItem;
import com.quatelin.livemodule.liveshow.adapter.AdmireAttachmentsAdapter;
import com.quatelin.livemodule.liveshow.adapter.BaseRecyclerViewAdapter;
import com.quatelin.livemodule.liveshow.admire.media.AdmireAttachment;
import com.quatelin.livemodule.liveshow.anchor.AnchorProfileActivity;
import com.quatelin.livemodule.liveshow.authorization.LoginManager;
import com.quatelin.livemodule.liveshow.mail.reply.ViewQuickReply;
import com.quatelin.livemodule.utils.ButtonUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 邮件详情页
 */
public class AdmireDetailActivity extends BaseActionBarFragmentActivity {

    //UI
    private SimpleDraweeView ladyPhoto;
    private TextView anchorNameView;
    private TextView directionView;
    private ImageView ladyOnlineIcon;
    private TextView dateView;

    private ImageView defaultContentIcon;
    private UnderlinedTextView contentView;

    private LinearLayout replyLayout;
    private RecyclerView attachmentsView;
    private AdmireAttachmentsAdapter attachmentsAdapter;
    private TextView mailIdView;

    private ViewQuickReply quickReply;

    //私密照缩略图专用
    private LoiDetailItem loiDetail;

    /**
     * Read from the launch extras. It stays null if the extra is missing, and onResume passes it
     * to the detail request each time.
     */
    private String mailId;

    //ExtraName
    private static final String EXTRA_EMF_ID = "emf_id";
    /**
     * Extra keys written by start and read back in readIntentExtras.
     */
    private static final String EXTRA_ANCHOR_ID = "anchor_id";
    private static final String EXTRA_ANCHOR_NAME = "anchor_name";
    private static final String EXTRA_ANCHOR_PHOTO_URL = "anchor_photourl";
    private static final String EXTRA_EMF_SEND_TIME = "emf_sendtime";

    //显示邮件详情
    private void showDetail(LoiDetailItem item){
        // A null item changes nothing. With an opposing anchor, the header is rebound using the
        // server's online status and send time, replacing the values shown from the extras.
        if(item!=null) {
            if(item.oppAnchor!=null) {
                bindAnchorInfo(
                        item.oppAnchor.anchorId,
                        item.oppAnchor.anchorNickName,
                        item.oppAnchor.anchorAvatar,
                        item.oppAnchor.onlineStatus,
                        item.loiSendTime);

                //主播设置
                quickReply.setAnchor(item.oppAnchor.anchorId, item.oppAnchor.anchorNickName);
            }
            //内容
            defaultContentIcon.setVisibility(View.GONE);

            // Greeting line uses the logged-in user's nickname when available. The break is
            // appended either way, so without a login the content starts after an empty line.
            String text = "";
            LoginItem loginItem = LoginManager.getInstance().getLoginItem();
            if(loginItem!=null) {
                text = getResources().getString(R.string.admire_recv_title_default, loginItem.nickName);
            }
            text += "<br/>";
            text += item.letterContent;
            // Newlines are turned into <br /> because Html.fromHtml treats a plain newline as
            // ordinary whitespace.
            contentView.setText(Html.fromHtml(text.replace("\n", "<br />")));

            //附件,初始化私密照
            List<AdmireAttachment> attachments = new ArrayList<>();
            // Videos are added before images, matching the page order of
            // AdmireAttachmentPreviewActivity. Video entries carry the cover URL and image entries
            // the originImg URL, which is what findVideoItem and findImageItem match on.
            if(item.loiVideoList!=null && item.loiVideoList.length>0){
                for(LoiVideoListItem item1: item.loiVideoList){
                    attachments.add(new AdmireAttachment(true, item1.cover));
                }
            }
            if(item.loiImgList!=null && item.loiImgList.length>0){
                for(LoiImgListItem item2: item.loiImgList){
                    attachments.add(new AdmireAttachment(false, item2.originImg));
                }
            }
            // The adapter is created in initViews, which runs in onCreate before any detail can
            // load.
            if(attachmentsAdapter!=null){
                attachmentsAdapter.setData(attachments);
            }
        }
    }

    /**
     * emf_sendtime is in seconds; bindAnchorInfo multiplies it by 1000 to get milliseconds.
     */
    public static void start(Context context
            ,String anchor_Id
            ,String anchor_name
            ,String anchor_photourl
            ,String emfId
            ,int emf_sendtime){
        Intent intent = new Intent(context, AdmireDetailActivity.class);
        intent.putExtra(EXTRA_EMF_ID, emfId);
        intent.putExtra(EXTRA_ANCHOR_ID, anchor_Id);
        intent.putExtra(EXTRA_ANCHOR_NAME, anchor_name);
        intent.putExtra(EXTRA_ANCHOR_PHOTO_URL, anchor_photourl);
        intent.putExtra(EXTRA_EMF_SEND_TIME, emf_sendtime);
        context.startActivity(intent);
    }

    /**
     * The result is handled inside runOnUiThread before any view or loiDetail is touched. On
     * failure only a toast with errMsg is shown, and any detail loaded earlier stays in place.
     */
    private void loadLoiDetail(String mailID){
        //load mailDetail
        LiveRequestOperator.getInstance().GetLoiDetail(mailID, new OnGetLoiDetailCallback() {
            @Override
            public void onGetLoiDetail(final boolean isSuccess, int errCode, final String errMsg, final LoiDetailItem item) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isSuccess) {
                            // Stored before showDetail fills the list, so any attachment the user
                            // can tap already has its source item in loiDetail.
                            loiDetail = item;

                            showDetail(item);
                        } else {
                            ToastUtil.showToast(activity, errMsg);
                        }
                    }
                });
            }
        });
    }

    /**
     * Pushes the current balance and prices to the quick reply view for its cost display.
     * isSuccess is not checked: a null balanceItem leaves balance and stamps at 0.
     */
    private void loadAccountBalance(){
        //Replying loi check
        LiveRequestOperator.getInstance().GetAccountBalance(new OnGetAccountBalanceCallback() {
            @Override
            public void onGetAccountBalance(boolean isSuccess, int errCode, String errMsg, final LSLeftCreditItem balanceItem) {

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        ConfigItem configItem = LoginManager.getInstance().getConfigItem();
                        // Prices fall back to 0.8 credits and 1 stamp unless the login config
                        // carries a mail send tariff, whose values then replace both.
                        double creditPrice = 0.8;
                        double stampPrice = 1;
                        if(configItem!=null
                                && configItem.mailTariff!=null
                                && configItem.mailTariff.mailSendBase!=null){
                            creditPrice = configItem.mailTariff.mailSendBase.creditPrice;
                            stampPrice = configItem.mailTariff.mailSendBase.stampPrice;
                        }

                        double balance = 0;
                        double postStamp = 0;
                        if (balanceItem != null) {
                            balance = balanceItem.balance;
                            postStamp = balanceItem.postStamp;
                        }

                        if (quickReply != null) {
                            quickReply.updateCostState(balance, postStamp, creditPrice, stampPrice);
                        }
                    }
                });

            }
        });
    }

    //本地查找
    private LoiImgListItem findImageItem(String originImgUrl){
        // Returns the first image whose originImg equals the URL. Returns null for an empty URL,
        // before the detail has loaded, or when nothing matches.
        LoiImgListItem item = null;
        if(!TextUtils.isEmpty(originImgUrl)
                && loiDetail!=null
                && loiDetail.loiImgList!=null){
            for(LoiImgListItem imgItem: loiDetail.loiImgList){
                if(imgItem.originImg.equals(originImgUrl)){
                    item = imgItem;
                    break;
                }
            }
        }
        return item;
    }

    //本地查找
    private LoiVideoListItem findVideoItem(String videoUrl){
        // Matches against each video's cover, because showDetail stores the cover, not the video
        // URL, as a video attachment's photoUrl. Returns null under the same conditions as
        // findImageItem.
        LoiVideoListItem item = null;
        if(!TextUtils.isEmpty(videoUrl)
                && loiDetail!=null
                && loiDetail.loiVideoList!=null){
            for(LoiVideoListItem videoItem: loiDetail.loiVideoList){
                if(videoItem.cover.equals(videoUrl)){
                    item = videoItem;
                    break;
                }
            }
        }
        return item;
    }

    /**
     * Shows the header from the extras right away so the page is filled before the network detail
     * arrives. Online status is shown as false until showDetail rebinds it. Quick reply and the
     * mail id label are set up only when a mail id was passed.
     */
    private void readIntentExtras(){
        //读取extra数据
        String anchorId = "";
        String anchorName = "";
        String anchorPhotoUrl = "";
        int sendTime = 0;
        if(getIntent().getExtras()!=null) {
            Bundle bundle = getIntent().getExtras();
            if(bundle.containsKey(EXTRA_EMF_ID)) {
                mailId = bundle.getString(EXTRA_EMF_ID);
            }
            if(bundle.containsKey(EXTRA_ANCHOR_ID)) {
                anchorId = bundle.getString(EXTRA_ANCHOR_ID);
            }
            if(bundle.containsKey(EXTRA_ANCHOR_NAME)) {
                anchorName = bundle.getString(EXTRA_ANCHOR_NAME);
            }
            if(bundle.containsKey(EXTRA_ANCHOR_PHOTO_URL)) {
                anchorPhotoUrl = bundle.getString(EXTRA_ANCHOR_PHOTO_URL);
            }
            if(bundle.containsKey(EXTRA_EMF_SEND_TIME)) {
                sendTime = bundle.getInt(EXTRA_EMF_SEND_TIME);
            }
        }
        if(!TextUtils.isEmpty(mailId)){
            bindAnchorInfo(anchorId
                    ,anchorName
                    ,anchorPhotoUrl
                    ,false
                    ,sendTime);

            //quickreply module
            quickReply.setup(ViewQuickReply.ReplyType.Loi, mailId,  new ViewQuickReply.ReplySaveListener() {
                @Override
                public void onSaveResult(ViewQuickReply.SaveResult result) {
                    // Any save result other than Cancel closes the page, as does a successful
                    // send.
                    if (result != ViewQuickReply.SaveResult.Cancel) {
                        finish();
                    }
                }

                @Override
                public void onSendSuccess() {
                    finish();
                }
            });
            quickReply.setAnchor(anchorId, anchorName);

            //emf id
            mailIdView.setText(getResources().getString(R.string.admire_detail_mail_id, mailId));
        }
    }

    /**
     * 初始化
     */
    private void initViews(){
        // Every view field used later is assigned here, so this must run before readIntentExtras
        // and before any request callback.
        ladyPhoto = (SimpleDraweeView)findViewById(R.id.img_lady_photo);
        ladyOnlineIcon = (ImageView)findViewById(R.id.img_online);
        anchorNameView = (TextView)findViewById(R.id.tvAnchorName);
        directionView = (TextView)findViewById(R.id.tvDirection);
        dateView = (TextView)findViewById(R.id.tvDate);

        defaultContentIcon = (ImageView)findViewById(R.id.iv_mail_content_default);
        contentView = (UnderlinedTextView)findViewById(R.id.tv_content);
        replyLayout = (LinearLayout)findViewById(R.id.llReply);
        mailIdView = (TextView)findViewById(R.id.tvMailId);
        quickReply = (ViewQuickReply)findViewById(R.id.quick_reply);

        //附件listview
        attachmentsView = (RecyclerView)findViewById(R.id.rvAttachments);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        attachmentsView.setLayoutManager(layoutManager);
        attachmentsView.setHasFixedSize(true);
        attachmentsView.setNestedScrollingEnabled(false);
        // The divider is 12dp and fully transparent, so it only adds vertical gaps between
        // attachments.
        attachmentsView.addItemDecoration(new RecycleViewDivider(
                activity,
                LinearLayoutManager.VERTICAL,
                DisplayUtil.dip2px(activity, 12),
                getResources().getColor(R.color.transparent_full)
        ));
        attachmentsAdapter = new AdmireAttachmentsAdapter(activity);
        attachmentsAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Position indexes the adapter's current list, which showDetail fills in
                // videos-then-images order. The anchor id comes from the detail, or from the
                // launch extra when the detail has no opposing anchor. The reply flag is the
                // inverse of hasReplied, as in the pager preview.
                AdmireAttachment item = attachmentsAdapter.getList().get(position);
                if(item.isVideo){
                    LoiVideoListItem item1 = findVideoItem(item.photoUrl);
                    AdmireVideoPreviewActivity.launch(activity, item1, !loiDetail.hasReplied, loiDetail.loiId, loiDetail.oppAnchor != null ? loiDetail.oppAnchor.anchorId : getIntent().getStringExtra(EXTRA_ANCHOR_ID));
                }else{
                    LoiImgListItem item1 = findImageItem(item.photoUrl);
                    AdmirePhotoPreviewActivty.launch(activity, item1);
                }
            }
        });
        attachmentsView.setAdapter(attachmentsAdapter);


        // Both clicks are routed to this activity's onClick.
        ladyPhoto.setOnClickListener(this);
        replyLayout.setOnClickListener(this);
    }

    /**
     * Does nothing when anchorId is empty, leaving the previous header in place. It runs once from
     * the extras and again for each detail that arrives.
     */
    private void bindAnchorInfo(String anchorId,
                                   String anchorName,
                                   String anchorPhotoUrl,
                                   boolean isOnline,
                                   int sendTime){

        if(!TextUtils.isEmpty(anchorId)){
            anchorNameView.setText(anchorName);
            String sDaction = getResources().getString(R.string.admire_detail_direction);
            directionView.setText(Html.fromHtml(sDaction));

            ladyOnlineIcon.setVisibility(isOnline? View.VISIBLE: View.GONE);

            // Formats the date as a three-letter English month, a two-digit day and a four-digit
            // year, whatever the device locale.
            DateFormat dateFormat = new SimpleDateFormat("MMM dd, yyyy", Locale.ENGLISH);
            // sendTime is in seconds. The 1000L makes the product a long, because an int would
            // overflow for values above about 2,147,483 seconds. For example, 3,000,000 seconds
            // becomes 3,000,000,000 ms.
            Date date = new Date(sendTime * 1000L);
            dateView.setText(dateFormat.format(date));
            if(!TextUtils.isEmpty(anchorPhotoUrl)){
                FrescoLoadUtil.loadUrl(activity, ladyPhoto, anchorPhotoUrl, DisplayUtil.dip2px(activity, 64), R.drawable.ic_default_photo_woman_rect, true);
            }
            // The tag is what onClick reads to open the anchor's profile, so the photo stays inert
            // until a non-empty anchorId has been bound.
            ladyPhoto.setTag(anchorId);
        }
    }

    @Override
    public void onClick(View v) {
        // Profile opens only when the photo's tag is a non-empty String. The reply row is guarded
        // by isFastDoubleClick keyed on its view id. Other ids go to the base class.
        int requestId = v.getId();
        switch (requestId){
            case R.id.img_lady_photo:{
                //打开个人资料
                if(v.getTag() instanceof String){
                    String anchorId = (String)v.getTag();
                    if(!TextUtils.isEmpty(anchorId)) {
                        AnchorProfileActivity.start(
                                activity,
                                activity.getResources().getString(R.string.live_webview_anchor_profile_title),
                                anchorId,
                                false,
                                AnchorProfileActivity.TagType.Album);
                    }
                }
            }break;
            case R.id.llReply:{
                if (!ButtonUtils.isFastDoubleClick(requestId)) {
                    if(quickReply != null) {
                        quickReply.openFullEditor();
                    }
                }
            }break;
            default:
                super.onClick(v);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Content is inflated before initViews so its findViewById lookups can succeed.
        inflateContent(R.layout.activity_admire_detail);
        setTitleWithColor(getString(R.string.mail_detail_title), R.color.theme_default_black);

        initViews();

        // Needs the views from initViews.
        readIntentExtras();

    }

    @Override
    protected void onResume() {
        // Balance and detail are both requested again every time the activity comes to the
        // foreground, so the header, content and cost state are refreshed each time.
        super.onResume();
        //加载双余额
        loadAccountBalance();

        //load detail
        loadLoiDetail(mailId);
    }

}

/*
 * Turns a list of live-chat message items into RecyclerView rows, choosing one of twenty view
 * types from each item's send direction and message type, and binds warnings, system notices,
 * text, voice, magic icons, photos, videos and schedule invitations into them. getItemViewType
 * maps each item to a TYPE_ constant, onCreateViewHolder inflates the matching layout into a
 * holder subclass, and onBindViewHolder picks its binding branch from the holder's runtime class.
 * User actions such as resend, media taps and accepting an invitation go out through a
 * MessageActionListener that setListener installs. Durations picked for received invitations are
 * kept in an adapter-wide map keyed by invite id. Expand and loading flags are written back onto
 * the message items, so recycled rows restore them on the next bind.
 */
package com.quatelin.livemodule.liveshow.livechat;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quatelin.baselibs.util.FrescoLoadUtil;
import com.quatelin.baselibs.util.TextViewUtil;
import com.quatelin.baselibs.view.ButtonRaised;
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.httprequest.item.LSOrderType;
import com.quatelin.livemodule.httprequest.item.LSScheduleDurationItem;
import com.quatelin.livemodule.httprequest.item.LoginItem;
import com.quatelin.livemodule.livechat.LCMessageItem;
import com.quatelin.livemodule.livechat.LCNotifyItem;
import com.quatelin.livemodule.livechat.LCPhotoInfoItem;
import com.quatelin.livemodule.livechat.LCScheduleInviteHandleItem;
import com.quatelin.livemodule.livechat.LCSystemLinkItem;
import com.quatelin.livemodule.livechat.LCVideoItem;
import com.quatelin.livemodule.livechat.LCWarningLinkItem;
import com.quatelin.livemodule.livechat.LiveChatManager;
import com.quatelin.livemodule.livechat.jni.LiveChatClient;
import com.quatelin.livemodule.livechathttprequest.LCRequestJniLiveChat;
import com.quatelin.livemodule.livemessage.item.LiveMessageItem;
import com.quatelin.livemodule.liveshow.PurchaseNavigator;
import com.quatelin.livemodule.liveshow.authorization.LoginManager;
import com.quatelin.livemodule.liveshow.livechat.binder.MagicIconBinder;
import com.quatelin.livemodule.liveshow.livechat.binder.VoiceMessageBinder;
import com.quatelin.livemodule.liveshow.model.PurchaseRequest;
import com.quatelin.livemodule.liveshow.schedule.ScheduleDataManager;
import com.quatelin.livemodule.liveshow.schedule.dialog.ScheduleSelectDurationDialog;
import com.quatelin.livemodule.liveshow.schedule.util.ScheduleDurationHelper;
import com.quatelin.livemodule.liveshow.schedule.util.TimeUtils;
import com.quatelin.livemodule.utils.ButtonUtils;
import com.quatelin.livemodule.utils.CustomerHtmlTagHandler;
import com.quatelin.livemodule.utils.DateUtil;
import com.quatelin.livemodule.utils.DisplayUtil;
import com.quatelin.livemodule.utils.ImageUtil;
import com.quatelin.livemodule.view.MaterialProgressBar;
import com.quatelin.livemodule.view.ViewPreBidSelectInput;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.jetbrains.annotations.NotNull;

/**
 * Holders are declared as non-static inner classes, so each one can reach this adapter's context
 * field and its resizePhotoView method. Creating a holder therefore needs an adapter instance,
 * which onCreateViewHolder has.
 */
public class LiveChatTalkAdapter extends RecyclerView.Adapter<LiveChatTalkAdapter.MessageViewHolder> {

    /**
     * View type codes returned by getItemViewType and switched on in onCreateViewHolder. The
     * values only need to be distinct from one another; TYPE_UNKNOWN sits apart from the
     * consecutive range 10 to 28.
     */
    private static final int TYPE_UNKNOWN = 99;
    private static final int TYPE_WARNING = 10;
    private static final int TYPE_SYSTEM = 11;
    private static final int TYPE_CUSTOM = 12;
    private static final int TYPE_RECV_TEXT = 13;
    private static final int TYPE_SEND_TEXT = 14;
    private static final int TYPE_RECV_VOICE = 15;
    private static final int TYPE_SEND_VOICE = 16;
    private static final int TYPE_RECV_MAGIC_ICON = 17;
    private static final int TYPE_SEND_MAGIC_ICON = 18;
    private static final int TYPE_NOTIFY = 19;
    private static final int TYPE_RECV_PHOTO = 20;
    private static final int TYPE_SEND_PHOTO = 21;
    private static final int TYPE_RECV_VIDEO = 22;
    private static final int TYPE_SEND_VIDEO = 23;
    private static final int TYPE_RECV_PRE_BID = 24;
    private static final int TYPE_SEND_PRE_BID = 25;
    private static final int TYPE_RECV_PRE_BID_ACCEPTED = 26;
    private static final int TYPE_RECV_PRE_BID_DECLINED = 27;
    private static final int TYPE_NO_CHAT_MIN = 28;

    /**
     * Formatters used by formatMessageTime. Locale.ENGLISH fixes the weekday name in the week
     * format to English whatever the device language, giving text such as Monday 14:05.
     */
    SimpleDateFormat mDateFormatWeek = new SimpleDateFormat("EEEE HH:mm", Locale.ENGLISH);
    SimpleDateFormat mDateFormatFull = new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.ENGLISH);
    SimpleDateFormat mTimeFormat = new SimpleDateFormat("HH:mm", Locale.ENGLISH);

    /**
     * The constructor replaces this empty list with the caller's own list reference, not a copy.
     * Changes the caller makes to that list show in the rows once the RecyclerView is notified.
     */
    private List<LCMessageItem> messageList = new ArrayList<>();
    private Context context;
    /**
     * Public field that setListener also writes. Most click handlers below call it without a null
     * check.
     */
    public MessageActionListener listener;
    //私密照片默认大小
    private int photoDefaultSize;

    /**
     * Formats the bodies of sent and received text messages before they are set on their
     * TextViews. The constructor builds it once with two 28dp sizes converted to pixels by
     * DisplayUtil.
     */
    private ChatTextFormatter textFormatter;
    /**
     * Builder set up in the constructor with the context and a 16dp gift image width and height.
     */
    private CustomerHtmlTagHandler.Builder htmlTagHandlerBuilder;
    /**
     * Snapshot of the login taken when the adapter is built. Received invitations show its
     * nickName, so a later login change does not reach rows bound by this adapter.
     */
    private LoginItem loginItem;
    /**
     * Durations the user picked for received invitations, keyed by scheduleInviteId. The duration
     * dialog callback writes them, and they are read when binding the selector and when the accept
     * button is tapped. Entries stay for the adapter's lifetime, and a second pick for the same
     * invite overwrites the first.
     */
    private HashMap<String, Integer> preBidDurations;

    /**
     * Reads every size from resources once, so later binds reuse the stored values. The list may
     * be null, which getItemCount treats as empty.
     */
    public LiveChatTalkAdapter(@NotNull Context context, List<LCMessageItem> list) {
        this.context = context;
        messageList = list;

        // getDimension returns a float in pixels, and the int casts truncate it to whole pixels.
        int giftImgHeight = (int) context.getResources().getDimension(R.dimen.dimen_size_16dp);
        int giftImgWidth = (int) context.getResources().getDimension(R.dimen.dimen_size_16dp);
        htmlTagHandlerBuilder = new CustomerHtmlTagHandler.Builder();
        htmlTagHandlerBuilder.setContext(context).setGiftImgHeight(giftImgHeight).setGiftImgWidth(giftImgWidth);

        textFormatter = new ChatTextFormatter(context, DisplayUtil.dip2px(context, 28), DisplayUtil.dip2px(context, 28));

        // Target length for a photo's longer edge in calcPhotoSize. The cast truncates the float
        // dimension, where the holders' resizePhoto methods use getDimensionPixelSize.
        photoDefaultSize = (int) context.getResources().getDimension(R.dimen.live_chat_photo_default_size);

        loginItem = LoginManager.getInstance().getLoginItem();

        preBidDurations = new HashMap<>();
    }

    @Override
    public int getItemCount() {
        // Null and empty lists both give zero rows. With zero rows RecyclerView never asks
        // getItemViewType or onBindViewHolder about a position, and both of them read messageList
        // directly.
        if (messageList == null || messageList.size() == 0) {
            return 0;
        } else {
            return messageList.size();
        }
    }

    /**
     * Classifies by sendType first and then by msgType, so one msgType can map differently per
     * side. Custom yields TYPE_CUSTOM only for sent items, while Warning and System map to the
     * shared TYPE_WARNING and TYPE_SYSTEM on every side that lists them.
     */
    @Override
    public int getItemViewType(int position) {
        // This TYPE_UNKNOWN base value is kept when the position is past the list, the item is null,
        // or a handle message has no handle item. Every other path overwrites it with a TYPE_ constant.
        int viewType = TYPE_UNKNOWN;
        // A position at or past the end of the list keeps the base value and falls to the default
        // layout.
        if(position<messageList.size()){
            LCMessageItem item = messageList.get(position);
            if(item!=null){
                switch (item.sendType){
                    // Items with the Unknow send type render only as warnings or system notices.
                    // Any other message type on this side gets the default layout.
                    case Unknow:
                        switch (item.msgType){
                            case Warning:
                                viewType = TYPE_WARNING;
                                break;
                            case System:
                                viewType = TYPE_SYSTEM;
                                break;
                            default:
                                viewType = TYPE_UNKNOWN;
                                break;
                        }
                        break;
                    case Send:
                        switch (item.msgType){
                            case Text:
                                viewType = TYPE_SEND_TEXT;
                                break;
                            case Voice:
                                viewType = TYPE_SEND_VOICE;
                                break;
                            case System:
                                viewType = TYPE_SYSTEM;
                                break;
                            case Warning:
                                viewType = TYPE_WARNING;
                                break;
                            case Custom:
                                viewType = TYPE_CUSTOM;
                                break;
                            case MagicIcon:
                                viewType = TYPE_SEND_MAGIC_ICON;
                                break;
                            case Photo:
                                viewType = TYPE_SEND_PHOTO;
                                break;
                            case Video:
                                viewType = TYPE_SEND_VIDEO;
                                break;
                            case ScheduleInvite:
                                viewType = TYPE_SEND_PRE_BID;
                                break;
                            // A sent handle message counts as accepted only for User_Accept; every
                            // other handle type selects the declined row. Both outcomes reuse the
                            // received-side feedback layouts.
                            case ScheduleInviteHandle:
                                if(item.getScheduleInviteHandleItem()!=null) {
                                    if (item.getScheduleInviteHandleItem().handleType == LCScheduleInviteHandleItem.HandleType.User_Accept) {
                                        viewType = TYPE_RECV_PRE_BID_ACCEPTED;
                                    } else {
                                        viewType = TYPE_RECV_PRE_BID_DECLINED;
                                    }
                                }
                                break;
                            default:
                                viewType = TYPE_UNKNOWN;
                                break;
                        }
                        break;
                    case Recv:
                        switch (item.msgType){
                            case Text:
                                viewType = TYPE_RECV_TEXT;
                                break;
                            case Voice:
                                viewType = TYPE_RECV_VOICE;
                                break;
                            case System:
                                viewType = TYPE_SYSTEM;
                                break;
                            case Warning:
                                viewType = TYPE_WARNING;
                                break;
                            case MagicIcon:
                                viewType = TYPE_RECV_MAGIC_ICON;
                                break;
                            case Photo:
                                viewType = TYPE_RECV_PHOTO;
                                break;
                            case Video:
                                viewType = TYPE_RECV_VIDEO;
                                break;
                            case ScheduleInvite:
                                viewType = TYPE_RECV_PRE_BID;
                                break;
                            // On the received side the accepted test is Anchor_Accept instead. Any
                            // other handle type, or a User_Accept, selects the declined row.
                            case ScheduleInviteHandle:
                                if(item.getScheduleInviteHandleItem()!=null) {
                                    if (item.getScheduleInviteHandleItem().handleType == LCScheduleInviteHandleItem.HandleType.Anchor_Accept) {
                                        viewType = TYPE_RECV_PRE_BID_ACCEPTED;
                                    } else {
                                        viewType = TYPE_RECV_PRE_BID_DECLINED;
                                    }
                                }
                                break;
                            default:
                                viewType = TYPE_UNKNOWN;
                                break;
                        }
                        break;
                    // System-sent items add the Notify case. Its row depends on the notify item
                    // and is chosen by getNotifyViewType, which returns either TYPE_NOTIFY or
                    // TYPE_NO_CHAT_MIN.
                    case System:
                        switch (item.msgType){
                            case Warning:
                                viewType = TYPE_WARNING;
                                break;
                            case Notify:
                                viewType = getNotifyViewType(item);
                                break;
                            case System:
                                viewType = TYPE_SYSTEM;
                                break;
                            default:
                                viewType = TYPE_UNKNOWN;
                                break;
                        }
                        break;
                    default:
                        viewType = TYPE_UNKNOWN;
                        break;
                }
            }
        }
        return viewType;
    }

    /**
     * Each view type inflates its own layout against the parent without attaching it, as
     * RecyclerView requires. TYPE_UNKNOWN gets the plain MessageViewHolder, which no branch of
     * onBindViewHolder matches, so the default layout is shown as inflated.
     */
    @Override
    public MessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        MessageViewHolder viewHolder = null;
        switch (viewType){
            case TYPE_RECV_TEXT:
                viewHolder = new RecvTextTypeViewHolder(inflater.inflate(R.layout.item_live_chat_message_in, parent, false));
                break;
            case TYPE_RECV_VOICE:
                viewHolder = new RecvVoiceViewHolder(inflater.inflate(R.layout.item_live_chat_in_voice, parent, false));
                break;
            case TYPE_SEND_TEXT:
                viewHolder = new SendTextTypeViewHolder(inflater.inflate(R.layout.item_live_chat_message_out, parent, false));
                break;
            case TYPE_SEND_VOICE:
                viewHolder = new SendVoiceViewHolder(inflater.inflate(R.layout.item_live_chat_out_voice, parent, false));
                break;
            case TYPE_RECV_MAGIC_ICON:
                viewHolder = new RecvMagicIconViewHolder(inflater.inflate(R.layout.item_live_chat_magicicon_in, parent, false));
                break;
            case TYPE_SEND_MAGIC_ICON:
                viewHolder = new SendMagicIconViewHolder(inflater.inflate(R.layout.item_live_chat_magicicon_out, parent, false));
                break;
            case TYPE_WARNING:
                viewHolder = new WarningTypeViewHolder(inflater.inflate(R.layout.item_live_chat_warning_tips, parent, false));
                break;
            case TYPE_SYSTEM:
                viewHolder = new SystemTypeViewHolder(inflater.inflate(R.layout.item_live_chat_normal_notify, parent, false));
                break;
            case TYPE_NOTIFY:
                viewHolder = new NotifyTypeViewHolder(inflater.inflate(R.layout.item_live_chat_session_pause_notify, parent, false));
                break;
            case TYPE_CUSTOM:
                viewHolder = new CustomTypeViewHolder(inflater.inflate(R.layout.item_live_chat_trychat_notify, parent, false));
                break;
            case TYPE_UNKNOWN:
                viewHolder = new MessageViewHolder(inflater.inflate(R.layout.item_live_chat_default, parent, false));
                break;
            case TYPE_RECV_PHOTO:
                viewHolder = new RecvPhotoViewHolder(inflater.inflate(R.layout.item_live_chat_photo_in, parent, false));
                break;
            case TYPE_SEND_PHOTO:
                viewHolder = new SendPhotoViewHolder(inflater.inflate(R.layout.item_live_chat_photo_out, parent, false));
                break;
            case TYPE_RECV_VIDEO:
                viewHolder = new RecvVideoViewHolder(inflater.inflate(R.layout.item_live_chat_video_in, parent, false));
                break;
            case TYPE_SEND_VIDEO:
                viewHolder = new SendVideoViewHolder(inflater.inflate(R.layout.item_live_chat_video_out, parent, false));
                break;
            case TYPE_RECV_PRE_BID:
                viewHolder = new RecvPreBidViewHolder(inflater.inflate(R.layout.item_live_chat_pre_bid_in, parent, false));
                break;
            case TYPE_SEND_PRE_BID:
                viewHolder = new SendPreBidViewHolder(inflater.inflate(R.layout.item_live_chat_pre_bid_out, parent, false));
                break;
            case TYPE_RECV_PRE_BID_ACCEPTED:
                viewHolder = new RecvPreBidAcceptedViewHolder(inflater.inflate(R.layout.item_live_chat_pre_bid_accepted_in, parent, false));
                break;
            case TYPE_RECV_PRE_BID_DECLINED:
                viewHolder = new RecvPreBidDeclinedViewHolder(inflater.inflate(R.layout.item_live_chat_pre_bid_declined_in, parent, false));
                break;
            case TYPE_NO_CHAT_MIN:
                viewHolder = new SystemTypeNoChatMinViewHolder(inflater.inflate(R.layout.item_live_chat_no_cmin, parent, false));
                break;
            // Every value getItemViewType returns is handled above. This branch and its null
            // holder are reached only for a type code from outside this adapter's own mapping.
            default:
                break;
        }
        return viewHolder;
    }

    /**
     * Chooses the branch with instanceof on the holder rather than on the view type. A holder
     * class must therefore be tested before any class it extends. The two invite feedback holders
     * are tested by their own classes and then used through their shared parent type.
     */
    @Override
    public void onBindViewHolder(MessageViewHolder holder, int position) {
        // item is final so the anonymous click handlers created below can capture it. Each rebind
        // installs new handlers that capture the newly bound item.
        final LCMessageItem item = messageList.get(position);
        if(holder instanceof WarningTypeViewHolder){
            // The linked form below is built only when the warning carries a link item whose type
            // is Rechange; every other warning shows its plain message.
            final WarningTypeViewHolder wholder = (WarningTypeViewHolder)holder;
            //特殊处理
            if(item.getWarningItem() !=null
                    && item.getWarningItem().linkItem!=null
                    && item.getWarningItem().linkItem.linkOptType== LCWarningLinkItem.LinkOptType.Rechange){
                // Joins the message and the link text with one space. With a message of 11
                // characters and link text of 10, the string has 22 characters. The spans below
                // then cover indices 12 to 22, which is the link text alone, and skip the space at
                // index 11.
                final String allSpanned = item.getWarningItem().message + " " + item.getWarningItem().linkItem.linkMsg;
                SpannableString spannableString = new SpannableString(allSpanned);
                // Tapping the link opens the purchase screen with a default PurchaseRequest,
                // unlike the system-notice link, which asks for the chatMin order type.
                ClickableSpan clickableSpan = new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View view) {
                        PurchaseRequest purchaseRequest = new PurchaseRequest();
                        PurchaseNavigator.getInstance().openPurchase(context, purchaseRequest);
                    }
                };
                // Bold and clickable spans share the same range, so the whole link text is both
                // emphasised and tappable. SPAN_EXCLUSIVE_EXCLUSIVE keeps either span from growing
                // when text is inserted at its edges.
                spannableString.setSpan(new StyleSpan(Typeface.BOLD), item.getWarningItem().message.length()+1, allSpanned.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(clickableSpan, item.getWarningItem().message.length()+1, allSpanned.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                wholder.messageText.setText(spannableString);
                wholder.messageText.setLinkTextColor(context.getResources().getColor(R.color.blue_color));
                // LinkMovementMethod routes touches on the TextView to the ClickableSpan. Without
                // it the span would draw but ignore taps.
                wholder.messageText.setMovementMethod(LinkMovementMethod.getInstance());
                // These calls come after setMovementMethod, which turns focusable, clickable and
                // long-clickable on. Switching them off again keeps the TextView itself from
                // taking row clicks and long presses, while the movement method still delivers
                // taps to the span.
                wholder.messageText.setFocusable(false);
                wholder.messageText.setClickable(false);
                wholder.messageText.setLongClickable(false);
            }else{
                wholder.messageText.setText(item.getWarningItem().message);
            }
        }else if(holder instanceof SystemTypeViewHolder){
            // Three link types build the linked text, but the click handler below acts only for
            // Buy_Chat_Min. For Theme_reload and Theme_recharge the link text is bold and
            // coloured, but a tap does nothing here.
            final SystemTypeViewHolder sholder = (SystemTypeViewHolder)holder;
            //特殊处理
            if(item.getSystemItem().linkItem!=null
                    && (item.getSystemItem().linkItem.linkOptType== LCSystemLinkItem.SystemLinkOptType.Theme_reload
                        || item.getSystemItem().linkItem.linkOptType==LCSystemLinkItem.SystemLinkOptType.Theme_recharge
                        || item.getSystemItem().linkItem.linkOptType==LCSystemLinkItem.SystemLinkOptType.Buy_Chat_Min)){
                // Same layout as the warning link: message, one space, then the link text. Both
                // spans start at the message length plus one, just past the space.
                final String allSpanned = item.getSystemItem().message + " " + item.getSystemItem().linkItem.linkMsg;
                SpannableString spannableString = new SpannableString(allSpanned);
                ClickableSpan clickableSpan = new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View view) {
                        // Reads linkItem from the item when the tap happens rather than at bind
                        // time, so the check sees the item's state at that moment.
                        if(item.getSystemItem().linkItem!=null){
                            if(item.getSystemItem().linkItem.linkOptType==LCSystemLinkItem.SystemLinkOptType.Buy_Chat_Min){
                                openChatMinPurchase();
                            }
                        }
                    }
                };
                spannableString.setSpan(new StyleSpan(Typeface.BOLD), item.getSystemItem().message.length()+1, allSpanned.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(clickableSpan, item.getSystemItem().message.length()+1, allSpanned.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                sholder.messageText.setText(spannableString);
                // The system link is coloured orange, where warning links use blue.
                sholder.messageText.setLinkTextColor(context.getResources().getColor(R.color.common_normal_orange));
                sholder.messageText.setMovementMethod(LinkMovementMethod.getInstance());
                sholder.messageText.setFocusable(false);
                sholder.messageText.setClickable(false);
                sholder.messageText.setLongClickable(false);
            }else{
                // Without one of the three link types, a prepared spanned message is preferred
                // over the plain string. ChatLinkMessageUtil's linkifyBuyLinks processes it, and
                // the movement method is set so any clickable spans respond. The focus and click
                // flags are then switched off after it, as in the linked branch.
                if(item.getSystemItem().spanned != null){
                    ChatLinkMessageUtil linkMessageUtil = new ChatLinkMessageUtil(context);
                    sholder.messageText.setText(linkMessageUtil.linkifyBuyLinks(item.getSystemItem().spanned));
                    sholder.messageText.setMovementMethod(LinkMovementMethod.getInstance());
                    sholder.messageText.setFocusable(false);
                    sholder.messageText.setClickable(false);
                    sholder.messageText.setLongClickable(false);
                }else{
                    sholder.messageText.setText(item.getSystemItem().message);
                }
            }
        }else if(holder instanceof SystemTypeNoChatMinViewHolder){
            // The underline is applied again on every bind to the same TextView. Tapping anywhere
            // on the link text opens the chat-minute purchase.
            SystemTypeNoChatMinViewHolder nholder = (SystemTypeNoChatMinViewHolder)holder;
            TextViewUtil.formatUnderLineText(nholder.linkText);
            nholder.linkText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openChatMinPurchase();
                }
            });
        }else if(holder instanceof CustomTypeViewHolder){
            // Shows a fixed resource string; nothing from the item is used.
            CustomTypeViewHolder cholder = (CustomTypeViewHolder)holder;
            cholder.tipText.setText(context.getString(R.string.live_chat_try_tips));
        }else if(holder instanceof  RecvTextTypeViewHolder){
            // Received text goes through the shared textFormatter, the same as sent text.
            RecvTextTypeViewHolder rholder = (RecvTextTypeViewHolder)holder;
            rholder.messageText.setText(textFormatter.format(item.getTextItem().message));
        }else if(holder instanceof SendTextTypeViewHolder){
            SendTextTypeViewHolder sholder = (SendTextTypeViewHolder)holder;
            final String message = item.getTextItem().message;
            sholder.messageText.setText(textFormatter.format(message));

            // A message flagged illegal shows the warning strip with a fixed resource string.
            // Otherwise the strip is hidden, so a recycled row does not keep another message's
            // warning.
            if(item.getTextItem().illegal){
                sholder.warningView.setVisibility(View.VISIBLE);
                sholder.notifyText.setText(context.getResources().getString(R.string.live_chat_lady_illeage_message));
            }else{
                sholder.warningView.setVisibility(View.GONE);
            }

            // The send status decides the trailing indicator. Processing shows the spinner, Fail
            // shows the retry button wired to resendMessage, and any other status hides both. Each
            // case sets both views because a recycled holder may still show the previous item's
            // state.
            if(item.statusType == LCMessageItem.StatusType.Processing){
                sholder.progressBar.setVisibility(View.VISIBLE);
                sholder.errorButton.setVisibility(View.GONE);
            }else if(item.statusType == LCMessageItem.StatusType.Fail){
                sholder.progressBar.setVisibility(View.GONE);
                sholder.errorButton.setVisibility(View.VISIBLE);
                sholder.errorButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        listener.resendMessage(item);
                    }
                });
            }else{
                sholder.progressBar.setVisibility(View.GONE);
                sholder.errorButton.setVisibility(View.GONE);
            }
        }else if(holder instanceof RecvVoiceViewHolder){
            // Tapping the sound bubble hands both the tapped view and the item to onVoiceClick.
            RecvVoiceViewHolder rholder = (RecvVoiceViewHolder)holder;
            rholder.soundLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onVoiceClick(view, item);
                }
            });
            // The length is shown with two apostrophes appended, so a timeLength of 5 reads 5''.
            rholder.soundTimeText.setText(item.getVoiceItem().timeLength + "''");
            // Stores the position bound now on the time label. The tag changes only when the row
            // is bound again.
            rholder.soundTimeText.setTag(position);

            //是否有未读消息
            if(item.getVoiceItem().isRead(context)){
                rholder.readStatusImage.setVisibility(View.GONE);
            }else{
                rholder.readStatusImage.setVisibility(View.VISIBLE);
            }

            // A new VoiceMessageBinder is made on every bind. It receives this holder's progress
            // bar and retry button together with the item, so it can drive them for the received
            // voice.
            VoiceMessageBinder binder = new VoiceMessageBinder(context);
            binder.bind(rholder.progressBar, rholder.errorButton, item);
        }else if(holder instanceof SendVoiceViewHolder){
            SendVoiceViewHolder sholder = (SendVoiceViewHolder) holder;
            sholder.soundLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onVoiceClick(view, item);
                }
            });

            if(item.statusType == LCMessageItem.StatusType.Processing){
                sholder.progressBar.setVisibility(View.VISIBLE);
                sholder.errorButton.setVisibility(View.GONE);
            }else if(item.statusType == LCMessageItem.StatusType.Fail){
                sholder.progressBar.setVisibility(View.GONE);
                sholder.errorButton.setVisibility(View.VISIBLE);
                sholder.errorButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        listener.resendMessage(item);
                    }
                });
            }else{
                sholder.progressBar.setVisibility(View.GONE);
                sholder.errorButton.setVisibility(View.GONE);
            }

            sholder.soundTimeText.setText(item.getVoiceItem().timeLength + "''");
            // For sent voice the binder gets no progress or retry views, because the status block
            // above already sets them; it still receives the item.
            VoiceMessageBinder binder = new VoiceMessageBinder(context);
            binder.bind(null, null, item);
        }else if(holder instanceof RecvMagicIconViewHolder){
            RecvMagicIconViewHolder rholder = (RecvMagicIconViewHolder)holder;
            // Tags the retry button with the bound position before the binder, which is handed
            // that button, is called.
            rholder.errorButton.setTag(position);

            // A fresh MagicIconBinder draws the icon and is given the progress bar and retry
            // button for the received icon.
            MagicIconBinder binder = new MagicIconBinder(context);
            binder.bind(rholder.iconImage, rholder.progressBar, item, rholder.errorButton);
        }else if(holder instanceof SendMagicIconViewHolder){
            SendMagicIconViewHolder sholder = (SendMagicIconViewHolder) holder;

            // The sent icon is drawn by the binder with no progress or retry views. Those views
            // follow the send status below, using the same three cases as sent text.
            MagicIconBinder binder = new MagicIconBinder(context);
            binder.bind(sholder.iconImage, null, item, null);

            if(item.statusType == LCMessageItem.StatusType.Processing){
                sholder.progressBar.setVisibility(View.VISIBLE);
                sholder.errorButton.setVisibility(View.GONE);
            }else if(item.statusType == LCMessageItem.StatusType.Fail){
                sholder.progressBar.setVisibility(View.GONE);
                sholder.errorButton.setVisibility(View.VISIBLE);
                sholder.errorButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        listener.resendMessage(item);
                    }
                });
            }else {
                sholder.progressBar.setVisibility(View.GONE);
                sholder.errorButton.setVisibility(View.GONE);
            }
        } else if(holder instanceof NotifyTypeViewHolder){
            NotifyTypeViewHolder nholder = (NotifyTypeViewHolder) holder;
            final String id = item.fromId;
            // Looks the sender up through LiveChatManager and shows its userName, or the raw
            // fromId when no info is found. For an unknown sender with id abc, the text is the
            // session-pause string formatted with abc.
            String user_name = LiveChatManager.getInstance().GetLadyInfoById(item.fromId) != null? LiveChatManager.getInstance().GetLadyInfoById(item.fromId).userName : id;
            String strSpanned = String.format(context.getString(R.string.livechat_seesion_pause_tips), user_name);
            nholder.descText.setText(strSpanned);
        }else if(holder instanceof RecvPhotoViewHolder){
            RecvPhotoViewHolder pholder = (RecvPhotoViewHolder)holder;
            // Rows with no photo item skip every visual update and keep what the recycled holder
            // last showed. They still get the click handlers below.
            if(item.getPhotoItem() != null){
                // charge selects which large-photo record drives the row: the clear one when true,
                // the fuzzy one otherwise. When a record is missing, both branches request the
                // Large size by the sender's userId and the msgId and then show loading.
                if(item.getPhotoItem().charge){
                    //设为解锁状态，显示清晰大图
                    pholder.hideLock();
                    // A missing record, or one still in Default status, means no download has
                    // started, so the else branch requests it. Downloading, Success and Failed
                    // each map to one holder state.
                    if(item.getPhotoItem().mClearLargePhotoInfo!=null && item.getPhotoItem().mClearLargePhotoInfo.statusType!= LCPhotoInfoItem.StatusType.Default){
                        //状态
                        if(item.getPhotoItem().mClearLargePhotoInfo.statusType== LCPhotoInfoItem.StatusType.Downloading){
                            //加载中
                            pholder.showLoading();
                        }else if(item.getPhotoItem().mClearLargePhotoInfo.statusType== LCPhotoInfoItem.StatusType.Success){
                            //加载成功
                            pholder.loadPhoto(item.getPhotoItem().mClearLargePhotoInfo.photoPath);
                            //描述
                            pholder.descText.setText(item.getPhotoItem().photoDesc);
                            pholder.descLayout.setVisibility(View.VISIBLE);
                        }else if(item.getPhotoItem().mClearLargePhotoInfo.statusType== LCPhotoInfoItem.StatusType.Failed){
                            //加载失败
                            pholder.showFail();
                            //描述
                            pholder.descText.setText(item.getPhotoItem().photoDesc);
                            // Runs after showFail, which makes descLayout invisible, so the
                            // description appears together with the fail overlay.
                            pholder.descLayout.setVisibility(View.VISIBLE);
                        }
                    }else{
                        //请求清晰大图信息
                        LiveChatManager.getInstance().GetPhoto(item.getUserItem().userId, item.msgId, LCRequestJniLiveChat.PhotoSizeType.Large);
                        //设置loading信息
                        pholder.showLoading();
                    }
                }else{
                    //设为非解锁状态，显示模糊大图
                    pholder.showLock();
                    // For a locked photo showLock runs first, but showLoading and showFail both
                    // call hideLock, so the lock stays visible only on Success. For example, an
                    // unpaid photo whose fuzzy record is Downloading or Default ends with the lock
                    // hidden and the spinner showing.
                    if(item.getPhotoItem().mFuzzyLargePhotoInfo!=null && item.getPhotoItem().mFuzzyLargePhotoInfo.statusType!= LCPhotoInfoItem.StatusType.Default){
                        //状态
                        if(item.getPhotoItem().mFuzzyLargePhotoInfo.statusType== LCPhotoInfoItem.StatusType.Downloading){
                            //加载中
                            pholder.showLoading();
                        }else if(item.getPhotoItem().mFuzzyLargePhotoInfo.statusType== LCPhotoInfoItem.StatusType.Success){
                            //加载成功
                            pholder.loadPhoto(item.getPhotoItem().mFuzzyLargePhotoInfo.photoPath);
                            //描述
                            pholder.descText.setText(item.getPhotoItem().photoDesc);
                            pholder.descLayout.setVisibility(View.VISIBLE);
                        }else if(item.getPhotoItem().mFuzzyLargePhotoInfo.statusType== LCPhotoInfoItem.StatusType.Failed){
                            //加载失败
                            pholder.showFail();
                            //描述
                            pholder.descText.setText(item.getPhotoItem().photoDesc);
                            pholder.descLayout.setVisibility(View.VISIBLE);
                        }
                    }else{
                        //请求一般大图信息
                        LiveChatManager.getInstance().GetPhoto(item.getUserItem().userId, item.msgId, LCRequestJniLiveChat.PhotoSizeType.Large);
                        //设置loading信息
                        pholder.showLoading();
                    }
                }
            }
            // Both the lock overlay and the image open the photo through onPhotoClick.
            // isFastDoubleClick, keyed by the view id, drops a second tap made in quick
            // succession.
            pholder.lockLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(!ButtonUtils.isFastDoubleClick(view.getId())){
                        listener.onPhotoClick(item);
                    }
                }
            });
            pholder.photoImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(!ButtonUtils.isFastDoubleClick(view.getId())){
                        listener.onPhotoClick(item);
                    }
                }
            });
        }else if(holder instanceof SendPhotoViewHolder){
            SendPhotoViewHolder pholder = (SendPhotoViewHolder)holder;
            if(item.getPhotoItem() != null){
                // With neither a clear source record nor a clear large record, the large photo is
                // requested with the recipient's toId and the msgId, and this bind draws no image.
                if(item.getPhotoItem().mClearSrcPhotoInfo==null && item.getPhotoItem().mClearLargePhotoInfo==null){
                    LiveChatManager.getInstance().GetPhoto(item.toId,item.msgId, LCRequestJniLiveChat.PhotoSizeType.Large);
                }else if(item.getPhotoItem().mClearLargePhotoInfo!=null){
                    // The large record is preferred over the source record. Its file must have a
                    // non-empty path and still exist on disk, or the fail overlay is shown. The
                    // source record is used only when there is no large record, and its path is
                    // loaded without that check.
                    if(!TextUtils.isEmpty(item.getPhotoItem().mClearLargePhotoInfo.photoPath) && new File(item.getPhotoItem().mClearLargePhotoInfo.photoPath).exists()){
                        //加载外发大图成功
                        pholder.loadPhoto(item.getPhotoItem().mClearLargePhotoInfo.photoPath);
                    }else{
                        //加载外发大图失败
                        pholder.showFail();
                    }
                } else if(item.getPhotoItem().mClearSrcPhotoInfo!=null){
                    //加载外发原图
                    pholder.loadPhoto(item.getPhotoItem().mClearSrcPhotoInfo.photoPath);
                }

                // Runs after the image step because loadPhoto hides the retry button; in the Fail
                // case the button is made visible again here. Processing shows the spinner and
                // hides the retry button, and Finish only hides the spinner.
                if(item.statusType==LCMessageItem.StatusType.Fail){
                    pholder.hideProgress();
                    pholder.errorButton.setVisibility(View.VISIBLE);
                    pholder.errorButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            listener.resendMessage(item);
                        }
                    });
                }else if(item.statusType==LCMessageItem.StatusType.Processing){
                    pholder.showLoading();
                }else if(item.statusType==LCMessageItem.StatusType.Finish){
                    pholder.hideProgress();
                }
            }
            pholder.photoImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(!ButtonUtils.isFastDoubleClick(view.getId())){
                        listener.onPhotoClick(item);
                    }
                }
            });
            // Set after the status block, this replaces the listener installed in the Fail case. A
            // retry tap therefore always goes through the isFastDoubleClick guard.
            pholder.errorButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(!ButtonUtils.isFastDoubleClick(view.getId())){
                        listener.resendMessage(item);
                    }
                }
            });
        }else if(holder instanceof RecvVideoViewHolder){
            RecvVideoViewHolder vholder = (RecvVideoViewHolder) holder;
            if(item.getVideoItem() != null) {
                // charget picks the lock or unlock look first. The download status that follows
                // can override it, because showLoading and showFail both call unlockContent and
                // then hide the pay overlay.
                if(item.getVideoItem().charget) {
                    vholder.unlockContent();
                }else {
                    vholder.lockContent();
                }

                // Default means no cover download has begun, so this bind requests the Big cover
                // through LiveChatManager and shows loading. A locked video in Default or
                // Downloading therefore ends with no lock, no tint and the spinner showing, while
                // a locked video in Success keeps the lock and the tint.
                if(item.getVideoItem().mBigPhotoDownloadStatus == LCVideoItem.VideoPhotoDownloadStatus.Default) {
                    LiveChatManager.getInstance().GetVideoPhoto(item, LCRequestJniLiveChat.VideoPhotoType.Big);
                    vholder.showLoading();
                }else if(item.getVideoItem().mBigPhotoDownloadStatus == LCVideoItem.VideoPhotoDownloadStatus.Downloading) {
                    vholder.showLoading();
                }else if(item.getVideoItem().mBigPhotoDownloadStatus == LCVideoItem.VideoPhotoDownloadStatus.Success) {
                    vholder.loadPhoto(item.getVideoItem().bigPhotoFilePath);
                    vholder.descText.setText(item.getVideoItem().videoDesc);
                    vholder.descLayout.setVisibility(View.VISIBLE);
                }else if(item.getVideoItem().mBigPhotoDownloadStatus == LCVideoItem.VideoPhotoDownloadStatus.Failed) {
                    vholder.showFail();
                    //描述
                    vholder.descText.setText(item.getVideoItem().videoDesc);
                    vholder.descLayout.setVisibility(View.VISIBLE);
                }
            }
            // The lock and the pay overlay both open the video through onVideoClick, with the same
            // double-tap guard as photos.
            vholder.lockLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(!ButtonUtils.isFastDoubleClick(view.getId())){
                        listener.onVideoClick(item);
                    }
                }
            });
            vholder.payLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(!ButtonUtils.isFastDoubleClick(view.getId())){
                        listener.onVideoClick(item);
                    }
                }
            });
        }else if(holder instanceof SendPreBidViewHolder){
            SendPreBidViewHolder sholder = (SendPreBidViewHolder)holder;

            // Same three-way send status as the other sent rows, but hidden views use INVISIBLE,
            // so the spinner and retry button keep their space in the layout.
            if(item.statusType == LCMessageItem.StatusType.Processing){
                sholder.progressBar.setVisibility(View.VISIBLE);
                sholder.errorButton.setVisibility(View.INVISIBLE);
            }else if(item.statusType == LCMessageItem.StatusType.Fail){
                sholder.progressBar.setVisibility(View.INVISIBLE);
                sholder.errorButton.setVisibility(View.VISIBLE);
                sholder.errorButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        listener.resendMessage(item);
                    }
                });
            }else {
                sholder.progressBar.setVisibility(View.INVISIBLE);
                sholder.errorButton.setVisibility(View.INVISIBLE);
            }

            // The recipient's userName when LiveChatManager knows toId, otherwise toId itself. It
            // is passed into the accepted and declined texts in bindStatus.
            String user_name = LiveChatManager.getInstance().GetLadyInfoById(item.toId) != null? LiveChatManager.getInstance().GetLadyInfoById(item.toId).userName : item.toId;

            sholder.bindStatus(item.getScheduleInviteItem().scheduleHandleType, user_name, item.getScheduleInviteItem().actionGmtTime);

            sholder.scheduleIdText.setText(item.getScheduleInviteItem().scheduleInviteId);
            // sendTime is formatted as abbreviated month, day, hour and minute with a +0:00
            // offset, the same pattern bindStatus uses for the action time.
            sholder.timeSentText.setText(TimeUtils.formatTime("MMM dd, HH:mm", "+0:00", item.getScheduleInviteItem().sendTime));
            // The GMT start line is timePeriod and timeZome joined by one space. The local line
            // formats startTime through TimeUtils.formatLocalTime.
            sholder.startTimeGmtText.setText(item.getScheduleInviteItem().timePeriod + " " + item.getScheduleInviteItem().timeZome);
            sholder.startTimeLocalText.setText(TimeUtils.formatLocalTime(item.getScheduleInviteItem().startTime));
            // A non-zero adjustDuration takes the place of duration in the label. With
            // adjustDuration 0 and duration 30 the label is built from 30; with adjustDuration 45
            // it is built from 45.
            sholder.durationText.setText(context.getString(R.string.live_minutes, item.getScheduleInviteItem().adjustDuration != 0? item.getScheduleInviteItem().adjustDuration : item.getScheduleInviteItem().duration));

            // Toggling flips isShowDetail on the invite item rather than in the holder, so the
            // choice follows the item when holders are recycled. The block after the listener
            // applies it again on every bind.
            sholder.toggleLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(item.getScheduleInviteItem().isShowDetail){
                        //折叠
                        item.getScheduleInviteItem().isShowDetail = false;
                        sholder.hideDetail();
                    }else{
                        //展开
                        item.getScheduleInviteItem().isShowDetail = true;
                        sholder.showDetail();
                    }
                }
            });

            if(item.getScheduleInviteItem().isShowDetail){
                sholder.showDetail();
            }else{
                sholder.hideDetail();
            }
        }else if(holder instanceof RecvPreBidViewHolder){
            final RecvPreBidViewHolder rholder = (RecvPreBidViewHolder)holder;

            // The title names the logged-in user from the login snapshot taken in the constructor.
            rholder.setManName(loginItem.nickName);

            // bindStatus has to run before collapse or expand further down, because collapse reads
            // the selector visibility that bindStatus has just set.
            rholder.bindStatus(item.getScheduleInviteItem().scheduleHandleType, item.getScheduleInviteItem().actionGmtTime);

            rholder.scheduleIdText.setText(item.getScheduleInviteItem().scheduleInviteId);
            rholder.timeSentText.setText(TimeUtils.formatTime("MMM dd, HH:mm", "+0:00", item.getScheduleInviteItem().sendTime));
            rholder.startTimeGmtText.setText(item.getScheduleInviteItem().timePeriod + " " + item.getScheduleInviteItem().timeZome);
            rholder.startTimeLocalText.setText(TimeUtils.formatLocalTime(item.getScheduleInviteItem().startTime));
            rholder.durationText.setText(context.getString(R.string.live_minutes, item.getScheduleInviteItem().adjustDuration != 0? item.getScheduleInviteItem().adjustDuration : item.getScheduleInviteItem().duration));

            // The selector is set on each bind to the duration picked for this invite, or else the
            // invite's own duration, looked up through ScheduleDataManager.
            LSScheduleDurationItem lsScheduleDurationItem = ScheduleDataManager.getInstance().getDurationItem(preBidDurations.containsKey(item.getScheduleInviteItem().scheduleInviteId) ? preBidDurations.get(item.getScheduleInviteItem().scheduleInviteId) : item.getScheduleInviteItem().duration);
            rholder.setDuration(lsScheduleDurationItem);
            // The listener is replaced on every bind, so a pick from the dialog is stored under
            // the invite bound at that moment. For example, for invite S1 with duration 30,
            // picking 60 maps S1 to 60. Later binds then show 60 in the selector, and accepting
            // sends 60.
            rholder.setDurationListener(new DurationSelectListener() {
                @Override
                public void onDurationSelected(int duration) {
                    preBidDurations.put(item.getScheduleInviteItem().scheduleInviteId, duration);
                }
            });

            // Same toggle as the sent invitation, using collapse and expand. The flag on the item
            // restores the chosen state when the row is rebound.
            rholder.toggleLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(item.getScheduleInviteItem().isShowDetail){
                        //折叠
                        item.getScheduleInviteItem().isShowDetail = false;
                        rholder.collapse();
                    }else{
                        //展开
                        item.getScheduleInviteItem().isShowDetail = true;
                        rholder.expand();
                    }
                }
            });

            if(item.getScheduleInviteItem().isShowDetail){
                rholder.expand();
            }else{
                rholder.collapse();
            }

            // Guarded against quick double taps. The item's isLoading flag and the loading overlay
            // are set before the listener is called, so they are set even when no listener is
            // present.
            rholder.acceptButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(!ButtonUtils.isFastDoubleClick(v.getId())){
                        //接受预约邀请
                        item.getScheduleInviteItem().isLoading = true;
                        rholder.loadingLayout.setVisibility(View.VISIBLE);

                        if(listener!=null){
                            // Sends the duration picked for this invite if there is one, otherwise
                            // the invite's duration field.
                            if(preBidDurations.containsKey(item.getScheduleInviteItem().scheduleInviteId)){
                                listener.onPreBidAccept(item, preBidDurations.get(item.getScheduleInviteItem().scheduleInviteId));
                            } else {
                                listener.onPreBidAccept(item, item.getScheduleInviteItem().duration);
                            }
                        }
                    }
                }
            });

            // isLoading lives on the item, so the overlay reappears when this invite is rebound
            // and is hidden for invites that are not loading.
            if(item.getScheduleInviteItem().isLoading){
                rholder.loadingLayout.setVisibility(View.VISIBLE);
            }else{
                rholder.loadingLayout.setVisibility(View.GONE);
            }

        }else if(holder instanceof RecvPreBidAcceptedViewHolder){
            RecvPreBidFeedBackViewHolder ppholder = (RecvPreBidAcceptedViewHolder)holder;

            // Wraps the invite id, so an id of 123 reads (ID:123). Only this text and the title
            // are bound; the layout supplies the rest.
            ppholder.idText.setText("(ID:" + item.getScheduleInviteHandleItem().scheduleInviteId + ")");

            // On the accepted row, User_Accept shows the you-accepted title. Any other type that
            // led here, which for received items is Anchor_Accept, shows the general accepted
            // title.
            if(item.getScheduleInviteHandleItem().handleType== LCScheduleInviteHandleItem.HandleType.User_Accept){
                ppholder.resultTitleText.setText(context.getString(R.string.schedule_ooo_msg_you_accepted_fb));
            }else{
                ppholder.resultTitleText.setText(context.getString(R.string.schedule_ooo_msg_accepted_fb));
            }
        }else if(holder instanceof RecvPreBidDeclinedViewHolder){
            RecvPreBidFeedBackViewHolder ppholder = (RecvPreBidDeclinedViewHolder)holder;

            ppholder.idText.setText("(ID:" + item.getScheduleInviteHandleItem().scheduleInviteId + ")");

            // On the declined row, User_Decline shows the you-declined title, and every other
            // handle type shows the general declined title.
            if(item.getScheduleInviteHandleItem().handleType== LCScheduleInviteHandleItem.HandleType.User_Decline){
                ppholder.resultTitleText.setText(context.getString(R.string.schedule_ooo_msg_you_declined_fb));
            }else{
                ppholder.resultTitleText.setText(context.getString(R.string.schedule_ooo_msg_declined_fb));
            }
        }
    }

    /**
     * 设置consumer回调
     * @param listener
     */
    public void setListener(MessageActionListener listener){
        // Most click handlers call the listener without a null check, so it must be set before
        // rows can be tapped. Only the invite accept button checks for null.
        this.listener = listener;
    }

    /**
     * Picks a format by how far back the time lies, as judged by DateUtil.getDateTimeType. Today
     * gives HH:mm; yesterday gives the localised yesterday word, a space and HH:mm. Within a week
     * it gives the English weekday and time such as Monday 14:05, and older times use the full
     * yyyy/MM/dd HH:mm pattern. Any other type returns the empty string.
     */
    private String formatMessageTime(long time){
        String strTime = "";
        DateUtil.DateTimeType type = DateUtil.getDateTimeType(time);
        if(type == DateUtil.DateTimeType.Today){
            strTime = mTimeFormat.format(new Date(time));
        }else if(type == DateUtil.DateTimeType.Yestoday){
            strTime = context.getResources().getString(R.string.message_contactlist_dateformat_yesterday) + " " + mTimeFormat.format(new Date(time));
        }else if(type == DateUtil.DateTimeType.InWeek){
            strTime = mDateFormatWeek.format(new Date(time));
        }else if(type == DateUtil.DateTimeType.WeekBefore){
            strTime = mDateFormatFull.format(new Date(time));
        }
        return strTime;
    }

    /**
     * 计算显示照片大小
     *
     * @param width 真实宽度
     * @param height 真实高度
     */
    private int[] calcPhotoSize(int width, int height){

        // The longer side becomes photoDefaultSize, and the shorter one is scaled in proportion
        // with truncating integer division. With photoDefaultSize 200, a 400 by 300 photo gives
        // 200 by 150, and a 300 by 400 photo gives 150 by 200.
        int[] size = new int[2];
        int lastWidth = 0;
        int lastHeight = 0;
        if(width > height){
            lastWidth = photoDefaultSize;
            lastHeight = height * photoDefaultSize / width;
        }else if(height > width){
            lastHeight = photoDefaultSize;
            lastWidth = width * photoDefaultSize / height;
        }else{
            // Equal sides give a square of photoDefaultSize, and that includes 0 by 0 when no size
            // could be read, so this case never divides. A 0 by 100 photo takes the height case
            // and gets width 0.
            lastWidth = photoDefaultSize;
            lastHeight = photoDefaultSize;
        }


        // Index 0 holds the width and index 1 the height, the order resizePhotoView reads.
        size[0] = lastWidth;
        size[1] = lastHeight;

        return size;
    }

    /**
     * Defaults to TYPE_NOTIFY, and also returns it for a null notify item. Only the No_ChatMin
     * notify type switches to the TYPE_NO_CHAT_MIN row, which carries the purchase link.
     */
    private int getNotifyViewType(@NotNull LCMessageItem item){
        int viewType = TYPE_NOTIFY;
        LCNotifyItem notifyItem = item.getNotifyItem();
        if(notifyItem!=null){
            if(notifyItem.notifyType == LCNotifyItem.NotifyType.No_ChatMin){
                viewType = TYPE_NO_CHAT_MIN;
            }
        }
        return viewType;
    }

    /**
     * 购买Chat Min
     */
    private void openChatMinPurchase(){
        // Uses the chatMin order type. The Buy_Chat_Min system link and the no-chat-minute row
        // both call this, while the warning link builds a default request instead.
        PurchaseRequest purchaseRequest = new PurchaseRequest(LSOrderType.chatMin);
        PurchaseNavigator.getInstance().openPurchase(context, purchaseRequest);
    }

    /**
     * 按照片实际大小调整显示尺寸
     * @param photoView
     * @param photoPath
     */
    private void resizePhotoView(SimpleDraweeView photoView, String photoPath){
        int[] whSize = new int[2];
        // whSize is passed in to be filled as width then height. If it stays at zeros,
        // calcPhotoSize falls back to the default square.
        ImageUtil.getLocalPicSize(photoPath, whSize);

        int[] size = calcPhotoSize(whSize[0], whSize[1]);
        // The view's existing LayoutParams are changed and set back. setLayoutParams then makes
        // the view lay itself out again at the new size.
        ViewGroup.LayoutParams photoParams = photoView.getLayoutParams();
        photoParams.width = size[0];
        photoParams.height = size[1];
        photoView.setLayoutParams(photoParams);
    }

    /**
     * Base holder for every row. It is used directly only for TYPE_UNKNOWN, for which
     * onBindViewHolder binds nothing.
     */
    public class MessageViewHolder extends RecyclerView.ViewHolder{

        public MessageViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * 警告提示
     */
    public class WarningTypeViewHolder extends MessageViewHolder{

        /**
         * The warning, system and custom holders all find their text under the id tvNotifyMsg in
         * their own layouts.
         */
        public TextView messageText;
        public WarningTypeViewHolder(View itemView) {
            super(itemView);
            messageText = (TextView)itemView.findViewById(R.id.tvNotifyMsg);
        }
    }

    /**
     * 系统提示
     */
    public class SystemTypeViewHolder extends MessageViewHolder{
        public TextView messageText;
        public SystemTypeViewHolder(View itemView) {
            super(itemView);
            messageText = (TextView)itemView.findViewById(R.id.tvNotifyMsg);
        }
    }

    /**
     * 试聊提示
     */
    public class CustomTypeViewHolder extends MessageViewHolder{
        public TextView tipText;
        public CustomTypeViewHolder(View itemView) {
            super(itemView);
            tipText = (TextView)itemView.findViewById(R.id.tvNotifyMsg);
        }
    }

    /**
     * 不能聊天提示
     */
    public class SystemTypeNoChatMinViewHolder extends MessageViewHolder{
        /**
         * The only view of the no-chat-minute row that gets bound; tapping it opens the
         * chat-minute purchase.
         */
        public TextView linkText;
        public SystemTypeNoChatMinViewHolder(View itemView) {
            super(itemView);
            linkText = (TextView) itemView.findViewById(R.id.tvNotifyMsgLink);
        }
    }

    /**
     * 发送文字提示
     */
    public class SendTextTypeViewHolder extends MessageViewHolder{

        public TextView messageText;
        public MaterialProgressBar progressBar;
        public View warningView;
        public ImageButton errorButton;
        public TextView notifyText;

        public SendTextTypeViewHolder(View itemView) {
            super(itemView);
            messageText = (TextView) itemView.findViewById(R.id.chat_message);
            progressBar = (MaterialProgressBar) itemView.findViewById(R.id.pbDownload);
            warningView = itemView.findViewById(R.id.includeWaring);
            errorButton = (ImageButton) itemView.findViewById(R.id.btnError);
            // Found from the whole row by id and filled only when the illegal-message warning
            // strip is shown.
            notifyText = (TextView) itemView.findViewById(R.id.tvNotifyMsg);
        }
    }

    /**
     * 接受文字提示
     */
    public class RecvTextTypeViewHolder extends MessageViewHolder{
        public TextView messageText;

        public RecvTextTypeViewHolder(View itemView) {
            super(itemView);
            messageText = (TextView)itemView.findViewById(R.id.chat_message);
        }
    }

    /**
     * 接收语音提示
     */
    public class RecvVoiceViewHolder extends MessageViewHolder{
        public LinearLayout soundLayout;
        public MaterialProgressBar progressBar;
        public ImageButton errorButton;
        public TextView soundTimeText;
        /**
         * Unread marker, shown while the voice item reports it has not been read.
         */
        public ImageView readStatusImage;

        public RecvVoiceViewHolder(View itemView){
            super(itemView);
            soundLayout = (LinearLayout) itemView.findViewById(R.id.chat_sound);
            progressBar = (MaterialProgressBar) itemView.findViewById(R.id.pbDownload);
            errorButton = (ImageButton) itemView.findViewById(R.id.btnError);
            soundTimeText = (TextView) itemView.findViewById(R.id.chat_sound_time);
            readStatusImage = (ImageView) itemView.findViewById(R.id.img_isread);
        }
    }

    /**
     * 发送语音提示
     */
    public class SendVoiceViewHolder extends MessageViewHolder{
        public LinearLayout soundLayout;
        public MaterialProgressBar progressBar;
        public ImageButton errorButton;
        public TextView soundTimeText;

        public SendVoiceViewHolder(View itemView){
            super(itemView);
            soundLayout = (LinearLayout)itemView.findViewById(R.id.chat_sound);
            progressBar = (MaterialProgressBar)itemView.findViewById(R.id.pbDownload);
            errorButton = (ImageButton)itemView.findViewById(R.id.btnError);
            soundTimeText = (TextView)itemView.findViewById(R.id.chat_sound_time);
        }
    }

    /**
     * 接收自定义表情提示
     */
    public class RecvMagicIconViewHolder extends MessageViewHolder{
        public MaterialProgressBar progressBar;
        public ImageView iconImage;
        public TextView extraText;
        public ImageButton errorButton;

        public RecvMagicIconViewHolder(View itemView){
            super(itemView);
            progressBar = (MaterialProgressBar)itemView.findViewById(R.id.pbDownload);
            iconImage = (ImageView)itemView.findViewById(R.id.ivMagicIcon);
            errorButton = (ImageButton)itemView.findViewById(R.id.btnError);
        }
    }

    /**
     * 发送自定义表情提示
     */
    public class SendMagicIconViewHolder extends MessageViewHolder{
        public LinearLayout soundLayout;
        public MaterialProgressBar progressBar;
        public ImageButton errorButton;
        public TextView soundTimeText;
        public ImageView iconImage;

        public SendMagicIconViewHolder(View itemView){
            super(itemView);
            soundLayout = (LinearLayout)itemView.findViewById(R.id.chat_sound);
            progressBar = (MaterialProgressBar)itemView.findViewById(R.id.pbDownload);
            errorButton = (ImageButton)itemView.findViewById(R.id.btnError);
            soundTimeText = (TextView)itemView.findViewById(R.id.chat_sound_time);
            iconImage = (ImageView)itemView.findViewById(R.id.ivMagicIcon);
        }
    }

    /**
     * notify tips
     */
    public class NotifyTypeViewHolder extends MessageViewHolder{
        public TextView descText;

        public NotifyTypeViewHolder(View itemView) {
            super(itemView);
            descText = (TextView) itemView.findViewById(R.id.tvDesc);
        }
    }

    /**
     * time tips
     */
    public class SortedTimeTypeViewHolder extends MessageViewHolder{
        public TextView timeText;

        public SortedTimeTypeViewHolder(View itemView) {
            super(itemView);
            timeText = (TextView) itemView.findViewById(R.id.tvMessage);
        }
    }

    /**
     * 接收私密照片提示
     */
    public class RecvPhotoViewHolder extends MessageViewHolder{
        /**
         * currentPath is the file last handed to Fresco by this holder. loadPhoto skips the resize
         * and the reload when asked for the same path again, and photoLoaded records which case
         * the current call took.
         */
        private boolean photoLoaded = false;
        private String currentPath = "";
        public MaterialProgressBar progressBar;
        public SimpleDraweeView photoImage;
        public RelativeLayout lockLayout;

        public ConstraintLayout descLayout;
        public TextView descText;

        public RelativeLayout failLayout;

        public RecvPhotoViewHolder(View itemView){
            super(itemView);
            progressBar = (MaterialProgressBar)itemView.findViewById(R.id.pbDownload);
            photoImage = (SimpleDraweeView)itemView.findViewById(R.id.iv_photo);
            lockLayout = (RelativeLayout)itemView.findViewById(R.id.rl_lock);

            descLayout = (ConstraintLayout)itemView.findViewById(R.id.cl_des);
            descText = (TextView)itemView.findViewById(R.id.tv_des);

            failLayout = (RelativeLayout)itemView.findViewById(R.id.rl_fail);
        }

        /**
         * 重设置照片大小
         */
        private void resizePhoto(){

            // Resets the image to the default square and fills it with a solid colour resource,
            // replacing any earlier picture while a new one loads.
            ViewGroup.LayoutParams photoParams = photoImage.getLayoutParams();
            photoParams.width = context.getResources().getDimensionPixelSize(R.dimen.live_chat_photo_default_size);
            photoParams.height = context.getResources().getDimensionPixelSize(R.dimen.live_chat_photo_default_size);
            photoImage.setLayoutParams(photoParams);
            FrescoLoadUtil.loadRes(photoImage, R.color.black4);
        }

        public void hideLock(){
            lockLayout.setVisibility(View.GONE);
        }

        /**
         * 显示失败
         */
        public void showFail(){
            // Hides the spinner and the description and shows the fail overlay. Because it also
            // hides the lock, a locked photo that failed shows no lock icon.
            progressBar.setVisibility(View.GONE);
            failLayout.setVisibility(View.VISIBLE);

            descLayout.setVisibility(View.INVISIBLE);

            //同时隐藏锁图标
            hideLock();
        }

        /**
         * 显示加载中
         */
        public void showLoading(){
            // Unlike showFail, this also replaces the image with the placeholder through
            // resizePhoto.
            progressBar.setVisibility(View.VISIBLE);

            failLayout.setVisibility(View.GONE);

            descLayout.setVisibility(View.INVISIBLE);

            hideLock();

            //重设置照片大小
            resizePhoto();
            // Clearing currentPath is needed because resizePhoto has just replaced the image.
            // Without it, a later loadPhoto with the same path would skip the reload and leave the
            // placeholder. For example, Success for a.jpg, then Downloading, then Success for
            // a.jpg again reloads a.jpg.
            currentPath = "";
        }

        public void showLock(){
            lockLayout.setVisibility(View.VISIBLE);
        }

        public void loadPhoto(String photoPath){
            progressBar.setVisibility(View.GONE);

            failLayout.setVisibility(View.GONE);

            // For the same path as last time, only the spinner and the fail overlay are hidden. A
            // new path sizes the view to the file's proportions through resizePhotoView, and then
            // the file is loaded.
            if(!currentPath.equals(photoPath)){
                currentPath = photoPath;
                photoLoaded = false;
            }else{
                photoLoaded = true;
            }
            if(!photoLoaded){
                resizePhotoView(photoImage, photoPath);
                // Passes the width and height that resizePhotoView has just set, so Fresco decodes
                // at the displayed size.
                FrescoLoadUtil.loadFile(photoImage, photoPath, photoImage.getLayoutParams().width, photoImage.getLayoutParams().height);
            }
        }

    }

    /**
     * 发送私密照片提示
     */
    public class SendPhotoViewHolder extends MessageViewHolder{
        private boolean photoLoaded = false;
        private String currentPath = "";
        public MaterialProgressBar progressBar;
        public ImageButton errorButton;
        public SimpleDraweeView photoImage;
        public RelativeLayout failLayout;

        public SendPhotoViewHolder(View itemView){
            super(itemView);
            progressBar = (MaterialProgressBar)itemView.findViewById(R.id.pbDownload);
            errorButton = (ImageButton)itemView.findViewById(R.id.btnError);
            photoImage = (SimpleDraweeView)itemView.findViewById(R.id.iv_photo);
            failLayout = (RelativeLayout)itemView.findViewById(R.id.rl_fail);
        }

        private void resizePhoto(){

            ViewGroup.LayoutParams photoParams = photoImage.getLayoutParams();
            photoParams.width = context.getResources().getDimensionPixelSize(R.dimen.live_chat_photo_default_size);
            photoParams.height = context.getResources().getDimensionPixelSize(R.dimen.live_chat_photo_default_size);
            photoImage.setLayoutParams(photoParams);
            FrescoLoadUtil.loadRes(photoImage, R.color.black4);
        }

        public void hideProgress(){
            progressBar.setVisibility(View.GONE);
        }

        /**
         * Replaces the image with the placeholder and shows the fail overlay. The spinner and the
         * retry button are left for the caller to set.
         */
        public void showFail(){
            resizePhoto();
            failLayout.setVisibility(View.VISIBLE);
        }

        /**
         * Shows the spinner and hides the retry button and fail overlay. Unlike the received-photo
         * holder, this one does not replace the current image.
         */
        public void showLoading(){
            progressBar.setVisibility(View.VISIBLE);
            errorButton.setVisibility(View.GONE);

            failLayout.setVisibility(View.GONE);
        }

        public void loadPhoto(String photoPath){
            progressBar.setVisibility(View.GONE);
            errorButton.setVisibility(View.GONE);
            failLayout.setVisibility(View.GONE);
            // Same path test as the received-photo holder: only a path different from currentPath
            // triggers the resize and the load.
            if(!currentPath.equals(photoPath)){
                currentPath = photoPath;
                photoLoaded = false;
            }else{
                photoLoaded = true;
            }
            if(!photoLoaded){
                // For a new path, the view is reset to the default-square placeholder first, then
                // resized to the file's proportions and loaded.
                resizePhoto();
                resizePhotoView(photoImage, photoPath);
                FrescoLoadUtil.loadFile(photoImage, photoPath, photoImage.getLayoutParams().width, photoImage.getLayoutParams().height);
            }
        }
    }

    /**
     * 接收视频提示
     */
    public class RecvVideoViewHolder extends MessageViewHolder{
        private boolean photoLoaded = false;
        private String currentPath = "";
        public MaterialProgressBar progressBar;
        public SimpleDraweeView videoImage;
        public RelativeLayout lockLayout;
        public RelativeLayout payLayout;
        public RelativeLayout failLayout;

        public ConstraintLayout descLayout;
        public TextView descText;

        public RecvVideoViewHolder(View itemView){
            super(itemView);
            progressBar = (MaterialProgressBar)itemView.findViewById(R.id.pbDownload);

            videoImage = (SimpleDraweeView)itemView.findViewById(R.id.iv_video);

            lockLayout = (RelativeLayout)itemView.findViewById(R.id.rl_lock);

            payLayout = (RelativeLayout)itemView.findViewById(R.id.rl_pay);

            failLayout = (RelativeLayout)itemView.findViewById(R.id.rl_fail);

            descLayout = (ConstraintLayout)itemView.findViewById(R.id.cl_des);
            descText = (TextView)itemView.findViewById(R.id.tv_des);
        }

        /**
         * 重设置照片大小
         */
        private void resizeVideoView(){

            // Square placeholder like the photo holders, shown while the cover is loading.
            ViewGroup.LayoutParams photoParams = videoImage.getLayoutParams();
            photoParams.width = context.getResources().getDimensionPixelSize(R.dimen.live_chat_photo_default_size);
            photoParams.height = context.getResources().getDimensionPixelSize(R.dimen.live_chat_photo_default_size);
            videoImage.setLayoutParams(photoParams);

            FrescoLoadUtil.loadRes(videoImage, R.color.black4);
        }

        public void unlockContent(){
            // Hides the lock and shows the pay overlay, then clears the tint overlay that
            // lockContent puts on the cover.
            lockLayout.setVisibility(View.GONE);
            payLayout.setVisibility(View.VISIBLE);

            videoImage.getHierarchy().setOverlayImage(null);
        }

        public void showFail(){
            // Calls unlockContent to drop the lock and the tint, then hides the pay overlay that
            // unlockContent has just shown, so only the fail overlay stays.
            failLayout.setVisibility(View.VISIBLE);

            descLayout.setVisibility(View.INVISIBLE);

            progressBar.setVisibility(View.GONE);

            unlockContent();
            payLayout.setVisibility(View.GONE);
        }

        public void showLoading(){
            progressBar.setVisibility(View.VISIBLE);

            failLayout.setVisibility(View.GONE);

            descLayout.setVisibility(View.INVISIBLE);

            unlockContent();
            payLayout.setVisibility(View.GONE);

            resizeVideoView();
            // Reset for the same reason as in the received-photo holder: the placeholder has
            // replaced the cover, so the next loadPhoto must reload even an unchanged path.
            currentPath = "";
        }

        public void lockContent(){
            lockLayout.setVisibility(View.VISIBLE);
            payLayout.setVisibility(View.GONE);

            // Sets a colour resource as the cover's overlay image through the Fresco hierarchy;
            // unlockContent clears it again by passing null.
            videoImage.getHierarchy().setOverlayImage(context.getResources().getDrawable(R.color.live_chat_video_cover));
        }

        /**
         * 加载大图
         * @param photoPath
         */
        public void loadPhoto(String photoPath){
            progressBar.setVisibility(View.GONE);

            failLayout.setVisibility(View.GONE);

            // Same path cache as the photo holders; only a changed path resizes the cover view and
            // loads the file.
            if(!currentPath.equals(photoPath)){
                currentPath = photoPath;
                photoLoaded = false;
            }else{
                photoLoaded = true;
            }
            if(!photoLoaded){
                resizePhotoView(videoImage, photoPath);
                FrescoLoadUtil.loadFile(videoImage, photoPath, videoImage.getLayoutParams().width, videoImage.getLayoutParams().height);
            }
        }
    }

    /**
     * 发送视频提示
     */
    public class SendVideoViewHolder extends MessageViewHolder{
        public MaterialProgressBar progressBar;
        public ImageButton errorButton;
        public SimpleDraweeView videoImage;

        public SendVideoViewHolder(View itemView){
            super(itemView);
            progressBar = (MaterialProgressBar)itemView.findViewById(R.id.pbDownload);
            errorButton = (ImageButton)itemView.findViewById(R.id.btnError);
            videoImage = (SimpleDraweeView)itemView.findViewById(R.id.iv_video);
        }
    }

    /**
     * 发送预约邀请提示
     */
    public class SendPreBidViewHolder extends MessageViewHolder{
        public MaterialProgressBar progressBar;
        public ImageButton errorButton;

        /**
         * toggleLayout is the tap target for expanding and collapsing; detailLayout,
         * durationLayout and binNoteLayout are the parts it shows and hides.
         */
        public LinearLayout toggleLayout;
        public LinearLayout detailLayout;
        public LinearLayout durationLayout;
        public LinearLayout binNoteLayout;

        /**
         * upArrow and downLayout are opposite indicators; hideDetail and showDetail keep exactly
         * one of them visible.
         */
        private ImageView upArrow;
        private LinearLayout downLayout;
        private TextView moreText;

        public LinearLayout statusLayout;
        public ImageView statusIcon;
        public TextView statusText;
        public LinearLayout waitingLayout;
        public LinearLayout acceptedLayout;
        public LinearLayout declinedLayout;
        public TextView waitingText;
        public TextView acceptedText;
        public TextView declinedText;

        public TextView scheduleIdText;
        public TextView timeSentText;
        public TextView pendingStatusText;
        public TextView optTimeText;
        public TextView startTimeGmtText;
        public TextView startTimeLocalText;
        public TextView durationText;

        public SendPreBidViewHolder(View itemView){
            super(itemView);
            progressBar = (MaterialProgressBar)itemView.findViewById(R.id.pbDownload);
            errorButton = (ImageButton)itemView.findViewById(R.id.btnError);

            toggleLayout = (LinearLayout)itemView.findViewById(R.id.ll_toggle);
            detailLayout = (LinearLayout)itemView.findViewById(R.id.ll_detail_1);
            durationLayout = (LinearLayout)itemView.findViewById(R.id.ll_duration);
            binNoteLayout = (LinearLayout)itemView.findViewById(R.id.ll_bin_note);

            upArrow = (ImageView)itemView.findViewById(R.id.img_up);
            downLayout = (LinearLayout)itemView.findViewById(R.id.ll_down);
            moreText = (TextView)itemView.findViewById(R.id.tv_more);
            // The more link is underlined once, when the holder is created, not on each bind.
            TextViewUtil.formatUnderLineText(moreText);

            statusLayout = (LinearLayout)itemView.findViewById(R.id.ll_status);
            statusIcon = (ImageView)itemView.findViewById(R.id.img_status);
            statusText = (TextView)itemView.findViewById(R.id.tv_status);
            waitingLayout = (LinearLayout)itemView.findViewById(R.id.ll_waiting);
            acceptedLayout = (LinearLayout)itemView.findViewById(R.id.ll_accepted);
            declinedLayout = (LinearLayout)itemView.findViewById(R.id.ll_declined);
            waitingText = (TextView)itemView.findViewById(R.id.tv_waiting);
            acceptedText = (TextView)itemView.findViewById(R.id.tv_accepted);
            declinedText = (TextView)itemView.findViewById(R.id.tv_declined);

            scheduleIdText = (TextView)itemView.findViewById(R.id.tv_schedule_id);
            timeSentText = (TextView)itemView.findViewById(R.id.tv_time_sent);
            pendingStatusText = (TextView)itemView.findViewById(R.id.tv_status_pending);
            optTimeText = (TextView)itemView.findViewById(R.id.tv_opt_time);
            startTimeGmtText = (TextView)itemView.findViewById(R.id.tv_start_time_gmt);
            startTimeLocalText = (TextView)itemView.findViewById(R.id.tv_start_time_local);
            durationText = (TextView)itemView.findViewById(R.id.tv_duration);

            //折叠状态
            hideDetail();
        }

        /**
         * 隐藏详情
         */
        private void hideDetail(){
            // Called from the constructor, so new holders start collapsed, and by onBindViewHolder
            // for any invite whose isShowDetail is false.
            detailLayout.setVisibility(View.GONE);
            durationLayout.setVisibility(View.GONE);
            binNoteLayout.setVisibility(View.GONE);

            upArrow.setVisibility(View.GONE);
            downLayout.setVisibility(View.VISIBLE);
        }

        /**
         * 展开详情
         */
        private void showDetail(){
            detailLayout.setVisibility(View.VISIBLE);
            durationLayout.setVisibility(View.VISIBLE);
            binNoteLayout.setVisibility(View.VISIBLE);

            upArrow.setVisibility(View.VISIBLE);
            downLayout.setVisibility(View.GONE);
        }

        /**
         * 状态
         * @param scheduleHandleType
         */
        public void bindStatus(LiveChatClient.ScheduleHandleType scheduleHandleType, String anchorName, int optGmtTime){
            // Sets the status label and its colour, the action-time line, the banner and which of
            // the waiting, accepted and declined rows is shown. Only these three handle types are
            // covered; any other leaves every view as the last bind set it. optGmtTime uses the
            // same month-day pattern and +0:00 offset as the send time.
            if(scheduleHandleType == LiveChatClient.ScheduleHandleType.ScheduleHandleType_Confirmed){
                //Confirmed
                pendingStatusText.setText(context.getString(R.string.schedule_ooo_msg_item_status_confirmed));
                pendingStatusText.setTextColor(ContextCompat.getColor(context,R.color.color_04C456));
                optTimeText.setText(context.getString(R.string.schedule_ooo_msg_item_confirmation_time, TimeUtils.formatTime("MMM dd, HH:mm", "+0:00", optGmtTime)));
                optTimeText.setTypeface(null, Typeface.NORMAL);
                statusLayout.setBackgroundResource(R.color.color_f1fff2);
                statusIcon.setImageResource(R.drawable.ic_accept_pre_bid);
                statusText.setText(context.getString(R.string.schedule_ooo_msg_accepted_fb));
                waitingLayout.setVisibility(View.GONE);
                acceptedLayout.setVisibility(View.VISIBLE);
                acceptedText.setText(context.getString(R.string.schedule_ooo_msg_item_accepted, anchorName));
                declinedLayout.setVisibility(View.GONE);
            }else if(scheduleHandleType == LiveChatClient.ScheduleHandleType.ScheduleHandleType_Pending){
                //Pending
                pendingStatusText.setText(context.getString(R.string.schedule_ooo_msg_item_status_pending));
                pendingStatusText.setTextColor(ContextCompat.getColor(context,R.color.color_FF8837));
                optTimeText.setText(context.getString(R.string.schedule_ooo_msg_item_not_confirmation));
                optTimeText.setTypeface(null, Typeface.ITALIC);
                // Pending reuses the Confirmed banner colour and accept icon; only the texts and
                // the waiting row differ.
                statusLayout.setBackgroundResource(R.color.color_f1fff2);
                statusIcon.setImageResource(R.drawable.ic_accept_pre_bid);
                statusText.setText(context.getString(R.string.schedule_ooo_msg_item_send, anchorName));
                waitingLayout.setVisibility(View.VISIBLE);
                waitingText.setText(context.getString(R.string.schedule_ooo_msg_item_waiting));
                acceptedLayout.setVisibility(View.GONE);
                declinedLayout.setVisibility(View.GONE);
            }else if(scheduleHandleType == LiveChatClient.ScheduleHandleType.ScheduleHandleType_Declined){
                //Declined
                pendingStatusText.setText(context.getString(R.string.schedule_ooo_msg_item_status_declined));
                pendingStatusText.setTextColor(ContextCompat.getColor(context,R.color.color_FF4747));
                optTimeText.setText(context.getString(R.string.schedule_ooo_msg_item_declined_time, TimeUtils.formatTime("MMM dd, HH:mm", "+0:00", optGmtTime)));
                optTimeText.setTypeface(null, Typeface.NORMAL);
                statusLayout.setBackgroundResource(R.color.color_fff7f2);
                statusIcon.setImageResource(R.drawable.ic_declined_pre_bid);
                statusText.setText(context.getString(R.string.schedule_ooo_msg_declined_fb));
                waitingLayout.setVisibility(View.GONE);
                acceptedLayout.setVisibility(View.GONE);
                declinedLayout.setVisibility(View.VISIBLE);
                declinedText.setText(context.getString(R.string.schedule_ooo_msg_item_declined, anchorName));
            }
        }

    }

    /**
     * 接收预约邀请提示
     */
    public class RecvPreBidViewHolder extends MessageViewHolder{
        /**
         * Replaced by onBindViewHolder on each bind, so the dialog callback reports to the invite
         * currently bound. It is null until the first bind, and the callback checks for that.
         */
        private DurationSelectListener durationListener;

        public LinearLayout toggleLayout;
        public LinearLayout detailLayout;
        public LinearLayout binNoteLayout;

        private ImageView upArrow;
        private LinearLayout downLayout;
        private TextView moreText;

        public TextView scheduleTitle;
        public LinearLayout statusLayout;
        public ImageView statusIcon;
        public TextView statusText;
        public LinearLayout acceptedLayout;
        public LinearLayout declinedLayout;
        public TextView feedbackText;
        /**
         * Covers the invite while an accept is in progress. The item's isLoading flag drives it on
         * every bind.
         */
        public FrameLayout loadingLayout;

        public TextView scheduleIdText;
        public TextView timeSentText;
        public TextView pendingStatusText;
        public TextView optTimeText;
        public TextView startTimeGmtText;
        public TextView startTimeLocalText;
        public LinearLayout durationLayout;
        public TextView durationText;
        public ViewPreBidSelectInput durationSelect;
        public ButtonRaised acceptButton;

        public RecvPreBidViewHolder(View itemView){
            super(itemView);
            toggleLayout = (LinearLayout)itemView.findViewById(R.id.ll_toggle);
            detailLayout = (LinearLayout)itemView.findViewById(R.id.ll_detail_1);
            binNoteLayout = (LinearLayout)itemView.findViewById(R.id.ll_bin_note);

            upArrow = (ImageView)itemView.findViewById(R.id.img_up);
            downLayout = (LinearLayout)itemView.findViewById(R.id.ll_down);
            moreText = (TextView)itemView.findViewById(R.id.tv_more);
            TextViewUtil.formatUnderLineText(moreText);

            scheduleTitle = (TextView)itemView.findViewById(R.id.tv_s_title);
            statusLayout = (LinearLayout)itemView.findViewById(R.id.ll_status);
            statusIcon = (ImageView)itemView.findViewById(R.id.img_status);
            statusText = (TextView)itemView.findViewById(R.id.tv_status);
            acceptedLayout = (LinearLayout)itemView.findViewById(R.id.ll_accepted);
            declinedLayout = (LinearLayout)itemView.findViewById(R.id.ll_declined);
            feedbackText = (TextView)itemView.findViewById(R.id.tv_fg);
            loadingLayout = (FrameLayout)itemView.findViewById(R.id.fl_loading);

            scheduleIdText = (TextView)itemView.findViewById(R.id.tv_schedule_id);
            timeSentText = (TextView)itemView.findViewById(R.id.tv_time_sent);
            pendingStatusText = (TextView)itemView.findViewById(R.id.tv_status_pending);
            optTimeText = (TextView)itemView.findViewById(R.id.tv_opt_time);
            startTimeGmtText = (TextView)itemView.findViewById(R.id.tv_start_time_gmt);
            startTimeLocalText = (TextView)itemView.findViewById(R.id.tv_start_time_local);
            durationLayout = (LinearLayout)itemView.findViewById(R.id.ll_duration);
            durationText = (TextView)itemView.findViewById(R.id.tv_duration);
            durationSelect = (ViewPreBidSelectInput)itemView.findViewById(R.id.v_select_time);
            acceptButton = (ButtonRaised)itemView.findViewById(R.id.btn_accept);

            // The dialog is built anew for each tap, and loadData runs before show. A choice
            // updates the selector at once and is reported through durationListener, which stores
            // it in the adapter's map.
            durationSelect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ScheduleSelectDurationDialog scheduleSelectDurationDialog = new ScheduleSelectDurationDialog(context) {
                        @Override
                        public void onValueSelect(int position, LSScheduleDurationItem item) {
                            // Updates the selector right away. The value stored through
                            // durationListener is what later binds read back.
                            RecvPreBidViewHolder.this.setDuration(item);

                            if(durationListener!=null){
                                durationListener.onDurationSelected(item.duration);
                            }
                        }

                        @Override
                        public void onDefaultData(LSScheduleDurationItem defaultData) {

                        }
                    };
                    scheduleSelectDurationDialog.loadData();
                    scheduleSelectDurationDialog.show();
                }
            });

            //折叠状态
            collapse();
        }

        /**
         * 折叠详情
         */
        private void collapse(){
            detailLayout.setVisibility(View.GONE);
            // Unlike hideDetail, keeps the duration row visible whenever the selector is visible.
            // bindStatus shows the selector only for Pending, so a pending invite keeps its picker
            // on screen while collapsed.
            if(durationSelect.getVisibility() == View.GONE){
                durationLayout.setVisibility(View.GONE);
            }else{
                durationLayout.setVisibility(View.VISIBLE);
            }
            binNoteLayout.setVisibility(View.GONE);

            upArrow.setVisibility(View.GONE);
            downLayout.setVisibility(View.VISIBLE);
        }

        /**
         * 展开详情
         */
        private void expand(){
            // Shows every detail part, including the duration row, whatever the selector's
            // visibility.
            detailLayout.setVisibility(View.VISIBLE);
            durationLayout.setVisibility(View.VISIBLE);
            binNoteLayout.setVisibility(View.VISIBLE);

            upArrow.setVisibility(View.VISIBLE);
            downLayout.setVisibility(View.GONE);
        }

        /**
         * 时长
         */
        public void setDuration(LSScheduleDurationItem durationItem){
            // ScheduleDurationHelper puts the given duration item into the selector view.
            ScheduleDurationHelper.bindDurationItemToView(durationItem, durationSelect);
        }

        /**
         * 男士名
         * @param name
         */
        public void setManName(@NonNull String name){
            // Builds the title from a string resource formatted with the given name.
            scheduleTitle.setText(context.getString(R.string.schedule_ooo_msg_item_recv_title, name));
        }

        /**
         * 时长选择监听
         * @param listener
         */
        public void setDurationListener(DurationSelectListener listener){
            this.durationListener = listener;
        }

        /**
         * 状态
         * @param scheduleHandleType
         */
        public void bindStatus(LiveChatClient.ScheduleHandleType scheduleHandleType, int optGmtTime){
            // Confirmed and Declined hide the title and the accept button, show the banner and
            // feedback text, and show the fixed duration label instead of the picker; Pending does
            // the reverse. Any other handle type leaves the views as the previous bind set them.
            if(scheduleHandleType == LiveChatClient.ScheduleHandleType.ScheduleHandleType_Confirmed){
                //Confirmed
                scheduleTitle.setVisibility(View.GONE);
                statusLayout.setVisibility(View.VISIBLE);
                statusLayout.setBackgroundResource(R.color.color_f1fff2);
                statusIcon.setImageResource(R.drawable.ic_accept_pre_bid);
                statusText.setText(R.string.schedule_ooo_msg_you_accepted_fb);
                acceptedLayout.setVisibility(View.VISIBLE);
                declinedLayout.setVisibility(View.GONE);
                feedbackText.setVisibility(View.VISIBLE);

                pendingStatusText.setText(context.getString(R.string.schedule_ooo_msg_item_status_confirmed));
                pendingStatusText.setTextColor(ContextCompat.getColor(context,R.color.color_04C456));
                optTimeText.setText(context.getString(R.string.schedule_ooo_msg_item_confirmation_time, TimeUtils.formatTime("MMM dd, HH:mm", "+0:00", optGmtTime)));
                optTimeText.setTypeface(null, Typeface.NORMAL);
                // Set visible here, but in the collapsed state the collapse call that follows in
                // onBindViewHolder hides it again, because the selector is now gone.
                durationLayout.setVisibility(View.VISIBLE);
                durationText.setVisibility(View.VISIBLE);
                durationSelect.setVisibility(View.GONE);

                acceptButton.setVisibility(View.GONE);
            }else if(scheduleHandleType == LiveChatClient.ScheduleHandleType.ScheduleHandleType_Pending){
                //Pending
                scheduleTitle.setVisibility(View.VISIBLE);
                statusLayout.setVisibility(View.GONE);
                feedbackText.setVisibility(View.GONE);

                pendingStatusText.setText(context.getString(R.string.schedule_ooo_msg_item_pending_your));
                pendingStatusText.setTextColor(ContextCompat.getColor(context,R.color.color_FF8837));
                optTimeText.setText(context.getString(R.string.schedule_ooo_msg_item_not_confirmation));
                optTimeText.setTypeface(null, Typeface.ITALIC);
                durationLayout.setVisibility(View.VISIBLE);
                durationText.setVisibility(View.GONE);
                durationSelect.setVisibility(View.VISIBLE);

                acceptButton.setVisibility(View.VISIBLE);
            }else if(scheduleHandleType == LiveChatClient.ScheduleHandleType.ScheduleHandleType_Declined){
                //Declined
                scheduleTitle.setVisibility(View.GONE);
                statusLayout.setVisibility(View.VISIBLE);
                statusLayout.setBackgroundResource(R.color.color_fff7f2);
                statusIcon.setImageResource(R.drawable.ic_declined_pre_bid);
                statusText.setText(R.string.schedule_ooo_msg_you_declined_fb);
                acceptedLayout.setVisibility(View.GONE);
                declinedLayout.setVisibility(View.VISIBLE);
                feedbackText.setVisibility(View.VISIBLE);

                pendingStatusText.setText(context.getString(R.string.schedule_ooo_msg_item_status_declined));
                pendingStatusText.setTextColor(ContextCompat.getColor(context,R.color.color_FF4747));
                optTimeText.setText(context.getString(R.string.schedule_ooo_msg_item_declined_time, TimeUtils.formatTime("MMM dd, HH:mm", "+0:00", optGmtTime)));
                optTimeText.setTypeface(null, Typeface.NORMAL);
                durationLayout.setVisibility(View.VISIBLE);
                durationText.setVisibility(View.VISIBLE);
                durationSelect.setVisibility(View.GONE);

                acceptButton.setVisibility(View.GONE);
            }

        }

    }

    /**
     * 接收邀请反馈提示
     */
    public class RecvPreBidFeedBackViewHolder extends MessageViewHolder{

        public TextView resultTitleText;
        public TextView idText;

        /**
         * Shared base of the accepted and declined feedback rows, holding the title and the id
         * text that onBindViewHolder fills.
         */
        public RecvPreBidFeedBackViewHolder(View itemView) {
            super(itemView);
            resultTitleText = (TextView)itemView.findViewById(R.id.tv_fb_result_title);
            idText = (TextView)itemView.findViewById(R.id.tv_id);
        }
    }

    /**
     * 接收邀请反馈提示Declined
     */
    public class RecvPreBidDeclinedViewHolder extends RecvPreBidFeedBackViewHolder{
        /**
         * Adds nothing to its parent. The separate class lets onCreateViewHolder and
         * onBindViewHolder tell declined rows from accepted ones by type.
         */
        public RecvPreBidDeclinedViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * 接收邀请反馈提示Accepted
     */
    public class RecvPreBidAcceptedViewHolder extends RecvPreBidFeedBackViewHolder{
        /**
         * Adds nothing to its parent; its class alone marks the accepted feedback row for
         * onBindViewHolder.
         */
        public RecvPreBidAcceptedViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * 时长选择回调
     */
    private interface DurationSelectListener{
        /**
         * Private bridge from a received invitation's duration dialog to the adapter's
         * preBidDurations map; the duration passed is the chosen item's duration field.
         */
        void onDurationSelected(int duration);
    }

    /**
     * MessageActionListener
     */
    public interface MessageActionListener{
        /**
         * Callbacks for taps in the rows. The adapter passes the bound LCMessageItem, so an
         * implementation acts on the message rather than on a view position.
         */
        void onRefresh();
        void onLiveMessage(LiveMessageItem item);
        /**
         * 语音点击回调
         * @param view
         * @param item
         */
        void onVoiceClick(View view, LCMessageItem item);

        /**
         * Called from the retry button of sent text, voice, magic icon, photo and invitation rows,
         * with the item whose send failed.
         */
        void resendMessage(LCMessageItem item);

        /**
         * 点击照片
         * @param item
         */
        void onPhotoClick(LCMessageItem item);

        /**
         * 点击视频
         * @param item
         */
        void onVideoClick(LCMessageItem item);

        /**
         * 接受预约邀请
         * @param item
         */
        void onPreBidAccept(LCMessageItem item, int duration);
    }
}

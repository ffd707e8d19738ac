/*
 * Renders a live chat list in which getView dispatches each LCMessageItem to a builder picked by
 * its msgType. getItemViewType returns the enum ordinal and getViewTypeCount the enum size, so a
 * recycled row only returns to the builder of its own type. Each builder reuses or inflates its
 * layout, keeps a holder in the view tag, and prefixes the row with the target's name or "You: ".
 * Received rows show a progress bar while media is fetched through LiveChatManager2. Sent rows get
 * their state from bindSendStatus, whose error button reports to the ResendListener. Inflated
 * emotion rows are remembered so stopAllEmotions can halt their animations.
 */
package com.quatelin.dating.cam;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quatelin.dating.R;
import com.quatelin.dating.livechat.AvatarTransformer;
import com.quatelin.dating.livechat.LivechatPrivatePhotoPreviewActivity;
import com.quatelin.dating.livechat.PrivatePhotoPriviewBean;
import com.quatelin.dating.livechat.VideoPlay2Activity;
import com.quatelin.dating.livechat.video.LivechatVideoItem;
import com.quatelin.dating.livechat.voice.ChatVoiceManager;
import com.quatelin.framework.util.DensityUtil;
import com.quatelin.livechat.LCEmotionItem;
import com.quatelin.livechat.LCMessageItem;
import com.quatelin.livechat.LiveChatManager2;
import com.quatelin.request.RequestJniLiveChat;
import com.quatelin.view.EmotionPlayer;
import com.quatelin.view.MaterialDialogAlert;
import com.quatelin.view.MaterialProgressBar;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Livechat消息内容的adapter
 */

public class LivechatMessageAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private String targetName;			// TA的昵称数据
    /**
     * Positions passed by the list index straight into this list; addMessage appends to it and
     * setMessages replaces its contents.
     */
    private List<LCMessageItem> messages;

    /**
     * Both size arguments are 28dp converted to pixels for the current screen density; only text
     * rows pass their strings through this transformer.
     */
    private AvatarTransformer textBuilder;

    // 消息发送
    private ResendListener resendListener;

    /**
     * Each emotion row is added once, when it is inflated, and nothing removes it. This lets
     * stopAllEmotions reach rows that are scrolled off or waiting to be recycled.
     */
    private ArrayList<View> emotionViews ;

    public LivechatMessageAdapter(Context context, String targetName) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        messages = new ArrayList<LCMessageItem>();
        this.targetName = targetName;
        textBuilder = new AvatarTransformer(this.context, DensityUtil.dip2px(this.context, 28.0F), DensityUtil.dip2px(this.context, 28.0F));
        emotionViews = new ArrayList<View>();
    }

    /**
     * 实例化Emotion消息体
     * @param position
     * @param convertView
     * @return
     */
    private View getEmotionView(int position, View convertView){
        View view = convertView;
        EmotionViewHolder holder;
        if(convertView == null){
            view = inflater.inflate(R.layout.item_camshare_livechat_emotion, null);
            holder = new EmotionViewHolder(view);
            view.setTag(holder);
            // Only freshly inflated rows are recorded, so a recycled row is never listed twice.
            emotionViews.add(view);
        }else{
            holder = (EmotionViewHolder) view.getTag();
        }

        LCMessageItem messageItem = messages.get(position);

        //stop播放
        if(null != holder.emotionPlayer){
            holder.emotionPlayer.stop();
        }
        //设置数据
        boolean bShowDownload = true;
        // The emotion is looked up in LiveChatManager2 by the message's emotionId; a null result
        // means no local data, so a download is requested.
        LCEmotionItem emotionItem = LiveChatManager2.getInstance().getEmotionItem(messageItem.getEmotionItem().emotionId);
        // Every optional part is hidden first, and the branches below reveal only what the current
        // data supports.
        holder.emotionPlayer.setVisibility(View.GONE);
        holder.defaultImage.setVisibility(View.GONE);
        holder.errorButton.setVisibility(View.GONE);
        holder.progressBar.setVisibility(View.GONE);

        //显示数据
        if(null != emotionItem){
            if(emotionItem.playBigImages.size() > 0){
                bShowDownload = false;
                holder.emotionPlayer.setVisibility(View.VISIBLE);
                holder.emotionPlayer.setImageList(emotionItem.playBigImages);
                holder.emotionPlayer.play();
            }else{
                // Without big images, the static image is shown, but it is decoded only when
                // imagePath names an existing file.
                holder.defaultImage.setVisibility(View.VISIBLE);
                if(!TextUtils.isEmpty(emotionItem.imagePath) && new File(emotionItem.imagePath).exists()){
                    Bitmap btp = BitmapFactory.decodeFile(emotionItem.imagePath);
                    holder.defaultImage.setImageBitmap(btp);
                }
            }
        }

        //发起下载
        if(bShowDownload) {
            // The request is repeated on every bind while the big images are missing, including
            // when a static image is already shown.
            LiveChatManager2.getInstance().downloadEmotion(messageItem.getEmotionItem().emotionId);
        }

        //显示昵称
        if(messageItem.sendType == LCMessageItem.SendType.Recv) {
            holder.messageText.setText(targetName + ": ");
            if(bShowDownload){
                holder.progressBar.setVisibility(View.VISIBLE);
            }else {
                holder.progressBar.setVisibility(View.GONE);
            }
        }else{
            holder.messageText.setText("You: ");
            // Sent rows take progress and error visibility from the send status instead of the
            // download state.
            bindSendStatus(messageItem, holder.progressBar, holder.errorButton);
        }

        return view;
    }

    /**
     * 获取实时照片
     * @param position
     * @param convertView
     * @return
     */
    private View getMagicIconView(int position, View convertView) {
        View view = convertView;
        PhotoViewHolder holder;
        if(view == null){
            view = inflater.inflate(R.layout.item_camshare_livechat_photo, null);
            holder = new PhotoViewHolder(view);
            view.setTag(holder);
        }else{
            holder = (PhotoViewHolder) view.getTag();
        }

        LCMessageItem messageItem = messages.get(position);

        //设置缩略图
        boolean bShowDownload = true;
        // Clearing first keeps a recycled row from showing the previous message's thumbnail while
        // this one is missing.
        holder.privatePhoto.setImageBitmap(null);
        if(messageItem.getMagicIconItem() != null) {
            String photoPath = messageItem.getMagicIconItem().getThumbPath();
            if (!TextUtils.isEmpty(photoPath) && new File(photoPath).exists()) {
                Bitmap btp = BitmapFactory.decodeFile(messageItem.getMagicIconItem().getThumbPath());
                holder.privatePhoto.setImageBitmap(btp);
                bShowDownload = false;
            }
        }

        // With no magic icon item, nothing is downloaded, yet bShowDownload stays true, so a
        // received row still shows its progress bar.
        if(bShowDownload && messageItem.getMagicIconItem() != null){
            LiveChatManager2.getInstance().downloadMagicIconThumb(messageItem.getMagicIconItem().getMagicIconId());
        }

        //显示名字
        if(messageItem.sendType == LCMessageItem.SendType.Recv) {
            holder.errorButton.setVisibility(View.GONE);
            holder.messageText.setText(targetName + ": ");
            if(bShowDownload){
                holder.progressBar.setVisibility(View.VISIBLE);
            }else {
                holder.progressBar.setVisibility(View.GONE);
            }
        }else{
            holder.messageText.setText("You: ");
            bindSendStatus(messageItem, holder.progressBar, holder.errorButton);
        }

        return view;
    }

    /**
     * 实例化Photo消息体
     * @param position
     * @param convertView
     * @return
     */
    private View getPhotoView(int position, View convertView){
        View view = convertView;
        PrivatePhotoViewHolder holder;
        if(view == null){
            view = inflater.inflate(R.layout.item_camshare_livechat_photo, null);
            holder = new PrivatePhotoViewHolder(view);
            view.setTag(holder);
        }else{
            holder = (PrivatePhotoViewHolder) view.getTag();
        }

        final LCMessageItem messageItem = messages.get(position);
        // On tap, every Photo message is collected in list order along with the tapped one's index
        // among them. For example, with [Text, Photo A, Voice, Photo B, Photo C] and B tapped, A
        // raises the index to 1, B stops the counting, and the preview opens at index 1 of [A, B,
        // C]. If no msgId matches, the index equals the number of photos.
        holder.privatePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(null != messages) {
                    List<LCMessageItem> photoMessages = new ArrayList<LCMessageItem>();
                    int currentIndex = 0; //当前图片位置
                    boolean bFindCurrent = false; //是否找到当前msgId
                    for(LCMessageItem item : messages){
                        if(item.msgType == LCMessageItem.MessageType.Photo){
                            photoMessages.add(item); //所有图片消息
                            if(item.msgId == messageItem.msgId){
                                bFindCurrent = true;
                            }
                            if(!bFindCurrent){
                                currentIndex++;
                            }
                        }
                    }
                    Intent intent = LivechatPrivatePhotoPreviewActivity.createIntent(context, new PrivatePhotoPriviewBean(currentIndex, photoMessages));
                    context.startActivity(intent);
                }
            }
        });

        // This releases the loader left by the previous binding of this row before a new one takes
        // over the same ImageView.
        if(null != holder.emotionHolder) {
            holder.emotionHolder.releaseView();
        }

        if(messageItem.sendType == LCMessageItem.SendType.Recv) {
            holder.errorButton.setVisibility(View.GONE);
            holder.messageText.setText(targetName + ": ");
            holder.emotionHolder = new ChatPhotoLoader(context);
            // Received rows hand the progress bar to the loader.
            holder.emotionHolder.showPhoto(messageItem, holder.privatePhoto, holder.progressBar);
        }else{
            holder.messageText.setText("You: ");
            bindSendStatus(messageItem, holder.progressBar, holder.errorButton);
            holder.emotionHolder = new ChatPhotoLoader(context);
            // Sent rows pass null, since bindSendStatus already drives their progress bar.
            holder.emotionHolder.showPhoto(messageItem, holder.privatePhoto, null);
        }
        return view;
    }

    /**
     * 实例化Text消息体
     * @param position
     * @param convertView
     * @return
     */
    private View getTextView(int position, View convertView){
        View view = convertView;
        TextViewHolder holder;
        if(view == null){
            view = inflater.inflate(R.layout.item_camshare_livechat_text, null);
            holder = new TextViewHolder(view);
            view.setTag(holder);
        }else{
            holder = (TextViewHolder) view.getTag();
        }

        LCMessageItem messageItem = messages.get(position);
        if(messageItem.sendType == LCMessageItem.SendType.Recv) {
            // The name prefix and the message body are joined before the transform, so both go
            // through textBuilder as one string.
            holder.messageText.setText(textBuilder.transform(targetName + ": " + messageItem.getTextItem().message));
            holder.errorButton.setVisibility(View.GONE);
            holder.progressBar.setVisibility(View.GONE);
        }else{
            holder.messageText.setText(textBuilder.transform("You: " + messageItem.getTextItem().message));
            bindSendStatus(messageItem, holder.progressBar, holder.errorButton);
        }
        return view;
    }

    /**
     * 实例化Video消息体
     * @param position
     * @param convertView
     * @return
     */
    private View getVideoView(int position, View convertView){
        View view = convertView;
        VideoViewHolder holder;
        if(view == null){
            view = inflater.inflate(R.layout.item_camshare_livechat_video, null);
            holder = new VideoViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (VideoViewHolder) view.getTag();
        }

        final LCMessageItem messageItem = messages.get(position);

        // Both indicators start hidden. Only sent rows turn them back on, through bindSendStatus.
        holder.errorButton.setVisibility(View.GONE);
        holder.progressBar.setVisibility(View.GONE);

        //设置缩略图
        String videoPath = LiveChatManager2.getInstance().getVideoPhotoPath(messageItem.getUserItem().userId,messageItem.inviteId, messageItem.getVideoItem().videoId, RequestJniLiveChat.VideoPhotoType.Default);
        // An empty path means no local thumbnail yet, so a download is requested instead.
        if(!TextUtils.isEmpty(videoPath)){
            holder.videoView.setVideoThumb(videoPath);
        }else{
            LiveChatManager2.getInstance().downloadVideoPhoto(messageItem, RequestJniLiveChat.VideoPhotoType.Default);
        }

        //设置播放状态
        String fullVideoPath = LiveChatManager2.getInstance().getVideoPath(messageItem.getUserItem().userId,messageItem.inviteId, messageItem.getVideoItem().videoId);
        // There are three display states: a full file on disk, a download in progress for this
        // videoId, or neither.
        if(!TextUtils.isEmpty(fullVideoPath)){
            holder.videoView.showDownloaded();
        } else {
            if(LiveChatManager2.getInstance().isVideoDownloading(messageItem.getVideoItem().videoId)){
                holder.videoView.showDownloading();
            }else {
                holder.videoView.showNotDownloaded();
            }
        }

        //点击事件(状态改变在后设计)
        holder.videoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onVideoClicked(messageItem, view);
            }
        });

        //显示名字
        if(messageItem.sendType == LCMessageItem.SendType.Recv) {
            holder.messageText.setText(targetName + ": ");
        }else{
            holder.messageText.setText("You: ");
            bindSendStatus(messageItem, holder.progressBar, holder.errorButton);
        }
        return view;
    }

    /**
     * First requests the thumbnail if it is not on disk. Then, when charget is true, it either
     * starts the full video download or opens the player with the thumbnail and video paths. When
     * charget is false, it buys the video, either at once or after a confirmation dialog that the
     * stored preference can turn off. The thumbnail path handed to the player is read before any
     * download, so it may still be empty.
     */
    private void onVideoClicked(final LCMessageItem item, View view){
        LiveChatManager2 manager = LiveChatManager2.getInstance();
        String videoPath = manager.getVideoPhotoPath(item.getUserItem().userId,item.inviteId, item.getVideoItem().videoId, RequestJniLiveChat.VideoPhotoType.Default);
        //下载缩略图
        //预览图
        if(TextUtils.isEmpty(videoPath)){
            LiveChatManager2.getInstance().downloadVideoPhoto(item, RequestJniLiveChat.VideoPhotoType.Default);
        }

        // The listener is attached to holder.videoView, which is a LivechatVideoItem, so this
        // branch runs for clicks coming from this adapter.
        if(view instanceof LivechatVideoItem) {
           final LivechatVideoItem livechatVideoItem = (LivechatVideoItem)view;
            //点击下载视频
            if(item.getVideoItem().charget){
                String videoFullPath = LiveChatManager2.getInstance().getVideoPath(item.getUserItem().userId,item.inviteId, item.getVideoItem().videoId);
                if(TextUtils.isEmpty(videoFullPath)){
                    //视频正在下载中
                    livechatVideoItem.showDownloading();
                    //发起视频下载任务
                    LiveChatManager2.getInstance().downloadVideo(item);
                }else{
                    //打开播放器界面
                    VideoPlay2Activity.launch(context, videoPath, videoFullPath, item.getVideoItem().videoDesc, 1, 1, false);
                }
            }else{
                //弹出提示是否进行收费点击
                SharedPreferences sharedPreferences = context.getSharedPreferences("video_charge_tips", Context.MODE_PRIVATE);
                // The default of false means the first purchase on a device always shows the
                // dialog.
                boolean videoChargeTips = sharedPreferences.getBoolean("video_charge_no_tips", false);
                if(videoChargeTips){
                    livechatVideoItem.showDownloading();
                    LiveChatManager2.getInstance().buyVideo(item);
                }else {
                    final MaterialDialogAlert dialog = new MaterialDialogAlert(context);
                    dialog.setMessage(context.getString(R.string.livechat_video_charge_tips));
                    dialog.setCheckBox(context.getResources().getString(R.string.livechat_donot_ask_again), false);
                    dialog.addButton(dialog.createButton(context.getString(R.string.common_btn_ok), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The checkbox state is stored before buying; a checked box makes
                            // later clicks skip the dialog. commit writes the preference
                            // synchronously.
                            boolean checked = dialog.getCheckBox().getChecked();
                            SharedPreferences.Editor editor = context.getSharedPreferences("video_charge_tips", Context.MODE_PRIVATE).edit();
                            editor.putBoolean("video_charge_no_tips", checked);
                            editor.commit();
                            livechatVideoItem.showDownloading();
                            LiveChatManager2.getInstance().buyVideo(item);
                        }
                    }));
                    dialog.show();
                }
            }
        }
    }

    /**
     * 实例化Voice消息体
     * @param position
     * @param convertView
     * @return
     */
    private View getVoiceView(int position, View convertView){
        View view = convertView;
        VoiceViewHolder holder;
        if(view == null){
            view = inflater.inflate(R.layout.item_camshare_livechat_voice, null);
            holder = new VoiceViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (VoiceViewHolder) view.getTag();
        }

        final LCMessageItem messageItem = messages.get(position);

        holder.errorButton.setVisibility(View.GONE);
        holder.progressBar.setVisibility(View.GONE);

        //下载语音
        boolean bShowDwonloadBar;
        String voicePath = messageItem.getVoiceItem().filePath;
        // The download is requested whenever the path is empty or the file is gone, so every
        // rebind repeats the request until the file exists.
        if(TextUtils.isEmpty(voicePath) || !new File(voicePath).exists()){
            LiveChatManager2.getInstance().downloadVoice(messageItem);
            bShowDwonloadBar = true;
        }else{
            bShowDwonloadBar = false;
        }

        //设置时长
        holder.soundTime.setText(messageItem.getVoiceItem().timeLength + "''");
        //点击播放语音
        holder.soundLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               // filePath is read when the row is tapped, not when it was bound, so a download
               // that finishes after binding is still played. The last argument is true only for
               // messages this side sent.
               boolean bplay = ChatVoiceManager.getInstance(context).play(
                        view, messageItem.msgId, messageItem.getVoiceItem().filePath,
                        messageItem.sendType == LCMessageItem.SendType.Send);
                if(bplay){
                    //只有播放成功才标记为已读
                    messageItem.getVoiceItem().setRead(context, true);
                }
            }
        });

        //显示名字
        if(messageItem.sendType == LCMessageItem.SendType.Recv) {
            holder.messageText.setText(targetName + ": ");

            //显示下载状态
            if(bShowDwonloadBar){
                holder.progressBar.setVisibility(View.VISIBLE);
            }else{
                holder.progressBar.setVisibility(View.GONE);
            }

            //显示语音未读状态
            holder.readIcon.setVisibility(messageItem.getVoiceItem().isRead(context) ? View.GONE : View.VISIBLE);
        }else{
            holder.messageText.setText("You: ");
            bindSendStatus(messageItem, holder.progressBar, holder.errorButton);
            holder.readIcon.setVisibility(View.GONE);
        }
        return view;
    }

    /**
     * Maps the send status onto the two widgets. A status other than Processing, Fail or Finish
     * leaves their visibility as the row had it. The resend listener is attached in every case,
     * but the button is visible only on Fail. A null item changes nothing.
     */
    private void bindSendStatus(final LCMessageItem messageItem, MaterialProgressBar pbDownload, ImageButton btnError){
        if(null != messageItem){
            switch (messageItem.statusType){
                case Processing:
                    btnError.setVisibility(View.GONE);
                    pbDownload.setVisibility(View.VISIBLE);
                    break;
                case Fail:
                    btnError.setVisibility(View.VISIBLE);
                    pbDownload.setVisibility(View.GONE);
                    break;
                case Finish:
                    btnError.setVisibility(View.GONE);
                    pbDownload.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }

            btnError.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(null != resendListener){
                        resendListener.onResendClick(messageItem);
                    }
                }
            });
        }
    }

    /**
     * The message is appended at the end, and the list redraws at once.
     */
    public void addMessage(LCMessageItem msg){
        messages.add(msg);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public Object getItem(int i) {
        return messages.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public int getItemViewType(int position) {
        // The enum ordinal doubles as the view type, so it must stay below getViewTypeCount.
        return messages.get(position).msgType.ordinal();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        View view = convertView;
        // The ordinal from getItemViewType is turned back into the enum constant that picks the
        // builder.
        LCMessageItem.MessageType type = LCMessageItem.MessageType.values()[getItemViewType(position)];
        switch(type){
            case Text:
                view = getTextView(position, convertView);
                break;
            case Emotion:
                view = getEmotionView(position, convertView);
                break;
            case Voice:
                view = getVoiceView(position, convertView);
                break;
            case Photo:
                view = getPhotoView(position, convertView);
                break;
            case Notify:
                view = null;
                break;
            case Warning:
                view = null;
                break;
            case System:
                view = null;
                break;
            case Video:
                view = getVideoView(position, convertView);
                break;
            case Unknow:
                view = null;
                break;
            case Custom:
                view = null;
                break;
            case MagicIcon:
                view = getMagicIconView(position, convertView);
                break;
            default:
                break;
        }
        return view;
    }

    @Override
    public int getViewTypeCount() {
        // The count equals the number of MessageType constants, one recycle pool per type.
        return LCMessageItem.MessageType.values().length;
    }

    /**
     * logList must not be null, because addAll would throw after the old messages were already
     * cleared.
     */
    public void setMessages(List<LCMessageItem> logList) {
        this.messages.clear();
        this.messages.addAll(logList);
        notifyDataSetChanged();
    }

    public void setResendListener(ResendListener resendListener) {
        this.resendListener = resendListener;
    }

    private class TextViewHolder{
        public TextView messageText;
        public ImageButton errorButton;
        public MaterialProgressBar progressBar;

        public TextViewHolder(View view){
            messageText = (TextView) view.findViewById(R.id.tvMessage);
            errorButton = (ImageButton) view.findViewById(R.id.btnError);
            progressBar = (MaterialProgressBar) view.findViewById(R.id.pbDownload);
        }
    }

    private class PhotoViewHolder{
        public TextView messageText;
        public ImageView privatePhoto;
        public ImageButton errorButton;
        public MaterialProgressBar progressBar;

        public PhotoViewHolder(View view){
            messageText = (TextView) view.findViewById(R.id.tvMessage);
            privatePhoto = (ImageView) view.findViewById(R.id.ivPrivatePhoto);
            errorButton = (ImageButton) view.findViewById(R.id.btnError);
            progressBar = (MaterialProgressBar) view.findViewById(R.id.pbDownload);
        }
    }

    private class PrivatePhotoViewHolder{
        public TextView messageText;
        public ImageView privatePhoto;
        public ImageButton errorButton;
        public MaterialProgressBar progressBar;
        /**
         * This holds the ChatPhotoLoader of the current binding so the next binding of this row
         * can release it. It starts null for a new row.
         */
        public ChatPhotoLoader emotionHolder;
        public PrivatePhotoViewHolder(View view){
            messageText = (TextView) view.findViewById(R.id.tvMessage);
            privatePhoto = (ImageView) view.findViewById(R.id.ivPrivatePhoto);
            errorButton = (ImageButton) view.findViewById(R.id.btnError);
            progressBar = (MaterialProgressBar) view.findViewById(R.id.pbDownload);
            emotionHolder = null;
        }
    }

    private class  EmotionViewHolder{
        public TextView messageText;
        public ImageView defaultImage;
        public EmotionPlayer emotionPlayer;
        public ImageButton errorButton;
        public MaterialProgressBar progressBar;

        public EmotionViewHolder(View view){
            messageText = (TextView)view.findViewById(R.id.tvMessage);
            emotionPlayer = (EmotionPlayer) view.findViewById(R.id.emotionPlayer);
            defaultImage = (ImageView) view.findViewById(R.id.ivEmotionDef);
            errorButton = (ImageButton) view.findViewById(R.id.btnError);
            progressBar = (MaterialProgressBar) view.findViewById(R.id.pbDownload);
        }
    }

    private class VoiceViewHolder{
        public ImageView readIcon;
        public TextView messageText;
        public LinearLayout soundLayout;
        public TextView soundTime;
        public ImageButton errorButton;
        public MaterialProgressBar progressBar;

        public VoiceViewHolder(View view){
            soundLayout = (LinearLayout)view.findViewById(R.id.chat_sound);
            messageText = (TextView)view.findViewById(R.id.tvMessage);
            soundTime = (TextView)view.findViewById(R.id.chat_sound_time);
            errorButton = (ImageButton) view.findViewById(R.id.btnError);
            progressBar = (MaterialProgressBar) view.findViewById(R.id.pbDownload);
            readIcon = (ImageView) view.findViewById(R.id.img_isread);
        }
    }

    private class VideoViewHolder{
        public TextView messageText;
        public LivechatVideoItem videoView;
        public ImageButton errorButton;
        public MaterialProgressBar progressBar;
        public VideoViewHolder(View view){
            messageText = (TextView)view.findViewById(R.id.tvMessage);
            videoView = (LivechatVideoItem) view.findViewById(R.id.videoItem);
            errorButton = (ImageButton) view.findViewById(R.id.btnError);
            progressBar = (MaterialProgressBar) view.findViewById(R.id.pbDownload);
        }
    }

    /**
     * 消息重发监听
     */
    public interface ResendListener{
        void onResendClick(LCMessageItem resendItem);
    }

    public void stopAllEmotions() {
        for( View view : emotionViews) {
            // Every recorded view was given an EmotionViewHolder tag on inflation, and the
            // instanceof check guards the cast all the same.
            if (view.getTag()!=null && view.getTag() instanceof EmotionViewHolder) {
                EmotionPlayer player = ((EmotionViewHolder) view.getTag()).emotionPlayer;
                if (player != null) {
                    player.stop();
                }
            }
        }
    }

}

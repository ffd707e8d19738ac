/*
 * Binds a shared list of chat messages into grid cells, one layout for video messages and one for
 * photo messages. It registers itself with the LiveChatManager2 singleton to learn when a video
 * thumbnail finishes downloading. Binding a video row with no local thumbnail starts that
 * download. The callback then refreshes the matching rows, and the rebind reads the now-available
 * path. Photo rows load through PhotoLoader instances kept in a list while in flight. Each holder
 * is tagged with its message so a late result is drawn only if the holder still shows that
 * message.
 */
package com.quatelin.dating.livechat.dialog.fragments;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.postprocessors.BlurPostProcessor;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.quatelin.baselibs.util.FrescoLoadUtil;
import com.quatelin.dating.R;
import com.quatelin.dating.livechat.LivechatPrivatePhotoPreviewActivity;
import com.quatelin.dating.livechat.PrivatePhotoPriviewBean;
import com.quatelin.dating.livechat.dialog.ChatAttachmentsListener;
import com.quatelin.dating.livechat.privatephoto.PhotoLoader;
import com.quatelin.livechat.LCMessageItem;
import com.quatelin.livechat.LCPhotoItem;
import com.quatelin.livechat.LCVideoItem;
import com.quatelin.livechat.LiveChatAttachmentListener;
import com.quatelin.livechat.LiveChatManager2;
import com.quatelin.livechat.jni.LiveChatClientListener;
import com.quatelin.request.RequestJniLiveChat;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ChatAttachmentsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements LiveChatAttachmentListener {

    /**
     * The ordinal values (Video 0, Photo 1) are the view type numbers shared by getItemViewType
     * and onCreateViewHolder.
     */
    private enum ViewType {
        Video,
        Photo;
    }

    private String videoOwnerId;
    /**
     * Held by reference, not copied; the owning fragment clears and refills this same list and
     * then calls notifyDataSetChanged.
     */
    private List<LCMessageItem> messages;
    private ChatAttachmentsListener listener;
    private Context context;
    private LiveChatManager2 liveChatManager;

    /**
     * Keeps every PhotoLoader that has been started until its callback reports ready or failed.
     */
    private List<PhotoLoader> downloaders;

    public ChatAttachmentsAdapter(Context context, String videoOwnerId, List<LCMessageItem> messages) {
        this.context = context;
        this.videoOwnerId = videoOwnerId;
        this.messages = messages;
        this.liveChatManager = LiveChatManager2.getInstance();
        // Registration makes OnGetVideoPhoto fire here when a requested thumbnail arrives.
        this.liveChatManager.registerAttachmentListener(this);
        downloaders = new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Any message whose type is not Video is treated as a photo, so the photo branch expects a
        // photo item on it.
        LCMessageItem message = messages.get(position);
        if (message.msgType == LCMessageItem.MessageType.Video) {
            return ViewType.Video.ordinal();
        } else {
            return ViewType.Photo.ordinal();
        }
    }

    public void setAttachmentListener(ChatAttachmentsListener listener) {
        this.listener = listener;
    }

    @Override
    public void OnGetVideoPhoto(LiveChatClientListener.LiveChatErrType errType, String errno, String errmsg, String toId, String inviteId, String videoId, RequestJniLiveChat.VideoPhotoType videoPhotoType, String path, final ArrayList<LCMessageItem> msgList) {
        // The update is posted to the main thread because notifyItemChanged must run on the UI
        // thread.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Every row whose video id matches a received item is refreshed. If two rows share
                // a video id, both rebind and pick up the new thumbnail path.
                for (LCMessageItem newItem : msgList) {
                    for (int i = 0; i < messages.size(); i++) {
                        LCMessageItem oldItem = messages.get(i);
                        if (oldItem.getVideoItem() != null
                                && newItem.getVideoItem().videoId.equals(oldItem.getVideoItem().videoId)) {
                            notifyItemChanged(i);
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        // position and message are captured as finals, so the click handlers below use the values
        // from this bind.
        final LCMessageItem message = messages.get(position);
        if (holder instanceof VideoViewHolder) {
            LCVideoItem video = message.getVideoItem();
            if (video != null) {
                // Returns the local thumbnail file path, or empty when none has been downloaded
                // yet.
                String thumbPath = liveChatManager.getVideoPhotoPath
                        (videoOwnerId, message.inviteId, video.videoId, RequestJniLiveChat.VideoPhotoType.Default);
                if (TextUtils.isEmpty(thumbPath)) {
                    // Requests the thumbnail; when it completes, OnGetVideoPhoto triggers a rebind
                    // of this row, which then takes the other branch.
                    liveChatManager.getVideoPhoto(videoOwnerId, video.videoId, message.inviteId, RequestJniLiveChat.VideoPhotoType.Default);
                } else {
                    // The 4dp dimension in pixels is used as the radius for all four corners.
                    float corners = context.getResources().getDimensionPixelSize(R.dimen.dimen_size_4dp);
                    FrescoLoadUtil.loadFile(((VideoViewHolder) holder).videoPhoto, thumbPath,
                            0, 0, false, 0.0f, -1,
                            corners, corners, corners, corners);
                }

                ((VideoViewHolder) holder).playButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the preview on the tapped position with the whole list, then
                        // reports the tap to the listener.
                        context.startActivity(LivechatPrivatePhotoPreviewActivity
                                .createIntent(context, new PrivatePhotoPriviewBean(position, messages)));
                        if (listener != null) {
                            listener.onItemClicked(message);
                        }
                    }
                });

                // The lock stays visible until a thumbnail path exists.
                if (TextUtils.isEmpty(thumbPath)) {
                    ((VideoViewHolder) holder).lockIcon.setVisibility(View.VISIBLE);
                } else {
                    ((VideoViewHolder) holder).lockIcon.setVisibility(View.GONE);
                }
            }

        } else if (holder instanceof PhotoViewHolder) {
            LCPhotoItem photoItem = message.getPhotoItem();
            // The tag marks which message this holder currently shows; a recycled holder gets a
            // new tag, so a late result for the old message is dropped.
            holder.itemView.setTag(message);
            // Charged photos are loaded at large size and shown clear. Other photos are shown
            // blurred, from the local blurred file when it exists and from a large download
            // otherwise.
            if (photoItem.charge) {
                PhotoLoader downloader = new PhotoLoader(context);
                downloader.load(message, RequestJniLiveChat.PhotoSizeType.Large, new PhotoLoader.PhotoLoadCallback() {
                    @Override
                    public void onPhotoReady(PhotoLoader downloader, String path) {
                        // The loader is dropped from the in-flight list first, whether or not its
                        // result is still wanted.
                        downloaders.remove(downloader);
                        if (holder.itemView.getTag() == message) {
                            ((PhotoViewHolder) holder).showPhoto(path);
                        }
                    }

                    @Override
                    public void onPhotoFailed(PhotoLoader downloader) {
                        downloaders.remove(downloader);
                    }
                });
                downloaders.add(downloader);
            } else {
                // A non-empty path alone is not enough; the file must also exist on disk before it
                // is shown blurred without a download.
                if (!TextUtils.isEmpty(photoItem.showFuzzyFilePath) && new File(photoItem.showFuzzyFilePath).exists()) {
                    ((PhotoViewHolder) holder).showBlurred(photoItem.showFuzzyFilePath);
                } else {
                    PhotoLoader downloader = new PhotoLoader(context);
                    downloader.load(message, RequestJniLiveChat.PhotoSizeType.Large, new PhotoLoader.PhotoLoadCallback() {
                        @Override
                        public void onPhotoReady(PhotoLoader downloader, String path) {
                            downloaders.remove(downloader);
                            if (holder.itemView.getTag() == message) {
                                ((PhotoViewHolder) holder).showBlurred(path);
                            }
                        }

                        @Override
                        public void onPhotoFailed(PhotoLoader downloader) {
                            downloaders.remove(downloader);
                        }
                    });
                    downloaders.add(downloader);
                }
            }

            ((PhotoViewHolder) holder).photoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same action as the video play button: preview from this position, then
                    // notify the listener.
                    context.startActivity(LivechatPrivatePhotoPreviewActivity
                            .createIntent(context, new PrivatePhotoPriviewBean(position, messages)));
                    if (listener != null) {
                        listener.onItemClicked(message);
                    }
                }
            });
        }
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;

        if (viewType == ViewType.Video.ordinal()) {
            // The view is inflated without a parent.
            view = LayoutInflater.from(context).inflate(R.layout.adapter_livechat_attachments_list_video_item, null);
            return new VideoViewHolder(view);
        }

        view = LayoutInflater.from(context).inflate(R.layout.adapter_livechat_attachments_list_photo_item, null);
        return new PhotoViewHolder(view);
    }

    /**
     * The remaining video events need no action here; only thumbnail arrival changes what this
     * grid shows.
     */
    @Override
    public void OnVideoFee(boolean success, String errNo, String errMsg, LCMessageItem item) {

    }

    @Override
    public void OnGetVideo(LiveChatClientListener.LiveChatErrType errType, String toId, String videoId, String inviteId, String videoPath, ArrayList<LCMessageItem> msgList) {

    }

    @Override
    public void OnStartGetVideo(String toId, String videoId, String inviteId, String thumbInfo, ArrayList<LCMessageItem> msgList) {

    }

    @Override
    public void OnRecvVideo(LCMessageItem item) {

    }

    private class VideoViewHolder extends RecyclerView.ViewHolder {
        public SimpleDraweeView videoPhoto;
        public ImageView lockIcon;
        public ImageButton playButton;

        public VideoViewHolder(@NonNull View itemView) {
            super(itemView);

            videoPhoto = itemView.findViewById(R.id.img_video_photo);
            lockIcon = itemView.findViewById(R.id.img_lock);
            playButton = itemView.findViewById(R.id.img_btn_play);
        }
    }

    private class PhotoViewHolder extends RecyclerView.ViewHolder {
        public SimpleDraweeView photoView;
        public ImageView lockIcon;
        public TextView countText;
        /**
         * Set from the 4dp dimension in the constructor and applied to all four corners in both
         * display modes.
         */
        private int cornerRadius = 0;

        public PhotoViewHolder(@NonNull View itemView) {
            super(itemView);

            photoView = itemView.findViewById(R.id.img_photo);
            lockIcon = itemView.findViewById(R.id.img_lock);
            countText = itemView.findViewById(R.id.txt_view);
            cornerRadius = context.getResources().getDimensionPixelSize(R.dimen.dimen_size_4dp);
        }

        /**
         * Loads the file through Fresco and rounds the corners. The lock icon and count text are
         * shown to mark the image as locked.
         */
        public void showBlurred(String path) {
            Uri uri = new Uri.Builder().scheme("file").path(path).build();

            ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri)
                    .setResizeOptions(new ResizeOptions(100, 100))
                    .setPostprocessor(new BlurPostProcessor(20, context, 3))
                    .build();

            AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setOldController(photoView.getController())
                    .setImageRequest(request)
                    .build();

            photoView.setController(controller);
            RoundingParams roundingParams = RoundingParams.fromCornersRadius(0f);
            roundingParams.setCornersRadii(cornerRadius, cornerRadius, cornerRadius, cornerRadius);
            photoView.getHierarchy().setRoundingParams(roundingParams);

            lockIcon.setVisibility(View.VISIBLE);
            countText.setVisibility(View.VISIBLE);
        }

        /**
         * Shows the image at full clarity and hides the lock icon and count text that showBlurred
         * turned on.
         */
        public void showPhoto(String path) {
            FrescoLoadUtil.loadFile(photoView, path, 0, 0, false, 0.0f, -1,
                    cornerRadius, cornerRadius, cornerRadius, cornerRadius);
            lockIcon.setVisibility(View.GONE);
            countText.setVisibility(View.GONE);
        }
    }
}

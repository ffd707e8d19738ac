/*
 * Drives the attachment grid: each cell shows either a virtual gift loaded from a URL or a local
 * photo with an overlay for its upload state. A photo's overlay comes from the task that the
 * shared EMFAttachmentTaskManager holds under the photo's local path. The adapter passes its cell
 * size and corner radius to each holder once, when the holder is created. Taps on the photo or on
 * the delete icon are forwarded to OnItemEventListener, which the owning view supplies.
 */
package com.quatelin.dating.emf.change.upload;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quatelin.baselibs.util.CompatAboveQPhotoUtil;
import com.quatelin.baselibs.util.DisplayUtil;
import com.quatelin.baselibs.util.FrescoLoadUtil;
import com.quatelin.baselibs.util.Log;
import com.quatelin.dating.R;
import com.quatelin.dating.bean.EMFAttachmentBean;
import com.quatelin.framework.util.ImageUtil;
import com.quatelin.livemodule.liveshow.adapter.BaseRecyclerViewAdapter;
import com.quatelin.livemodule.liveshow.adapter.BaseViewHolder;

public class EMFEditAttachmentAdapter extends BaseRecyclerViewAdapter<EMFAttachmentBean, EMFEditAttachmentAdapter.AttachmentViewHolder> {

    private EMFAttachmentTaskManager taskManager;
    private OnItemEventListener listener;
    private int itemSize;
    private int itemRadius;

    public EMFEditAttachmentAdapter(Context context, EMFAttachmentTaskManager taskManager) {
        super(context);
        // One fifth of the screen width matches the five-column grid used by the owning view. For
        // example, a 1080 px wide screen gives 216 px cells.
        itemSize = DisplayUtil.getScreenWidth(context) / 5;
        itemRadius = DisplayUtil.dip2px(context, 8f);
        this.taskManager = taskManager;
    }

    @Override
    public void convertViewHolder(AttachmentViewHolder holder, EMFAttachmentBean data, int pos) {
        holder.setData(data, pos);
    }

    @Override
    public AttachmentViewHolder getViewHolder(View view, int viewType) {
        return new AttachmentViewHolder(view);
    }

    @Override
    public void initViewHolder(final AttachmentViewHolder holder) {
        holder.setItemSize(itemSize);
        holder.setItemRadius(itemRadius);
        holder.setTaskManager(taskManager);
        holder.photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    int pos = getPosition(holder);
                    EMFAttachmentBean bean = getItemBean(pos);
                    listener.onPreview(pos, bean);
                }
            }
        });
        holder.deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null){
                    int pos = getPosition(holder);
                    EMFAttachmentBean bean = getItemBean(pos);
                    listener.onDelete(pos, bean);
                }
            }
        });
    }

    public interface OnItemEventListener
    {
        void onPreview(int pos, EMFAttachmentBean bean);
        void onDelete(int pos, EMFAttachmentBean bean);
    }

    public void setOnItemEventListener(OnItemEventListener mOnEventListener)
    {
        this.listener = mOnEventListener;
    }


    class AttachmentViewHolder extends BaseViewHolder<EMFAttachmentBean> {

        private SimpleDraweeView photoView;
        private ImageView playView;
        private ImageView warnView;
        private ImageView deleteView;
        private View loadingView;
        private EMFAttachmentTaskManager taskManager;
        private int itemSize;
        private int itemRadius;

        public AttachmentViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bindItemView(View convertView) {
            photoView = (SimpleDraweeView) findView(R.id.iv_photo);
            deleteView = (ImageView) findView(R.id.iv_del);
            warnView = (ImageView) findView(R.id.iv_warn);
            playView = (ImageView) findView(R.id.iv_play);
            loadingView = findView(R.id.view_loading);
        }

        public void setItemSize(int itemSize) {
            this.itemSize = itemSize;
        }

        public void setItemRadius(int itemRadius) {
            this.itemRadius = itemRadius;
        }

        public void setTaskManager(EMFAttachmentTaskManager taskManager) {
            this.taskManager = taskManager;
        }

        /**
         * The grey placeholder is loaded first so a recycled cell does not briefly show the
         * previous image. Photo cells map task status to an overlay: success or failed delete
         * shows no overlay, and failed upload shows the warning. Every other status shows the
         * loading overlay, as does a missing task. This includes a delete in progress, which is
         * marked REQUEST_UPLOADING.
         */
        @Override
        public void setData(EMFAttachmentBean data, int pos) {
            FrescoLoadUtil.loadRes(photoView, R.color.tiny_grey_solid);
            if(data.type == EMFAttachmentBean.AttachType.VIRTUAL_GIFT){
                showPlayIcon();
                loadUrlImage(data.photoUrl);
            }else {
                loadLocalImage(data.photoURI);
                EMFAttachmentSendTask task = taskManager.getTask(data.photoLocalUrl);
                if(task == null){
                    showLoading();
                }else{
                    switch (task.getStatus()) {
                        case REQUEST_UPLOAD_SUCCESS:
                        case REQUEST_DELETE_FAILED:
                            showNormal();
                            break;
                        case REQUEST_UPLOAD_FAILED:
                            showWarning();
                            break;
                        default:
                            showLoading();
                            break;
                    }
                }
            }
        }

        private void loadLocalImage(Uri uri){
            Log.i("Jagger","EMFEditAttachmentAdapter loadPicLocal URI:" + uri);
            // Decodes at the cell size with all four corners rounded by itemRadius.
            FrescoLoadUtil.loadFile(photoView, uri, itemSize, itemSize, false, 0,  -1, itemRadius, itemRadius, itemRadius, itemRadius);
        }

        /**
         * 本地图片加载
         * @param photoLocalUrl
         */
        private void loadLocalPicture(String photoLocalUrl) {
            // On Android Q and later, the file path is converted to a media content URI before
            // loading. Earlier versions load the path directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                Uri uri = CompatAboveQPhotoUtil.getInstance().getImageContentUri(photoLocalUrl);
                Log.i("Jagger","EMFEditAttachmentAdapter loadPicLocal URI:" + uri);
                FrescoLoadUtil.loadFile(photoView, CompatAboveQPhotoUtil.getInstance().getImageContentUri(photoLocalUrl), itemSize, itemSize, false, 0,  -1, itemRadius, itemRadius, itemRadius, itemRadius);
            } else {
                FrescoLoadUtil.loadFile(photoView, photoLocalUrl, itemSize, itemSize, false, 0,  -1, itemRadius, itemRadius, itemRadius, itemRadius);
            }
        }

        private void loadUrlImage(String uri){
            FrescoLoadUtil.loadUrl(context, photoView, uri, itemSize, R.color.tiny_grey_solid, false, itemRadius, itemRadius, itemRadius, itemRadius);
        }

        /**
         * Each show method calls this first, so exactly one overlay state is visible after
         * rebinding a recycled holder.
         */
        private void hideStatusViews(){
            ImageUtil.setMaskVisible(false, photoView);
            playView.setVisibility(View.GONE);
            warnView.setVisibility(View.GONE);
            loadingView.setVisibility(View.GONE);
        }

        public void showPlayIcon(){
            hideStatusViews();
            playView.setVisibility(View.VISIBLE);
        }

        public void showLoading(){
            hideStatusViews();
            loadingView.setVisibility(View.VISIBLE);
        }

        public void showNormal(){
            hideStatusViews();
        }

        public void showWarning(){
            hideStatusViews();
            // The photo is masked as well as marked with the warning icon, so failed items stand
            // out.
            ImageUtil.setMaskVisible(true, photoView);
            warnView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_emf_edit_attachment;
    }
}

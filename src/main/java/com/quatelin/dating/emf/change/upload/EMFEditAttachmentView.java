/*
 * Shows the attachments of a message being edited as a five-column grid and keeps the ids that are
 * later sent with it. Adding a photo creates a send task, registers it by path in the task
 * manager, starts it, and appends a bean that the adapter renders. The task then reports back
 * through onUploadFinish and onDeleteFinish, which update attachmentIds and the list. Gifts skip
 * the task path: their ids go into virtualGiftIds and their beans are inserted at the front.
 * Detaching from the window releases every task.
 */
package com.quatelin.dating.emf.change.upload;

import app.chat.cache.GiftUrls;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quatelin.baselibs.util.DisplayUtil;
import com.quatelin.baselibs.util.ListUtils;
import com.quatelin.baselibs.util.Log;
import com.quatelin.baselibs.util.SpacingDecoration;
import com.quatelin.baselibs.util.ToastUtil;
import com.quatelin.dating.R;
import com.quatelin.dating.bean.EMFAttachmentBean;
import com.quatelin.dating.emf.change.preview.EMFAttachmentPreviewNewActivity;
import com.quatelin.view.MaterialDialogAlert;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class EMFEditAttachmentView extends FrameLayout implements EMFAttachmentSendTask.UploadCallback {

    private static final int NO_INDEX = -1;

    private Context context;
    private EMFEditAttachmentAdapter adapter;
    private EMFAttachmentTaskManager taskManager;
    /**
     * Gift ids and server attachment ids are collected alongside the adapter list; the getters
     * return these live lists.
     */
    private List<String> virtualGiftIds = new LinkedList<>();
    private List<String> attachmentIds = new LinkedList<>();

    public EMFEditAttachmentView(Context context) {
        this(context, null);
    }

    public EMFEditAttachmentView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EMFEditAttachmentView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Only ever hides the view. The add methods make it visible again.
     */
    private void updateVisibility(){
        if(!hasItems()){
            setVisibility(GONE);
        }
    }

    /**
     * 当前列表是否存在本地照片
     * @param localPath
     * @return
     */
    private int indexOfLocalPhoto(String localPath){
        // Only normal pictures are compared. The result is an adapter index, or NO_INDEX when the
        // path is absent.
        synchronized (adapter.getList()) {
            for (int i = 0, max = adapter.getItemCount(); i < max; i++) {
                EMFAttachmentBean taskBean = adapter.getItemBean(i);
                if (taskBean != null
                        && taskBean.type == EMFAttachmentBean.AttachType.NORAML_PICTURE) {
                    if (localPath.equals(taskBean.photoLocalUrl)) {
                        return i;
                    }
                }
            }
            return NO_INDEX;
        }
    }

    private void removeTask(EMFAttachmentSendTask task){
        removeLocalPhoto(task.getLocalPath());
        refresh();
        // The attachment id is read before taskManager.removeTask, because release() inside it
        // resets attachId to an empty string.
        String attachmentId = task.getAttachId();
        if(!TextUtils.isEmpty(attachmentId)){
            attachmentIds.remove(attachmentId);
        }
        taskManager.removeTask(task);
    }

    private void initView(Context context){
        this.context = context;
        taskManager = new EMFAttachmentTaskManager();
        View view = LayoutInflater.from(context).inflate(R.layout.layout_emf_edit_attachment_view, this, false);
        RecyclerView recyclerView = view.findViewById(R.id.rv_attachments);
        recyclerView.setLayoutManager(new GridLayoutManager(context, 5));
        int gap = DisplayUtil.dip2px(context, 2f);
        recyclerView.addItemDecoration(new SpacingDecoration(gap, gap, true));
        recyclerView.setAdapter(adapter = new EMFEditAttachmentAdapter(context, taskManager));
        adapter.setOnItemEventListener(new EMFEditAttachmentAdapter.OnItemEventListener() {
            @Override
            public void onDelete(int pos, EMFAttachmentBean bean) {
                if(bean != null){
                    if(bean.type == EMFAttachmentBean.AttachType.VIRTUAL_GIFT){
                        // Removes every occurrence of the gift id, matching removeVirtualGift,
                        // which drops every bean carrying that id.
                        virtualGiftIds.removeAll(Collections.singleton(bean.vgId));
                        removeVirtualGift(bean.vgId);
                        refresh();
                    } else {
                        EMFAttachmentSendTask task = taskManager.getTask(bean.photoLocalUrl);
                        if (task != null) {
                            // An uploaded photo must first be deleted on the server. The bean
                            // stays until onDeleteFinish succeeds, and refresh shows its loading
                            // overlay in the meantime. A photo that is not yet uploaded is dropped
                            // at once, and release cancels its upload.
                            if(task.isUploaded()){
                                task.deleteAttach();
                                refresh();
                            }else{
                                removeTask(task);
                            }
                        }
                    }
                }
            }

            @Override
            public void onPreview(int pos, EMFAttachmentBean bean) {
                // The live list is copied into an ArrayList so it can be passed to the preview
                // activity's intent.
                ArrayList<EMFAttachmentBean> data = new ArrayList<>();
                data.addAll(adapter.getList());
                context.startActivity(EMFAttachmentPreviewNewActivity.createIntent(context, data, pos));
            }
        });
        addView(view);
    }

    private void refresh(){
        adapter.notifyDataSetChanged();
        updateVisibility();
    }

    /**
     * 移除失败的任务
     */
    private void removeFailedTasks(){
        // Used after the user dismisses an upload error. Each bean whose task has failed is
        // removed from the list and its task is released, so the grid keeps only good or
        // in-progress photos.
        synchronized (adapter.getList()) {
            for (Iterator<EMFAttachmentBean> beanIterator = adapter.getList().iterator(); beanIterator.hasNext(); ) {
                EMFAttachmentBean taskBean = beanIterator.next();
                EMFAttachmentSendTask task = taskManager.getTask(taskBean.photoLocalUrl);
                if (task != null) {
                    if (task.getStatus() == EMFAttachmentSendTask.RequestFlag.REQUEST_UPLOAD_FAILED) {
                        beanIterator.remove();
                        taskManager.removeTask(task);
                    }
                }
            }
        }
    }

    private void removeVirtualGift(String vgId){
        if(!TextUtils.isEmpty(vgId)) {
            synchronized (adapter.getList()) {
                for (Iterator<EMFAttachmentBean> beanIterator = adapter.getList().iterator(); beanIterator.hasNext(); ) {
                    EMFAttachmentBean taskBean = beanIterator.next();
                    if(vgId.equals(taskBean.vgId)) {
                        beanIterator.remove();
                    }
                }
            }
        }
    }

    private void removeLocalPhoto(String localPath){
        if(!TextUtils.isEmpty(localPath)) {
            synchronized (adapter.getList()) {
                for (Iterator<EMFAttachmentBean> beanIterator = adapter.getList().iterator(); beanIterator.hasNext(); ) {
                    EMFAttachmentBean taskBean = beanIterator.next();
                    if(localPath.equals(taskBean.photoLocalUrl)) {
                        beanIterator.remove();
                    }
                }
            }
        }
    }


    private void showMessageDialog(@StringRes int resId){
        MaterialDialogAlert dlg = new MaterialDialogAlert(context);
        dlg.setMessage(context.getString(resId));
        dlg.addButton(dlg.createButton(context.getString(R.string.common_btn_ok), null));
        dlg.show();
    }

    private void showErrorDialog(String errno, String errMsg){
        // No dialog is shown for an empty message. In that case failed tasks stay in the grid with
        // the warning overlay, because the clean-up only runs from the OK button.
        if(!TextUtils.isEmpty(errMsg)){
            MaterialDialogAlert dlg = new MaterialDialogAlert(context);
            dlg.setMessage(errMsg);
            dlg.addButton(dlg.createButton(context.getString(R.string.common_btn_ok), new OnClickListener() {
                @Override
                public void onClick(View v) {
                    removeFailedTasks();
                    refresh();
                }
            }));
            dlg.show();
        }
    }

    @Override
    public void onUploadFinish(boolean isSuccess, String errno, String errmsg, EMFAttachmentSendTask sender) {
        Log.i("info", "OnUploadFinish-------------> isSuccess: " + isSuccess + "----> errno:" + errno + "-----> errmsg:" + errmsg);
        if(isSuccess){
            // Only successful uploads add an id. The grid is refreshed in both cases so the
            // overlay follows the new task status.
            attachmentIds.add(sender.getAttachId());
        } else {
            showErrorDialog(errno, errmsg);
        }
        refresh();
    }

    @Override
    public void onDeleteFinish(boolean isSuccess, String errno, String errmsg, EMFAttachmentSendTask sender) {
        Log.i("info", "onDeleteFinish-------------> isSuccess: " + isSuccess + "----> errno:" + errno + "-----> errmsg:" + errmsg);
        if(isSuccess){
            removeTask(sender);
        }else{
            // On failure the task status becomes REQUEST_DELETE_FAILED, so refresh returns the
            // cell to its normal look and the attachment is kept.
            ToastUtil.showToast(context, errmsg);
            refresh();
        }
    }

    public List<String> getAttachmentIdList(){
        return attachmentIds;
    }

    public List<EMFAttachmentBean> getDataList(){
        return adapter.getList();
    }

    public List<String> getVgIdList(){
        return virtualGiftIds;
    }

    public void addLocalPhoto(String localPath, Uri uri){
        // Adding the same local path twice is refused with a dialog, which also keeps the task
        // manager's one-task-per-path map consistent with the list.
        if(indexOfLocalPhoto(localPath) > NO_INDEX){
            showMessageDialog(R.string.emf_add_2_same_photo_error);
            return;
        }
        setVisibility(VISIBLE);
        // The task is registered and started before its bean is added, so the first bind finds it
        // and shows the loading overlay.
        EMFAttachmentSendTask task = new EMFAttachmentSendTask(localPath, this);
        taskManager.addTask(task);
        task.startUpload();
        EMFAttachmentBean b = new EMFAttachmentBean();
        b.type = EMFAttachmentBean.AttachType.NORAML_PICTURE;
        b.photoLocalUrl = localPath;
        b.photoURI = uri;
        adapter.addData(b);
    }

    public void addVirtualGift(String vgId){
        setVisibility(VISIBLE);
        virtualGiftIds.add(vgId);
        String vgUrl = GiftUrls.getInstance().getPhotoUrl(vgId);
        EMFAttachmentBean b = new EMFAttachmentBean();
        b.type = EMFAttachmentBean.AttachType.VIRTUAL_GIFT;
        b.photoUrl = vgUrl;
        b.vgId = vgId;
        // Gifts are inserted at index 0, so they appear before photos. No duplicate check is made
        // here.
        adapter.addData(0, b);

    }

    public boolean hasPendingUploads(){
        return taskManager.hasPendingTasks();
    }

    public boolean isFull(){
        // Counts only photo tasks, not gifts. Five photos are allowed; adding a sixth makes this
        // return true.
        return taskManager.size() >= 6;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Log.i("info", "EMFEditAttachmentView:---------------> onDetachedFromWindow -------------------");
        // Releases every task so pending crops, uploads and queued callbacks cannot reach a view
        // that has left the window.
        taskManager.releaseAll();
    }

    public boolean hasVirtualGifts(){
        return ListUtils.isList(virtualGiftIds);
    }

    public boolean hasItems(){
        // Counts every bean, both gifts and photos, whatever their upload state.
        return adapter.getItemCount() > 0;
    }
}

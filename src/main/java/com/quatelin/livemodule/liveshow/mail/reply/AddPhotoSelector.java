/*
 * A grid widget that holds picked photos followed by a trailing add button and tracks which photos
 * have finished uploading. addPhoto inserts a new item before the button, and updateAddButton
 * drops or restores the button as photoCount reaches or falls below maxPhotoSum. Adapter callbacks
 * feed back into it: an upload success writes the returned url onto the matching item, a remove
 * deletes it, and a click on an uploaded photo opens PhotoPreviewActivity with the uploaded photos
 * only. Items are found by path, and list scans lock on the adapter's list object.
 */
package com.quatelin.livemodule.liveshow.mail.reply;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quatelin.baselibs.util.SpacingDecoration;
import com.quatelin.baselibs.util.ToastUtil;
import com.quatelin.livemodule.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片选择组件
 * 最终显示效果如下：
 * [添加的内容1]  [添加的内容2]  [+ 按钮]
 *
 */
public class AddPhotoSelector extends FrameLayout {
    private int spanCount; //设定域内展示照片的列数
    private int maxPhotoSum; //最多可添加的照片数
    /**
     * Number of photo items, kept in step by addPhoto and onRemove; decides whether the add button
     * is shown.
     */
    private int photoCount;
    private Context context;
    private RecyclerView recyclerView;
    private AddPhotoSelectorAdapter adapter;
    /**
     * Adapter position of the clicked photo, rewritten by getUploadedPhotoList into an index
     * within the uploaded-only list.
     */
    private int selectedIndex;
    private SelectorListener listener;

    /**
     * Defaults of 3 columns and at most 4 photos are set before init because init builds the grid
     * with spanCount.
     */
    public AddPhotoSelector(@NonNull Context context) {
        super(context);
        spanCount = 3;
        maxPhotoSum = 4;
        photoCount = 0;
        selectedIndex = 0;
        init(context);
    }

    public AddPhotoSelector(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        spanCount = 3;
        maxPhotoSum = 4;
        photoCount = 0;
        selectedIndex = 0;
        init(context);
    }

    /**
     * Example: items [A uploaded, B pending, C uploaded, +]. Clicking C (position 2) gives
     * selectedIndex 1. A photo not uploaded yet opens no preview.
     */
    private ArrayList<PhotoAttachment> getUploadedPhotoList() {
        ArrayList<PhotoAttachment> result = new ArrayList<PhotoAttachment>();
        int newIndex = 0;
        synchronized (adapter.getList()) {
            for (int i = 0; i < adapter.getList().size(); i++) {
                if (adapter.getItemBean(i).viewType == PhotoAttachment.ViewType.photo
                        && !TextUtils.isEmpty(adapter.getItemBean(i).url)) {
                    result.add(adapter.getItemBean(i));
                    if (selectedIndex == i) {
                        selectedIndex = newIndex;
                    }
                    newIndex++;
                }
            }
        }
        return result;
    }

    /**
     * The button is only ever appended, so only the last position is checked. Example with
     * maxPhotoSum 4: adding the 4th photo makes photoCount 4 and removes the button; removing one
     * brings the count to 3 and appends the button again.
     */
    private void updateAddButton() {
        boolean hasAddButton = false;

        //判断当前是否需要+号按钮
        if (photoCount < maxPhotoSum) { //需要在照片数不够的情况下，添加+按钮
            hasAddButton = true;
        }
        //获取当前adapter里面+号按钮的位置
        int buttonIndex = -1;
        if (adapter.getList().size() > 0) {
            if (adapter.getList().get(adapter.getList().size() - 1).viewType
                    == PhotoAttachment.ViewType.addBtn) {
                buttonIndex = adapter.getList().size() - 1;
            }
        }

        //进行添加和删除操作
        if (!hasAddButton) { //删除按钮
            adapter.removeItem(buttonIndex);
        } else if (buttonIndex == -1) { //添加按钮
            PhotoAttachment addBtn = new PhotoAttachment();
            addBtn.viewType = PhotoAttachment.ViewType.addBtn;
            adapter.addData(addBtn);
        }
    }

    /**
     * Matches photo items by path with equals and returns -1 when none matches, which is how
     * addPhoto detects a duplicate.
     */
    private int indexOfPhoto(PhotoAttachment photoAttachment) {
        synchronized(adapter.getList()) {
            int index = -1;
            for (int i = 0; i < adapter.getList().size(); i++) {
                if (adapter.getItemBean(i).viewType == PhotoAttachment.ViewType.photo
                        && adapter.getItemBean(i).path.equals(photoAttachment.path)) {
                    index = i;
                    break;
                }
            }
            return index;
        }
    }

    private void init(Context context) {
        this.context = context;
        PhotoPreSendTaskManager.getInstance();

        // Inflated with no parent, so the view is attached only by addView at the end of init.
        View v =  LayoutInflater.from(context).inflate(R.layout.view_mail_add_photo_selector, null, true);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, spanCount, GridLayoutManager.VERTICAL, false);
        recyclerView = (RecyclerView)v.findViewById(R.id.rcv_photos);
        recyclerView.setLayoutManager(gridLayoutManager);
        adapter = new AddPhotoSelectorAdapter(context, new AddPhotoSelectorAdapter.AdapterListener() {
            @Override
            public void onUploadSuccess(PhotoAttachment photoPath, String photoUrl, String photoMD5) {
                // The adapter hands back the item object; its path locates the list entry whose
                // url is set, after which it counts as uploaded.
                adapter.getItemBean(indexOfPhoto(photoPath)).url = photoUrl;
            }

            @Override
            public void onRemove(final PhotoAttachment photoPath) {
                //刷新按钮UI状态
                adapter.removeItem(indexOfPhoto(photoPath));
                // The count drops before updateAddButton so the button can reappear once below the
                // limit.
                photoCount--;
                updateAddButton();
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onPhotoClick(int index) {
                // Photos with no url yet are still uploading and open no preview.
                if (TextUtils.isEmpty(adapter.getItemBean(index).url)) {
                    return;
                }
                selectedIndex = index;
                ArrayList<PhotoAttachment> urls = getUploadedPhotoList();
                PhotoPreviewActivity.start(AddPhotoSelector.this.context, urls, selectedIndex);
            }

            @Override
            public void onAddClick() {
                if (null != listener) {
                    listener.onAddClick();
                }
            }

            @Override
            public void onError(String error) {
                ToastUtil.showToast(AddPhotoSelector.this.context, error);
            }

        });
        recyclerView.setAdapter(adapter);

        int lrSpace = getResources().getDimensionPixelSize(R.dimen.mail_reply_add_photo_list_item_margin_tb);
        int tbSpace = getResources().getDimensionPixelSize(R.dimen.mail_reply_add_photo_list_item_margin_lr);
        SpacingDecoration spacingDecoration = new SpacingDecoration(tbSpace, lrSpace, true);
        recyclerView.addItemDecoration(spacingDecoration);



        // With the list still empty the button is added, so a new selector shows only the + item.
        updateAddButton();
        addView(v);
    }

    /**
     * Parcelable so the list can be passed to PhotoPreviewActivity.start. path and url default to
     * empty strings, and an empty url means the photo is not uploaded yet.
     */
    public static class PhotoAttachment implements Parcelable {
        public enum ViewType {
            photo,
            addBtn,
        }
        ViewType viewType;
        String path = "";
        String url = "";  //上传成功后的url

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Write order viewType ordinal, path, url must match the Parcel constructor; viewType
            // must be set, since ordinal() is called on it.
            dest.writeInt(this.viewType.ordinal());
            dest.writeString(this.path);
            dest.writeString(this.url);
        }

        public PhotoAttachment() {}

        private PhotoAttachment(Parcel in) {
            // The ordinal maps back through values(), so reordering the enum changes how parcels
            // decode.
            this.viewType = ViewType.values()[in.readInt()];
            this.path = in.readString();
            this.url = in.readString();
        }

        public static final Creator<PhotoAttachment> CREATOR = new Creator<PhotoAttachment>() {
            @Override
            public PhotoAttachment createFromParcel(Parcel source) {
                return new PhotoAttachment(source);
            }

            @Override
            public PhotoAttachment[] newArray(int size) {
                return new PhotoAttachment[size];
            }
        };
    }

    /**
     * 返回最终选择的照片结果列表
     */
    public List<PhotoAttachment> getPhotoAttachmentList() {
        // Returns the live item objects with the add button left out; a url may still be empty for
        // unfinished uploads, which isAllPhotosUploaded checks.
        List<PhotoAttachment> photos = new ArrayList<PhotoAttachment>();
        synchronized(adapter.getList()) {
            for (int i = 0; i < adapter.getList().size(); i++) {
                if (adapter.getItemBean(i).viewType == PhotoAttachment.ViewType.photo) {
                    photos.add(adapter.getItemBean(i));
                }
            }
        }
        return photos;
    }

    /**
     * 添加照片
     */
    public void addPhoto(final PhotoAttachment photo) {
        // Duplicates are detected by path and rejected with a toast, leaving photoCount unchanged.
        if (indexOfPhoto(photo) > -1) {
            ToastUtil.showToast(context, context.getString(R.string.mail_add_2_same_photo_error));
            return;
        }
        photo.viewType = PhotoAttachment.ViewType.photo;
        // Position size-1 is the slot in front of the trailing button when the button is present.
        adapter.addData(adapter.getList().size() - 1, photo);//添加到“添加照片”的按钮前
        photoCount++;
        updateAddButton();
    }

    /**
     * 检查需要异步上传的照片是否上传成功
     */
    public boolean isAllPhotosUploaded() {
        // An empty selector, or one holding only the button, counts as all uploaded.
        synchronized(adapter.getList()) {
            for (int i = 0; i < adapter.getList().size(); i++) {
                if (adapter.getItemBean(i).viewType == PhotoAttachment.ViewType.photo
                        && TextUtils.isEmpty(adapter.getItemBean(i).url)) {
                    return false;
                }
            }
            return true;
        }
    }

    /**
     * Only stores the values: the GridLayoutManager created in init keeps its span count, and the
     * new maximum takes effect at the next updateAddButton call from addPhoto or onRemove.
     */
    public void setMaxPhotos(int maxSum, int rowSum) {
        this.maxPhotoSum = maxSum;
        this.spanCount = rowSum;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clears the shared PhotoPreSendTaskManager when the widget leaves the window.
        PhotoPreSendTaskManager.peekInstance().clearAll();
    }

    public void setOnPhotoSelectorEventListener(SelectorListener listener) {
        this.listener = listener;
    }

    public interface SelectorListener {
        void onAddClick();
    }



}

/*
 * Binds the selector's PhotoAttachment list to two kinds of rows: a photo row backed by
 * AddPhotoItemView and a trailing add-button row. getItemViewType, getLayoutId and getViewHolder
 * agree on the two type constants to pick the layout and holder class. Each holder turns view
 * events into AdapterListener calls, so the owning AddPhotoSelector does the list bookkeeping:
 * photo rows forward upload errors, upload success and removal together with their bound item,
 * plus clicks with their position.
 */
package com.quatelin.livemodule.liveshow.mail.reply;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.quatelin.baselibs.util.Log;
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.liveshow.adapter.BaseRecyclerViewAdapter;
import com.quatelin.livemodule.liveshow.adapter.BaseViewHolder;
import com.quatelin.livemodule.liveshow.mail.reply.AddPhotoSelector.PhotoAttachment;
import com.quatelin.livemodule.utils.ButtonUtils;

public class AddPhotoSelectorAdapter extends BaseRecyclerViewAdapter<PhotoAttachment,
        AddPhotoSelectorAdapter.ViewHolder> {
    private Context context;
    private static final int VIEW_TYPE_PHOTO = 1; // 具体显示图片的管理holder
    private static final int VIEW_TYPE_ADD = 2;  //添加照片按钮对应的ViewHolder

    private AdapterListener listener;

    /**
     * Photo events carry the bound PhotoAttachment itself so the owner can look the row up by
     * path.
     */
    public interface AdapterListener {
        void onError(String errMsg);
        void onUploadSuccess(PhotoAttachment photoPath, String photoUrl, String photoMD5);
        void onPhotoClick(int index);
        void onAddClick();
        void onRemove(PhotoAttachment photoPath);
    }

    public AddPhotoSelectorAdapter(Context context, AdapterListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // Any item not marked addBtn, including one with a null viewType, is treated as a photo.
        if (getItemBean(position).viewType == PhotoAttachment.ViewType.addBtn) {
            return VIEW_TYPE_ADD;
        }
        return VIEW_TYPE_PHOTO;
    }

    @Override
    public int getLayoutId(int viewType) {
        if (viewType == VIEW_TYPE_PHOTO) {
            return R.layout.view_mail_add_photo_list_item;
        } else {
            return R.layout.view_mail_add_photo_add;
        }
    }

    @Override
    public void convertViewHolder(ViewHolder holder, PhotoAttachment data, int position) {
        holder.setData(data, position);
    }

    @Override
    public ViewHolder getViewHolder(View itemView, int viewType) {
        if(viewType == VIEW_TYPE_PHOTO) {
            return new PhotoViewHolder(itemView);
        } else {
            return new AddButtonViewHolder(itemView);
        }
    }

    @Override
    public void initViewHolder(ViewHolder viewHolder) {

    }

    /**
     * Base holder with empty hooks; subclasses override setData and bindItemView for their row
     * type.
     */
    protected class ViewHolder extends BaseViewHolder<PhotoAttachment> {

        public ViewHolder(View rootView) {
            super(rootView);
        }

        @Override
        public void bindItemView(View rootView) {

        }

        @Override
        public void setData(PhotoAttachment data, int position) {

        }

    }

    private class AddButtonViewHolder extends ViewHolder{
        public AddButtonViewHolder(@NonNull View itemView) {
            super(itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps that ButtonUtils.isFastDoubleClick reports for this view id are
                    // ignored.
                    if (ButtonUtils.isFastDoubleClick(v.getId())) return;
                    if (null != listener) {
                        listener.onAddClick();
                    }
                }
            });
        }

        @Override
        public void setData(PhotoAttachment data, int position) {
            super.setData(data, position);
        }
    }

    private class PhotoViewHolder extends ViewHolder{
        public AddPhotoItemView photoView;

        public PhotoViewHolder(View rootView) {
            super(rootView);
        }

        @Override
        public void setData(final PhotoAttachment data, final int position) {
            // photoView is assigned only in bindItemView, so that must have run before setData
            // dereferences it.
            super.setData(data, position);
            Log.i("Halvard","AddPhotoSelectorAdapter setData position:" + position + ",path:" + data.path);
            photoView.bindPath(data.path);
            // Listeners are set again on every bind and capture that bind's data and position.
            photoView.setOnAddPhotoEventListener(new AddPhotoItemView.OnAddPhotoEventListener() {
                @Override
                public void onUploadError(String errMsg) {
                    if (null != listener) {
                        listener.onError(errMsg);
                    }
                }

                @Override
                public void onUploadStart() {

                }

                @Override
                public void onUploadSuccess(String photoUrl, String photoMD5) {
                    if (null != listener) {
                        // Passing the item rather than the url alone lets the owner find the row
                        // by path even if its position has changed.
                        listener.onUploadSuccess(data, photoUrl, photoMD5);
                    }
                }

                @Override
                public void onRemoved() {
                    if (null != listener) {
                        listener.onRemove(data);
                    }
                }

            });
            photoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != listener) {
                        // Position captured at bind time; the owner uses it as an adapter index.
                        listener.onPhotoClick(position);
                    }
                }
            });
        }

        @Override
        public void bindItemView(View rootView) {
            super.bindItemView(rootView);
            // R.id.apv in the photo row layout must be an AddPhotoItemView, or this cast throws.
            photoView = (AddPhotoItemView) findView(R.id.apv);
        }
    }

}

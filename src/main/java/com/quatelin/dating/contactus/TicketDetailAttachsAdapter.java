/*
 * Shows a ticket message's attachment URLs as square Fresco thumbnails at a size given by the
 * caller. Tapping a thumbnail opens AttachPhotoPreviewActivity with the full URL list and the
 * tapped position. An empty URL leaves a blank cell with no click action.
 */
package com.quatelin.dating.contactus;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quatelin.baselibs.util.FrescoLoadUtil;
import com.quatelin.dating.R;

import java.util.ArrayList;
import java.util.List;

public class TicketDetailAttachsAdapter extends RecyclerView.Adapter<TicketDetailAttachsAdapter.AttachPhotoViewHolder> {

    //自身context
    protected Context context;
    //数据集合
    protected List<String> photoUrls;
    private int picWidth;

    /**
     * 构造函数
     */
    public TicketDetailAttachsAdapter(Context context, int picWidth, List<String> photoUrls){
        this.context = context;
        this.photoUrls = photoUrls;
        this.picWidth = picWidth;
    }

    @Override
    public int getItemCount() {
        return photoUrls.size();
    }

    @Override
    public void onBindViewHolder(AttachPhotoViewHolder viewHolder, final int position) {
        //获取图片url
        String photoUrl = photoUrls.get(position);
        // An empty entry clears both the image and the listener, so a recycled holder shows
        // neither the previous picture nor its click action.
        if(!TextUtils.isEmpty(photoUrl)){
            FrescoLoadUtil.loadUrl(context, viewHolder.photoView, photoUrl, picWidth, R.color.color_999999, false);
            viewHolder.photoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Copies every URL, empty ones included, into a new ArrayList, so the preview
                    // gets the whole list and its indexes match position.
                    ArrayList<String> attachPhotoList = new ArrayList<>();
                    attachPhotoList.addAll(photoUrls);
                    AttachPhotoPreviewActivity.start(context, attachPhotoList, position);
                }
            });
        }else{
            viewHolder.photoView.setImageURI((Uri) null);
            viewHolder.photoView.setOnClickListener(null);
        }
    }

    @Override
    public AttachPhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_ticket_attach_item, parent, false);
        return new AttachPhotoViewHolder(view);
    }

    @Override
    public void onViewRecycled(AttachPhotoViewHolder holder) {
        super.onViewRecycled(holder);
        // Detaches the Fresco controller when the cell leaves the screen; the next bind either
        // loads a new image or clears the cell.
        if(null != holder.photoView.getController()){
            holder.photoView.getController().onDetach();
        }
    }

    /**
     * 单项ViewHolder
     */
    protected class AttachPhotoViewHolder extends RecyclerView.ViewHolder{
        private SimpleDraweeView photoView;

        public AttachPhotoViewHolder(View itemView) {
            super(itemView);
            photoView = itemView.findViewById(R.id.ivPhoto);
            // Width and height both take picWidth, which makes each cell square; the cast requires
            // ivPhoto's parent in adapter_ticket_attach_item to be a FrameLayout.
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)photoView.getLayoutParams();
            layoutParams.width = picWidth;
            layoutParams.height = picWidth;
        }
    }
}

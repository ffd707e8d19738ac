package com.quatelin.dating.emf;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quatelin.dating.R;
import com.quatelin.view.LadyCircleImageView;

/**
 * A mail row of the inbox and outbox (layout adapter_email_item).
 */
public class EmfViewHolder extends ItemHolder {

    public View rootLayout;             // 整行背景
    public View itemLayout;             // 点击区域
    public LadyCircleImageView photoView;
    public TextView nameText;
    public TextView statusView;         // 发件箱的 "To"
    public TextView introText;
    public TextView timeText;
    public ImageView rFlagView;         // 已回复
    public ImageView unlockCodeIcon;    // 视频解锁码邮件
    public ImageView attachIcon;
    public ImageView giftIcon;

    public EmfViewHolder(View itemView, int viewType) {
        super(itemView, viewType);
        rootLayout = itemView.findViewById(R.id.llContainer);
        itemLayout = itemView.findViewById(R.id.this_item);
        photoView = (LadyCircleImageView) itemView.findViewById(R.id.ivPhoto);
        nameText = (TextView) itemView.findViewById(R.id.tvName);
        statusView = (TextView) itemView.findViewById(R.id.tvName_to);
        introText = (TextView) itemView.findViewById(R.id.tvDesc);
        timeText = (TextView) itemView.findViewById(R.id.tvDate);
        rFlagView = (ImageView) itemView.findViewById(R.id.ivFlat);
        unlockCodeIcon = (ImageView) itemView.findViewById(R.id.ivKey);
        attachIcon = (ImageView) itemView.findViewById(R.id.ivAttach);
        giftIcon = (ImageView) itemView.findViewById(R.id.ivGift);
    }
}

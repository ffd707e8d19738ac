/*
 * Plain holder for one response row's views; ResponseViewBinder.bindViews fills every field,
 * bindData reads them, and SayHiResponseAdapter uses container for row taps.
 */
package com.quatelin.dating.sayhi;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

public class ResponseViewHolder{
    public FrameLayout root;
    public LinearLayout container;
    public SimpleDraweeView icon;
    public TextView name;
    public ImageView attachIcon;
    public ImageView replyIcon;
    public TextView date;
    public ImageView freeIcon;
    public TextView desc;
    public FrameLayout selectedView;
}

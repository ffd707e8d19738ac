package com.quatelin.livemodule.liveshow.livechat.binder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.quatelin.livemodule.R;
import com.quatelin.livemodule.livechat.LCMagicIconItem;
import com.quatelin.livemodule.livechat.LCMessageItem;

import java.io.File;

/**
 * 小高表消息: shows the icon from its local file, or the default icon while it is not there; the
 * progress view shows while waiting for the file, the error view when the message failed. The
 * progress and error views may be null.
 */
public class MagicIconBinder {

    public MagicIconBinder(Context context) {
    }

    public void bind(ImageView iconView, View progressView, LCMessageItem item, View errorView) {
        LCMagicIconItem iconItem = item.getMagicIconItem();
        Bitmap icon = null;
        if (iconItem != null && !TextUtils.isEmpty(iconItem.thumbPath) && new File(iconItem.thumbPath).exists()) {
            icon = BitmapFactory.decodeFile(iconItem.thumbPath);
        }
        if (icon != null) {
            iconView.setImageBitmap(icon);
        } else {
            iconView.setImageResource(R.drawable.ic_default_gift);
        }
        boolean failed = item.statusType == LCMessageItem.StatusType.Fail;
        setVisible(progressView, icon == null && !failed);
        setVisible(errorView, icon == null && failed);
    }

    private static void setVisible(View view, boolean visible) {
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}

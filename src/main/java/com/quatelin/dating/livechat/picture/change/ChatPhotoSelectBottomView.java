/*
 * Bottom action bar of the photo picker with a send button, a preview link and an album link. The
 * view type decides which links are visible and what background and send-button size are used.
 * setSendEnabled styles send and preview together and remembers the state for isSendEnabled. All
 * three controls share one click listener that routes by view id to the OperaClickListener. The
 * child views are found only in onFinishInflate, so setViewType and setSendEnabled depend on
 * inflation having finished.
 */
package com.quatelin.dating.livechat.picture.change;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.quatelin.baselibs.util.NoDoubleOnClickListener;
import com.quatelin.baselibs.websitemanager.WebSiteConfigManager;
import com.quatelin.dating.R;
import com.quatelin.livemodule.utils.DisplayUtil;
import com.quatelin.view.ButtonRaisedQN;

public class ChatPhotoSelectBottomView extends RelativeLayout {

    public interface OperaClickListener{
        void onSendClick();
        void onPreviewClick();
        void onAlbumClick();
    }

    public enum ViewType {
        PHOTO_SELECT,
        PHOTO_SELECT_ALBUM,
        PHOTO_SELECT_PREVIEW;
    }

    private ButtonRaisedQN sendButton;
    private TextView albumView, previewView;
    private OperaClickListener operaClickListener;

    private ViewType viewType;

    private boolean sendEnabled;

    public ChatPhotoSelectBottomView(Context context) {
        this(context, null);
    }

    public ChatPhotoSelectBottomView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public ChatPhotoSelectBottomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The children do not exist yet at this point, so only the default type is stored.
        // onFinishInflate applies it.
        initViewType(context);
    }

    private void initViewType(Context context) {
        this.viewType = ViewType.PHOTO_SELECT;
    }

    public void setViewType(ViewType viewType) {
        this.viewType = viewType;
        // For preview, the album and preview links are hidden, the background is a dark
        // translucent colour, and the send button gets negative margins of 4 dp (about -12 px on a
        // 3x density screen) and a fixed width.
        switch (viewType){
            case PHOTO_SELECT_PREVIEW:
            {
                albumView.setVisibility(View.GONE);
                previewView.setVisibility(View.GONE);
                this.setBackgroundResource(R.color.black_80_per_transparent);
                int marginTB = - DisplayUtil.dip2px(getContext(), 4.0f);
                RelativeLayout.LayoutParams params = (LayoutParams) sendButton.getLayoutParams();
                params.rightMargin = marginTB;
                params.topMargin = marginTB;
                params.bottomMargin = marginTB;
                params.width = getResources().getDimensionPixelSize(R.dimen.chat_btn_send_width_70);
                sendButton.setLayoutParams(params);
            }
                break;
            // On the album screen the album link is hidden and preview stays visible.
            case PHOTO_SELECT_ALBUM:
            {
                albumView.setVisibility(View.GONE);
                previewView.setVisibility(View.VISIBLE);
                this.setBackgroundResource(R.color.white);
            }
                break;
            // PHOTO_SELECT and any other type show both links.
            default:
            {
                albumView.setVisibility(View.VISIBLE);
                previewView.setVisibility(View.VISIBLE);
                this.setBackgroundResource(R.color.white);
            }
                break;
        }
    }

    public void setSendEnabled(boolean isEnable){
        // Preview follows the send state, so it cannot be used without a selection either.
        this.sendEnabled = isEnable;
        sendButton.setEnabled(isEnable);
        previewView.setEnabled(isEnable);
        if(isEnable){
            previewView.setTextColor(ContextCompat.getColor(getContext(), R.color.blue_color));
            sendButton.setButtonTitleColor(ContextCompat.getColor(getContext(), R.color.white));
            // When enabled, the send background uses the current site's colour from
            // WebSiteConfigManager. When disabled, both controls turn grey.
            sendButton.setButtonBackground(ContextCompat.getColor(getContext(), WebSiteConfigManager.getInstance().getCurrentWebSite().getSiteColor()));
        }else{
            previewView.setTextColor(ContextCompat.getColor(getContext(), R.color.color_999999));
            sendButton.setButtonTitleColor(ContextCompat.getColor(getContext(), R.color.color_999999));
            sendButton.setButtonBackground(ContextCompat.getColor(getContext(), R.color.chat_theme_in_use));
        }
    }

    public boolean isSendEnabled(){
        return sendEnabled;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        sendButton = (ButtonRaisedQN) findViewById(R.id.layout_chat_photo_bottom_opera_tv_send);
        albumView = (TextView) findViewById(R.id.layout_chat_photo_bottom_opera_tv_album);
        previewView = (TextView) findViewById(R.id.layout_chat_photo_bottom_opera_tv_view);
        sendButton.setOnClickListener(noDoubleClickListener);
        albumView.setOnClickListener(noDoubleClickListener);
        previewView.setOnClickListener(noDoubleClickListener);
        // Applies the type stored in the constructor now that the child views exist.
        setViewType(viewType);

        // The bar starts enabled, and the base fragment's initView then sets the real state from
        // the manager.
        setSendEnabled(true);
    }

    /**
     * 点击事件监听
     */
    public void setOnOperaClickListener(OperaClickListener mOnOperaClickListener){
        this.operaClickListener = mOnOperaClickListener;
    }

    /**
     * 按钮点击监听
     */
    NoDoubleOnClickListener noDoubleClickListener = new NoDoubleOnClickListener() {
        @Override
        public void onNoDoubleClick(View view) {
            int id = view.getId();
            if(id == R.id.layout_chat_photo_bottom_opera_tv_send){
                if(operaClickListener != null){
                    operaClickListener.onSendClick();
                }
            }else if(id == R.id.layout_chat_photo_bottom_opera_tv_album){
                if(operaClickListener != null){
                    operaClickListener.onAlbumClick();
                }
            }else if(id == R.id.layout_chat_photo_bottom_opera_tv_view){
                if(operaClickListener != null){
                    operaClickListener.onPreviewClick();
                }
            }
        }
    };
}

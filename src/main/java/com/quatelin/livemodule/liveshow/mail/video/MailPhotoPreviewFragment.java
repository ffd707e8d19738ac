/*
 * Shows one mail photo page and switches it among five display states. Each state has its own
 * method, which first calls resetBottomView and then sets the visibility of all eight top-level
 * views: loading (showBottomBar), full image with caption (showPreviewError), error text
 * (showUrl), expired blur (hidePayDialog) and unpaid blur with price (hideBottomBar). refreshView
 * picks a state from the attachment's free flag and pay status. loadFullImage then moves the page
 * from loading to the full image or to the error state when the download ends. initView must bind
 * the views before initData runs refreshView, since every state method dereferences them.
 */
package com.quatelin.livemodule.liveshow.mail.video;

import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.quatelin.baselibs.util.Log;
import com.quatelin.baselibs.view.ButtonRaised;
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.httprequest.RequestJniLoiLetter;
import com.quatelin.livemodule.httprequest.item.ConfigItem;
import com.quatelin.livemodule.httprequest.item.LetterImgListItem;
import com.quatelin.livemodule.httprequest.item.MailPriceItem;
import com.quatelin.livemodule.liveshow.livechat.album.ZoomableDraweeView;
import com.quatelin.livemodule.liveshow.manager.ConfigManager;
import com.quatelin.livemodule.utils.ApplicationSettingUtil;
import com.quatelin.livemodule.utils.DisplayUtil;

public class MailPhotoPreviewFragment extends MailResourceBasePreviewFragment {
    /**
     * Shown in the error layout when the full-size image fails, or finishes without image info.
     */
    private static final String LOAD_FAILED_TIP = "Trouble loading full-sized image.";

    private ZoomableDraweeView sourceImage;
    private SimpleDraweeView blurImage;
    private ProgressBar loadingBar;
    private TextView payDescText;

    private View unpaidDescLayout;
    private TextView unpaidDescText;
    private TextView unpaidNoteText;

    private View errorLayout;
    private TextView errorText;

    private TextView expiredText;

    private View unpaidLayout;
    private TextView payCostText;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_mail_photo_preview;
    }

    @Override
    protected void initData() {
        refreshView();
    }

    /**
     * FIT_CENTER scales the whole photo to fit inside the view without cropping.
     */
    private void initHierarchy() {
        GenericDraweeHierarchyBuilder builder =
                new GenericDraweeHierarchyBuilder(context.getResources());

        GenericDraweeHierarchy hierarchy = builder
                .setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER)
                .build();
        sourceImage.setHierarchy(hierarchy);
    }

    @Override
    protected void initView(View root) {
        sourceImage = root.findViewById(R.id.iv_image_source);
        blurImage = root.findViewById(R.id.iv_image_blur);
        loadingBar = root.findViewById(R.id.pb_loading);
        payDescText = root.findViewById(R.id.tv_photo_pay_desc);

        unpaidDescLayout = root.findViewById(R.id.ll_photo_unpaid_desc);
        unpaidDescText = root.findViewById(R.id.tv_photo_unpaid_desc);
        unpaidNoteText = root.findViewById(R.id.tv_photo_unpaid_note);
        expiredText = root.findViewById(R.id.tv_photo_expired);

        errorLayout = root.findViewById(R.id.ll_error);
        errorText = root.findViewById(R.id.tv_error);
        ButtonRaised retryButton = root.findViewById(R.id.btn_error_retry);

        unpaidLayout = root.findViewById(R.id.ll_un_pay);
        payCostText = root.findViewById(R.id.tv_un_pay_cost);

        ButtonRaised payByStamp = root.findViewById(R.id.btn_view_by_stamps);
        ButtonRaised payByCredit = root.findViewById(R.id.btn_view_by_credits);

        retryButton.setOnClickListener(this);
        payByStamp.setOnClickListener(this);
        payByCredit.setOnClickListener(this);

        // Taps on the zoomable photo go through the view's own listener type and call
        // toggleBottomView.
        sourceImage.setOnClickListener(new ZoomableDraweeView.OnImageClickListener() {
            @Override
            public void onClick() {
                toggleBottomView();
            }
        });

        setDefaultScaleType();
        initHierarchy();
    }

    private void setDescription(String desc) {
        unpaidDescText.setText(desc);
        payDescText.setText(desc);
        // The same text fills both the paid caption and the unpaid caption. An empty or null
        // description also strips the paid caption's background.
        if (TextUtils.isEmpty(desc)) {
            // setBackground exists only from API 16, so older devices use the deprecated
            // setBackgroundDrawable.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                payDescText.setBackground(null);
            } else {
                payDescText.setBackgroundDrawable(null);
            }
        }
    }

    @Override
    protected void startLoad() {

    }

    @Override
    protected void cancelLoad() {
        refreshView();
    }

    @Override
    protected void showPayDialog() {
        // Shows the loading state first; refreshView then replaces it with whichever state the
        // item's status calls for.
        showBottomBar();
        refreshView();
    }

    @Override
    protected void refreshView() {
        // A null data bean or a null image item leaves the views as they are.
        if (mailResData != null) {
            LetterImgListItem item = mailResData.image;
            if (item != null) {
                boolean isFree = item.isFree;
                setDescription(item.describe);
                sourceImage.reset();

                // free or paid photos load the original, others only show the blurred one
                if (isFree || (item.status == RequestJniLoiLetter.PayFeeStatus.Paid)) {
                    loadFullImage(item.originImg);
                } else if (item.status == RequestJniLoiLetter.PayFeeStatus.OverTime) {
                    hidePayDialog();
                    loadImage(item.blurImg);
                } else {
                    hideBottomBar();
                    loadImage(item.blurImg);
                }

            }
        }
    }

    private void loadFullImage(String imageUrl) {
        if (sourceImage == null) {
            return;
        }
        // showBottomBar shows the spinner but hides the photo, so the next line shows the photo
        // again. Both stay visible until the listener picks a final state.
        showBottomBar();
        sourceImage.setVisibility(View.VISIBLE);
        int w = DisplayUtil.getScreenWidth(context);
        int h = DisplayUtil.getScreenHeight(context);

        // Resizing to the screen size, e.g. 1080 by 1920, lets the pipeline decode a smaller
        // bitmap instead of the full original.
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(imageUrl))
                .setResizeOptions(new ResizeOptions(w, h))
                .build();
        AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                .setImageRequest(request)
                .setOldController(sourceImage.getController())
                .setControllerListener(new BaseControllerListener<ImageInfo>() {
                    @Override
                    public void onFailure(String id, Throwable throwable) {
                        Log.i("MailPhoto2", "-------------onFailure--------------");
                        showUrl(LOAD_FAILED_TIP);
                    }

                    @Override
                    public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable anim) {
                        Log.i("MailPhoto2", "-------------onFinalImageSet--------------");
                        // A final image with info ends in the full-image state, which hides the
                        // spinner. A final image without info is treated as a failure.
                        if (imageInfo != null) {
                            showPreviewError();
                        } else {
                            showUrl(LOAD_FAILED_TIP);
                        }
                    }
                })
                .build();

        sourceImage.setController(controller);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int vId = v.getId();
        // Retry re-enters showPayDialog, which restarts from the loading state and runs
        // refreshView again. The two pay buttons go to buyWithStamp and buyWithCredit.
        if (vId == R.id.btn_error_retry) {
            showPayDialog();
        } else if (vId == R.id.btn_view_by_stamps) {
            buyWithStamp();
        } else if (vId == R.id.btn_view_by_credits) {
            buyWithCredit();
        }
    }

    @Override
    protected void showUrl(String url) {
        // Error state: the passed text, here LOAD_FAILED_TIP, goes into errorText, and only the
        // error layout remains visible.
        resetBottomView();
        errorText.setText(url);
        errorLayout.setVisibility(View.VISIBLE);

        expiredText.setVisibility(View.GONE);
        blurImage.setVisibility(View.GONE);
        unpaidDescLayout.setVisibility(View.GONE);
        unpaidLayout.setVisibility(View.GONE);

        sourceImage.setVisibility(View.GONE);
        loadingBar.setVisibility(View.GONE);
        payDescText.setVisibility(View.GONE);

    }

    @Override
    protected View getBottomView() {
        // Hands the photo caption to the base class as the view behind its bottom-view methods.
        return payDescText;
    }

    @Override
    protected void hidePayDialog() {
        // Expired state: the blurred image, the expired label and the description are shown, while
        // the unpaid note and the pay layout stay hidden.
        resetBottomView();
        expiredText.setVisibility(View.VISIBLE);
        blurImage.setVisibility(View.VISIBLE);
        unpaidDescLayout.setVisibility(View.VISIBLE);
        unpaidDescText.setVisibility(View.VISIBLE);
        unpaidNoteText.setVisibility(View.GONE);

        unpaidLayout.setVisibility(View.GONE);

        sourceImage.setVisibility(View.GONE);
        loadingBar.setVisibility(View.GONE);
        payDescText.setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);
    }

    @Override
    protected void showPreviewError() {
        // Full-image state: only the photo and its caption remain visible.
        resetBottomView();
        sourceImage.setVisibility(View.VISIBLE);
        payDescText.setVisibility(View.VISIBLE);

        unpaidLayout.setVisibility(View.GONE);
        loadingBar.setVisibility(View.GONE);
        unpaidDescLayout.setVisibility(View.GONE);
        blurImage.setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);
        expiredText.setVisibility(View.GONE);
    }

    @Override
    protected void showBottomBar() {
        // Loading state: only the spinner remains visible.
        resetBottomView();
        loadingBar.setVisibility(View.VISIBLE);

        unpaidLayout.setVisibility(View.GONE);
        unpaidDescLayout.setVisibility(View.GONE);
        sourceImage.setVisibility(View.GONE);
        blurImage.setVisibility(View.GONE);
        payDescText.setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);
        expiredText.setVisibility(View.GONE);
    }

    @Override
    protected SimpleDraweeView getImageView() {
        return blurImage;
    }

    @Override
    protected void hideBottomBar() {
        // Unpaid state: the blurred image, description and note are shown, plus the pay layout,
        // whose cost line is filled from the config below.
        resetBottomView();
        unpaidLayout.setVisibility(View.VISIBLE);
        blurImage.setVisibility(View.VISIBLE);
        unpaidDescLayout.setVisibility(View.VISIBLE);
        unpaidDescText.setVisibility(View.VISIBLE);
        unpaidNoteText.setVisibility(View.VISIBLE);

        sourceImage.setVisibility(View.GONE);
        loadingBar.setVisibility(View.GONE);
        payDescText.setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);
        expiredText.setVisibility(View.GONE);

        ConfigItem item = ConfigManager.getInstance().getConfigItem();
        // Without a loaded config, the cost text keeps whatever it showed before. The template
        // takes the stamp price first and the credit price second.
        if (item != null) {
            MailPriceItem photoPrice = item.mailTariff.mailPhotoBuyBase;
            double cred = photoPrice.creditPrice;
            double stamp = photoPrice.stampPrice;

            String cost = getString(R.string.mail_preview_photo_cost_tip,
                    ApplicationSettingUtil.formatCoinValueNoZero(stamp),
                    ApplicationSettingUtil.formatCoinValueNoZero(cred));

            payCostText.setText(cost);
        }
    }
}

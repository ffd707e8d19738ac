/*
 * Base for a preview screen of one paid mail attachment, photo or video, which subclasses fill in
 * through the abstract layout, view and load hooks. onCreateView reads the letter id and the
 * attachment item from the arguments before inflating, and onActivityCreated then runs initData
 * and startLoad. Loading is restarted and cancelled as the fragment becomes visible and hidden
 * again. Buying with credit or stamp sends a request whose callback is posted back as a message,
 * and handleUiMessage then marks the shared attachment item paid or expired, opens a purchase
 * flow, or shows a toast.
 */
package com.quatelin.livemodule.liveshow.mail.video;

import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.quatelin.baselibs.anim.TopBottomAnimHandler;
import com.quatelin.baselibs.util.ToastUtil;
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.framework.base.BaseFragment;
import com.quatelin.livemodule.httprequest.LiveRequestOperator;
import com.quatelin.livemodule.httprequest.OnBuyPrivatePhotoVideoCallback;
import com.quatelin.livemodule.httprequest.RequestJniLoiLetter;
import com.quatelin.livemodule.httprequest.item.HttpLccErrType;
import com.quatelin.livemodule.httprequest.item.IntToEnumUtils;
import com.quatelin.livemodule.httprequest.item.LSOrderType;
import com.quatelin.livemodule.httprequest.item.LetterBuyAttachItem;
import com.quatelin.livemodule.liveshow.LiveShowManager;
import com.quatelin.livemodule.liveshow.model.PurchaseRequest;
import com.quatelin.livemodule.liveshow.model.http.HttpResult;
import com.quatelin.livemodule.utils.DisplayUtil;

public abstract class MailResourceBasePreviewFragment extends BaseFragment {

    /**
     * What value that tags the buy result among messages sent to mUiHandler; handleUiMessage acts
     * only on this value.
     */
    private static final int MSG_WHAT_BUY = 10;

    /**
     * Argument keys read by readArguments; the entry under ARG_MAIL_RES_DATA must be stored as a
     * Serializable MailImageAndVideoItemBean.
     */
    public static final String ARG_EMF_ID = "emf_id";
    public static final String ARG_MAIL_RES_DATA = "mail_res_data";
    protected String emfId;
    protected MailImageAndVideoItemBean mailResData;
    /**
     * Copied from mailResData.resourceId when arguments are read; together with emfId it is sent
     * with the buy request and used to filter the callback.
     */
    protected String resourceId;

    /**
     * Records a successful purchase in place on the shared item so refreshView can show it. A
     * PHOTO gets the original image URL; any other type is treated as a video, whose two cover
     * URLs both take data.originImg and whose videoUrl is filled in. Nothing happens when no item
     * was passed in the arguments.
     */
    private void markResourcePaid(LetterBuyAttachItem data) {
        if (mailResData != null) {
            if (mailResData.mailResType == MailImageAndVideoItemBean.MailResType.PHOTO) {
                mailResData.image.originImg = data.originImg;
                mailResData.image.status = RequestJniLoiLetter.PayFeeStatus.Paid;
            } else {
                mailResData.video.coverOriginImg =
                        mailResData.video.coverSmallImg = data.originImg;
                mailResData.video.videoUrl = data.videoUrl;
                mailResData.video.status = RequestJniLoiLetter.PayFeeStatus.Paid;
            }
        }
    }

    /**
     * Marks the photo or video as OverTime after the server reports the attachment has expired,
     * using the same PHOTO-or-else split as markResourcePaid.
     */
    private void markResourceOverTime() {
        if (mailResData != null) {
            if (mailResData.mailResType == MailImageAndVideoItemBean.MailResType.PHOTO) {
                mailResData.image.status = RequestJniLoiLetter.PayFeeStatus.OverTime;
            } else {
                mailResData.video.status = RequestJniLoiLetter.PayFeeStatus.OverTime;
            }
        }
    }

    @LayoutRes
    protected abstract int getLayoutResId();

    protected abstract void initData();

    protected abstract void initView(View rootView);

    protected abstract View getBottomView();

    protected abstract void showBottomBar();

    protected abstract void hideBottomBar();

    protected abstract SimpleDraweeView getImageView();

    protected abstract void showUrl(String url);

    protected abstract void startLoad();

    protected abstract void cancelLoad();

    protected abstract void refreshView();

    protected abstract void showPreviewError();

    protected abstract void showPayDialog();

    protected abstract void hidePayDialog();

    /**
     * Fills emfId, mailResData and resourceId from the arguments; each stays null when the bundle
     * or its entry is missing.
     */
    private void readArguments() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            emfId = bundle.getString(ARG_EMF_ID);
            mailResData = (MailImageAndVideoItemBean) bundle.getSerializable(ARG_MAIL_RES_DATA);
            if (mailResData != null) {
                resourceId = mailResData.resourceId;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Arguments are read first so that the subclass's initView can already use emfId and
        // mailResData.
        readArguments();
        View mRootView = inflater.inflate(getLayoutResId(), container, false);
        initView(mRootView);
        return mRootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initData runs before startLoad, so the subclass has its data ready when loading begins.
        initData();
        startLoad();
    }

    protected void setDefaultScaleType() {
        setImageScaleType(ScalingUtils.ScaleType.FIT_XY);
    }

    /**
     * Replaces the image view's hierarchy with a new one whose only setting is the actual-image
     * scale type; setDefaultScaleType passes FIT_XY.
     */
    protected void setImageScaleType(ScalingUtils.ScaleType scaleType) {
        GenericDraweeHierarchyBuilder builder =
                new GenericDraweeHierarchyBuilder(mContext.getResources());
        GenericDraweeHierarchy hierarchy = builder
                .setActualImageScaleType(scaleType)
                .build();
        getImageView().setHierarchy(hierarchy);
    }

    protected void resetBottomView() {
        TopBottomAnimHandler.resetViewLocation(getBottomView());
    }

    /**
     * Loads imgUrl into the image view, decoded at most screen width by screen width, for example
     * 1080x1080 on a 1080-pixel-wide screen. Passing the current controller as the old one lets
     * Fresco reuse it. Does nothing when the subclass has no image view.
     */
    protected void loadImage(String imgUrl) {
        if (getImageView() == null) {
            return;
        }
        int w = DisplayUtil.getScreenWidth(mContext);
        ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(imgUrl))
                .setResizeOptions(new ResizeOptions(w, w))
                .build();

        AbstractDraweeController mDraweeController = Fresco.newDraweeControllerBuilder()
                .setImageRequest(imageRequest)
                .setOldController(getImageView().getController())
                .build();
        getImageView().setController(mDraweeController);
    }


    /**
     * Becoming visible again restarts loading and becoming hidden cancels it, so a preview only
     * loads while it is shown.
     */
    @Override
    protected void onReVisible() {
        super.onReVisible();
        startLoad();
    }

    @Override
    protected void onReUnVisible() {
        super.onReUnVisible();
        cancelLoad();
    }

    /**
     * 购买资源
     */
    private void buyResource(RequestJniLoiLetter.LetterCommsumeType type) {
        LiveRequestOperator.getInstance().BuyPrivatePhotoVideo(emfId, resourceId, type, new OnBuyPrivatePhotoVideoCallback() {
            @Override
            public void onBuyPrivatePhotoVideo(boolean isSuccess, int errCode, String errMsg, LetterBuyAttachItem data) {

                if (!data.emfId.equals(emfId)
                        || !data.resourceId.equals(resourceId)) {
                    //过滤非本界面请求返回
                    return;
                }

                // The result is wrapped with its status and handed to mUiHandler as MSG_WHAT_BUY,
                // so all view changes happen in handleUiMessage rather than in the callback.
                HttpResult result = new HttpResult(isSuccess, errCode, errMsg, data);
                Message message = Message.obtain();
                message.what = MSG_WHAT_BUY;
                message.obj = result;
                mUiHandler.sendMessage(message);
            }
        });
    }

    @Override
    protected void handleUiMessage(Message msg) {
        super.handleUiMessage(msg);
        HttpResult result = (HttpResult) msg.obj;
        switch (msg.what) {
            case MSG_WHAT_BUY: {
                LetterBuyAttachItem listItem = (LetterBuyAttachItem) result.data;
                HttpLccErrType errType = IntToEnumUtils.intToHttpErrorType(result.errCode);
                // Success with an item marks it paid and refreshes, while success with no item
                // shows the connection-error toast. The four missing-stamp codes open a stamp
                // purchase, the four missing-credit codes open the default purchase, and the two
                // expiry codes mark the item OverTime and refresh. Any other code shows the
                // server's errMsg.
                if (result.isSuccess) {
                    if (listItem != null) {
                        markResourcePaid(listItem);
                        refreshView();
                    } else {
                        ToastUtil.showToast(mContext, getString(R.string.common_connect_error_description));
                    }
                } else if (errType == HttpLccErrType.HTTP_LCC_ERR_LETTER_BUYPHOTO_USESTAMP_NOSTAMP_HASCREDIT ||
                        errType == HttpLccErrType.HTTP_LCC_ERR_LETTER_BUYPHOTO_USESTAMP_NOSTAMP_NOCREDIT ||
                        errType == HttpLccErrType.HTTP_LCC_ERR_LETTER_BUYPVIDEO_USESTAMP_NOSTAMP_HASCREDIT ||
                        errType == HttpLccErrType.HTTP_LCC_ERR_LETTER_BUYPVIDEO_USESTAMP_NOSTAMP_NOCREDIT) {
                    LiveShowManager.getInstance().startPurchase(mContext, new PurchaseRequest(LSOrderType.stamp));
                } else if (errType == HttpLccErrType.HTTP_LCC_ERR_LETTER_BUYPHOTO_USECREDIT_NOCREDIT_HASSTAMP ||
                        errType == HttpLccErrType.HTTP_LCC_ERR_LETTER_BUYPHOTO_USECREDIT_NOSTAMP_NOCREDIT ||
                        errType == HttpLccErrType.HTTP_LCC_ERR_LETTER_BUYPVIDEO_USECREDIT_NOCREDIT_HASSTAMP ||
                        errType == HttpLccErrType.HTTP_LCC_ERR_LETTER_BUYPVIDEO_USECREDIT_NOSTAMP_NOCREDIT) {
                    LiveShowManager.getInstance().startPurchase(mContext, new PurchaseRequest());
                } else if (errType == HttpLccErrType.HTTP_LCC_ERR_LETTER_PHOTO_OVERTIME ||
                        errType == HttpLccErrType.HTTP_LCC_ERR_LETTER_VIDEO_OVERTIME) {
                    markResourceOverTime();
                    refreshView();
                } else {
                    ToastUtil.showToast(mContext, result.errMsg);
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * buyWithCredit and buyWithStamp are the subclass's entry points; both share the same request
     * and result handling and differ only in the consume type sent.
     */
    protected void buyWithCredit() {
        buyResource(RequestJniLoiLetter.LetterCommsumeType.Credit);
    }

    protected void buyWithStamp() {
        buyResource(RequestJniLoiLetter.LetterCommsumeType.Stamp);
    }

    /**
     * Animates the bottom bar out when it is visible and in otherwise, so each call flips it.
     */
    protected void toggleBottomView() {
        if (getBottomView().getVisibility() == View.VISIBLE) {
            TopBottomAnimHandler.showView(getBottomView(), false);
        } else {
            TopBottomAnimHandler.showView(getBottomView(), true);
        }
    }

}

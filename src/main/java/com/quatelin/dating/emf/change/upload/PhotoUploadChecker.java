/*
 * Decides whether one more photo can be attached to a mail before it is uploaded. checkUpload
 * stores the billing mode, the attachment list, the free-photo count and the callback in fields,
 * then requestCount asks RequestOperator for the account counts. The reply is wrapped in a
 * RequestBaseResponse and posted to a handler on the main looper. The handler prices the send
 * through canAffordUpload and CreditCount, compares the price with the returned money, and calls
 * the listener with the verdict, a tip and the stored file path. The reply reads the fields only
 * when it arrives, so it sees whatever the latest checkUpload stored.
 */
package com.quatelin.dating.emf.change.upload;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import com.quatelin.baselibs.util.ListUtils;
import com.quatelin.dating.R;
import com.quatelin.dating.bean.EMFAttachmentBean;
import com.quatelin.dating.bean.RequestBaseResponse;
import com.quatelin.request.OnOtherGetCountCallback;
import com.quatelin.request.RequestOperator;
import com.quatelin.request.item.OtherGetCountItem;

import java.util.List;

/**
 * 照片发送前的检查类
 */
public class PhotoUploadChecker {

    /**
     * Marks a GetCount reply; handleMessage ignores messages with any other what value.
     */
    private static final int MSG_WHAT_CHECK = 10;

    private Context context;
    private String photoFilePath; // 照片路径
    private boolean useIntegral; // 是否使用integral，true: 使用bp, false: 使用credit
    private List<EMFAttachmentBean> attachmentList; // 已经选中的数据列表
    private int freePhotoCount; // 免费图片的数量
    private Handler handler;
    private UploadCheckListener listener;



    /**
     * 请求结果在主线程中处理
     */
    public PhotoUploadChecker(Context context) {
        this.context = context;
        // Bound to the main looper, so the listener is called on the main thread whatever thread
        // the request callback runs on.
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(@NonNull Message msg) {
                super.handleMessage(msg);
                RequestBaseResponse response = (RequestBaseResponse) msg.obj;
                if (msg.what == MSG_WHAT_CHECK) {
                    boolean canUpload = false;
                    String tip = "";
                    OtherGetCountItem body = (OtherGetCountItem) response.body;
                    // A failed request or a missing body gives false with the connection-failure
                    // tip. A successful reply with too little money gives false with the no-credit
                    // tip. Otherwise the result is true with an empty tip.
                    if (response.isSuccess && body != null) {
                        canUpload = canAffordUpload(body.money);
                        if (!canUpload) {
                            tip = PhotoUploadChecker.this.context.getString(R.string.emf_upload_photo_no_credit_tip);
                        }
                    } else {
                        tip = PhotoUploadChecker.this.context.getString(R.string.end_chat_normal_connect_fail_tips);
                    }

                    // With no listener set, the result is dropped.
                    if (listener != null) {
                        listener.onCheckResult(canUpload, tip, photoFilePath);
                    }

                }

            }
        };
    }

    //=====================================================================================================================

    /**
     * 检测是否可以继续进行上传
     */
    private boolean canAffordUpload(double myCredits) {
        CreditCount creditCount = new CreditCount(useIntegral, attachmentList);


        // 1. 对一个选择photo文件的子项进行计费
        creditCount.photoCount = creditCount.photoCount + 1;

        // 2. 扣除免费photo的数量
        creditCount.photoCount = creditCount.photoCount - freePhotoCount;

        // 3. 根据不同的付费项，进行差异化的校验；免费photo足够时只按剩余photo数量比较
        double  totalCost = creditCount.photoCount <= 0 ? creditCount.photoCount : (creditCount.photoCount + creditCount.giftCount + creditCount.baseCost);


        // Example: two photos and one gift are already attached, credit billing is used and one
        // photo is free. photoCount is 2+1-1 = 2, so totalCost is 2+1+1 = 4, which is checked
        // against money. With five free photos, photoCount is 3-5 = -2, and that value itself
        // becomes totalCost.
        return totalCost <= myCredits;
    }



    private void requestCount() {
        RequestOperator.getInstance().GetCount(
                true,
                false,
                false,
                false,
                false,
                true,
                false,
                false,
                false,
                false,
                false,
                false,
                false,
                false,
                false,
                false,
                new OnOtherGetCountCallback() {
                    @Override
                    public void OnOtherGetCount(boolean isSuccess, String errno, String errMsg, OtherGetCountItem otherGetCountItem) {
                        // Wraps the raw callback arguments in one object, so handleMessage can
                        // read the success flag and the body together.
                        RequestBaseResponse response = new RequestBaseResponse(isSuccess, errno, errMsg, otherGetCountItem);
                        Message msg = Message.obtain();
                        msg.what = MSG_WHAT_CHECK;
                        msg.obj = response;
                        handler.sendMessage(msg);
                    }
                });
    }

    /**
     * 进行核查
     */
    public void checkUpload(boolean useIntegral, String photoFilePath, List<EMFAttachmentBean> curList, int freePhotoCount, UploadCheckListener mOnUploadCheckListener) {
        // 保存需要校验的数据
        this.useIntegral = useIntegral;
        this.photoFilePath = photoFilePath;
        this.attachmentList = curList;
        this.freePhotoCount = freePhotoCount;
        this.listener = mOnUploadCheckListener;

        // Only starts the asynchronous request; the verdict reaches the listener later through the
        // handler.
        this.requestCount();
    }
    //=====================================================================================================================

    public static class CreditCount {
        public double baseCost;
        public double giftCount;
        public double photoCount;

        /**
         * Each VIRTUAL_GIFT attachment adds one to giftCount and every other type adds one to
         * photoCount. baseCost is 0 with integral billing and 1 with credit billing. When
         * ListUtils.isList rejects the list, both counts stay 0.
         */
        public CreditCount(boolean useIntegral, List<EMFAttachmentBean> curList) {
            // 1. 首先确定integral 还是 credit计费
            baseCost = useIntegral ? 0 : 1;
            giftCount = 0;
            photoCount = 0;

            // 2. 从数组中遍历计算不同类型的东西
            if (ListUtils.isList(curList)) {
                for (EMFAttachmentBean emfAttachmentBean : curList) {
                    if (emfAttachmentBean.type == EMFAttachmentBean.AttachType.VIRTUAL_GIFT) {
                        giftCount = giftCount + 1;
                    } else {
                        photoCount = photoCount + 1;
                    }
                }
            }
        }
    }

    /**
     * filePath echoes the path given to checkUpload, so the caller can continue with the photo
     * that was checked.
     */
    public interface UploadCheckListener {
        /***
         * 检测结果
         */
        void onCheckResult(boolean result, String tips, String filePath);
    }
}

/*
 * Shows one sent greeting together with the replies to it, and lets the user read, pay to read,
 * sort and answer those replies. onCreate reads the intent extras, and loadDetail then starts a
 * SayHiDetailLoader whose callback picks a layout from the reply count and binds the header, the
 * selected reply and the reply list. Paid reads and re-sorted lists come back through network
 * callbacks that post a Message, and onHandleMessage applies the result. The field responseId
 * holds the reply the user last chose, while displayedResponseId holds the reply actually on
 * screen. The two differ only while a paid read is pending.
 */
package com.quatelin.dating.sayhi;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.PointF;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.postprocessors.BlurPostProcessor;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.quatelin.baselibs.util.FrescoLoadUtil;
import com.quatelin.baselibs.util.TextViewUtil;
import com.quatelin.baselibs.util.ToastUtil;
import com.quatelin.dating.R;
import com.quatelin.dating.bean.EMFBean;
import com.quatelin.dating.bean.RequestBaseResponse;
import com.quatelin.dating.contactus.AttachPhotoPreviewActivity;
import com.quatelin.dating.emf.change.EMFDetailNewActivity;
import com.quatelin.dating.emf.change.EMFEditActivity;
import com.quatelin.dating.lady.LadyDetailActivity;
import com.quatelin.dating.sayhi.dialog.SayHiFilterDialog;
import com.quatelin.framework.base.BaseFragmentActivity;
import com.quatelin.livemodule.liveshow.adapter.BaseRecyclerViewAdapter;
import com.quatelin.livemodule.utils.ButtonUtils;
import com.quatelin.livemodule.utils.DisplayUtil;
import com.quatelin.request.OnGetSayHiResponseListCallback;
import com.quatelin.request.OnReadFeeSayHiCallback;
import com.quatelin.request.RequestJniSayHi;
import com.quatelin.request.RequestOperator;
import com.quatelin.request.item.EMFOutboxListItem;
import com.quatelin.request.item.SayHiDetailItem;
import com.quatelin.request.item.SayHiReadFeeItem;
import com.quatelin.request.item.SayHiResponseItem;
import com.quatelin.request.item.SayHiResponseListItem;
import com.quatelin.view.ButtonRaisedQN;
import com.quatelin.view.MaterialAppBar;
import com.quatelin.view.MaterialDialogAlert;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Relies on the base activity for the activity field, the progress toast and the sendMessage and
 * onHandleMessage pair that moves network results onto this screen.
 */
public class SayHiDetailActivity extends BaseFragmentActivity {

    /**
     * Extra keys written by start and read back by readIntentArgs; both sides must use the same
     * constants.
     */
    private static final String SAY_HI_ID_KEY = "KEY_SAY_HI_ID";
    private static final String RESPONSE_ID_KEY = "KEY_RESPONSE_ID";

    /**
     * Message codes that tell the two network results apart in onHandleMessage: a re-sorted reply
     * list versus a paid read.
     */
    private static final int LIST_WHAT = 20;
    private static final int READ_FEE_WHAT = 30;

    private NestedScrollView scrollView;
    private TextView errorView;
    private View headInfoView;
    private SimpleDraweeView backgroundImage;
    private SimpleDraweeView avatarImage;
    private TextView nameAgeText;
    private TextView sendDateText;
    private TextView myNoteText;

    private View middleContent;
    private View noResponseView;
    private TextView noResponseTip;

    private View responseContentView;
    private TextView responseIdText;
    private TextView responseDateText;
    private ImageView freeIcon;
    private TextView responseMessageText;
    private SimpleDraweeView responseImage;
    private TextView replyEmfText;
    private ButtonRaisedQN replyButton;

    private View bottomBar;
    private TextView responseNumText;
    private ImageView filterIcon;
    private RecyclerView responseListView;

    private SayHiDetailResponseAdapter responseAdapter;
    private SayHiFilterDialog filterPopup;

    private String sayHiId;
    /**
     * The reply the user selected; it is set before a paid read is sent so that the result can be
     * matched against it.
     */
    private String responseId;
    /**
     * URL of the first attachment of the displayed reply, set by loadAttachImage and opened in the
     * photo preview when the image is tapped.
     */
    private String attachImageUrl;
    /**
     * Set only by bindResponseItem; onHandleMessage restores responseId from it when a paid read
     * fails.
     */
    private String displayedResponseId;

    /**
     * Stays null until the first successful detail load, so every click handler that needs it
     * checks for null first.
     */
    private SayHiDetailItem sayHiDetail;
    /**
     * Created in loadDetail; it is reused to reload after a mismatched paid read and to look up
     * replies by id.
     */
    private SayHiDetailLoader detailController;

    /**
     * responseId may be null or empty; readIntentArgs turns that into an empty string, and the
     * loader's selected reply is then used instead.
     */
    public static void start(Context context, String sayHiId, String responseId) {
        Intent intent = new Intent(context, SayHiDetailActivity.class);
        intent.putExtra(SAY_HI_ID_KEY, sayHiId);
        intent.putExtra(RESPONSE_ID_KEY, responseId);
        context.startActivity(intent);
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_say_hi_detail_qn);

        initAppBar();
        scrollView = findViewById(R.id.scroll_view);
        errorView = findViewById(R.id.tv_error_view);
        headInfoView = findViewById(R.id.ll_head_info);
        backgroundImage = findViewById(R.id.iv_background_img);
        avatarImage = findViewById(R.id.iv_icon);
        nameAgeText = findViewById(R.id.tv_name_and_age);
        sendDateText = findViewById(R.id.tv_send_date);
        myNoteText = findViewById(R.id.tv_my_note);

        middleContent = findViewById(R.id.ll_middle_content_info);
        noResponseView = findViewById(R.id.ll_resp_no);
        noResponseTip = findViewById(R.id.tv_resp_no_tip);

        responseContentView = findViewById(R.id.ll_resp_content);
        responseIdText = findViewById(R.id.tv_resp_id);
        responseDateText = findViewById(R.id.tv_resp_date);
        freeIcon = findViewById(R.id.iv_resp_free);
        responseMessageText = findViewById(R.id.tv_resp_content);
        responseImage = findViewById(R.id.iv_resp_image);
        replyEmfText = findViewById(R.id.tv_resp_view_emf_reply);
        replyButton = findViewById(R.id.btn_resp_reply);

        bottomBar = findViewById(R.id.ll_bottom);
        responseNumText = findViewById(R.id.tv_resp_num);
        filterIcon = findViewById(R.id.iv_resp_filter);
        responseListView = findViewById(R.id.rv_resp_list);

        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        responseListView.setLayoutManager(layoutManager);
        // Turning off nested scrolling makes the list scroll along with the NestedScrollView
        // instead of on its own.
        responseListView.setNestedScrollingEnabled(false);
        responseListView.setFocusable(false);
        responseAdapter = new SayHiDetailResponseAdapter(activity);
        // Unread replies must first go through a paid read, and they are bound only when the
        // READ_FEE_WHAT result arrives; replies already read are bound at once.
        responseAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                SayHiResponseItem item = responseAdapter.getItemBean(position);
                if (item != null) {
                    responseId = item.responseId;
                    if (SayHiUtils.isUnread(item)) {
                        readFee(sayHiId, responseId);
                    } else {
                        bindResponseItem(item);
                        refreshSelection();
                    }
                }
            }
        });
        responseListView.setAdapter(responseAdapter);

        avatarImage.setOnClickListener(this);
        myNoteText.setOnClickListener(this);
        responseImage.setOnClickListener(this);
        replyEmfText.setOnClickListener(this);
        replyButton.setOnClickListener(this);
        filterIcon.setOnClickListener(this);

        // Both the content and the error view stay hidden until the loader reports, so nothing
        // half-filled is shown.
        hideAllContent();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // readIntentArgs must run before loadDetail, because the loader is started with sayHiId
        // and responseId.
        super.onCreate(savedInstanceState);
        readIntentArgs();
        loadDetail();
    }

    @Override
    @SuppressLint("NonConstantResourceId")
    public void onClick(View v) {
        super.onClick(v);
        int itemId = v.getId();
        // Repeated taps on the same view within a short time are ignored, which keeps a quick
        // double tap from opening two screens.
        if (ButtonUtils.isFastDoubleClick(itemId)) {
            return;
        }
        if (itemId == R.id.iv_icon) {
            openWomanProfile();
        } else if (itemId == R.id.tv_my_note) {
            if (sayHiDetail != null) {
                // The note screen gets the template background as a URL resolved from the bgPic
                // key, not the key itself.
                String bgUrl = SayHiTemplateManager.getInstance().getImageUrl(sayHiDetail.bgPic);
                SayHiNoteActivity.start(activity, sayHiDetail.firstName, sayHiDetail.msg, bgUrl);
            }
        } else if (itemId == R.id.iv_resp_image) {
            if (!TextUtils.isEmpty(attachImageUrl)) {
                ArrayList<String> photos = new ArrayList<String>();
                photos.add(attachImageUrl);
                AttachPhotoPreviewActivity.start(activity, photos, 0);
            }
        } else if (itemId == R.id.tv_resp_view_emf_reply) {
            // The reply is looked up by responseId in the adapter's list, and an outbox item is
            // built from its fields so the mail detail screen can open the reply mail.
            SayHiResponseItem current = getCurrentResponseItem();
            if (current != null && !TextUtils.isEmpty(current.replyEmfId)) {
                EMFOutboxListItem emfData = new EMFOutboxListItem();
                emfData.id = current.replyEmfId;
                emfData.womanid = current.womanId;
                emfData.firstName = current.firstName;
                emfData.photoURL = current.photoURL;
                EMFBean emfBean = new EMFBean(emfData);
                activity.startActivity(EMFDetailNewActivity.createIntent(activity, emfBean));
            }
        } else if (itemId == R.id.btn_resp_reply) {
            if (sayHiDetail != null) {
                // The reply is tied to the currently selected responseId, not necessarily to the
                // first reply.
                EMFEditActivity.launchSayHiReply(activity, sayHiDetail.womanId, sayHiId, responseId);
            }
        } else if (itemId == R.id.iv_resp_filter) {
            showFilterPopup(v);
        }
    }

    @Override
    protected void onHandleMessage(Message msg) {
        super.onHandleMessage(msg);
        // readFee shows a progress toast, so the toast is cancelled before any result is handled.
        cancelToastImmediately();

        RequestBaseResponse response = (RequestBaseResponse) msg.obj;
        switch (msg.what) {
            case LIST_WHAT: {
                SayHiResponseListItem listItem = (SayHiResponseListItem) response.body;
                // On failure the list already shown stays as it is, and only the server message is
                // shown.
                if (response.isSuccess) {
                    bindResponseList(listItem);
                } else {
                    ToastUtil.showToast(activity, response.errmsg);
                }
                break;
            }
            case READ_FEE_WHAT: {
                SayHiReadFeeItem readItem = (SayHiReadFeeItem) response.body;
                if (response.isSuccess && readItem != null) {
                    // The paid reply still matches the selection, so the adapter's item is patched
                    // in place with the returned text and attachments and then rebound. For
                    // example, two returned URLs give attachNum 2.
                    if (readItem.responseId.equals(responseId)) {
                        SayHiResponseItem item = getCurrentResponseItem();
                        item.isReadFlag = true;
                        item.attachList = readItem.attachList;
                        item.attachNum = readItem.attachList != null ? readItem.attachList.length : 0;
                        item.message = readItem.message;
                        bindResponseItem(item);
                        refreshSelection();
                    } else {
                        // The selection changed while the request was pending, so the whole detail
                        // is reloaded for the current responseId.
                        detailController.start(sayHiId, responseId);
                    }
                } else {
                    // The selection goes back to the response that is still displayed.
                    if (displayedResponseId != null) {
                        responseId = displayedResponseId;
                    }
                    // This error code shows a tip built from the woman's details instead of a
                    // plain toast, and it needs sayHiDetail to have been loaded.
                    if ("MBCE10003".equals(response.errno) && sayHiDetail != null) {
                        SayHiUtils.showSayHiTip(activity, sayHiDetail.womanId, sayHiDetail.photoURL, sayHiDetail.firstName);
                    } else {
                        ToastUtil.showToast(activity, response.errmsg);
                    }
                }
                break;
            }
            default:
                break;
        }
    }

    private void showLoading() {
        showProgressToast("Loading...");
    }

    /**
     * The back button closes the screen, and the right button explains what reading a reply costs.
     */
    private void initAppBar() {
        MaterialAppBar appbar = findViewById(R.id.appbar);
        appbar.setAppbarBackgroundColor(getResources().getColor(R.color.theme_actionbar_secoundary));
        appbar.setTouchFeedback(MaterialAppBar.TOUCH_FEEDBACK_HOLO_LIGHT);
        appbar.setTitle(getString(R.string.top_menu_sayhi), getResources().getColor(R.color.text_color_dark));
        appbar.addButtonToLeft(R.id.common_button_back, "", R.drawable.ic_arrow_back_grey600_24dp);
        appbar.addButtonToRight(R.id.common_button_mainmenu, "", R.drawable.ic_say_hi_note);
        appbar.setOnButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.common_button_back) {
                    finish();
                } else if (v.getId() == R.id.common_button_mainmenu) {
                    showNoteDialog();
                }
            }
        });
    }

    private void showNoteDialog() {
        MaterialDialogAlert dialog = new MaterialDialogAlert(this);
        dialog.setTitle("Note");
        // The message text is filled in with the minimum fee text from SayHiUtils.
        String msg = getString(R.string.say_hi_read_need_credits_tip, SayHiUtils.getMinSayHiFeeText());
        dialog.setMessage(msg);
        dialog.addButton(dialog.createButton(getString(R.string.common_btn_ok), null));
        dialog.show();
    }

    /**
     * When a later load fails, the callback uses this check to decide between a toast (content
     * already shown) and the full error view.
     */
    private boolean isContentVisible() {
        return scrollView.getVisibility() == View.VISIBLE;
    }

    private void hideAllContent() {
        scrollView.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
    }

    /**
     * Finds the name inside the formatted tip and makes that range a blue link to the profile. For
     * example, a name of length 4 found at index 12 is linked over 12 to 16. LinkMovementMethod is
     * needed for the span to receive clicks.
     */
    private void showNoDataTip(String firstName) {
        String tip = getString(R.string.say_hi_detail_resp_no_data_tip, firstName);
        int start = tip.indexOf(firstName);
        SpannableString spannableString = new SpannableString(tip);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                openWomanProfile();
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ContextCompat.getColor(activity, R.color.blue_color));
            }
        }, start, start + firstName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        noResponseTip.setText(spannableString);
        noResponseTip.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void showErrorView() {
        scrollView.setVisibility(View.GONE);
        errorView.setVisibility(View.VISIBLE);
    }

    /**
     * Used when there are no replies: the head and the no-reply panel are shown, and the reply
     * list bar is hidden.
     */
    private void showNoResponseState() {
        scrollView.setVisibility(View.VISIBLE);
        errorView.setVisibility(View.GONE);
        headInfoView.setVisibility(View.VISIBLE);

        middleContent.setVisibility(View.VISIBLE);
        bottomBar.setVisibility(View.GONE);

        noResponseView.setVisibility(View.VISIBLE);
        responseContentView.setVisibility(View.GONE);
    }

    /**
     * Used when there is more than one reply: this is the only state that shows the bottom bar
     * with the count, the filter and the list.
     */
    private void showMultipleResponses() {
        scrollView.setVisibility(View.VISIBLE);
        errorView.setVisibility(View.GONE);
        headInfoView.setVisibility(View.VISIBLE);

        middleContent.setVisibility(View.VISIBLE);
        bottomBar.setVisibility(View.VISIBLE);

        responseContentView.setVisibility(View.VISIBLE);
        noResponseView.setVisibility(View.GONE);
    }

    /**
     * Used for exactly one reply: the reply content is shown without the list bar.
     */
    private void showSingleResponse() {
        scrollView.setVisibility(View.VISIBLE);
        errorView.setVisibility(View.GONE);
        headInfoView.setVisibility(View.VISIBLE);

        middleContent.setVisibility(View.VISIBLE);
        bottomBar.setVisibility(View.GONE);

        responseContentView.setVisibility(View.VISIBLE);
        noResponseView.setVisibility(View.GONE);
    }

    /**
     * With unread replies, the unread count is coloured inside the template. For 3 unread of 5,
     * the text "3" is passed as the part to colour. Otherwise only the total is shown.
     */
    private void showResponseNum(int totalNum, int unReadNum) {
        if (unReadNum > 0) {
            String templateString = getString(R.string.say_hi_detail_resp_num_tip, unReadNum, totalNum);
            TextViewUtil.formatColorText(responseNumText, templateString, String.valueOf(unReadNum), ContextCompat.getColor(activity, R.color.color_ff6600));
        } else {
            String text = getString(R.string.say_hi_detail_resp_num_no_unread_tip, totalNum);
            responseNumText.setText(text);
        }
    }

    /**
     * Binds the avatar, name, age and date, then loads the template background. The image is
     * shrunk to an 80dp square and blurred with radius 5, and FOCUS_CROP with focus point (0.5,
     * 1.0) keeps the bottom centre in view. Passing the old controller lets Fresco reuse it.
     * Without a template, a plain light gray is shown.
     */
    private void bindDetailHeader(SayHiDetailItem detail) {
        if (detail == null) {
            return;
        }
        int size = activity.getResources().getDimensionPixelSize(R.dimen.dimen_size_50dp);
        FrescoLoadUtil.loadUrl(activity, avatarImage, detail.photoURL, size, R.drawable.female_default_profile_photo_40dp, true);
        String nameAge = getString(R.string.say_hi_detail_to, detail.firstName, detail.age);
        nameAgeText.setText(nameAge);
        sendDateText.setText(detail.sendDate);

        String bgUrl = SayHiTemplateManager.getInstance().getImageUrl(detail.bgPic);
        if (!TextUtils.isEmpty(bgUrl)) {
            Uri uri = Uri.parse(bgUrl);
            int bgSize = DisplayUtil.dip2px(activity, 80.0f);

            PointF focusPoint = new PointF();
            focusPoint.x = 0.5f;
            focusPoint.y = 1.0f;
            GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(getResources())
                    .setFadeDuration(300)
                    .setActualImageFocusPoint(focusPoint)
                    .setActualImageScaleType(ScalingUtils.ScaleType.FOCUS_CROP)
                    .build();
            backgroundImage.setHierarchy(hierarchy);

            ImageRequest resizeImageQuest = ImageRequestBuilder.newBuilderWithSource(uri)
                    .setResizeOptions(new ResizeOptions(bgSize, bgSize))
                    .setPostprocessor(new BlurPostProcessor(5, activity))
                    .build();
            PipelineDraweeControllerBuilder draweeControllerBuilder = Fresco.newDraweeControllerBuilder()
                    .setOldController(backgroundImage.getController())
                    .setImageRequest(resizeImageQuest);
            AbstractDraweeController controller = draweeControllerBuilder.build();
            backgroundImage.setController(controller);
        } else {
            FrescoLoadUtil.loadRes(backgroundImage, R.color.light_gray);
        }
    }

    /**
     * Scrolls back to the top and records displayedResponseId. Only the first attachment is shown,
     * and the link to the reply mail appears only when replyEmfId is set. The free icon is always
     * hidden when the region check in SayHiUtils is true.
     */
    private void bindResponseItem(SayHiResponseItem selectedResp) {
        if (selectedResp == null) {
            return;
        }
        scrollView.smoothScrollTo(0, 0);
        displayedResponseId = selectedResp.responseId;
        responseIdText.setText(getString(R.string.say_hi_detail_response_id, selectedResp.responseId));
        responseDateText.setText(selectedResp.sendDate);
        responseMessageText.setText(selectedResp.message);
        if (SayHiUtils.isAsiaMeOrLatamDate()) {
            freeIcon.setVisibility(View.INVISIBLE);
        } else {
            freeIcon.setVisibility(selectedResp.isReadFree ? View.VISIBLE : View.INVISIBLE);
        }
        int attachNum = selectedResp.attachList != null ? selectedResp.attachList.length : 0;
        if (attachNum > 0) {
            responseImage.setVisibility(View.VISIBLE);
            String imageUrl = selectedResp.attachList[0];
            loadAttachImage(imageUrl);
        } else {
            responseImage.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(selectedResp.replyEmfId)) {
            replyEmfText.setVisibility(View.VISIBLE);
        } else {
            replyEmfText.setVisibility(View.GONE);
        }
    }

    /**
     * The image may be as wide as the screen minus two 38dp margins, with 10dp rounded corners.
     * Once it loads, the height keeps the aspect ratio: with limitWidth 1000 and a 500x300 image,
     * the ratio is 0.5, so the height becomes 600.
     */
    private void loadAttachImage(String attach) {
        this.attachImageUrl = attach;

        int limitWidth = DisplayUtil.getScreenWidth(activity)
                - getResources().getDimensionPixelSize(R.dimen.dimen_size_38dp) * 2;
        int radius = DisplayUtil.dip2px(activity, 10.0f);
        FrescoLoadUtil.loadUrl(activity, responseImage, attach, new BaseControllerListener<ImageInfo>() {
            @Override
            public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable animatable) {
                super.onFinalImageSet(id, imageInfo, animatable);
                int imgWidth = imageInfo.getWidth();
                int height = imageInfo.getHeight();
                float ratio = imgWidth * 1.0f / limitWidth;
                float adjustedHeight = height / ratio;
                LinearLayout.LayoutParams imageViewLayoutParams = (LinearLayout.LayoutParams) responseImage.getLayoutParams();
                imageViewLayoutParams.height = (int) adjustedHeight;
                responseImage.setLayoutParams(imageViewLayoutParams);
            }
        }, limitWidth, R.color.light_gray, R.color.light_gray, false, radius, radius, radius, radius);
    }

    private void bindResponseList(SayHiResponseListItem listItem) {
        // A null list item gives a null list, which setResponseList shows as a count of 0.
        List<SayHiResponseItem> responseList = listItem != null ? Arrays.asList(listItem.responseList) : null;
        setResponseList(responseList);
    }

    /**
     * The count is always updated, but the adapter is replaced only for a non-null list. Null
     * entries are dropped, and the entry whose id equals responseId is flagged as selected.
     */
    private void setResponseList(List<SayHiResponseItem> list) {
        int totalNum = list != null ? list.size() : 0;
        showResponseNum(totalNum, countUnread(list));

        if (list != null) {
            List<SayHiResponseItem> data = new ArrayList<>();
            for (SayHiResponseItem item : list) {
                if (item != null) {
                    item.isSelect = item.responseId.equals(responseId);
                    data.add(item);
                }
            }
            responseAdapter.setData(data);
        }
    }

    /**
     * Counts the non-null entries whose read flag is false; a null list gives 0.
     */
    private int countUnread(List<SayHiResponseItem> list) {
        int count = 0;

        if (list != null) {
            for (SayHiResponseItem item : list) {
                if (item != null && !item.isReadFlag) {
                    count++;
                }
            }
        }

        return count;
    }

    /**
     * Searches the adapter's live list, so it returns the same object that the paid-read handler
     * patches in place.
     */
    private SayHiResponseItem getCurrentResponseItem() {
        return detailController.findResponse(responseId, responseAdapter.getList());
    }

    /**
     * Builds the loader and its callback, then starts it. On failure it shows the tip, a toast or
     * the error view. On success it keeps the detail, falls back to the loader's selected reply
     * when no id was given, and picks one of three layouts from responseNum.
     */
    private void loadDetail() {
        detailController = new SayHiDetailLoader();
        detailController.setListener(new SayHiDetailLoader.OnDetailDataListener() {
            @Override
            public void onDetailResult(boolean isSuccess, String errorCode, String errorMsg,
                                       SayHiDetailItem detail, SayHiResponseListItem listItem,
                                       SayHiResponseItem selectedItem) {
                if (!isSuccess || detail == null) {
                    // The tip is built from the detail's fields, so it can be shown only when a
                    // detail came back.
                    if ("MBCE10003".equals(errorCode) && detail != null) {
                        SayHiUtils.showSayHiTip(activity, detail.womanId, detail.photoURL, detail.firstName);
                    } else {
                        if (isContentVisible()) {
                            ToastUtil.showToast(activity, errorMsg);
                        } else {
                            showErrorView();
                        }
                    }
                    return;
                }
                sayHiDetail = detail;
                // The empty string set by readIntentArgs is what lets the loader's choice fill in
                // the selection here.
                if (TextUtils.isEmpty(responseId) && selectedItem != null) {
                    responseId = selectedItem.responseId;
                }
                switch (detail.responseNum) {
                    case 0: {
                        showNoResponseState();
                        bindDetailHeader(detail);
                        showNoDataTip(detail.firstName);
                        break;
                    }
                    case 1: {
                        showSingleResponse();
                        bindDetailHeader(detail);
                        bindResponseItem(selectedItem);
                        // The list is bound even though the bar that holds it is hidden for a
                        // single reply, so the adapter and the lookups stay consistent.
                        bindResponseList(listItem);
                        break;
                    }
                    default: {
                        showMultipleResponses();
                        bindDetailHeader(detail);
                        bindResponseItem(selectedItem);
                        bindResponseList(listItem);
                        break;
                    }
                }
            }
        });
        detailController.start(sayHiId, responseId);
    }

    /**
     * A missing or empty reply id becomes an empty string, which the loader callback then treats
     * as no selection.
     */
    private void readIntentArgs() {
        if (getIntent() != null) {
            sayHiId = getIntent().getStringExtra(SAY_HI_ID_KEY);
            responseId = getIntent().getStringExtra(RESPONSE_ID_KEY);
        }
        if (TextUtils.isEmpty(responseId)) {
            responseId = "";
        }
    }

    /**
     * Shows the progress toast and wraps the callback result in a READ_FEE_WHAT message, so the
     * result is handled in onHandleMessage on this screen.
     */
    private void readFee(String sayHiId, String responseId) {
        showLoading();
        RequestOperator.getInstance().ReadFeeSayHi(sayHiId, responseId, new OnReadFeeSayHiCallback() {
            @Override
            public void onReadFeeSayHi(boolean isSuccess, String errCode, String errMsg, SayHiReadFeeItem data) {
                RequestBaseResponse response = new RequestBaseResponse(isSuccess, errCode, errMsg, data);
                Message message = Message.obtain();
                message.what = READ_FEE_WHAT;
                message.obj = response;
                sendMessage(message);
            }
        });
    }

    /**
     * Requests the reply list in the chosen order, always with the fixed arguments 1 and 100, and
     * posts the result as a LIST_WHAT message.
     */
    private void loadResponseList(RequestJniSayHi.SayHiResponseOrderType order) {
        RequestOperator.getInstance().GetSayHiResponseList(order, sayHiId, 1, 100,
                new OnGetSayHiResponseListCallback() {
                    @Override
                    public void onGetSayHiResponseList(boolean isSuccess, String errCode, String errMsg, SayHiResponseListItem data) {
                        RequestBaseResponse response = new RequestBaseResponse(isSuccess, errCode, errMsg, data);
                        Message message = Message.obtain();
                        message.what = LIST_WHAT;
                        message.obj = response;
                        sendMessage(message);
                    }
                });
    }

    /**
     * The dialog is built once, with the UnRead order selected at creation; later openings keep
     * its last choice and only move the anchor to the tapped view.
     */
    private void showFilterPopup(View clickedView) {
        if (filterPopup == null) {
            filterPopup = new SayHiFilterDialog(activity) {
                @Override
                public void onOrderSelected(RequestJniSayHi.SayHiResponseOrderType order) {
                    loadResponseList(order);
                }
            };
            filterPopup.setOffsetY(-10);
            filterPopup.setRepliedVisible(true);
            filterPopup.selectOrder(RequestJniSayHi.SayHiResponseOrderType.UnRead);
        }
        filterPopup.setClickedView(clickedView);
        filterPopup.show();
    }

    /**
     * Recomputes every selected flag from responseId and redraws the whole list, because the
     * previously selected row must be cleared too.
     */
    private void refreshSelection() {
        for (SayHiResponseItem item : responseAdapter.getList()) {
            if (item != null) {
                item.isSelect = item.responseId.equals(responseId);
            }
        }
        responseAdapter.notifyDataSetChanged();
    }

    /**
     * Does nothing until the detail has loaded, since the woman's id comes from sayHiDetail.
     */
    private void openWomanProfile() {
        if (sayHiDetail != null) {
            LadyDetailActivity.launch(activity, sayHiDetail.womanId, true);
        }
    }
}

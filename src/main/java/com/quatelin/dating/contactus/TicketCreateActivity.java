/*
 * Lets the user open a support ticket by picking a problem category, entering a subject and body,
 * optionally attaching one photo, and submitting. onCreate loads the category strings before
 * initViews, which opens the category dialog right away; each choice in the dialog updates
 * ticketType through ticketTypeFromPosition. A picked photo comes back through onActivityResult
 * into photoPath. submitTicket checks the text and passes that path to addTicketWithPhoto, which
 * shrinks the photo before calling AddTicket. The result comes back through OnRequest as a
 * Message, and onHandleMessage closes the progress dialog and either finishes with RESULT_OK or
 * shows an error toast.
 */
package com.quatelin.dating.contactus;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quatelin.baselibs.util.CompatAboveQPhotoUtil;
import com.quatelin.baselibs.util.CompatUtil;
import com.quatelin.baselibs.util.DisplayUtil;
import com.quatelin.baselibs.util.FileProviderUtil;
import com.quatelin.baselibs.util.FileUtil;
import com.quatelin.baselibs.util.FrescoLoadUtil;
import com.quatelin.baselibs.util.ToastUtil;
import com.quatelin.dating.R;
import com.quatelin.dating.bean.RequestFailBean;
import com.quatelin.framework.base.BaseActionBarFragmentActivity;
import com.quatelin.livemodule.liveshow.livechat.album.AlbumPathUtil;
import com.quatelin.livemodule.utils.PhotoMax5mCropHelper;
import com.quatelin.request.OnRequestCallback;
import com.quatelin.request.RequestJniTicket;
import com.quatelin.request.RequestOperator;
import com.quatelin.view.MaterialAppBar;
import com.quatelin.view.MaterialDialogSingleChoice;

import java.io.File;

/**
 * 创建新工单
 */
public class TicketCreateActivity extends BaseActionBarFragmentActivity implements MaterialDialogSingleChoice.OnClickCallback, OnRequestCallback {
    /**
     * Message codes set in OnRequest and switched on in onHandleMessage.
     */
    private static final int MSG_SUCCESS = 0;
    private static final int MSG_FAILURE = 1;
    /**
     * Request code for the album picker; both picker intents in pickPhoto use it, so
     * onActivityResult handles them the same way.
     */
    private static final int REQUEST_PICK_PHOTO = 2;//选择图片

    private TextView problemText;
    private EditText subjectEdit;
    private EditText bodyEdit;
    private TextView submitView;
    private ImageView addShotView;
    //shot screen
    private SimpleDraweeView shotPhotoView;

    /**
     * Path of the last picked photo; an empty string means no attachment, and addTicketWithPhoto
     * then sends an empty path.
     */
    private String photoPath = "";

    //tickets from
    private String[] ticketForms;

    /**
     * Lists ticketForms; it is created and shown once in initViews and shown again from the
     * category label.
     */
    private MaterialDialogSingleChoice problemDialog;

    //选中的工单类型
    private int ticketType = ticketTypeFromPosition(0);

    private void initAppBar(){
        String title = getString(R.string.ticket_create_new);
        getAppBar().setTitle(title, getResources().getColor(R.color.text_color_dark));
        getAppBar().setAppbarBackgroundColor(getResources().getColor(R.color.theme_actionbar_secoundary));
        getAppBar().setTouchFeedback(MaterialAppBar.TOUCH_FEEDBACK_HOLO_LIGHT);
        getAppBar().setButtonIconById(R.id.common_button_back, R.drawable.ic_arrow_back_grey600_24dp);
        getAppBar().getButtonById(R.id.common_button_back).setBackgroundResource(MaterialAppBar.TOUCH_FEEDBACK_HOLO_LIGHT);
    }

    private void initViews(){
        problemText = (TextView)findViewById(R.id.tvProblem);
        subjectEdit = (EditText)findViewById(R.id.etSubject);
        bodyEdit = (EditText)findViewById(R.id.etBody);
        addShotView = (ImageView)findViewById(R.id.ivAddShot);
        shotPhotoView = (SimpleDraweeView)findViewById(R.id.ivShotPhoto);
        submitView = (TextView)findViewById(R.id.tvSummit);
        shotPhotoView.setOnClickListener(this);
        addShotView.setOnClickListener(this);
        submitView.setOnClickListener(this);

        // ticketForms must already be loaded, because onCreate reads the string array before
        // calling initViews and this index would fail otherwise; the label starts on the first
        // category, matching the initial ticketType.
        String ticketFrom = getString(R.string.contact_form) + ticketForms[0];
        problemText.setText(ticketFrom);
        problemText.setOnClickListener(this);

        problemDialog = new MaterialDialogSingleChoice(TicketCreateActivity.this, ticketForms, this);
        problemDialog.setTitle(getString(R.string.What_is_your_problem_relatedto));
        // The category dialog opens as soon as the screen is built, so the user picks a problem
        // type first.
        problemDialog.show();
    }

    private void submitTicket(){
        final String subject = subjectEdit.getText().toString().trim();
        final String body = bodyEdit.getText().toString().trim();

        // Subject is checked before body, so when both are empty only the subject field shakes;
        // input made only of spaces counts as empty after trim.
        if(subject.length() == 0){
            shakeView(subjectEdit, true);
        }else if(body.length() == 0){
            shakeView(bodyEdit, true);
        }else {
            // The progress dialog stays up until onHandleMessage dismisses it once the request
            // reports back.
            showProgressDialog("Submitting");
            addTicketWithPhoto(photoPath, subject, body);
        }
    }

    /**
     * 从相册库中选取图片
     */
    private void pickPhoto() {
        try{
            Intent fromAlbumIntent = new Intent();
            FileProviderUtil.setIntentData4SystemAlbum(fromAlbumIntent,"");
            startActivityForResult(fromAlbumIntent, REQUEST_PICK_PHOTO);
        }catch (Exception e){
            Intent fromAlbumIntent = new Intent();
            fromAlbumIntent.setType("image/*");
            fromAlbumIntent.setAction(Intent.ACTION_GET_CONTENT);
            startActivityForResult(fromAlbumIntent, REQUEST_PICK_PHOTO);
        }
    }

    /**
     * 提交工单，有图片时先压缩图片
     * @param filePath 图片路径，可为空
     */
    private void addTicketWithPhoto(final String filePath, final String subject, final String body){
        // With a photo, the request waits for the crop helper to write a reduced copy to
        // destPhotoPath and then uploads that copy; with no photo, AddTicket runs at once with an
        // empty attachment path.
        if(!TextUtils.isEmpty(filePath)){
            String path = AlbumPathUtil.getLocalPhotoPath(filePath);
            PhotoMax5mCropHelper cropHelper = new PhotoMax5mCropHelper();
            final String destPhotoPath = AlbumPathUtil.getCropPhotoPath(FileUtil.getFileName(path));
            cropHelper.setDestPhotoPath(destPhotoPath);
            cropHelper.photoCrop(path);
            cropHelper.setOnCropResultListener(new PhotoMax5mCropHelper.OnCropResultListener() {
                @Override
                public void onCropSuccess(String photoFilePath) {
                    // Uploads destPhotoPath, computed before cropping, rather than the path passed
                    // to this callback.
                    RequestOperator.newInstance(activity).AddTicket(ticketType, subject, body, destPhotoPath, RequestJniTicket.TicketFromIdType.IGNORE, TicketCreateActivity.this);
                }
            });
        }else{
            RequestOperator.newInstance(activity).AddTicket(ticketType, subject, body, "", RequestJniTicket.TicketFromIdType.IGNORE, this);
        }
    }

    @Override
    public void OnRequest(boolean isSuccess, String errno, String errmsg) {
        // Packs the outcome into a Message: success carries only its code, while failure also
        // carries errno and errmsg in a RequestFailBean for onHandleMessage.
        Message msg = Message.obtain();
        if(isSuccess){
            msg.what = MSG_SUCCESS;
        }else{
            msg.what = MSG_FAILURE;
            msg.obj = new RequestFailBean(errno, errmsg);
        }
        sendMessage(msg);
    }

    @Override
    protected void onHandleMessage(Message msg){
        super.onHandleMessage(msg);
        // Dismisses the progress dialog shown by submitTicket for both outcomes.
        dismissProgressDialog();
        switch (msg.what){
            case MSG_SUCCESS: {
                // RESULT_OK tells the launching screen that a ticket was created.
                setResult(RESULT_OK, null);
                ToastUtil.showToast(TicketCreateActivity.this, getResources().getString(R.string.title_create_success));
                finish();
            }break;
            case MSG_FAILURE: {
                RequestFailBean failBean = (RequestFailBean)msg.obj;
                // Shows the server's errmsg when present and the generic send_fail text otherwise;
                // the screen stays open so the user can submit again.
                ToastUtil.showToast(activity, !TextUtils.isEmpty(failBean.errmsg) ? failBean.errmsg : getString(R.string.send_fail));
            }break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or a missing result Intent leaves photoPath and the preview unchanged.
        if (resultCode != RESULT_OK || data == null ) {
            return;
        }
        if(requestCode == REQUEST_PICK_PHOTO){
            Uri photoUri = data.getData();
            // photoPath is stored before the existence check, so submitTicket attaches it even
            // when no preview is drawn.
            photoPath = CompatUtil.getSelectedPhotoPath(TicketCreateActivity.this, photoUri);
            if(!TextUtils.isEmpty(photoPath)){
                File checkFile = new File(photoPath);
                if (checkFile.exists()) {
                    // The preview is a 70 dp square with 5 dp corners; on Android Q and above it
                    // loads from the content Uri instead of the file path.
                    int radius = DisplayUtil.dip2px(activity, 5.0F);
                    if (CompatAboveQPhotoUtil.getInstance().isAndroidQ()) {
                        int selectPhotoSize = DisplayUtil.dip2px(activity, 70.0F);
                        FrescoLoadUtil.loadFile(shotPhotoView, photoUri, selectPhotoSize, selectPhotoSize, false, 0.0F, Color.WHITE, radius, radius, radius, radius);
                    } else {
                        FrescoLoadUtil.loadFile(shotPhotoView, photoPath, DisplayUtil.dip2px(activity, 70.0F), DisplayUtil.dip2px(activity, 70.0F), radius);
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        // Both the add button and the preview open the picker, so tapping the preview replaces the
        // photo.
        if (id == R.id.ivAddShot || id == R.id.ivShotPhoto) {
            pickPhoto();
        } else if (id == R.id.tvSummit) {
            submitTicket();
        } else if (id == R.id.tvProblem) {
            // Reopens the category dialog only when it is not already visible.
            if(problemDialog != null && !problemDialog.isShowing()){
                problemDialog.show();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_create_new_ticket);
        // Category strings must load before initViews, which reads ticketForms[0] and builds the
        // dialog from the array.
        ticketForms = getResources().getStringArray(R.array.contact_ticket_form);

        initAppBar();
        initViews();
    }

    @Override
    public void onClick(AdapterView<?> adptView, View v, int which) {
        // Dialog callback: which indexes ticketForms and is also mapped to the ticket type code,
        // so the array's order must match ticketTypeFromPosition.
        String problem = getString(R.string.contact_form) + ticketForms[which];
        ticketType = ticketTypeFromPosition(which);
        problemText.setText(problem);
    }

    /**
     * 工单类型
     */
    private int ticketTypeFromPosition(int position){
        // Maps the dialog position to a ticket type code: 0 gives 3, 1 gives 5, 2 gives 2, 3 gives
        // 1, 4 gives 0, and any other position keeps the default 20. For example, choosing the
        // third entry (position 2) sends type 2, and the field initializer's position 0 gives 3.
        int type = 20;
        switch (position) {
            case 0: {
                type = 3;
            }break;
            case 1: {
                type = 5;
            }break;
            case 2: {
                type = 2;
            }break;
            case 3: {
                type = 1;
            }break;
            case 4: {
                type = 0;
            }break;
        }
        return type;
    }
}

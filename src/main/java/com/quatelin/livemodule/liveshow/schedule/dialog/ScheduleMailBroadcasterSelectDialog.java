/*
 * Shows a dialog where the user picks a broadcaster, either from the contact or follow lists in a
 * pager or by typing an ID, and then opens the one-on-one mail editor for that broadcaster. A
 * choice from the pager arrives through onResult and is stored in broadcasterId, which takes
 * priority over typed text when Continue is pressed. A typed ID is first checked with a user info
 * request, and the editor opens only if the reply says the user is an anchor. onCreateView stores
 * the context before building the views, because initView and its helpers read it.
 */
package com.quatelin.livemodule.liveshow.schedule.dialog;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.quatelin.baselibs.util.DisplayUtil;
import com.quatelin.baselibs.view.viewPage.NoScrollViewPager;
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.httprequest.LiveRequestOperator;
import com.quatelin.livemodule.httprequest.OnGetUserInfoCallback;
import com.quatelin.livemodule.httprequest.item.UserInfoItem;
import com.quatelin.livemodule.liveshow.model.http.HttpResult;
import com.quatelin.livemodule.liveshow.schedule.ScheduleDataManager;
import com.quatelin.livemodule.liveshow.schedule.ScheduleOOOMailEditActivity;
import com.quatelin.livemodule.liveshow.schedule.fragments.ScheduleBroadcastersAdapter;
import com.quatelin.livemodule.liveshow.schedule.listener.ScheduleCallback;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class ScheduleMailBroadcasterSelectDialog extends DialogFragment implements View.OnClickListener ,ScheduleCallback{
    /**
     * Broadcaster chosen from the pager lists. onResult sets it and clearBroadcasterId empties it.
     * When it is non-empty, Continue uses it and ignores the text field.
     */
    public String broadcasterId = "";
    private Context context;
    private TextView contactListView;
    private TextView followListView;
    private EditText broadcasterIdEdit;
    private TextView errorTipsView;

    private NoScrollViewPager broadcasterPager;
    private ScheduleBroadcastersAdapter broadcastersAdapter;


    /**
     * The pending user info request, kept so a newer request or onDetach can dispose it.
     */
    private Disposable userInfoDisposable;
    /**
     * Starts as Contacts, so choosing Contacts first does nothing in switchTab until Follows has
     * been selected.
     */
    private BroadcasterTabType tabType = BroadcasterTabType.Contacts;


    /**
     * Creates a new dialog each time and shows it with a fixed tag.
     */
    public static void show(FragmentManager fm){
        ScheduleMailBroadcasterSelectDialog dialog = new ScheduleMailBroadcasterSelectDialog();
        dialog.show(fm,"tag");
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * Needs context to be set already, because setTitleText and initViews both read it.
     * onCreateView does this by assigning it first.
     */
    public void initView(View v) {
        TextView tvTitle = v.findViewById(R.id.tv_title);
        setTitleText(tvTitle);

        initViews(v);
        v.findViewById(R.id.iv_close).setOnClickListener(this);
        v.findViewById(R.id.btnContinue).setOnClickListener(this);
    }

    private void initViews(View v) {
        contactListView = v.findViewById(R.id.tvContactList);
        followListView = v.findViewById(R.id.tvFollowList);

        broadcasterIdEdit = v.findViewById(R.id.etBroadcastId);
        // The cursor stays hidden until the field is first touched, which marks typing as the
        // active way to choose.
        broadcasterIdEdit.setCursorVisible(false);

        errorTipsView = v.findViewById(R.id.tvErrorTips);
        errorTipsView.setText(context.getResources().getString(R.string.schedule_ooo_invalid_userid_tips));
        //监听是否点击edit
        broadcasterIdEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    broadcasterIdEdit.setCursorVisible(true);
                    broadcasterIdEdit.setBackgroundResource(R.drawable.bg_normal_edittext_blue_frame);
                }
                // Runs for every touch event, not only the down event, so any pager selection and
                // list search is dropped as soon as the user touches the field. Returning false
                // lets the EditText still handle the touch for focus and the keyboard.
                clearBroadcasterId();
                return false;
            }
        });

        broadcasterPager = v.findViewById(R.id.vpBroadcasters);
        broadcastersAdapter = new ScheduleBroadcastersAdapter(getChildFragmentManager());
        broadcasterPager.setAdapter(broadcastersAdapter);
        // Pager width is the dialog width minus two 11dp spans and three 6dp spans. The height is
        // a quarter of that width, plus two 13dp spans, one 6dp span and the height of a 13-unit
        // font. Example at density 2 with a 960px dialog: width = 960 - 44 - 36 = 880, so height =
        // 220 + 52 + 12 + font height.
        int pagerWidth = getDialogWidth() -
                DisplayUtil.dip2px(context,11) * 2 - DisplayUtil.dip2px(context,6) * 3;
        int pagerHeight = pagerWidth / 4;
        pagerHeight += DisplayUtil.dip2px(context,13) * 2 + DisplayUtil.dip2px(context,6)
                + DisplayUtil.getFontHeight(context, 13);
        ((LinearLayout.LayoutParams)broadcasterPager.getLayoutParams()).height = pagerHeight;

        contactListView.setOnClickListener(this);
        followListView.setOnClickListener(this);
    }

    /**
     * Called from the pager lists with the chosen broadcaster. The choice replaces anything typed,
     * hides the error and returns the field to its idle white look with no cursor.
     */
    @Override
    public void onResult(String broadcastId) {
        broadcasterId = broadcastId;
        errorTipsView.setVisibility(View.GONE);
        broadcasterIdEdit.setText("");
        broadcasterIdEdit.setCursorVisible(false);
        broadcasterIdEdit.setBackgroundResource(R.drawable.bg_normal_edittext_white);
    }

    /**
     * Places the save-up text inside the title and colors it red and bold. The span range comes
     * from finding that text within the formatted title, from its first index to that index plus
     * its length.
     */
    private void setTitleText(TextView textView) {
        String saveUpText = ScheduleDataManager.getInstance().getScheduleSaveUp();
        String saveUpToContext = context.getString(R.string.save_up_to, saveUpText);
        String title = context.getString(R.string.schedule_ooo_mail_send_request_title, saveUpToContext);
        int color = ContextCompat.getColor(context, R.color.color_FF4747);
        SpannableString builder = new SpannableString(title);
        int saveUpToStartIndex = title.indexOf(saveUpToContext);
        int saveUpToEndIndex = saveUpToStartIndex + saveUpToContext.length();
        builder.setSpan(new ForegroundColorSpan(color),
                saveUpToStartIndex,
                saveUpToEndIndex,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new StyleSpan(Typeface.BOLD),
                saveUpToStartIndex,
                saveUpToEndIndex,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(builder);
    }

    /**
     * Continue checks in order: a stored pager choice opens the editor directly, otherwise
     * non-empty typed text is checked against the server, otherwise the invalid ID tip is shown.
     */
    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if(viewId == R.id.iv_close) {
            dismiss();
        } else if (viewId == R.id.btnContinue) {
            if (!TextUtils.isEmpty(broadcasterId)) {
                openMailEdit(broadcasterId);
            } else {
                String textBroadcasterId = broadcasterIdEdit.getText().toString();
                if (!TextUtils.isEmpty(textBroadcasterId)) {
                    requestUserInfo(textBroadcasterId);
                } else {
                    errorTipsView.setVisibility(View.VISIBLE);
                }
            }
        } else if (viewId == R.id.tvContactList) {
            switchTab(BroadcasterTabType.Contacts);
        } else if (viewId == R.id.tvFollowList) {
            switchTab(BroadcasterTabType.Follows);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Must be set before initView, because the view setup code reads this field.
        context = getContext();
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.dialog_schedule_one_on_one_broadcast_choose,container,false);
        initView(view);
        return view;
    }

    /**
     * Looks up the typed ID before opening the editor. Any earlier request is disposed first, so
     * only the latest lookup can change the UI. The callback result is wrapped in an Observable
     * and observed on the main thread, because the handler touches views.
     */
    private void requestUserInfo(final String userId) {
        if(userInfoDisposable != null) {
            userInfoDisposable.dispose();
        }
        userInfoDisposable = Observable.create(new ObservableOnSubscribe<HttpResult>() {

            @Override
            public void subscribe(final ObservableEmitter<HttpResult> emitter) throws Exception {
                LiveRequestOperator.getInstance().GetUserInfo(userId, new OnGetUserInfoCallback() {
                    @Override
                    public void onGetUserInfo(boolean isSuccess, int errCode, String errMsg, UserInfoItem userItem) {
                        HttpResult result = new HttpResult(isSuccess, errCode, errMsg,userItem);
                        emitter.onNext(result);
                    }
                });
            }
        })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<HttpResult>() {
                    @Override
                    public void accept(HttpResult httpRespObject) throws Exception {
                        // On success the ID sent to the editor is the one the server returned,
                        // falling back to the typed ID when that is empty. If no user item comes
                        // back, isFemale stays true and the editor still opens. A failed request,
                        // or a user who is not an anchor, shows the error tip.
                        if(httpRespObject.isSuccess) {
                            UserInfoItem userInfoItem = (UserInfoItem) httpRespObject.data;
                            String mailUserId = userId;
                            boolean isFemale = true;
                            if(userInfoItem != null) {
                                if(!TextUtils.isEmpty(userInfoItem.userId)) {
                                    mailUserId = userInfoItem.userId;
                                }
                                isFemale = userInfoItem.isAnchor;
                            }
                            // isfemale,跳转编辑一对一
                            if (isFemale) {
                                openMailEdit(mailUserId);
                            } else {
                                errorTipsView.setVisibility(View.VISIBLE);
                            }
                        } else {
                            errorTipsView.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }

    /**
     * Starts the mail edit activity with the broadcaster ID and two empty strings, then closes
     * this dialog.
     */
    private void openMailEdit(String broadcastId) {
        ScheduleOOOMailEditActivity.start(context,broadcastId,"","");
        dismiss();
    }

    /**
     * Disposes the pending lookup, so its result cannot reach views of a detached dialog.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        if(userInfoDisposable != null) {
            userInfoDisposable.dispose();
        }
    }

    /**
     * Sizes the window once the dialog is started: a transparent background, centered,
     * getDialogWidth wide and wrapping its height.
     */
    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        if (window == null) {
            return;
        }

        window.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.transparent_full)));
        DisplayMetrics dm = new DisplayMetrics();
        // With no activity or window manager the method returns before the layout params are set,
        // so the window keeps its default size.
        if(getActivity() == null) return;
        WindowManager wm = getActivity().getWindowManager();
        if(wm==null) return;
        wm.getDefaultDisplay().getMetrics(dm);

        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER;
        params.width = getDialogWidth();
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
    }

    /**
     * Does nothing if the tab is already selected. Otherwise it swaps the left and right selected
     * backgrounds and moves the pager to the page whose index equals the enum ordinal.
     */
    private void switchTab(BroadcasterTabType tabType) {
        if (this.tabType != tabType) {
            this.tabType = tabType;

            if (this.tabType == BroadcasterTabType.Contacts) {
                contactListView.setBackgroundResource(R.drawable.bg_schedule_ooo_broadcast_selected_left);
                followListView.setBackgroundResource(R.drawable.bg_schedule_ooo_broadcast_unselected_right);
            } else {
                contactListView.setBackgroundResource(R.drawable.bg_schedule_ooo_broadcast_unselected_left);
                followListView.setBackgroundResource(R.drawable.bg_schedule_ooo_broadcast_selected_right);
            }

            broadcasterPager.setCurrentItem(this.tabType.ordinal());
        }
    }

    /**
     * Screen width minus a 20dp margin on each side. For example, a 1080px screen at density 3
     * gives 1080 - 2 * 60 = 960px.
     */
    public int getDialogWidth() {
        return DisplayUtil.getScreenWidth(context) - 2 * context.getResources().getDimensionPixelSize(R.dimen.dimen_size_20dp);
    }

    /**
     * Drops the pager choice, hides the error tip and asks the adapter to clear the search in its
     * list fragments.
     */
    public void clearBroadcasterId() {
        broadcasterId = "";
        errorTipsView.setVisibility(View.GONE);
        broadcastersAdapter.clearFragmentSearch();
    }

    /**
     * The declaration order sets the pager pages: Contacts is page 0 and Follows is page 1,
     * through ordinal().
     */
    public static enum BroadcasterTabType {
        Contacts,
        Follows,
    }
}

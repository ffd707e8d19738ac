/*
 * Shows the signed-in user's own profile: the header photo, name, age and country, plus three
 * sections (About Me, My Interests, My Basic Info) that can each be switched into edit mode.
 * onCreate builds the views, draws the cached profile at once and then asks the server for a fresh
 * copy. Each network callback wraps its result in a Message whose what is a RequestMessage ordinal
 * and posts it through sendUiMessage, and all view updates then happen in handleUiMessage. Saving
 * a section copies profileItem, overrides the edited fields and calls updateProfile. On success
 * the section closes and the profile is fetched again. The editSection field records which section
 * a pending save or reload belongs to, and refreshProfileView reads it to decide which widgets it
 * may overwrite.
 */
package com.quatelin.dating.profile;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quatelin.baselibs.util.DisplayUtil;
import com.quatelin.baselibs.util.FrescoLoadUtil;
import com.quatelin.baselibs.util.ListUtils;
import com.quatelin.baselibs.util.Log;
import com.quatelin.baselibs.util.SpacingDecoration;
import com.quatelin.baselibs.util.ToastUtil;
import com.quatelin.baselibs.view.SimpleImageView;
import com.quatelin.dating.R;
import com.quatelin.dating.bean.RequestBaseResponse;
import com.quatelin.livemodule.liveshow.adapter.BaseRecyclerViewAdapter;
import com.quatelin.livemodule.liveshow.personal.profile.ProfileInterestAdapter;
import com.quatelin.livemodule.liveshow.personal.profile.ProfileInterestItem;
import com.quatelin.livemodule.utils.MyProfileInterestUtil;
import com.quatelin.livemodule.utils.UserInfoUtil;
import com.quatelin.livemodule.view.ProfileEditLayout;
import com.quatelin.livemodule.view.ProfileItemView;
import com.quatelin.request.OnGetMyProfileCallback;
import com.quatelin.request.OnRequestCallback;
import com.quatelin.request.OnUpdateMyProfileCallback;
import com.quatelin.request.RequestEnum;
import com.quatelin.request.RequestOperator;
import com.quatelin.request.item.ProfileItem;
import com.quatelin.tool.ConnectLinkUtil;
import com.quatelin.view.MaterialDialogAlert;
import com.quatelin.view.MaterialDialogSingleChoice;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 个人资料详情
 */
public class MyProfileDetailLatestActivity extends BaseUserIconUploadActivity {

    /**
     * 当前编辑模块
     */
    private enum EditSection{
        /**
         * NULL means no section is waiting for a save or reload. refreshProfileView redraws the
         * photo only while the value is NULL or USER_ICON, and redraws the About Me text only
         * while it is NULL or ABOUT_ME.
         */
        NULL,
        ABOUT_ME,
        MY_INTERESTS,
        MY_BASIC_INFO,
        USER_ICON
    }

    /**
     * In this class the limit caps the caret position when editing starts and is the denominator
     * of the counter, so 57 typed characters show as "57/2000".
     */
    private static final int maxAboutLength = 2000;
    /**
     * onSaveBtnClick checks the trimmed input against this minimum, so 99 non-blank characters
     * bring up a toast and nothing is sent.
     */
    private static final int minAboutLength = 100;

    /**
     * isInterestsChanged appends this after every id, so the ids "a" and "b" become the string
     * "a,b,".
     */
    private static final String interestSeparator = ",";

    /**
     * setAboutText collapses the About Me text to this many lines once its laid-out line count is
     * higher, and then shows the more/less toggle.
     */
    private static final int collapsedAboutLines = 5;

    /**
     * The ordinal of each constant is used as Message.what by the request callbacks and mapped
     * back by handleUiMessage through values()[what]. Both sides use the ordinal, so the constants
     * only need to keep their relative meaning within this class. handleUiMessage skips any what
     * value at or above the number of constants.
     */
    private enum RequestMessage{
        REQUEST_UPDATE_PROFILE_SUCCESS,
        REQUEST_UPDATE_PROFILE__FAIL,
        REQUEST_PROFILE_SUCCESS,
        REQUEST_PROFILE_FAIL,
        REQUEST_START_EDIT_RESUME_SUCCESS,
        REQUEST_START_EDIT_RESUME_FAIL,
    }

    /**
     * Root of the whole screen. setViewTreeEnabled disables this tree while no profile is known
     * and enables it once one is loaded.
     */
    private View rootView;
    private SimpleImageView headerImage;
    private ImageButton uploadButton;
    private View approvalTagIcon;
    private TextView approvalTagText;
    private TextView nameView;
    private TextView ageView;
    private TextView countryView;
    private TextView selfInfoView;
    private EditText selfInfoEdit;
    private TextView moreOrLessView;
    private TextView aboutCountView;
    private TextView interestNoDataView;
    private TextView aboutNoDataView;
    private ProfileItemView memberIdItem;
    private ProfileItemView heightItem;
    private ProfileItemView weightItem;
    private ProfileItemView smokeItem;
    private ProfileItemView educationItem;
    private ProfileItemView professionItem;
    private ProfileItemView languageItem;
    private ProfileItemView childrenItem;
    private ProfileItemView incomeItem;
    private ProfileItemView zodiacItem;
    private ProfileEditLayout aboutMeLayout;
    private ProfileEditLayout interestLayout;
    private TextView interestTipView;
    private ProfileEditLayout basicInfoLayout;
    private RecyclerView interestList;
    /**
     * In edit mode the adapter holds every interest with a selected flag. Otherwise it holds the
     * list built from the profile's saved ids.
     */
    private ProfileInterestAdapter interestAdapter;

    private Context context;
    /**
     * Last profile taken from the cache or from the server. It is null until one of them supplies
     * it. It is the baseline for change checks and the source that every update copies.
     */
    private ProfileItem profileItem;

    /**
     * Set before a save or reload starts and read when the result arrives. It is reset to NULL
     * only after a successful profile reload, or when the user cancels the save dialog.
     */
    private EditSection editSection = EditSection.NULL;

    @Override
    protected void onUploadIconSuccess() {
        // Marks the reload as caused by the photo upload. refreshProfileView then redraws the
        // header image but leaves the About Me block alone, and the profile-success branch resets
        // the mark to NULL.
        editSection = EditSection.USER_ICON;
        //刷新Profile
        requestProfile();
    }

    @Override
    protected boolean isFromMyProfile() {
        return true;
    }

    /**
     * Inflates the layout, looks up every widget and wires the listeners for the three edit
     * sections. onCreate assigns context before calling this, because the grid layout manager and
     * the interest adapter are built from that field.
     */
    @SuppressLint("ClickableViewAccessibility")
    public void initView() {
        setContentView(R.layout.activity_my_profile_detail_latest);
        //初始化成员变量
        rootView = findViewById(R.id.rootView);

        // On API 19 and up, the status bar height is added to the header's top padding so the
        // header content starts below the status bar area. The header is also drawn with a
        // software layer.
        if(Build.VERSION.SDK_INT >= 19){
            View topView = findViewById(R.id.act_my_profile_detail_new_ll_head_view);
            topView.setPadding(topView.getPaddingLeft(),
                    topView.getPaddingTop() + DisplayUtil.getStatusBarHeight(this),
                    topView.getPaddingRight(),
                    topView.getPaddingBottom());
            topView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        //头像相关
        headerImage = (SimpleImageView) findViewById(R.id.imageViewHeader);
        uploadButton = (ImageButton) findViewById(R.id.my_profile_iv_upload);
        approvalTagIcon = findViewById(R.id.iv_approval_tag);
        approvalTagText = (TextView) findViewById(R.id.tv_approval_tag);

        nameView = (TextView) findViewById(R.id.textViewName);
        ageView = (TextView) findViewById(R.id.textViewAge);
        countryView = (TextView) findViewById(R.id.textViewCountry);

        //About Me
        selfInfoView = (TextView) findViewById(R.id.textViewSelfInfo);
        selfInfoEdit = (EditText) findViewById(R.id.etSelfInfo);
        selfInfoEdit.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Stops the enclosing scroll container from taking over the gesture, so a drag
                // inside the multi-line editor scrolls the editor. Returning false keeps the
                // EditText's own touch handling.
                v.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });
        selfInfoEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Counts the untrimmed text, while saving checks the trimmed text. For example, "
                // abc  " shows 7 on the counter but saves as 3 characters.
                int inputCount = selfInfoEdit.getText().toString().length();
                updateAboutCount(inputCount);
            }
        });
        aboutCountView = (TextView) findViewById(R.id.tv_about_max_count);
        moreOrLessView = (TextView) findViewById(R.id.tv_more_or_less);
        moreOrLessView.setOnClickListener(this);
        // An empty tag makes isShowingMore false until setAboutText measures some text.
        clearMoreLessTag();

        //第一个模块
        List<ProfileItemView> profileViews = new ArrayList<>();
        int leftViewColor = ContextCompat.getColor(this, R.color.color_383838) ;
        int rightViewColor =ContextCompat.getColor(this, R.color.color_383838);

        //MemberID
        memberIdItem = (ProfileItemView) findViewById(R.id.layoutMemberId);
        memberIdItem.setTextLeft("Member ID:");
        memberIdItem.setTextRightColorInt(rightViewColor);
        memberIdItem.setTextLeftColorInt(leftViewColor);
        memberIdItem.setItemHeightSmall();
        memberIdItem.setTextRightBold(false);
        memberIdItem.showBottomLine(false);

        //Height
        heightItem = (ProfileItemView) findViewById(R.id.layoutHeight);
        // The row's own tag holds its layout id, and onClick uses it to pick a picker. The
        // right-hand TextView of the row carries a separate tag that holds the selected enum
        // index.
        heightItem.setTag(R.id.layoutHeight);
        heightItem.setTextLeft("Height:");
        profileViews.add(heightItem);

        //Weight
        weightItem = (ProfileItemView) findViewById(R.id.layoutWeight);
        weightItem.setTag(R.id.layoutWeight);
        weightItem.setTextLeft("Weight:");
        profileViews.add(weightItem);

        //Smoke
        smokeItem = (ProfileItemView) findViewById(R.id.layoutSmoke);
        smokeItem.setTag(R.id.layoutSmoke);
        smokeItem.setTextLeft("Smoke:");
        profileViews.add(smokeItem);

        //Education
        educationItem = (ProfileItemView) findViewById(R.id.layoutEducation);
        educationItem.setTag(R.id.layoutEducation);
        educationItem.setTextLeft("Education:");
        profileViews.add(educationItem);

        //Profession
        professionItem = (ProfileItemView) findViewById(R.id.layoutProfession);
        professionItem.setTag(R.id.layoutProfession);
        professionItem.setTextLeft("Profession:");
        profileViews.add(professionItem);

        //Language
        languageItem = (ProfileItemView) findViewById(R.id.layoutPrimaryLanguage);
        languageItem.setTag(R.id.layoutPrimaryLanguage);
        languageItem.setTextLeft("Primary Language:");
        profileViews.add(languageItem);

        //Children
        childrenItem = (ProfileItemView) findViewById(R.id.layoutHaveChildren);
        childrenItem.setTag(R.id.layoutHaveChildren);
        childrenItem.setTextLeft("Children:");
        profileViews.add(childrenItem);

        //Income
        incomeItem = (ProfileItemView) findViewById(R.id.layoutCurrentIncome);
        incomeItem.setTag(R.id.layoutCurrentIncome);
        incomeItem.setTextLeft("Current Income:");
        profileViews.add(incomeItem);

        //Zodiac
        zodiacItem = (ProfileItemView) findViewById(R.id.layoutZodiac);
        zodiacItem.setTag(R.id.layoutZodiac);
        zodiacItem.setTextLeft("Zodiac:");
        profileViews.add(zodiacItem);

        // Applies the shared styling and routes clicks on all nine editable rows to onClick.
        for (ProfileItemView itemView : profileViews){
            itemView.setTextRightColorInt(rightViewColor);
            itemView.setTextLeftColorInt(leftViewColor);
            itemView.setItemHeightSmall();
            itemView.setTextRightBold(false);
            itemView.showBottomLine(false);
            itemView.setOnClickListener(this);
        }

        interestList = (RecyclerView) findViewById(R.id.wrapListView);
        interestNoDataView = (TextView) findViewById(R.id.act_my_profile_detail_new_tv_interest_no_data);
        // The interest and About Me areas start in their no-data state until a profile is drawn.
        setInterestsVisible(false);

        aboutNoDataView = (TextView) findViewById(R.id.act_my_profile_detail_new_tv_about_you_no_data);
        setAboutHasData(false);

        //Interest 组件
        interestList.setNestedScrollingEnabled(false);
        // The interests are laid out in a four-column grid, with 16dp of spacing both across and
        // down.
        GridLayoutManager layoutManager = new GridLayoutManager(context, 4);
        interestList.setLayoutManager(layoutManager);
        int horizontalSpacing = getResources().getDimensionPixelSize(R.dimen.dimen_size_16dp);
        int verticalSpacing = getResources().getDimensionPixelSize(R.dimen.dimen_size_16dp);
        SpacingDecoration spacingDecoration = new SpacingDecoration(horizontalSpacing, verticalSpacing, true);
        interestList.addItemDecoration(spacingDecoration);

        interestAdapter = new ProfileInterestAdapter(context);
        interestAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Taps change a selection only while the interest section is in edit mode. In view
                // mode they are ignored.
                if(!interestLayout.isEdit()){
                    return;
                }
                ProfileInterestItem item = interestAdapter.getItemBean(position);
                // Flips the selected flag on the adapter's item and redraws only that cell.
                // getSelectedInterests later reads these flags.
                item.selected = !item.selected;
                interestAdapter.changedItem(position);
            }
        });
        interestList.setAdapter(interestAdapter);

        aboutMeLayout = (ProfileEditLayout) findViewById(R.id.edit_layout_about_me);
        interestLayout = (ProfileEditLayout) findViewById(R.id.edit_layout_interest);
        interestTipView = (TextView) findViewById(R.id.tv_interest_edit_tip);
        basicInfoLayout = (ProfileEditLayout) findViewById(R.id.edit_layout_info);

        aboutMeLayout.setTitle("About Me");
        interestLayout.setTitle("My Interests");
        basicInfoLayout.setTitle("My Basic Info");

        // The "pending approved" label is set once here. refreshProfileView shows it, and hides
        // the edit button, while the resume is UnVerify.
        aboutMeLayout.setRightTextView(getString(R.string.pending_approved));
        //About Me
        aboutMeLayout.setOnEventListener(new ProfileEditLayout.OnEventListener() {
            @Override
            public void onEditBtnClick() {
                // When the section is already open, the edit button acts as "done". If the trimmed
                // input equals the shown text, refreshAboutMe closes the editor. Otherwise the
                // section is recorded and the save dialog opens.
                if(aboutMeLayout.isEdit()){
                    String selfInfo = getResumeInput();
                    if(TextUtils.isEmpty(selfInfo)){
                        selfInfo = "";
                    }
                    if(selfInfo.equals(getResumeText())){
                        //无变更
                        refreshAboutMe();
                    }else{
                        //有修改
                        editSection = EditSection.ABOUT_ME;
                        showSaveConfirm();
                    }


                }else{
                    // Editing is refused while the submitted description is still waiting for
                    // review.
                    if(profileItem != null && profileItem.resume_status == ProfileItem.ResumeStatus.UnVerify){
                        ToastUtil.showToast(context, "Your personal description is pending approved. Please try again later.");
                        return;
                    }

                    //进入编辑模式
                    aboutMeLayout.openEditView();

                    setAboutTextVisible(false);
                    setMoreLessVisible(false);
                    setAboutNoDataVisible(false);
                    setAboutCountVisible(true);

                    setAboutEditVisible(true);
                    // Fills the editor with the current text and puts the caret at its end, capped
                    // at maxAboutLength. A 2500-character text would put the caret at 2000.
                    String editString = getResumeText();
                    selfInfoEdit.setText(editString);
                    int len = editString.length();
                    len = len >= maxAboutLength ? maxAboutLength : len;
                    selfInfoEdit.setSelection(len);

                    setAboutInputFocus(true);
                }
            }

            @Override
            public void onSaveBtnClick() {
                String about = getResumeInput();

                // Both checks use the trimmed input. An empty input and an input under
                // minAboutLength each stop with a toast. Otherwise a confirmation leads to
                // StartEditResume, and only that request's success sends the new text.
                if(TextUtils.isEmpty(about)){
                    ToastUtil.showToast(context, "Please enter your self-intro.");
                    return;
                }

                if(about.length() < minAboutLength){
                    ToastUtil.showToast(context, "Minimum "+minAboutLength+" characters required.");
                    return;
                }

                showSaveAboutConfirm();
            }
        });

        //Interests
        interestLayout.setOnEventListener(new ProfileEditLayout.OnEventListener() {
            @Override
            public void onEditBtnClick() {
                // Same pattern as About Me. If the selection differs from the profile, the save
                // dialog opens. If not, revertInterests leaves edit mode and redraws the saved
                // interests.
                if(interestLayout.isEdit()){
                    //比较数据不同
                    if(isInterestsChanged()){
                        //确认保存
                        editSection = EditSection.MY_INTERESTS;
                        showSaveConfirm();
                    }else {
                        //数据相同，直接退出编辑状态
                        revertInterests();
                    }
                }else{
                    //进入编辑模式
                    interestLayout.openEditView();
                    setInterestsVisible(true);
                    interestTipView.setVisibility(View.VISIBLE);
                    // In edit mode the grid switches to the full interest list, with the profile's
                    // current ids marked as selected.
                    interestAdapter.setData(MyProfileInterestUtil.getAllInterestListHasSelect(context, getProfileInterests()));
                }
            }

            @Override
            public void onSaveBtnClick() {
                ArrayList<String> selectedList = getSelectedInterests();
                // When ListUtils rejects the selection, a toast is shown and no request is sent.
                if(!ListUtils.isList(selectedList)){
                    ToastUtil.showToast(context, "Please select your interests.");
                    return;
                }

                editSection = EditSection.MY_INTERESTS;
                // Starts from a copy of the loaded profile so that every other field is sent back
                // unchanged, and replaces only the interest ids.
                ProfileItem updateItem = new ProfileItem(profileItem);
                updateItem.interests = selectedList;
                updateProfile(updateItem);
            }
        });

        //My Basic Info
        basicInfoLayout.setOnEventListener(new ProfileEditLayout.OnEventListener() {
            @Override
            public void onEditBtnClick() {
                if(basicInfoLayout.isEdit()){
                    //比较数据不同
                    if(isBasicInfoChanged()){
                        //确认保存
                        editSection = EditSection.MY_BASIC_INFO;
                        showSaveConfirm();
                    }else {
                        //数据相同，直接退出编辑状态
                        closeBasicInfoEdit();
                    }
                }else{
                    //进入编辑模式
                    basicInfoLayout.openEditView();
                }
            }

            @Override
            public void onSaveBtnClick() {
                // Each right-hand TextView tag holds an index set by renderProfileDetails or by a
                // picker, and the index is turned back into an enum by ordinal. The string-array
                // order in the resources must therefore match the enum constant order.
                editSection = EditSection.MY_BASIC_INFO;
                ProfileItem updateItem = new ProfileItem(profileItem);
                updateItem.height = RequestEnum.Height.values()[(Integer)heightItem.getTextRightView().getTag()];
                updateItem.weight = RequestEnum.Weight.values()[(Integer)weightItem.getTextRightView().getTag()];
                updateItem.smoke = RequestEnum.Smoke.values()[(Integer)smokeItem.getTextRightView().getTag()];
                updateItem.education = RequestEnum.Education.values()[(Integer)educationItem.getTextRightView().getTag()];
                updateItem.profession = RequestEnum.Profession.values()[(Integer)professionItem.getTextRightView().getTag()];
                updateItem.language = RequestEnum.Language.values()[(Integer)languageItem.getTextRightView().getTag()];
                updateItem.children = RequestEnum.Children.values()[(Integer)childrenItem.getTextRightView().getTag()];
                updateItem.income = RequestEnum.Income.values()[(Integer)incomeItem.getTextRightView().getTag()];
                updateItem.zodiac = RequestEnum.Zodiac.values()[(Integer)zodiacItem.getTextRightView().getTag()];
                updateProfile(updateItem);
            }
        });

    }

    @Override
    protected void handleUiMessage(Message msg) {
        // msg.obj is cast before the switch. The two START_EDIT_RESUME messages carry no obj, so
        // response is null for them, and their branches do not read it.
        super.handleUiMessage(msg);
        RequestBaseResponse response = (RequestBaseResponse) msg.obj;
        // Guards the values()[msg.what] lookup below against what values from other senders that
        // fall outside this enum.
        if(msg.what >= RequestMessage.values().length){
            return;
        }

        switch (RequestMessage.values()[msg.what]) {
            case REQUEST_PROFILE_SUCCESS:{
                    hideProgressDialog();
                    // The fresh profile is cached so the next onCreate can draw it at once.
                    // editSection is reset only after refreshProfileView, because that method
                    // reads it to decide what to redraw.
                    profileItem = (ProfileItem) response.body;
                    ProfileCacheUtil.saveProfile(context, profileItem);
                    updateProfileItem(profileItem);
                    refreshProfileView();
                    editSection = EditSection.NULL;
                }
                break;
            case REQUEST_PROFILE_FAIL:{
                    hideProgressDialog();
                    hideLoadingView();
                    //error
                    ToastUtil.showToast(context, response.errmsg);
                }
                break;
            // Closes whichever section editSection names, then reloads. editSection keeps its
            // value until the reload succeeds, so that reload skips redrawing the photo and,
            // unless ABOUT_ME, the About Me text.
            case REQUEST_UPDATE_PROFILE_SUCCESS:
                //个人资料编辑成功，关闭编辑状态
                showProgressDone("Done");
                closeEditSection();
                //重新拉取Profile
                requestProfile();
                break;
            // On failure the section stays in edit mode with the user's input intact, so the save
            // can be tried again.
            case REQUEST_UPDATE_PROFILE__FAIL:
                //个人资料编辑失败
                hideProgressDialog();
                hideLoadingView();
                ToastUtil.showToast(context, response.errmsg);
                break;
            case REQUEST_START_EDIT_RESUME_SUCCESS:{
                // The resume text is read from the editor at this moment and sent on a copy of the
                // profile, the same way the other sections send theirs.
                String resume = getResumeInput();
                ProfileItem updateItem = new ProfileItem(profileItem);
                updateItem.resume = resume;
                updateProfile(updateItem);
                }
                break;
            case REQUEST_START_EDIT_RESUME_FAIL:
                hideProgressDialog();
                ToastUtil.showToast(context, getResources().getString(R.string.my_profile_change_profile_failed_tip));
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        boolean isIntercept = false;

        // The back button and the more/less toggle are handled first and return. Any other click
        // is treated as a tap on a basic-info row.
        if (id == android.R.id.button1) {
            finish();  //点击返回关闭活动
            isIntercept = true;
        }else if(id == R.id.tv_more_or_less){
            //展开或闭合
            setAboutMaxLines(!isShowingMore());
            setMoreLessLabel(!isShowingMore());
            isIntercept = true;
        }

        if(isIntercept){
            return;
        }

        // Views without a tag keep layoutId 0, which matches no row branch below.
        int layoutId = 0;
        if(view.getTag() != null){
            layoutId = (int)view.getTag();
        }

        //只有在编辑模式下才支持修改
        if(!basicInfoLayout.isEdit()){
            return;
        }

        if(layoutId == R.id.layoutHeight){
            String[] data = getResources().getStringArray(R.array.height);
            // The picker opens on the index stored in the right-hand TextView tag, which
            // renderProfileDetails fills with an Integer. The callback ignores positions outside
            // the enum range. Otherwise it stores the new index in the tag and shows its label,
            // and onSaveBtnClick later reads that tag.
            MaterialDialogSingleChoice helper = new MaterialDialogSingleChoice(context, data,
                    new MaterialDialogSingleChoice.OnClickCallback() {

                        @Override
                        public void onClick(AdapterView<?> parent, View view,
                                            int position) {
                            if(position > -1 && position < RequestEnum.Height.values().length){
                                heightItem.getTextRightView().setTag(position);
                                heightItem.setTextRight(getResources().getStringArray(R.array.height)[position]);
                            }
                        }
                    }, (int)heightItem.getTextRightView().getTag());
            helper.setTitle("Your height");
            helper.show();
            helper.setCanceledOnTouchOutside(true);
        }else if(layoutId == R.id.layoutWeight){
            // The same picker pattern is used for weight. Only the array, enum, row and title
            // differ. The remaining rows below follow it too.
            String[] data = getResources().getStringArray(R.array.weight);
            MaterialDialogSingleChoice helper = new MaterialDialogSingleChoice(context, data,
                    new MaterialDialogSingleChoice.OnClickCallback() {

                        @Override
                        public void onClick(AdapterView<?> parent, View view,
                                            int position) {
                            if(position > -1 && position < RequestEnum.Weight.values().length){
                                weightItem.getTextRightView().setTag(position);
                                weightItem.setTextRight(getResources().getStringArray(R.array.weight)[position]);
                            }
                        }
                    }, (int)weightItem.getTextRightView().getTag());
            helper.setTitle("Your weight");
            helper.show();
            helper.setCanceledOnTouchOutside(true);
        }else if(layoutId == R.id.layoutSmoke){
            String[] data = getResources().getStringArray(R.array.smoke);
            MaterialDialogSingleChoice helper = new MaterialDialogSingleChoice(context, data,
                    new MaterialDialogSingleChoice.OnClickCallback() {

                        @Override
                        public void onClick(AdapterView<?> parent, View view,
                                            int position) {
                            if(position > -1 && position < RequestEnum.Smoke.values().length){
                                smokeItem.getTextRightView().setTag(position);
                                smokeItem.setTextRight(getResources().getStringArray(R.array.smoke)[position]);
                            }
                        }
                    }, (int)smokeItem.getTextRightView().getTag());
            helper.setTitle("Do you smoke?");
            helper.show();
            helper.setCanceledOnTouchOutside(true);
        }else if(layoutId == R.id.layoutEducation){
            String[] data = getResources().getStringArray(R.array.education);
            MaterialDialogSingleChoice helper = new MaterialDialogSingleChoice(context, data,
                    new MaterialDialogSingleChoice.OnClickCallback() {

                        @Override
                        public void onClick(AdapterView<?> parent, View view,
                                            int position) {
                            if(position > -1 && position < RequestEnum.Education.values().length){
                                educationItem.getTextRightView().setTag(position);
                                educationItem.setTextRight(getResources().getStringArray(R.array.education)[position]);
                            }
                        }
                    }, (int)educationItem.getTextRightView().getTag());
            helper.setTitle("What is you education level?");
            helper.show();
            helper.setCanceledOnTouchOutside(true);
        }else if(layoutId == R.id.layoutProfession){
            // This array name is used unchanged both here and in renderProfileDetails and
            // isBasicInfoChanged. All three must keep the same name.
            String[] data = getResources().getStringArray(R.array.profression);
            MaterialDialogSingleChoice helper = new MaterialDialogSingleChoice(context, data,
                    new MaterialDialogSingleChoice.OnClickCallback() {

                        @Override
                        public void onClick(AdapterView<?> parent, View view,
                                            int position) {
                            if(position > -1 && position < RequestEnum.Profession.values().length){
                                professionItem.getTextRightView().setTag(position);
                                professionItem.setTextRight(getResources().getStringArray(R.array.profression)[position]);
                            }
                        }
                    }, (int)professionItem.getTextRightView().getTag());
            helper.setTitle("Your profession");
            helper.show();
            helper.setCanceledOnTouchOutside(true);
        }else if(layoutId == R.id.layoutPrimaryLanguage){
            String[] data = getResources().getStringArray(R.array.language);
            MaterialDialogSingleChoice helper = new MaterialDialogSingleChoice(context, data,
                    new MaterialDialogSingleChoice.OnClickCallback() {

                        @Override
                        public void onClick(AdapterView<?> parent, View view,
                                            int position) {
                            if(position > -1 && position < RequestEnum.Language.values().length){
                                languageItem.getTextRightView().setTag(position);
                                languageItem.setTextRight(getResources().getStringArray(R.array.language)[position]);
                            }
                        }
                    }, (int)languageItem.getTextRightView().getTag());
            helper.setTitle("What language do you speak?");
            helper.show();
            helper.setCanceledOnTouchOutside(true);
        }else if(layoutId == R.id.layoutHaveChildren){
            String[] data = getResources().getStringArray(R.array.children);
            MaterialDialogSingleChoice helper = new MaterialDialogSingleChoice(context, data,
                    new MaterialDialogSingleChoice.OnClickCallback() {

                        @Override
                        public void onClick(AdapterView<?> parent, View view,
                                            int position) {
                            if(position > -1 && position < RequestEnum.Children.values().length){
                                childrenItem.getTextRightView().setTag(position);
                                childrenItem.setTextRight(getResources().getStringArray(R.array.children)[position]);
                            }
                        }
                    }, (int)childrenItem.getTextRightView().getTag());
            helper.setTitle("Do you have children?");
            helper.show();
            helper.setCanceledOnTouchOutside(true);
        }else if(layoutId == R.id.layoutCurrentIncome){
            String[] data = getResources().getStringArray(R.array.income);
            MaterialDialogSingleChoice helper = new MaterialDialogSingleChoice(context, data,
                    new MaterialDialogSingleChoice.OnClickCallback() {

                        @Override
                        public void onClick(AdapterView<?> parent, View view,
                                            int position) {
                            if(position > -1 && position < RequestEnum.Income.values().length){
                                incomeItem.getTextRightView().setTag(position);
                                incomeItem.setTextRight(getResources().getStringArray(R.array.income)[position]);
                            }
                        }
                    }, (int)incomeItem.getTextRightView().getTag());
            helper.setTitle("Your income");
            helper.show();
            helper.setCanceledOnTouchOutside(true);
        }else if(layoutId == R.id.layoutZodiac){
            String[] data = getResources().getStringArray(R.array.zodiac);
            MaterialDialogSingleChoice helper = new MaterialDialogSingleChoice(context, data,
                    new MaterialDialogSingleChoice.OnClickCallback() {

                        @Override
                        public void onClick(AdapterView<?> parent, View view,
                                            int position) {
                            if(position > -1 && position < RequestEnum.Zodiac.values().length){
                                zodiacItem.getTextRightView().setTag(position);
                                zodiacItem.setTextRight(getResources().getStringArray(R.array.zodiac)[position]);
                            }
                        }
                    }, (int)zodiacItem.getTextRightView().getTag());
            helper.setTitle("Your zodiac");
            helper.show();
            helper.setCanceledOnTouchOutside(true);
        }
    }

    public void onClickCancel(View view){
        finish();
    }

    public void onClickImageUpload(View view){
        // While the photo is under verification or already passed, a tap on upload only shows an
        // explanatory dialog and the upload flow is not started.
        if(profileItem != null
                && (profileItem.v_id == ProfileItem.VType.Verifing || profileItem.v_id == ProfileItem.VType.Pass)){
            //展示dialog，告之用户点击无效
            showIconVerifyingDialog();
            return;
        }


        //进入头像上传流程
        startUploadIcon();
    }

    public void onClickImageViewHeader(View view){
        previewUserIcon();
    }

    /**
     * 请求Profile数据
     */
    private void requestProfile(){
        // The callback does not touch views. It packs the result into a Message and posts it
        // through sendUiMessage, so handleUiMessage does the drawing.
        RequestOperator.getInstance().GetMyProfile(new OnGetMyProfileCallback() {
            @Override
            public void OnGetMyProfile(boolean isSuccess, String errno, String errmsg, ProfileItem item) {
                Message msg = Message.obtain();
                RequestBaseResponse response = new RequestBaseResponse(isSuccess, errno, errmsg, item);
                if(isSuccess){
                    msg.what = RequestMessage.REQUEST_PROFILE_SUCCESS.ordinal();
                }
                else{
                    msg.what = RequestMessage.REQUEST_PROFILE_FAIL.ordinal();
                }

                msg.obj = response;
                sendUiMessage(msg);
            }
        });
    }

    /**
     * 刷新Profile
     */
    private void refreshProfileView(){
        // Redraws the screen from profileItem. Sections in edit mode are left alone, so a reload
        // after another section's save or a photo upload does not wipe unsaved input.
        if(profileItem != null){
            //头像加载
            if(editSection == EditSection.NULL
                    || editSection == EditSection.USER_ICON){
                String headPicUrl = profileItem.photoURL;
                // When the profile allows a photo, the cached entry for the URL is cleared and the
                // image is loaded at 100dp with a 4dp white border. Otherwise the default image is
                // drawn with the same border.
                if(profileItem.showPhoto()) {
                    int headPicSize = DisplayUtil.dip2px(context, 100);
                    FrescoLoadUtil.cleanUrlCache(headPicUrl);
                    FrescoLoadUtil.loadUrl(context,
                            headerImage,
                            headPicUrl,
                            headPicSize,
                            R.drawable.ic_default_photo_man,
                            true,
                            getResources().getDimensionPixelSize(R.dimen.dimen_size_4dp),
                            ContextCompat.getColor(context,R.color.white));
                }else{
                    FrescoLoadUtil.loadRes(context,
                            headerImage,
                            R.drawable.ic_default_photo_man,
                            R.drawable.ic_default_photo_man,
                            true,
                            getResources().getDimensionPixelSize(R.dimen.dimen_size_4dp),
                            ContextCompat.getColor(context,R.color.white));
                }
            }

            // showUpload decides between the upload button and the approval tag. The two are never
            // shown together.
            uploadButton.setVisibility(profileItem.showUpload() ? View.VISIBLE : View.GONE);
            approvalTagIcon.setVisibility(profileItem.showUpload() ? View.GONE : View.VISIBLE);
            approvalTagText.setVisibility(profileItem.showUpload() ? View.GONE : View.VISIBLE);

            //基础信息
            nameView.setText(UserInfoUtil.getUserFullName(profileItem.firstname, profileItem.lastname));
            // The country is shown as the enum constant's name as it stands.
            ageView.setText(profileItem.age+"");
            countryView.setText(profileItem.country.name());

            //编辑更新
            if(!aboutMeLayout.isEdit()){
                if(editSection == EditSection.NULL
                        || editSection == EditSection.ABOUT_ME){
                    showAboutContent(getResumeText());
                    // While the resume is UnVerify, the edit button is hidden and the "pending
                    // approved" label is shown. Otherwise the reverse applies.
                    boolean isUnVerify = (profileItem.resume_status == ProfileItem.ResumeStatus.UnVerify) ? true : false;
                    aboutMeLayout.showEditButtonView(!isUnVerify);
                    aboutMeLayout.showRightTextView(isUnVerify);
                }
            }

            if(!interestLayout.isEdit()){
                updateInterests(profileItem.interests);
            }

            //member id
            memberIdItem.setTextRight(profileItem.manid.toUpperCase(Locale.ENGLISH));

            if(!basicInfoLayout.isEdit()){
                renderProfileDetails(profileItem);
            }

        }else {
            //隐藏detail view
            setInterestsVisible(false);
            setAboutHasData(false);
        }

        //是否启用
        if(profileItem != null){
            setViewTreeEnabled(rootView, true);
        }else{
            setViewTreeEnabled(rootView, false);
        }

    }

    /**
     * 更新基本资料展示
     * @param profileItem
     */
    private void renderProfileDetails(ProfileItem profileItem){
        if(profileItem == null){
            return;
        }

        // Each label is looked up in its string array by the enum's ordinal. The same ordinal is
        // then stored in the TextView tag as the picker's current index and as the value
        // onSaveBtnClick reads back.
        heightItem.setTextRight(getResources().getStringArray(R.array.height)[profileItem.height.ordinal()]);
        weightItem.setTextRight(getResources().getStringArray(R.array.weight)[profileItem.weight.ordinal()]);
        smokeItem.setTextRight(getResources().getStringArray(R.array.smoke)[profileItem.smoke.ordinal()]);
        educationItem.setTextRight(getResources().getStringArray(R.array.education)[profileItem.education.ordinal()]);
        professionItem.setTextRight(getResources().getStringArray(R.array.profression)[profileItem.profession.ordinal()]);
        languageItem.setTextRight(getResources().getStringArray(R.array.language)[profileItem.language.ordinal()]);
        childrenItem.setTextRight(getResources().getStringArray(R.array.children)[profileItem.children.ordinal()]);
        incomeItem.setTextRight(getResources().getStringArray(R.array.income)[profileItem.income.ordinal()]);
        zodiacItem.setTextRight(getResources().getStringArray(R.array.zodiac)[profileItem.zodiac.ordinal()]);

        heightItem.getTextRightView().setTag(profileItem.height.ordinal());
        weightItem.getTextRightView().setTag(profileItem.weight.ordinal());
        smokeItem.getTextRightView().setTag(profileItem.smoke.ordinal());
        educationItem.getTextRightView().setTag(profileItem.education.ordinal());
        professionItem.getTextRightView().setTag(profileItem.profession.ordinal());
        languageItem.getTextRightView().setTag(profileItem.language.ordinal());
        childrenItem.getTextRightView().setTag(profileItem.children.ordinal());
        incomeItem.getTextRightView().setTag(profileItem.income.ordinal());
        zodiacItem.getTextRightView().setTag(profileItem.zodiac.ordinal());

    }

    /**
     * For example, 57 becomes "57/2000".
     */
    private void updateAboutCount(int textCount){
        aboutCountView.setText(textCount + "/" +maxAboutLength);
    }

    //相关描述inputText前端输入控制
    private String getResumeInput(){
        return selfInfoEdit.getText().toString().trim();
    }

    //获取描述文本
    private String getResumeText(){
        String resume = "";
        if(profileItem != null) {
            // While the resume is pending review, the submitted resume_content is shown instead of
            // the approved resume. With no profile, an empty string is returned.
            resume = profileItem.resume_status == ProfileItem.ResumeStatus.UnVerify ? profileItem.resume_content: profileItem.resume;
        }
        return resume;
    }

    //获取选择Interest列表
    private ArrayList<String> getSelectedInterests(){
        // Keeps adapter order, not the order the ids had in the profile.
        ArrayList<String> interest = new ArrayList<>();
        for(ProfileInterestItem itemBean: interestAdapter.getList()){
            if(itemBean.selected){
                interest.add(itemBean.interestId);
            }
        }
        return interest;
    }

    //获取Profile的Interest数据
    private ArrayList<String> getProfileInterests(){
        // Returns null when no profile is loaded. The interest helpers receive this value as it
        // is.
        ArrayList<String> interests = null;
        if(profileItem != null){
            interests = profileItem.interests;
        }
        return interests;
    }

    //获取MoreLess按钮展示文本
    private String getMoreLessTag(){
        // Returns "" when the tag is missing or not a String. refreshAboutMe treats "" as "no
        // toggle needed".
        return (moreOrLessView.getTag() instanceof  String) ? (String)moreOrLessView.getTag() : "";
    }

    /**
     * 关闭正在编辑模块
     */
    private void closeEditSection(){
        // NULL and USER_ICON leave every section as it is.
        if(editSection == EditSection.ABOUT_ME){
            closeAboutMeEdit();
        }else if(editSection == EditSection.MY_INTERESTS){
            closeInterestEdit();
        }else if(editSection == EditSection.MY_BASIC_INFO){
            closeBasicInfoEdit();
        }
    }

    /**
     * 关闭编辑Interest进度
     */
    private void closeInterestEdit(){
        interestLayout.closeEditView();
        interestTipView.setVisibility(View.GONE);
    }

    /**
     * 撤销Interest编辑
     */
    private void revertInterests(){
        // Leaves edit mode and rebuilds the grid from the profile's saved ids, dropping any
        // selections toggled during the edit.
        closeInterestEdit();
        updateInterests(getProfileInterests());

    }

    /**
     * 撤销Basic info编辑
     */
    private void revertBasicInfo(){
        // Re-rendering from profileItem restores both the row labels and the index tags that
        // pickers may have changed.
        closeBasicInfoEdit();
        renderProfileDetails(profileItem);
    }

    /**
     * 关闭Basic information编辑
     */
    private void closeBasicInfoEdit(){
        basicInfoLayout.closeEditView();
    }

    /**
     * 关闭修改About信息模块编辑
     */
    private void closeAboutMeEdit(){
        //退出编辑状态
        aboutMeLayout.closeEditView();

        setAboutCountVisible(false);
        setAboutEditVisible(false);
        setAboutInputFocus(false);
    }

    private void showSaveAboutConfirm(){
        // OK records ABOUT_ME and starts the two-step save (StartEditResume, then UpdateProfile).
        // Cancel is created without a listener. The dialog is shown only while the activity is
        // visible.
        final MaterialDialogAlert dialog = new MaterialDialogAlert(this);
        dialog.setMessage(getString(R.string.profile_detail_about_me_save_confirm_tip));
        dialog.addButton(dialog.createButton(getString(R.string.common_btn_cancel), null));
        dialog.addButton(dialog.createButton(getString(R.string.common_btn_ok), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //确认修改,进入修改描述流程
                editSection = EditSection.ABOUT_ME;
                startEditResume();
            }
        }));
        if(isActivityVisible())
            dialog.show();
    }

    //进入修改描述流程
    private void startEditResume(){
        // The result message carries no obj. Its success branch reads the text straight from the
        // editor.
        RequestOperator.getInstance().StartEditResume(new OnRequestCallback() {
            @Override
            public void OnRequest(boolean isSuccess, String errno, String errmsg) {
                Message message = Message.obtain();
                if(isSuccess){
                    message.what = RequestMessage.REQUEST_START_EDIT_RESUME_SUCCESS.ordinal();
                }else{
                    message.what = RequestMessage.REQUEST_START_EDIT_RESUME_FAIL.ordinal();
                }
                sendUiMessage(message);
            }
        });
    }

    /**
     * 执行个人资料编辑请求
     * @param updateItem
     */
    private void updateProfile(ProfileItem updateItem){
        // The progress dialog stays up until handleUiMessage hides it or replaces it with "Done".
        // Every field of updateItem is sent, including ones this screen never edits, so they are
        // sent back as they came. The interest list must be non-null for the toArray call.
        showProgressDialog("Updating...");
        RequestOperator.getInstance().UpdateProfile(
                updateItem.weight,
                updateItem.height,
                updateItem.language,
                updateItem.ethnicity,
                updateItem.religion,
                updateItem.education,
                updateItem.profession,
                updateItem.income,
                updateItem.children,
                updateItem.smoke,
                updateItem.drink,
                updateItem.resume,
                updateItem.interests.toArray(new String[updateItem.interests.size()]),
                updateItem.zodiac,
                new OnUpdateMyProfileCallback() {
                    @Override
                    public void OnUpdateMyProfile(boolean isSuccess, String errno, String errmsg, boolean rsModified) {
                        Message msg = Message.obtain();
                        RequestBaseResponse response = new RequestBaseResponse(isSuccess, errno, errmsg, null);
                        if(isSuccess){
                            msg.what = RequestMessage.REQUEST_UPDATE_PROFILE_SUCCESS.ordinal();
                        }
                        else{
                            msg.what = RequestMessage.REQUEST_UPDATE_PROFILE__FAIL.ordinal();
                        }
                        msg.obj = response;
                        sendUiMessage(msg);
                    }
                });
    }

    private void updateInterests(ArrayList<String> interests){
        // The grid, or its no-data view, is shown according to whether ListUtils accepts the list
        // built from the given ids.
        List<ProfileInterestItem> selectList = MyProfileInterestUtil.getInterestNormalList(context, interests);
        interestAdapter.setData(selectList);

        setInterestsVisible(ListUtils.isList(selectList));
    }

    /**
     * 展示About Me内容
     * @param resumeContent
     */
    private void showAboutContent(String resumeContent){
        setAboutText(resumeContent);
        setAboutHasData(!TextUtils.isEmpty(resumeContent));
    }

    /**
     * Interest是否有变更
     * @return
     */
    private boolean isInterestsChanged(){
        // Joins the non-empty ids of each list with a trailing separator and compares the strings.
        // The check depends on order: ["a","b"] against ["b","a"] gives "a,b," and "b,a," and
        // counts as a change.
        ArrayList<String> interests = getProfileInterests();
        StringBuilder builder1 = new StringBuilder("");
        if(ListUtils.isList(interests)){
            for(String id : interests){
                if(!TextUtils.isEmpty(id)) {
                    builder1.append(id).append(interestSeparator);
                }
            }
        }

        ArrayList<String> selectedInterests = getSelectedInterests();
        StringBuilder builder2 = new StringBuilder("");
        if(ListUtils.isList(selectedInterests)){
            for(String id : selectedInterests){
                if(!TextUtils.isEmpty(id)) {
                    builder2.append(id).append(interestSeparator);
                }
            }
        }

        String oldIds = builder1.toString();
        String selectedIds = builder2.toString();
        return oldIds.equals(selectedIds) == false;
    }

    /**
     * BasicInfo是否有变更
     * @return
     */
    private boolean isBasicInfoChanged(){
        // Compares each row's displayed label with the label the profile's value maps to, and
        // stops at the first difference. With no profile loaded it reports no change.
        if(profileItem == null){
            return false;
        }

        //height
        if(!heightItem.getTextRight().equals(getResources().getStringArray(R.array.height)[profileItem.height.ordinal()])){
            return true;
        }

        //Weight
        if(!weightItem.getTextRight().equals(getResources().getStringArray(R.array.weight)[profileItem.weight.ordinal()])){
            return true;
        }

        //Smoke?
        if(!smokeItem.getTextRight().equals(getResources().getStringArray(R.array.smoke)[profileItem.smoke.ordinal()])){
            return true;
        }

        //Education
        if(!educationItem.getTextRight().equals(getResources().getStringArray(R.array.education)[profileItem.education.ordinal()])){
            return true;
        }

        //Profession
        if(!professionItem.getTextRight().equals(getResources().getStringArray(R.array.profression)[profileItem.profession.ordinal()])){
            return true;
        }

        //Language
        if(!languageItem.getTextRight().equals(getResources().getStringArray(R.array.language)[profileItem.language.ordinal()])){
            return true;
        }

        //Children
        if(!childrenItem.getTextRight().equals(getResources().getStringArray(R.array.children)[profileItem.children.ordinal()])){
            return true;
        }

        //Income
        if(!incomeItem.getTextRight().equals(getResources().getStringArray(R.array.income)[profileItem.income.ordinal()])){
            return true;
        }

        //Zodiac
        if(!zodiacItem.getTextRight().equals(getResources().getStringArray(R.array.zodiac)[profileItem.zodiac.ordinal()])){
            return true;
        }
        return false;
    }

    /**
     * 弹窗确认保存修改内容
     */
    private void showSaveConfirm(){
        // Cancel undoes the edit of the section named by editSection and resets it to NULL. Save
        // keeps editSection as it is, so the update result later closes the right section.
        final MaterialDialogAlert dialog = new MaterialDialogAlert(this);
        dialog.setMessage("Do you wish to save your editing?");
        dialog.addButton(dialog.createButton(getString(R.string.common_btn_cancel), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //取消
                if(editSection == EditSection.ABOUT_ME){
                    //关闭About Me修改
                    refreshAboutMe();
                }else if(editSection == EditSection.MY_INTERESTS){
                    //关闭Interests修改
                    revertInterests();
                }else if(editSection == EditSection.MY_BASIC_INFO){
                    //关闭Basic Infomation修改
                    revertBasicInfo();
                }
                editSection = EditSection.NULL;
            }
        }));
        dialog.addButton(dialog.createButton(getString(R.string.save), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //保存对应修改
                if(editSection == EditSection.ABOUT_ME){
                    //保存About Me
                    aboutMeLayout.save();
                }else if(editSection == EditSection.MY_INTERESTS){
                    //保存Interests
                    interestLayout.save();
                }else if(editSection == EditSection.MY_BASIC_INFO){
                    //保存Basic Infomation
                    basicInfoLayout.save();
                }
            }
        }));
        if(isActivityVisible())
            dialog.show();
    }

    /**
     * 显示用户头像状态提示
     */
    private void showIconVerifyingDialog(){
        //文本提醒控制
        String content = "";
        // Which message the dialog shows depends on ConnectLinkUtil.isConnectLink.
        if(ConnectLinkUtil.isConnectLink()){
            content = getString(R.string.profile_detail_icon_upload_verifing_confirm_tip_connectlink);
        }else{
            content = getString(R.string.profile_detail_icon_upload_verifing_confirm_tip);
        }

        final MaterialDialogAlert dialog = new MaterialDialogAlert(this);
        dialog.setMessage(content);
        dialog.addButton(dialog.createButton(getString(R.string.common_btn_ok), null));
        if(isActivityVisible())
            dialog.show();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev){
        // While About Me is being edited, a press anywhere except the editor or the section's edit
        // and save buttons hides the keyboard. The event is still dispatched normally afterwards.
        if(ev.getAction() == MotionEvent.ACTION_DOWN){
            if (aboutMeLayout.isEdit()){
                if(!isTouchInsideView(selfInfoEdit, ev)
                        && !isTouchInsideView(aboutMeLayout.getEditButtonView(), ev)
                        && !isTouchInsideView(aboutMeLayout.getSaveButtonView(), ev)){
                    setAboutInputFocus(false);
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 判断某个view是否受到Touch
     * @param view
     * @param ev
     * @return
     */
    private boolean isTouchInsideView(View view, MotionEvent ev){
        // An inclusive bounds test against the view's on-screen rectangle. A 50x40 view at
        // (100,200) counts touches with x from 100 to 150 and y from 200 to 240.
        int[] location=new int[2];
        view.getLocationOnScreen(location);//获取在屏幕上的绝对坐标
        int viewX=location[0];
        int viewY=location[1];
        return !((ev.getX()<viewX)||(ev.getX()>(viewX+view.getWidth()))||(ev.getY()<viewY)||(ev.getY()>(viewY+view.getHeight())));
    }

    private boolean isShowingMore(){
        // True when the tag equals the "show more" string, which setMoreLessLabel stores while the
        // text is collapsed.
        return getString(R.string.show_more).equals(getMoreLessTag());
    }

    //描述文本控件
    private void setAboutText(String text){
        // The text view is hidden and set to unlimited lines before measuring. For empty text
        // nothing more happens, and the view keeps whatever text it had.
        setAboutTextVisible(false);
        setMoreLessVisible(false);
        setAboutMaxLines(false);
        if(!TextUtils.isEmpty(text)){
            selfInfoView.setText(text);
            // The check is posted so it runs after layout, when getLineCount is valid. Seven lines
            // collapse to five with a "show more" label. Three lines show in full with no toggle
            // and an empty tag.
            selfInfoView.post(new Runnable() {
                @Override
                public void run() {
                    int lineCount = selfInfoView.getLineCount();
                    Log.i("info", "-----------line: " + lineCount);

                    if(lineCount > collapsedAboutLines){
                        setAboutMaxLines(true);
                        setMoreLessVisible(true);
                        setMoreLessLabel(true);
                    }else{
                        setAboutMaxLines(false);
                        setMoreLessVisible(false);
                        clearMoreLessTag();
                    }

                    setAboutTextVisible(true);
                }
            });
        }
    }

    private void setAboutMaxLines(boolean collapse){
        // Integer.MAX_VALUE effectively removes the line limit.
        int maxLines = collapse ? collapsedAboutLines : Integer.MAX_VALUE;
        selfInfoView.setMaxLines(maxLines);
    }

    //递归设置view及其子view的enabled及focus
    private void setViewTreeEnabled(View view, boolean isEnabled){
        //取消按钮保持可用
        if(view.getId() != R.id.buttonCancel){
            view.setEnabled(isEnabled);
        }
        view.setFocusable(isEnabled);
        if (view instanceof ViewGroup){
            ViewGroup viewGroup = (ViewGroup)view;
            for(int i=0; i< viewGroup.getChildCount(); i++){
                View childView = viewGroup.getChildAt(i);
                setViewTreeEnabled(childView, isEnabled);
            }
        }
    }

    private void setAboutEditVisible(boolean isShow){
        selfInfoEdit.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    private void setAboutTextVisible(boolean isShow){
         selfInfoView.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    private void setAboutCountVisible(boolean isShow){
        aboutCountView.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    private void setAboutNoDataVisible(boolean isShow){
        aboutNoDataView.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    private void setMoreLessVisible(boolean isShow){
        moreOrLessView.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    /**
     * The flag picks between the grid and the no-data view. Exactly one of the two is visible.
     */
    private void setInterestsVisible(boolean isHasData){
        interestNoDataView.setVisibility(isHasData ? View.GONE : View.VISIBLE);
        interestList.setVisibility(isHasData ? View.VISIBLE : View.GONE);
    }

    /**
     * Sets the visible label and the tag. The tag is the state that isShowingMore and
     * refreshAboutMe read.
     */
    private void setMoreLessLabel(boolean isShowMore){
        // The tag stores exactly the label text, so isShowingMore can compare it against the "show
        // more" string.
        String text = getString(isShowMore ? R.string.show_more : R.string.show_less);
        moreOrLessView.setText(text);
        moreOrLessView.setTag(text);
    }

    private void clearMoreLessTag(){
        moreOrLessView.setTag("");
    }

    private void setAboutInputFocus(boolean isFocus){
        if(isFocus){
            showSoftInput(selfInfoEdit);
        }else {
            hideSoftInput(selfInfoEdit, true);
        }
    }

    /**
     * The no-data view and the text view are always shown opposite each other.
     */
    private void setAboutHasData(boolean isHasData){
        setAboutNoDataVisible(!isHasData);
        selfInfoView.setVisibility(isHasData? View.VISIBLE : View.GONE);
    }

    /**
     * 刷新About Me模组
     */
    private void refreshAboutMe(){
        // Leaves the editor without fetching anything. The text view still holds the last shown
        // text, and the more/less toggle reappears only if setAboutText left a non-empty tag,
        // meaning that text needed collapsing.
        closeAboutMeEdit();
        if(!TextUtils.isEmpty(getResumeText())){
            setAboutHasData(true);
            setMoreLessVisible(!TextUtils.isEmpty(getMoreLessTag()));
        }else {
            setAboutHasData(false);
            setMoreLessVisible(false);
            //清空展开闭合标记
            clearMoreLessTag();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Redraws from the profile already in memory. No new request is made.
        refreshProfileView();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // context must be set before initView, which builds the grid layout manager and the
        // adapter from it.
        context = this;
        initView();

        //取得Profile缓存，并刷新界面
        profileItem = ProfileCacheUtil.getProfile(context);
        // A cached profile is drawn at once and enables the screen. Without one, the screen stays
        // disabled until the request below succeeds.
        if(profileItem != null) {
            setViewTreeEnabled(rootView, true);
            refreshProfileView();
        }
        else{
            setViewTreeEnabled(rootView, false);
        }


        //进入界面刷新个人信息
        requestProfile();

    }

    @Override
    protected void onUploadIconFail() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Start MyProfileDetailLatestActivity
     * @param context
     */
    public static void start(Context context){
        // Starts the activity from any Context. No extras are passed, because the screen always
        // loads the current user's own profile.
        Intent intent = new Intent(context, MyProfileDetailLatestActivity.class);
        context.startActivity(intent);
    }
}

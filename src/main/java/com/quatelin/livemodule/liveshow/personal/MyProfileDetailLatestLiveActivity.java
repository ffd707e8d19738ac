/*
 * Shows the signed-in user's own profile (photo, name, age, country, member ID, an About Me text,
 * a grid of interests and nine basic-info fields) and lets each of the three sections be edited
 * and saved. onCreate first paints any profile held by MyProfileCache and then asks the server
 * through requestProfile. Every server callback wraps its outcome in a Message whose what is a
 * RequestType ordinal and posts it with sendUiMessage, so all results are handled in order in
 * handleMessage. The field profileItem holds the last loaded profile and is never edited in place:
 * saves send a modified copy, and after a successful update the profile is fetched again. The
 * field editState records which section a pending save, cancel or refresh belongs to, and several
 * methods read it to decide which part of the screen to touch.
 */
package com.quatelin.livemodule.liveshow.personal;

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

import com.quatelin.baselibs.util.FrescoLoadUtil;
import com.quatelin.baselibs.util.ListUtils;
import com.quatelin.baselibs.util.Log;
import com.quatelin.baselibs.util.SpacingDecoration;
import com.quatelin.baselibs.util.ToastUtil;
import com.quatelin.baselibs.view.SimpleImageView;
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.httprequest.LiveDomainRequestOperator;
import com.quatelin.livemodule.httprequest.OnGetMyProfileCallback;
import com.quatelin.livemodule.httprequest.OnRequestCallback;
import com.quatelin.livemodule.httprequest.OnUpdateMyProfileCallback;
import com.quatelin.livemodule.httprequest.item.LSProfileItem;
import com.quatelin.livemodule.httprequest.item.LSRequestEnum;
import com.quatelin.livemodule.liveshow.adapter.BaseRecyclerViewAdapter;
import com.quatelin.livemodule.liveshow.model.http.HttpResult;
import com.quatelin.livemodule.liveshow.personal.profile.ProfileInterestAdapter;
import com.quatelin.livemodule.liveshow.personal.profile.ProfileInterestItem;
import com.quatelin.livemodule.utils.DisplayUtil;
import com.quatelin.livemodule.utils.MyProfileInterestUtil;
import com.quatelin.livemodule.utils.UserInfoUtil;
import com.quatelin.livemodule.view.MaterialDialogAlert;
import com.quatelin.livemodule.view.MaterialDialogSingleChoice;
import com.quatelin.livemodule.view.ProfileEditLayout;
import com.quatelin.livemodule.view.ProfileItemView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 我的个人信息页面
 */
public class MyProfileDetailLatestLiveActivity extends BaseUserIconUploadActivity {
    /**
     * Used only to build the counter label, so 150 typed characters show as 150/2000; nothing in
     * this class cuts the input at this length.
     */
    private static final int MAX_ABOUT_LENGTH = 2000;
    /**
     * Save compares the trimmed text against this, so 99 characters are rejected with a toast and
     * 100 are accepted.
     */
    private static final int MIN_ABOUT_LENGTH = 100;
    /* Interest之间以逗号分隔 */
    private static final String INTEREST_SEPARATOR = ",";
    /* 收起时最大行数 */
    private static final int COLLAPSED_LINE_COUNT = 5;


    // Request Type
    private enum RequestType {
        /**
         * Each constant's ordinal travels as Message.what and is turned back with values()[what]
         * in handleMessage, so both ends only depend on the order inside this enum.
         */
        REQUEST_UPDATE_PROFILE_SUCCESS,
        REQUEST_UPDATE_PROFILE__FAIL,
        REQUEST_PROFILE_SUCCESS,
        REQUEST_PROFILE_FAIL,
        REQUEST_START_EDIT_RESUME_SUCCESS,
        REQUEST_START_EDIT_RESUME_FAIL
    }

    /**
     * NULL means no section is pending; ABOUT_ME, MY_INTERESTS and MY_BASIC_INFO pick which
     * section the save dialog, cancel and closeCurrentEdit act on; USER_ICON marks a refresh
     * caused by a photo upload, which lets refreshProfileView reload the header image.
     */
    private enum PendingEdit {
        NULL, ABOUT_ME, MY_INTERESTS, MY_BASIC_INFO, USER_ICON
    }

    /**
     * Set to this in onCreate before initViews runs, because initViews passes it to the grid
     * layout manager and the interest adapter; it is null before that.
     */
    private Context mContext;

    // header
    private View rootView;
    // 上传照片按钮
    private ImageButton uploadButton;
    //真人认证头像角标
    private View approvalTagView;
    private TextView approvalTagText;
    private SimpleImageView headerImage;
    private TextView nameText;
    private TextView ageText;
    private TextView countryText;

    // about me
    private TextView selfInfoText;
    /**
     * Editable copy of the About Me text, visible only while that section is in edit mode; its
     * trimmed content is what gets checked and saved.
     */
    private EditText selfInfoEdit;
    /**
     * Its tag holds the label string currently shown (show_more or show_less) or "" when no toggle
     * is needed; that tag, not the visible text, is the state isShowMoreState reads.
     */
    private TextView moreOrLessText;
    private TextView aboutNoDataText;
    /**
     * Shows the live character count as count/2000 while About Me is being edited.
     */
    private TextView aboutMaxCountText;

    // basic info
    private ProfileItemView memberIdItem; // MemberID
    /**
     * Each of these nine rows has its own tag set to its layout id, which onClick uses to pick the
     * dialog, and the tag of its right-hand TextView set to the ordinal of the chosen enum value,
     * which the basic-info save reads back.
     */
    private ProfileItemView heightItem; // height
    private ProfileItemView weightItem; // weight
    private ProfileItemView smokeItem; // smoke
    private ProfileItemView educationItem; // Education
    private ProfileItemView professionItem; // Profession
    private ProfileItemView languageItem; // language
    private ProfileItemView childrenItem; // have children
    private ProfileItemView incomeItem; // Current Income
    private ProfileItemView zodiacItem; // Zodiac

    private TextView interestNoDataText;
    // interest data
    private RecyclerView interestRecyclerView;
    /**
     * Holds either every interest with selection flags while the section is edited, or only the
     * profile's own interests otherwise.
     */
    private ProfileInterestAdapter interestAdapter;

    // Edit Area
    private ProfileEditLayout aboutMeLayout;
    private ProfileEditLayout interestLayout;
    private ProfileEditLayout basicInfoLayout;
    private TextView interestTipText;

    /**
     * Null until either the cache or the server supplies a profile; edits go into copies made with
     * the copy constructor, so this stays the saved state that change checks and cancels compare
     * against.
     */
    private LSProfileItem profileItem; // 和服务器返回的信息对应

    /**
     * Set when a save is requested or confirmed and reset to NULL only after a fresh profile has
     * been applied, so refreshProfileView can still see which section triggered the reload.
     */
    private PendingEdit editState = PendingEdit.NULL;

    /**
     * Starts the screen from any Context with a plain intent; no extras are read by this class.
     */
    public static void start(Context context){
        Intent intent = new Intent(context, MyProfileDetailLatestLiveActivity.class);
        context.startActivity(intent);
    }

    /**
     * Walks the view tree depth first, setting enabled and focusable on every view; the view with
     * id buttonCancel keeps its enabled state, so it stays clickable while the rest of the screen
     * is switched off for lack of data.
     */
    private void setViewEnabledRecursive(View view, boolean enabled) {
        if (view.getId() != R.id.buttonCancel) {
            view.setEnabled(enabled);
        }
        view.setFocusable(enabled);

        if (view instanceof ViewGroup) {
            final ViewGroup viewGroup = (ViewGroup) view;
            final int childCount = viewGroup.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View childView = viewGroup.getChildAt(i);
                setViewEnabledRecursive(childView, enabled);
            }
        }
    }

    /**
     * Leaves About Me edit mode and restores the read view from the saved resume; the more/less
     * control is shown again only if its tag is non-empty, meaning an earlier layout pass found
     * more than five lines.
     */
    private void resetAboutMe() {
        closeAboutEdit();
        if(!TextUtils.isEmpty(getSavedResume())) {
            setAboutHasData(true);
            //重新设置是否展示全文按钮
            setMoreOrLessVisible(!TextUtils.isEmpty(getMoreOrLessTag()));
        }else{
            // With no saved text the no-data label is shown and the toggle tag is cleared so a
            // later text starts from a clean state.
            setAboutHasData(false);
            setMoreOrLessVisible(false);
            //重置本地业务逻辑标志
            resetMoreOrLess();
        }
    }

    /**
     * Closes the section's edit view, hides the counter and edit box, and hides the soft keyboard.
     */
    private void closeAboutEdit() {
        aboutMeLayout.closeEditView();
        setAboutMaxCountVisible(false);
        setSelfInfoVisible(false);
        setSelfInfoEditMode(false);
    }

    /**
     * 重置"more"/"less"
     */
    private void resetMoreOrLess(){
        //重置本地业务逻辑标志
        moreOrLessText.setTag("");
    }

    /**
     * Visibility only; the tag that carries the toggle state is left unchanged.
     */
    private void setMoreOrLessVisible(boolean visible){
        moreOrLessText.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * 设置"more"/"less"文本
     */
    private void setMoreOrLessText(boolean isShowMore){
        // The label and the tag are set together so isShowMoreState, which compares the tag with
        // show_more, always matches what the user sees.
        String text = isShowMore ? getString(R.string.show_more) : getString(R.string.show_less);
        moreOrLessText.setText(text);
        //同时记录文本TAG
        moreOrLessText.setTag(text);
    }

    private void setSelfInfoVisible(boolean visible){
        selfInfoEdit.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private void setAboutTextVisible(boolean visible){
        selfInfoText.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private void setAboutMaxCountVisible(boolean visible) {
        aboutMaxCountText.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private void setAboutNoDataVisible(boolean visible){
        aboutNoDataText.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Exactly one of the no-data label and the About Me text is visible after this call.
     */
    private void setAboutHasData(boolean hasData) {
        setAboutNoDataVisible(!hasData);
        selfInfoText.setVisibility(hasData ? View.VISIBLE : View.GONE);
    }

    /**
     * True caps the text at five lines (collapsed), false lifts the cap so the whole text shows.
     */
    private void setAboutMaxLines(boolean isSet) {
        selfInfoText.setMaxLines( isSet ? COLLAPSED_LINE_COUNT : Integer.MAX_VALUE);
    }

    /**
     * Shows either the no-data label or the interest grid, never both.
     */
    private void updateInterestVisibility(boolean hasData) {
        interestNoDataText.setVisibility(hasData ? View.GONE : View.VISIBLE);
        interestRecyclerView.setVisibility(hasData ? View.VISIBLE : View.GONE);
    }

    private void closeBasicInfoEdit() {
        basicInfoLayout.closeEditView();
    }

    /**
     * The picked values live only in the row views, so refilling them from profileItem is all that
     * is needed to drop unsaved choices.
     */
    private void cancelBasicInfoEdit() {
        closeBasicInfoEdit();
        fillBasicInfo(profileItem);
    }
    /**
     * 设置About Me内容
     */
    private void setAboutContent(String about) {
        // setAboutText hides the text and measures it after layout; calling setAboutHasData
        // afterwards makes non-empty text visible straight away, so the posted check only adjusts
        // the line cap and the toggle.
        setAboutText(about);
        setAboutHasData(!TextUtils.isEmpty(about));
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initViews() {
        // The layout must be set before any findViewById call below.
        setContentView(R.layout.activity_my_profile_detail_latest_live);
        rootView = findViewById(R.id.rootView);

        // From KitKat on, the header's top padding grows by the status-bar height so its content
        // starts below the status bar, and the header is drawn with a software layer.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            View mHeaderContainer = findViewById(R.id.act_my_profile_detail_new_ll_head_view);
            mHeaderContainer.setPadding(mHeaderContainer.getPaddingLeft(), mHeaderContainer.getPaddingTop() + DisplayUtil.getStatusBarHeight(this), mHeaderContainer.getPaddingRight(), mHeaderContainer.getPaddingBottom());
            mHeaderContainer.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        // 头像
        headerImage = (SimpleImageView) findViewById(R.id.imageViewHeader);
        // 上传图标
        uploadButton = (ImageButton) findViewById(R.id.my_profile_iv_upload);
        approvalTagView = findViewById(R.id.iv_approval_tag);
        approvalTagText = (TextView) findViewById(R.id.tv_approval_tag);
        // 用户昵称姓名
        nameText = (TextView) findViewById(R.id.textViewName);
        // 用户年龄
        ageText = (TextView) findViewById(R.id.textViewAge);
        // 国家
        countryText = (TextView) findViewById(R.id.textViewCountry);

        // about me
        selfInfoText = (TextView) findViewById(R.id.textViewSelfInfo);
        // about me edit
        selfInfoEdit = (EditText) findViewById(R.id.etSelfInfo);
        //解决ScrollView嵌套EditText时，不能滑动
        selfInfoEdit.setOnTouchListener(new View.OnTouchListener() {
            // Stops the parent from taking the gesture so the edit box can scroll its own text;
            // returning false lets the EditText still handle the touch itself.
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                v.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });
        // Keeps the character counter in step with every change, including the setText done when
        // edit mode opens.
        selfInfoEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Counts the untrimmed text, so leading and trailing spaces appear in the counter
                // but not in the 100-character minimum checked on save.
                updateAboutCount(selfInfoEdit.getText().toString().length());
            }
        });

        aboutMaxCountText = (TextView) findViewById(R.id.tv_about_max_count);

        // More or Less
        moreOrLessText = (TextView) findViewById(R.id.tv_more_or_less);
        // Clicks on the toggle are handled by the tv_more_or_less branch of onClick.
        moreOrLessText.setOnClickListener(this);
        // Gives the tag an empty string from the start, so getMoreOrLessTag never has to deal with
        // a missing tag.
        resetMoreOrLess();

        // basic info
        List<ProfileItemView> list = new ArrayList<>();
        // Both sides of every row use the same color resource.
        int textRightColor = R.color.color_383838;
        int textLeftColor = R.color.color_383838;
        int rightColor = ContextCompat.getColor(this, textRightColor);
        int leftColor = ContextCompat.getColor(this, textLeftColor);
        // MemberID
        memberIdItem = (ProfileItemView) findViewById(R.id.layoutMemberId);
        // The member ID row is styled like the others but kept out of the list, so it gets no
        // click listener and no tag and cannot be edited.
        memberIdItem.setTextLeft("Member ID:");
        memberIdItem.setTextRightColorInt(rightColor);
        memberIdItem.setTextLeftColorInt(leftColor);
        memberIdItem.setItemHeightSmall();
        memberIdItem.setTextRightBold(false);
        memberIdItem.showBottomLine(false);


        // The row's tag is its own layout id, which onClick compares against R.id values to choose
        // the matching dialog.
        int layoutHeightId = R.id.layoutHeight;
        // height
        heightItem = (ProfileItemView) findViewById(layoutHeightId);
        heightItem.setTag(layoutHeightId);
        heightItem.setTextLeft("Height:");
        list.add(heightItem);
        // weight
        int layoutWeightId = R.id.layoutWeight;
        weightItem = (ProfileItemView) findViewById(layoutWeightId);
        weightItem.setTag(layoutWeightId);
        weightItem.setTextLeft("Weight:");
        list.add(weightItem);
        // smoke
        int layoutSmokeId = R.id.layoutSmoke;
        smokeItem = (ProfileItemView) findViewById(layoutSmokeId);
        smokeItem.setTag(layoutSmokeId);
        smokeItem.setTextLeft("Smoke:");
        list.add(smokeItem);
        // Education
        int layoutEducationId = R.id.layoutEducation;
        educationItem = (ProfileItemView) findViewById(layoutEducationId);
        educationItem.setTag(layoutEducationId);
        educationItem.setTextLeft("Education:");
        list.add(educationItem);
        // Profession
        int layoutProfessionId = R.id.layoutProfession;
        professionItem = (ProfileItemView) findViewById(layoutProfessionId);
        professionItem.setTag(layoutProfessionId);
        professionItem.setTextLeft("Profession:");
        list.add(professionItem);
        // Primary Language
        int layoutLanguageId = R.id.layoutPrimaryLanguage;
        languageItem = (ProfileItemView) findViewById(layoutLanguageId);
        languageItem.setTag(layoutLanguageId);
        languageItem.setTextLeft("Primary Language:");
        list.add(languageItem);
        // Have Children
        int layoutChildrenId = R.id.layoutHaveChildren;
        childrenItem = (ProfileItemView) findViewById(layoutChildrenId);
        childrenItem.setTag(layoutChildrenId);
        childrenItem.setTextLeft("Children:");
        list.add(childrenItem);
        // Income
        int layoutIncomeId = R.id.layoutCurrentIncome;
        incomeItem = (ProfileItemView) findViewById(layoutIncomeId);
        incomeItem.setTag(layoutIncomeId);
        incomeItem.setTextLeft("Current Income:");
        list.add(incomeItem);
        // Zodiac
        int layoutZodiacId = R.id.layoutZodiac;
        zodiacItem = (ProfileItemView) findViewById(layoutZodiacId);
        zodiacItem.setTag(layoutZodiacId);
        zodiacItem.setTextLeft("Zodiac:");
        list.add(zodiacItem);
        // Shared styling for the nine editable rows; the click listener is this activity, whose
        // onClick opens a picker only while basic info is in edit mode.
        for (ProfileItemView temp : list) {
            temp.setTextRightColorInt(rightColor);
            temp.setTextLeftColorInt(leftColor);
            temp.setItemHeightSmall();
            temp.setTextRightBold(false);
            temp.showBottomLine(false);
            temp.setOnClickListener(this);
        }

        // interest
        interestRecyclerView = (RecyclerView) findViewById(R.id.wrapListView);
        interestNoDataText = (TextView) findViewById(R.id.act_my_profile_detail_new_tv_interest_no_data);
        // Until a profile arrives both sections show their no-data labels.
        updateInterestVisibility(false);

        aboutNoDataText = (TextView) findViewById(R.id.act_my_profile_detail_new_tv_about_you_no_data);
        setAboutHasData(false);

        // Nested scrolling is off so the grid does not scroll on its own inside the page.
        interestRecyclerView.setNestedScrollingEnabled(false);

        // Interests are laid out four per row.
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 4);
        interestRecyclerView.setLayoutManager(layoutManager);
        int itemPadding = getResources().getDimensionPixelSize(R.dimen.dimen_size_16dp);
        int itemSideMargin = getResources().getDimensionPixelSize(R.dimen.dimen_size_16dp);
        SpacingDecoration decoration = new SpacingDecoration(itemPadding, itemSideMargin, true);
        interestRecyclerView.addItemDecoration(decoration);

        interestAdapter = new ProfileInterestAdapter(mContext);
        // Taps change selection only while the interest section is in edit mode; in read mode they
        // are ignored.
        interestAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                if (!interestLayout.isEdit()) {
                    return;
                }
                // XOR with true flips the flag, so each tap toggles between selected and not
                // selected.
                interestAdapter.getItemBean(position).selected ^= true;
                interestAdapter.changedItem(position);
            }
        });
        interestRecyclerView.setAdapter(interestAdapter);

        // Edit Layout
        aboutMeLayout = (ProfileEditLayout) findViewById(R.id.edit_layout_about_me);
        interestLayout = (ProfileEditLayout) findViewById(R.id.edit_layout_interest);
        interestTipText = (TextView) findViewById(R.id.tv_interest_edit_tip);
        basicInfoLayout = (ProfileEditLayout) findViewById(R.id.edit_layout_info);
        // These titles are shown by the three edit layouts.
        aboutMeLayout.setTitle("About Me");
        interestLayout.setTitle("My Interests");
        basicInfoLayout.setTitle("My Basic Info");
        // The edit button works as a toggle: out of edit mode it opens editing, in edit mode it
        // either closes directly or asks whether to save.
        aboutMeLayout.setOnEventListener(new ProfileEditLayout.OnEventListener() {
            @Override
            public void onEditBtnClick() {
                if (aboutMeLayout.isEdit()) {
                    String selfInfo = getSelfInfoText();
                    selfInfo = TextUtils.isEmpty(selfInfo) ? "" : selfInfo;
                    // Both sides are trimmed text, so a saved "Hi" and an edited "Hi  " count as
                    // equal and close without asking.
                    if (selfInfo.equals(getSavedResume())) {
                        resetAboutMe();
                    } else {
                        editState = PendingEdit.ABOUT_ME;
                        showSaveEditDialog();
                    }
                } else {
                    // Not Verify
                    if (profileItem != null && profileItem.resume_status == LSProfileItem.ResumeStatus.UnVerify) {
                        ToastUtil.showToast(mContext, "Your personal description is pending approved. Please try again later.");
                        return;
                    }
                    aboutMeLayout.openEditView();
                    // hide read mode view
                    setAboutTextVisible(false);
                    setMoreOrLessVisible(false);
                    setAboutNoDataVisible(false);

                    // show write mode view
                    setAboutMaxCountVisible(true);
                    setSelfInfoVisible(true);
                    // The edit box starts with the saved text and the cursor at its end.
                    String text = getSavedResume();
                    selfInfoEdit.setText(text);
                    selfInfoEdit.setSelection(text.length());
                    //打开软键盘
                    setSelfInfoEditMode(true);
                }
            }

            @Override
            public void onSaveBtnClick() {
                // Save rejects an empty or too short trimmed text; a valid one first goes through
                // the StartEditResume request, and the actual update is sent from handleMessage
                // when that request succeeds, reading the edit box again at that point.
                String selfInfo = getSelfInfoText();
                if (TextUtils.isEmpty(selfInfo)) {
                    ToastUtil.showToast(mContext, "Please enter your self-intro.");
                    return;
                }
                // 最少字数检测
                if(selfInfo.length() < MIN_ABOUT_LENGTH){
                    ToastUtil.showToast(mContext, "Minimum " + MIN_ABOUT_LENGTH + " characters required.");
                    return;
                }

                editState = PendingEdit.ABOUT_ME;
                startEditResume();
            }
        });

        // Same toggle pattern as About Me, with the change test done by isInterestChanged.
        interestLayout.setOnEventListener(new ProfileEditLayout.OnEventListener() {
            @Override
            public void onEditBtnClick() {
                if (interestLayout.isEdit()) {
                    if (isInterestChanged()) {
                        editState = PendingEdit.MY_INTERESTS;
                        showSaveEditDialog();
                    } else {
                        cancelInterestEdit();
                    }
                } else {
                    // Edit mode shows the full interest list with the profile's current interests
                    // preselected, plus the hint text; the grid is made visible even if the
                    // profile had no interests.
                    interestLayout.openEditView();
                    updateInterestVisibility(true);
                    interestTipText.setVisibility(View.VISIBLE);
                    interestAdapter.setData(MyProfileInterestUtil.getAllInterestListHasSelect(mContext, getProfileInterests()));
                }
            }

            @Override
            public void onSaveBtnClick() {
                // An empty selection is refused; otherwise a copy of profileItem with the new
                // interest ids is sent, leaving profileItem itself unchanged.
                ArrayList<String> selectList = getSelectedInterests();
                if (!ListUtils.isList(selectList)) {
                    ToastUtil.showToast(mContext, "Please select your interests.");
                    return;
                }

                editState = PendingEdit.MY_INTERESTS;
                LSProfileItem newItem = new LSProfileItem(profileItem);
                newItem.interests = selectList;
                updateProfile(newItem);
            }
        });

        // Same toggle pattern again, with the change test done by isBasicInfoChanged.
        basicInfoLayout.setOnEventListener(new ProfileEditLayout.OnEventListener() {
            @Override
            public void onEditBtnClick() {
                if (basicInfoLayout.isEdit()) {
                    if (isBasicInfoChanged()) {
                        editState = PendingEdit.MY_BASIC_INFO;
                        showSaveEditDialog();
                    } else {
                        closeBasicInfoEdit();
                    }
                } else {
                    basicInfoLayout.openEditView();
                }
            }

            @Override
            public void onSaveBtnClick() {
                // Each right-hand tag holds an enum ordinal set by fillBasicInfo or by a picker,
                // so a height tag of 3 becomes Height.values()[3]; the views are only enabled once
                // a profile exists, so profileItem is there to copy.
                editState = PendingEdit.MY_BASIC_INFO;

                LSProfileItem newItem = new LSProfileItem(profileItem);
                newItem.height = LSRequestEnum.Height.values()[(Integer) heightItem.getTextRightView().getTag()];
                newItem.weight = LSRequestEnum.Weight.values()[(Integer) weightItem.getTextRightView().getTag()];
                newItem.smoke = LSRequestEnum.Smoke.values()[(Integer) smokeItem.getTextRightView().getTag()];
                newItem.education = LSRequestEnum.Education.values()[(Integer) educationItem.getTextRightView().getTag()];
                newItem.profession = LSRequestEnum.Profession.values()[(Integer) professionItem.getTextRightView().getTag()];
                newItem.language = LSRequestEnum.Language.values()[(Integer) languageItem.getTextRightView().getTag()];
                newItem.children = LSRequestEnum.Children.values()[(Integer) childrenItem.getTextRightView().getTag()];
                newItem.income = LSRequestEnum.Income.values()[(Integer) incomeItem.getTextRightView().getTag()];
                newItem.zodiac = LSRequestEnum.Zodiac.values()[(Integer) zodiacItem.getTextRightView().getTag()];
                updateProfile(newItem);
            }
        });
    }

    /**
     * The parameter is the edited copy and shadows the field; every profile field is sent in one
     * call, interests turned into a String array, and the outcome is posted as an update success
     * or failure message.
     */
    private void updateProfile(LSProfileItem profileItem) {
        showProgressDialog("Updating...");
        LiveDomainRequestOperator.getInstance().UpdateProfile(profileItem.weight,
                profileItem.height,
                profileItem.language,
                profileItem.ethnicity,
                profileItem.religion,
                profileItem.education,
                profileItem.profession,
                profileItem.income,
                profileItem.children,
                profileItem.smoke,
                profileItem.drink,
                profileItem.resume,
                profileItem.interests.toArray(new String[profileItem.interests.size()]),
                profileItem.zodiac,
                new OnUpdateMyProfileCallback() {
                    @Override
                    public void onUpdateMyProfile(boolean isSuccess, int errno, String errmsg, boolean rsModified) {
                        Message msg = Message.obtain();
                        // Update results carry no profile, so the data slot is null; the success
                        // branch in handleMessage does not read it.
                        HttpResult data = new HttpResult(isSuccess, errno, errmsg, null);
                        if (isSuccess) {
                            msg.what = RequestType.REQUEST_UPDATE_PROFILE_SUCCESS.ordinal();
                        } else {
                            msg.what = RequestType.REQUEST_UPDATE_PROFILE__FAIL.ordinal();
                        }
                        msg.obj = data;
                        sendUiMessage(msg);
                    }
                });
    }

    /**
     * Asks the server to begin a resume edit; the callback sends no obj, and neither resume branch
     * in handleMessage reads ret.
     */
    private void startEditResume() {
        LiveDomainRequestOperator.getInstance().StartEditResume(new OnRequestCallback() {
            @Override
            public void onRequest(boolean isSuccess, int errCode, String errMsg) {
                Message msg = Message.obtain();
                if (isSuccess) {
                    msg.what = RequestType.REQUEST_START_EDIT_RESUME_SUCCESS.ordinal();
                } else {
                    msg.what = RequestType.REQUEST_START_EDIT_RESUME_FAIL.ordinal();
                }
                sendUiMessage(msg);
            }
        });
    }

    /**
     * Fetches the current profile; the result, including the profile on success, is wrapped in an
     * HttpResult and posted to handleMessage.
     */
    private void requestProfile() {
        LiveDomainRequestOperator.getInstance().GetMyProfile(new OnGetMyProfileCallback() {
            @Override
            public void onGetMyProfile(boolean isSuccess, int errno, String errmsg, LSProfileItem mProfile) {
                Message msg = Message.obtain();
                HttpResult data = new HttpResult(isSuccess, errno, errmsg, mProfile);
                if (isSuccess) {
                    msg.what = RequestType.REQUEST_PROFILE_SUCCESS.ordinal();
                } else {
                    msg.what = RequestType.REQUEST_PROFILE_FAIL.ordinal();
                }
                msg.obj = data;
                sendUiMessage(msg);
            }
        });
    }

    /**
     * Leaves interest edit mode and hides the hint, without touching the list contents.
     */
    private void closeInterestEdit() {
        interestLayout.closeEditView();
        interestTipText.setVisibility(View.GONE);
    }

    /**
     * Reloads the grid from the saved interests, which drops any toggles made during editing.
     */
    private void cancelInterestEdit() {
        closeInterestEdit();
        setInterestList(getProfileInterests());
    }

    /**
     * Converts interest ids into display items and shows the grid only when ListUtils.isList
     * accepts the result.
     */
    private void setInterestList(ArrayList<String> interests) {
        List<ProfileInterestItem> list = MyProfileInterestUtil.getInterestNormalList(mContext, interests);
        interestAdapter.setData(list);
        updateInterestVisibility(ListUtils.isList(list));
    }

    /**
     * Each row's text is the string-array entry at the enum's ordinal, and its tag is that same
     * ordinal, so the arrays must list entries in the enum's order; for example, a smoke ordinal
     * of 2 shows the third smoke_live entry and stores tag 2.
     */
    private void fillBasicInfo(LSProfileItem profileItem) {
        if (profileItem == null) {
            return;
        }

        heightItem.setTextRight(getResources().getStringArray(R.array.height_live)[profileItem.height.ordinal()]);
        weightItem.setTextRight(getResources().getStringArray(R.array.weight_live)[profileItem.weight.ordinal()]);
        smokeItem.setTextRight(getResources().getStringArray(R.array.smoke_live)[profileItem.smoke.ordinal()]);
        educationItem.setTextRight(getResources().getStringArray(R.array.education_live)[profileItem.education.ordinal()]);
        professionItem.setTextRight(getResources().getStringArray(R.array.profression_live)[profileItem.profession.ordinal()]);
        languageItem.setTextRight(getResources().getStringArray(R.array.language_live)[profileItem.language.ordinal()]);
        childrenItem.setTextRight(getResources().getStringArray(R.array.children_live)[profileItem.children.ordinal()]);
        incomeItem.setTextRight(getResources().getStringArray(R.array.income_live)[profileItem.income.ordinal()]);
        zodiacItem.setTextRight(getResources().getStringArray(R.array.zodiac_live)[profileItem.zodiac.ordinal()]);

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
     * Applies profileItem to the screen, skipping any section that is currently in edit mode so
     * unsaved input is kept, and then enables or disables the whole page depending on whether a
     * profile exists.
     */
    private void refreshProfileView() {
        if (profileItem != null) {
            // The header image is reloaded only on a plain refresh or after a photo upload, not
            // after saving About Me, interests or basic info.
            if (editState == PendingEdit.NULL || editState == PendingEdit.USER_ICON) {
                String headUrl = profileItem.photoURL;
                //有用户头像则展示用户头像，否则展示默认头像
                if (profileItem.showPhoto()) {
                    int dimensionPixelSize = DisplayUtil.dip2px(mContext, 100);

                    // The URL's cache entry is cleared just before the URL is loaded.
                    FrescoLoadUtil.cleanUrlCache(headUrl);
                    FrescoLoadUtil.loadUrl(mContext, headerImage, headUrl, dimensionPixelSize, R.drawable.ic_default_photo_man, true, getResources().getDimensionPixelSize(R.dimen.dimen_size_4dp), ContextCompat.getColor(mContext, R.color.white));
                } else {
                    FrescoLoadUtil.loadRes(mContext, headerImage, R.drawable.ic_default_photo_man, R.drawable.ic_default_photo_man, true, getResources().getDimensionPixelSize(R.dimen.dimen_size_4dp), ContextCompat.getColor(mContext, R.color.white));
                }
            }
            // The upload button and the approval badge with its text are shown alternately, driven
            // by the same showUpload result.
            uploadButton.setVisibility(profileItem.showUpload() ? View.VISIBLE : View.GONE);
            approvalTagView.setVisibility(profileItem.showUpload() ? View.GONE : View.VISIBLE);//角标和上传图标只显示一个
            approvalTagText.setVisibility(profileItem.showUpload() ? View.GONE : View.VISIBLE);

            nameText.setText(UserInfoUtil.getUserFullName(profileItem.firstname, profileItem.lastname));
            // Concatenation with an empty string turns the numeric age into text.
            ageText.setText("" + profileItem.age);
            countryText.setText(profileItem.country.name());


            // The read view is rebuilt only when not editing and when the refresh is plain or
            // follows an About Me save, so a refresh after an interest, basic-info or photo change
            // leaves the text as it is.
            if (!aboutMeLayout.isEdit()
                    && (editState == PendingEdit.NULL || editState == PendingEdit.ABOUT_ME)) {
                setAboutContent(getSavedResume());
            }

            // Skipped in edit mode so the user's current toggles are not overwritten by a refresh.
            if (!interestLayout.isEdit()) {
                setInterestList(profileItem.interests);
            }

            // Upper-casing with an English locale gives the same result on every device language.
            memberIdItem.setTextRight(profileItem.manid.toUpperCase(Locale.ENGLISH));

            if (!basicInfoLayout.isEdit()) {
                fillBasicInfo(profileItem);
            }

        } else {
            // Without a profile both sections fall back to their no-data labels.
            updateInterestVisibility(false);
            setAboutHasData(false);
        }

        //数据拿到，才可编辑
        if (profileItem != null) {
            // The page becomes editable only once profile data exists.
            setViewEnabledRecursive(rootView, true);
        } else {
            setViewEnabledRecursive(rootView, false);
        }

    }

    /**
     * Compares each row's shown text with the string-array entry for the saved ordinal and returns
     * true at the first difference; with no profile nothing counts as changed.
     */
    private boolean isBasicInfoChanged() {
        if (profileItem == null) {
            return false;
        }

        if (!heightItem.getTextRight().equals(getResources().getStringArray(R.array.height_live)[profileItem.height.ordinal()])) {
            return true;
        }
        if (!weightItem.getTextRight().equals(getResources().getStringArray(R.array.weight_live)[profileItem.weight.ordinal()])) {
            return true;
        }
        if (!smokeItem.getTextRight().equals(getResources().getStringArray(R.array.smoke_live)[profileItem.smoke.ordinal()])) {
            return true;
        }
        if (!educationItem.getTextRight().equals(getResources().getStringArray(R.array.education_live)[profileItem.education.ordinal()])) {
            return true;
        }
        if (!professionItem.getTextRight().equals(getResources().getStringArray(R.array.profression_live)[profileItem.profession.ordinal()])) {
            return true;
        }
        if (!languageItem.getTextRight().equals(getResources().getStringArray(R.array.language_live)[profileItem.language.ordinal()])) {
            return true;
        }
        if (!childrenItem.getTextRight().equals(getResources().getStringArray(R.array.children_live)[profileItem.children.ordinal()])) {
            return true;
        }
        if (!incomeItem.getTextRight().equals(getResources().getStringArray(R.array.income_live)[profileItem.income.ordinal()])) {
            return true;
        }
        if (!zodiacItem.getTextRight().equals(getResources().getStringArray(R.array.zodiac_live)[profileItem.zodiac.ordinal()])) {
            return true;
        }
        return false;
    }

    /**
     * Trimmed so whitespace alone counts as empty and the minimum length ignores surrounding
     * spaces.
     */
    private String getSelfInfoText() {
        return selfInfoEdit.getText().toString().trim();
    }

    /**
     * Returns null when no profile is loaded.
     */
    private ArrayList<String> getProfileInterests() {
        return profileItem != null ? profileItem.interests : null;
    }

    /**
     * Collects the interestId of every selected item in the adapter's order.
     */
    private ArrayList<String> getSelectedInterests() {
        ArrayList<String> selList = new ArrayList<>();
        for (ProfileInterestItem item : interestAdapter.getList()) {
            if (item.selected) {
                selList.add(item.interestId);
            }
        }
        return selList;
    }

    /**
     * Joins the non-empty ids of each list with trailing commas and compares the two strings;
     * saved ["1","2"] and selected ["1","2"] both give "1,2," so nothing changed, while a
     * different order or set gives a different string; a null saved list gives "".
     */
    private boolean isInterestChanged() {
        ArrayList<String> oldList = getProfileInterests();
        StringBuilder oldSb = new StringBuilder("");
        if (ListUtils.isList(oldList)) {
            for (String interest : oldList) {
                if (!TextUtils.isEmpty(interest)) {
                    oldSb.append(interest).append(INTEREST_SEPARATOR);
                }
            }
        }

        ArrayList<String> newList = getSelectedInterests();
        StringBuilder newSb = new StringBuilder("");
        if (ListUtils.isList(newList)) {
            for (String interest : newList) {
                if (!TextUtils.isEmpty(interest)) {
                    newSb.append(interest).append(INTEREST_SEPARATOR);
                }
            }
        }

        if (oldSb.toString().equals(newSb.toString())) {
            return false;
        }
        return true;
    }

    /**
     * When a new description awaits approval the pending resume_content is shown and compared;
     * otherwise the approved resume is used; with no profile the result is an empty string.
     */
    private String getSavedResume() {
        if (profileItem == null) {
            return "";
        } else {
            return profileItem.resume_status == LSProfileItem.ResumeStatus.UnVerify ?
                    profileItem.resume_content : profileItem.resume;
        }
    }

    /**
     * Any tag that is not a String is read as "".
     */
    private String getMoreOrLessTag(){
        return moreOrLessText.getTag() instanceof String ? (String)moreOrLessText.getTag() : "";
    }

    /**
     * 当前是否为show more状态
     */
    private boolean isShowMoreState(){
        // True when the label offers "more", meaning the text is currently collapsed.
        return getString(R.string.show_more).equals(getMoreOrLessTag());
    }

    /**
     * 设置About Me文本显示
     */
    private void setAboutText(final String aboutText){
        // The text is hidden and uncapped first so getLineCount, read in a posted runnable after
        // layout, counts every line; 8 lines, for example, collapse to five and show the "more"
        // label, while 4 lines show in full and clear the toggle tag. Empty text leaves everything
        // hidden and the tag unchanged.
        setAboutTextVisible(false);
        setMoreOrLessVisible(false);
        setAboutMaxLines(false);
        if(!TextUtils.isEmpty(aboutText) ) {
            selfInfoText.setText(aboutText);
            selfInfoText.post(new Runnable() {
                @Override
                public void run() {
                    int totalLine = selfInfoText.getLineCount();
                    Log.i("info", "-----------line: " + totalLine);
                    if (totalLine > COLLAPSED_LINE_COUNT) {
                        setAboutMaxLines(true);

                        //收起状态
                        setMoreOrLessVisible(true);
                        setMoreOrLessText(true);
                    } else {
                        setAboutMaxLines(false);

                        //无需展开按钮
                        setMoreOrLessVisible(false);
                        resetMoreOrLess();
                    }
                    setAboutTextVisible(true);
                }
            });
        }
    }

    /**
     * 更新About Me内容计数显示
     */
    private void updateAboutCount(int count){
        // Shows the current length over the maximum, for example 120/2000.
        aboutMaxCountText.setText(count + "/" + MAX_ABOUT_LENGTH);
    }

    //-------------------------------------- Dialog ----------------------------------------

    private void showSaveEditDialog() {
        // The cancel button reverts whichever section editState names and clears editState; the
        // save button calls save() on that section's layout. The dialog is shown only while the
        // activity is visible, and editState is left set when it is not shown.
        MaterialDialogAlert dialog = new MaterialDialogAlert(this);
        dialog.setMessage("Do you wish to save your editing?");
        dialog.addButton(dialog.createButton(getString(R.string.common_btn_cancel), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (editState == PendingEdit.ABOUT_ME) {
                    resetAboutMe();
                } else if (editState == PendingEdit.MY_INTERESTS) {
                    cancelInterestEdit();
                } else if (editState == PendingEdit.MY_BASIC_INFO) {
                    cancelBasicInfoEdit();
                }
                // Reset after the revert so later refreshes treat the screen as having no pending
                // edit.
                editState = PendingEdit.NULL;
            }
        }));
        dialog.addButton(dialog.createButton(getString(R.string.save), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (editState == PendingEdit.ABOUT_ME) {
                    aboutMeLayout.save();
                } else if (editState == PendingEdit.MY_INTERESTS) {
                    interestLayout.save();
                } else if (editState == PendingEdit.MY_BASIC_INFO) {
                    basicInfoLayout.save();
                }
            }
        }));
        // isActivityVisible comes from the base class.
        if (isActivityVisible()) {
            dialog.show();
        }
    }

    /**
     * Called after a successful update to leave edit mode in just the section that was saved; NULL
     * and USER_ICON close nothing.
     */
    private void closeCurrentEdit() {
        if (editState == PendingEdit.ABOUT_ME) {
            closeAboutEdit();
        } else if (editState == PendingEdit.MY_INTERESTS) {
            closeInterestEdit();
        } else if (editState == PendingEdit.MY_BASIC_INFO) {
            closeBasicInfoEdit();
        }
    }

    //-------------------------------------- Listener ----------------------------------------

    public void onClickImageViewHeader(View v) {
        showHeaderPhoto();
    }

    public void onClickImageUpload(View v){
        startIconUpload();
    }

    /**
     * 显示/隐藏 About Me 编辑框的软键盘
     */
    private void setSelfInfoEditMode(boolean isSelEnable){
        if(isSelEnable){
            // True shows the keyboard for the edit box, false hides it.
            showSoftInput(selfInfoEdit);

        }else{
            hideSoftInput(selfInfoEdit, true);
        }
    }

    @Override
    protected void handleMessage(Message msg) {
        // obj is cast before the type is known; it is null for the resume messages, whose branches
        // never read it.
        super.handleMessage(msg);
        HttpResult ret = (HttpResult) msg.obj;

        // Message codes past the last RequestType ordinal are not ours and are ignored, which also
        // keeps values()[what] in bounds.
        if (msg.what >= RequestType.values().length) {
            return;
        }

        switch (RequestType.values()[msg.what]) {
            case REQUEST_UPDATE_PROFILE_SUCCESS: {
                // Closes the saved section, then fetches the profile again; editState stays set
                // until that profile arrives so refreshProfileView knows which parts to reload.
                showTip("Done");
                closeCurrentEdit();
                requestProfile();
                break;
            }
            case REQUEST_PROFILE_SUCCESS: {
                hideProgressDialog();
                // The new profile is cached and passed to the base class before the screen is
                // refreshed; editState is reset only after refreshProfileView, because that method
                // reads it.
                profileItem = (LSProfileItem) ret.data;
                MyProfileCache.save(mContext, profileItem);
                setProfileItem(profileItem);
                refreshProfileView();
                editState = PendingEdit.NULL;
                break;
            }
            case REQUEST_PROFILE_FAIL:
            case REQUEST_UPDATE_PROFILE__FAIL: {
                hideProgressDialog();
                // Both failures hide the progress dialog and show the server's message.
                onRequestFailed();
                ToastUtil.showToast(mContext, ret.errMsg);
                break;
            }

            case REQUEST_START_EDIT_RESUME_SUCCESS: {
                // The edit box is read again here, so the text sent is whatever it holds when the
                // resume request succeeds.
                String selfInfo = getSelfInfoText();
                LSProfileItem newItem = new LSProfileItem(profileItem);
                newItem.resume = selfInfo;
                updateProfile(newItem);
                break;
            }
            case REQUEST_START_EDIT_RESUME_FAIL: {
                hideProgressDialog();
                ToastUtil.showToast(mContext, getResources().getString(R.string.my_profile_change_profile_failed_tip));
                break;
            }
            default:
                break;
        }
    }

    //--------------------------------------为了点击其他地方隐藏EditText-------------------------------

    /**
     * About Me编辑时，点击编辑框及编辑/保存按钮以外的区域收起软键盘
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        // On each ACTION_DOWN during About Me editing, a touch outside the edit box and the
        // section's edit and save buttons hides the keyboard; the event is always passed on, so
        // the touch still reaches its target.
        if (ev.getAction() == MotionEvent.ACTION_DOWN &&
                aboutMeLayout.isEdit() &&
                //编辑框以外的区域
                !isTouchInsideView(selfInfoEdit, ev) &&
                //Layout的编辑按钮和保存按钮
                !isTouchInsideView(aboutMeLayout.getEditButtonView(), ev) &&
                !isTouchInsideView(aboutMeLayout.getSaveButtonView(), ev)) {
            setSelfInfoEditMode(false);
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 确认当前位置是否在指定View上
     */
    private boolean isTouchInsideView(View referenceView, MotionEvent event){
        // Compares the event's x and y with the view's on-screen rectangle, edges included; a view
        // at (0, 200) that is 300 by 100 accepts y from 200 to 300.
        boolean result = false;
        int [] location = new int[2] ;
        referenceView.getLocationOnScreen(location);
        int x = location [0];
        int y = location [1];
        if (event.getX() >= x &&
                event.getX() <= (x + referenceView.getWidth()) &&
                event.getY() >= y &&
                event.getY() <= (y + referenceView.getHeight())) {
            result = true;
        }
        return result;
    }


    //--------------------------------------BaseUserIconUploadActivity-------------------------------

    @Override
    protected boolean isIconUploadEnabled() {
        // Turns on the base class's photo upload support for this screen.
        return true;
    }

    @Override
    protected void onIconUploadStart() {
        // Marks the refresh as photo-related so refreshProfileView reloads the header image, then
        // fetches the profile.
        editState = PendingEdit.USER_ICON;
        requestProfile();
    }

    @Override
    protected void onIconUploadCancel() {

    }

    //--------------------------------------other-------------------------------
    @Override
    public void onClick(View v) {
        // android.R.id.button1 closes the screen.
        if (v.getId() == android.R.id.button1) {
            finish();
            return;
        }
        if(v.getId() == R.id.tv_more_or_less){
            // Both calls read the tag before setMoreOrLessText changes it: when collapsed ("more"
            // shown) the cap is lifted and the label becomes "less"; when expanded the text is
            // capped at five lines and the label becomes "more".
            setAboutMaxLines(!isShowMoreState());
            setMoreOrLessText(!isShowMoreState());
            return;
        }

        // Basic-info rows carry their layout id as an Integer tag, which the cast unboxes; a view
        // without a tag gives 0 and matches no branch.
        int type = 0;
        if (v.getTag() != null) {
            type = (int) v.getTag();
        }

        // Pickers open only while the basic-info section is in edit mode.
        if (!basicInfoLayout.isEdit()) {
            return;
        }

        // Each branch opens a single-choice list of the matching string array, preselected at the
        // ordinal in the row's right-hand tag; a pick writes its position back to the tag and the
        // text.
        if (type == R.id.layoutHeight) {
            String heightArray[] = getResources().getStringArray(R.array.height_live);
            MaterialDialogSingleChoice mDialog = new MaterialDialogSingleChoice(mContext, heightArray, new MaterialDialogSingleChoice.OnClickCallback() {
                @Override
                public void onClick(AdapterView<?> adapterView, View view, int position) {
                    // The position is kept only if it is a valid ordinal of the enum, so
                    // values()[tag] on save stays in range even if the array had extra entries.
                    if (position > -1 && position < LSRequestEnum.Height.values().length) {
                        heightItem.getTextRightView().setTag(position);
                        heightItem.setTextRight(getResources().getStringArray(R.array.height_live)[position]);
                    }
                }
            }, (int) heightItem.getTextRightView().getTag());

            mDialog.setTitle("Your height");
            mDialog.show();
            // Tapping outside the dialog closes it without a choice, leaving the row unchanged.
            mDialog.setCanceledOnTouchOutside(true); // 点击外部可关闭Dialog
        } else if (type == R.id.layoutWeight) {
            String weightArray[] = getResources().getStringArray(R.array.weight_live);
            MaterialDialogSingleChoice mDialog = new MaterialDialogSingleChoice(mContext, weightArray, new MaterialDialogSingleChoice.OnClickCallback() {
                @Override
                public void onClick(AdapterView<?> adapterView, View view, int position) {
                    if (position > -1 && position < LSRequestEnum.Weight.values().length) {
                        weightItem.getTextRightView().setTag(position);
                        weightItem.setTextRight(getResources().getStringArray(R.array.weight_live)[position]);
                    }
                }
            }, (int) weightItem.getTextRightView().getTag());

            mDialog.setTitle("Your weight");
            mDialog.show();
            mDialog.setCanceledOnTouchOutside(true); // 点击外部可关闭Dialog
        } else if (type == R.id.layoutSmoke) {
            String smokeArray[] = getResources().getStringArray(R.array.smoke_live);
            MaterialDialogSingleChoice mDialog = new MaterialDialogSingleChoice(mContext, smokeArray, new MaterialDialogSingleChoice.OnClickCallback() {
                @Override
                public void onClick(AdapterView<?> adapterView, View view, int position) {
                    if (position > -1 && position < LSRequestEnum.Smoke.values().length) {
                        smokeItem.getTextRightView().setTag(position);
                        smokeItem.setTextRight(getResources().getStringArray(R.array.smoke_live)[position]);
                    }
                }
            }, (int) smokeItem.getTextRightView().getTag());

            mDialog.setTitle("Do you smoke?");
            mDialog.show();
            mDialog.setCanceledOnTouchOutside(true); // 点击外部可关闭Dialog
        } else if (type == R.id.layoutEducation) {
            String educationArray[] = getResources().getStringArray(R.array.education_live);
            MaterialDialogSingleChoice mDialog = new MaterialDialogSingleChoice(mContext, educationArray, new MaterialDialogSingleChoice.OnClickCallback() {
                @Override
                public void onClick(AdapterView<?> adapterView, View view, int position) {
                    if (position > -1 && position < LSRequestEnum.Education.values().length) {
                        educationItem.getTextRightView().setTag(position);
                        educationItem.setTextRight(getResources().getStringArray(R.array.education_live)[position]);
                    }
                }
            }, (int) educationItem.getTextRightView().getTag());

            mDialog.setTitle("What is you education level?");
            mDialog.show();
            mDialog.setCanceledOnTouchOutside(true); // 点击外部可关闭Dialog
        } else if (type == R.id.layoutProfession) {
            String professionArray[] = getResources().getStringArray(R.array.profression_live);
            MaterialDialogSingleChoice mDialog = new MaterialDialogSingleChoice(mContext, professionArray, new MaterialDialogSingleChoice.OnClickCallback() {
                @Override
                public void onClick(AdapterView<?> adapterView, View view, int position) {
                    if (position > -1 && position < LSRequestEnum.Profession.values().length) {
                        professionItem.getTextRightView().setTag(position);
                        professionItem.setTextRight(getResources().getStringArray(R.array.profression_live)[position]);
                    }
                }
            }, (int) professionItem.getTextRightView().getTag());

            mDialog.setTitle("Your profession");
            mDialog.show();
            mDialog.setCanceledOnTouchOutside(true); // 点击外部可关闭Dialog
        } else if (type == R.id.layoutPrimaryLanguage) {
            String languageArray[] = getResources().getStringArray(R.array.language_live);
            MaterialDialogSingleChoice mDialog = new MaterialDialogSingleChoice(mContext, languageArray, new MaterialDialogSingleChoice.OnClickCallback() {
                @Override
                public void onClick(AdapterView<?> adapterView, View view, int position) {
                    if (position > -1 && position < LSRequestEnum.Language.values().length) {
                        languageItem.getTextRightView().setTag(position);
                        languageItem.setTextRight(getResources().getStringArray(R.array.language_live)[position]);
                    }
                }
            }, (int) languageItem.getTextRightView().getTag());

            mDialog.setTitle("What language do you speak?");
            mDialog.show();
            mDialog.setCanceledOnTouchOutside(true); // 点击外部可关闭Dialog
        } else if (type == R.id.layoutHaveChildren) {
            String haveChildrenArray[] = getResources().getStringArray(R.array.children_live);
            MaterialDialogSingleChoice mDialog = new MaterialDialogSingleChoice(mContext, haveChildrenArray, new MaterialDialogSingleChoice.OnClickCallback() {
                @Override
                public void onClick(AdapterView<?> adapterView, View view, int position) {
                    if (position > -1 && position < LSRequestEnum.Children.values().length) {
                        childrenItem.getTextRightView().setTag(position);
                        childrenItem.setTextRight(getResources().getStringArray(R.array.children_live)[position]);
                    }
                }
            }, (int) childrenItem.getTextRightView().getTag());

            mDialog.setTitle("Do you have children?");
            mDialog.show();
            mDialog.setCanceledOnTouchOutside(true); // 点击外部可关闭Dialog
        } else if (type == R.id.layoutCurrentIncome) {
            String incomeArray[] = getResources().getStringArray(R.array.income_live);
            MaterialDialogSingleChoice mDialog = new MaterialDialogSingleChoice(mContext, incomeArray, new MaterialDialogSingleChoice.OnClickCallback() {
                @Override
                public void onClick(AdapterView<?> adapterView, View view, int position) {
                    if (position > -1 && position < LSRequestEnum.Income.values().length) {
                        incomeItem.getTextRightView().setTag(position);
                        incomeItem.setTextRight(getResources().getStringArray(R.array.income_live)[position]);
                    }
                }
            }, (int) incomeItem.getTextRightView().getTag());

            mDialog.setTitle("Your income");
            mDialog.show();
            mDialog.setCanceledOnTouchOutside(true); // 点击外部可关闭Dialog
        } else if (type == R.id.layoutZodiac) {
            String zodiacArray[] = getResources().getStringArray(R.array.zodiac_live);
            MaterialDialogSingleChoice mDialog = new MaterialDialogSingleChoice(mContext, zodiacArray, new MaterialDialogSingleChoice.OnClickCallback() {
                @Override
                public void onClick(AdapterView<?> adapterView, View view, int position) {
                    if (position > -1 && position < LSRequestEnum.Zodiac.values().length) {
                        zodiacItem.getTextRightView().setTag(position);
                        zodiacItem.setTextRight(getResources().getStringArray(R.array.zodiac_live)[position]);
                    }
                }
            }, (int) zodiacItem.getTextRightView().getTag());

            mDialog.setTitle("Your zodiac");
            mDialog.show();
            mDialog.setCanceledOnTouchOutside(true); // 点击外部可关闭Dialog
        }
    }

    /**
     * Closes the screen from the cancel view, which stays enabled even before a profile loads.
     */
    public void onClickCancel(View v){
        finish();
    }

    //-------------------------------------- Override ----------------------------------------

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must come before initViews, which hands mContext to the grid and the adapter.
        mContext = this;
        initViews();

        // A cached profile is shown at once and the page enabled; without one the page stays
        // disabled until the server answers. A fresh request is sent in both cases.
        profileItem = MyProfileCache.get(mContext);
        if (profileItem != null) {
            setViewEnabledRecursive(rootView, true);
            //先展示本地缓存的信息，随后请求服务器更新
            refreshProfileView();
        } else {
            setViewEnabledRecursive(rootView, false);
        }

        requestProfile();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Redraws from the profile already held, without asking the server again.
        refreshProfileView();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


}

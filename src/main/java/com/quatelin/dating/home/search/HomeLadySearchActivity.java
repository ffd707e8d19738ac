/*
 * Lets the user build a lady-search condition and hands it back to the activity that opened this
 * screen. In onCreate the condition bean is taken from SearchConditionManager into the
 * searchCondition field, and the detail section is expanded if the stored flag says so.
 * refreshConditionViews then shows the bean's values on the views. Taps open bottom sheets through
 * DialogUIUtils.showSheet, and each sheet's callback writes the choice into searchCondition and
 * updates the matching label; the radio group and the standard/ID mode switches rewrite the
 * search-type fields. The search button writes the bean and the detail-visibility flag back to the
 * manager, sets RESULT_OK with the bean as an extra, and finishes.
 */
package com.quatelin.dating.home.search;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import app.chat.cache.OtherSynConfigManager;

import com.dou361.dialogui.DialogUIUtils;
import com.dou361.dialogui.bean.TieBean;
import com.dou361.dialogui.listener.DialogUIItemListener;
import com.quatelin.baselibs.util.TextViewUtil;
import com.quatelin.baselibs.websitemanager.WebSiteConfigManager;
import com.quatelin.dating.R;
import com.quatelin.dating.profileview.InterestLabelHelper;
import com.quatelin.framework.base.BaseFragmentActivity;
import com.quatelin.request.RequestEnum.Children;
import com.quatelin.request.RequestEnum.Drink;
import com.quatelin.request.RequestEnum.Education;
import com.quatelin.request.RequestEnum.English;
import com.quatelin.request.RequestEnum.Height;
import com.quatelin.request.RequestEnum.Marry;
import com.quatelin.request.RequestEnum.Smoke;
import com.quatelin.request.RequestEnum.Weight;
import com.quatelin.request.RequestJniLady.OnlineType;
import com.quatelin.request.RequestJniLady.OrderType;
import com.quatelin.request.RequestJniLady.SearchType;
import com.quatelin.view.ButtonRaisedQN;
import com.quatelin.view.MaterialAppBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索页面
 */
public class HomeLadySearchActivity extends BaseFragmentActivity implements View.OnClickListener {
    /**
     * start does not read this constant; the request code comes from its own argument.
     */
    public static final int REQUEST_CODE_SEARCH = 2001;
    //传递参数
    public static String KEY_SEARCH_CONDITION = "KEY_SEARCH_CONDITION";
    //=========== 对外调用接口方法分隔线 ===========
    /**
     * @method start
     * @description 对外部暴露搜索页面打开接口
     * @param context 上下文
     */
    public static void start(Context context, int requestCode){
        // The context is cast to Activity, so passing any other kind of Context throws
        // ClassCastException. The result is delivered to that activity's onActivityResult under
        // the given requestCode.
        Intent intent = new Intent(context, HomeLadySearchActivity.class);
        ((Activity)context).startActivityForResult(intent, requestCode);
    }

    /**
     * These view fields are bound in initLayout and read by every method below, so nothing that
     * touches them may run before initLayout.
     */
    private MaterialAppBar appBar;
    private LinearLayout conditionSearchLayout;
    private LinearLayout sampleSearchLayout;
    private TextView ageFromText;
    private TextView ageToText;
    /**
     * The four quick age-range links; each one sets both ends of the age range at once in onClick.
     */
    private TextView age18to25Text;
    private TextView age26to35Text;
    private TextView age36to45Text;
    private TextView age46Text;
    private TextView countryText;
    private RadioGroup searchTypeGroup;
    private RadioButton onlineRadio;
    private RadioButton camOnlineRadio;
    private RadioButton newJoinRadio;
    private RadioButton callableRadio;
    private RadioButton withVideoRadio;
    private LinearLayout detailSearchLayout;
    private TextView heightFromText;
    private TextView heightToText;
    private TextView weightFromText;
    private TextView weightToText;
    private TextView drinksText;
    private TextView smokesText;
    private TextView educationText;
    private TextView englishText;
    private TextView relationshipText;
    private TextView childrenText;
    private TextView interestsText;
    private LinearLayout idSearchLayout;
    private EditText ladyIdEdit;
    private LinearLayout moreOrLessLayout;
    private TextView moreText;
    private TextView lessText;
    private ButtonRaisedQN searchButton;
    private TextView sampleIdText;
    private TextView standardSampleText;

    /**
     * The title views are only read for their text, which is used as the title of the matching
     * picker sheet.
     */
    private TextView drinksTitleText;
    private TextView smokesTitleText;
    private TextView educationTitleText;
    private TextView englishTitleText;
    private TextView relationshipTitleText;
    private TextView childrenTitleText;
    private TextView interestsTitleText;

    //==========私有参数分隔线==========
    private SearchLadyConditionBean searchCondition;
    /**
     * Tints the text links and the search button with the current site's colour, then gives the
     * five search-type radios a site-specific selector icon.
     */
    private void applyWebSiteTheme(){
        moreText.setTextColor(getResources().getColor(WebSiteConfigManager.getInstance().getCurrentWebSite().getSiteColor()));
        lessText.setTextColor(getResources().getColor(WebSiteConfigManager.getInstance().getCurrentWebSite().getSiteColor()));
        sampleIdText.setTextColor(getResources().getColor(WebSiteConfigManager.getInstance().getCurrentWebSite().getSiteColor()));
        standardSampleText.setTextColor(getResources().getColor(WebSiteConfigManager.getInstance().getCurrentWebSite().getSiteColor()));
        searchButton.setButtonBackground(getResources().getColor(WebSiteConfigManager.getInstance().getCurrentWebSite().getSiteColor()));
        //修改radio图标
        Drawable drawableOnline = getResources().getDrawable(R.drawable.search_radiobtn_cd_selector);
        Drawable drawableCamOnline = getResources().getDrawable(R.drawable.search_radiobtn_cd_selector);
        Drawable drawableCallable = getResources().getDrawable(R.drawable.search_radiobtn_cd_selector);
        Drawable drawableShowWithVideo = getResources().getDrawable(R.drawable.search_radiobtn_cd_selector);
        Drawable drawableNewest = getResources().getDrawable(R.drawable.search_radiobtn_cd_selector);
        // The selector from the default branch is used unless the site type is AsiaMe or
        // LatamDate; any other type, including null, keeps that default.
        if(WebSiteConfigManager.getInstance().getCurrentWebSiteType()== WebSiteConfigManager.WebSiteType.AsiaMe) {
            drawableOnline = getResources().getDrawable(R.drawable.search_radiobtn_ame_selector);
            drawableCamOnline = getResources().getDrawable(R.drawable.search_radiobtn_ame_selector);
            drawableCallable = getResources().getDrawable(R.drawable.search_radiobtn_ame_selector);
            drawableShowWithVideo = getResources().getDrawable(R.drawable.search_radiobtn_ame_selector);
            drawableNewest = getResources().getDrawable(R.drawable.search_radiobtn_ame_selector);
        }else if(WebSiteConfigManager.getInstance().getCurrentWebSiteType()== WebSiteConfigManager.WebSiteType.LatamDate) {
            drawableOnline = getResources().getDrawable(R.drawable.search_radiobtn_ld_selector);
            drawableCamOnline = getResources().getDrawable(R.drawable.search_radiobtn_ld_selector);
            drawableCallable = getResources().getDrawable(R.drawable.search_radiobtn_ld_selector);
            drawableShowWithVideo = getResources().getDrawable(R.drawable.search_radiobtn_ld_selector);
            drawableNewest = getResources().getDrawable(R.drawable.search_radiobtn_ld_selector);
        }
        // setCompoundDrawables draws each drawable at its current bounds, and a new drawable's
        // bounds are empty, so each one is sized to its minimum width and height first or the icon
        // would not appear.
        drawableOnline.setBounds(0, 0, drawableOnline.getMinimumWidth(), drawableOnline.getMinimumHeight());
        drawableCamOnline.setBounds(0, 0, drawableCamOnline.getMinimumWidth(), drawableCamOnline.getMinimumHeight());
        drawableCallable.setBounds(0, 0, drawableCallable.getMinimumWidth(), drawableCallable.getMinimumHeight());
        drawableShowWithVideo.setBounds(0, 0, drawableShowWithVideo.getMinimumWidth(), drawableShowWithVideo.getMinimumHeight());
        drawableNewest.setBounds(0, 0, drawableNewest.getMinimumWidth(), drawableNewest.getMinimumHeight());
        // The icon goes in the right slot; the three nulls leave the left, top and bottom slots
        // empty.
        onlineRadio.setCompoundDrawables(null,null,drawableOnline,null);
        camOnlineRadio.setCompoundDrawables(null,null,drawableCamOnline,null);
        callableRadio.setCompoundDrawables(null,null,drawableCallable,null);
        withVideoRadio.setCompoundDrawables(null,null,drawableShowWithVideo,null);
        newJoinRadio.setCompoundDrawables(null, null, drawableNewest, null);
    }

    /**
     * Must run before refreshConditionViews, which dereferences searchCondition. It restores the
     * expanded detail section when the flag saved by submitSearch was set on the last search.
     */
    private void loadSearchCondition(){
        searchCondition = SearchConditionManager.getInstance().getConditionBean();
        if(SearchConditionManager.getInstance().isShowCondition()){
            showMoreConditions();
        }
    }

    /**
     * Only this path writes the edited bean back to the manager and returns RESULT_OK. Closing
     * through the app bar finishes without setResult, so the caller receives the default
     * RESULT_CANCELED and no extra.
     */
    private void submitSearch(){
        // The ID box is copied into womanId in every mode, so the ID typed earlier stays in the
        // bean even when submitting a standard search.
        searchCondition.womanId = ladyIdEdit.getText().toString();
        SearchConditionManager.getInstance().setConditionBean(searchCondition);
        // Saves whether the detail section was visible. loadSearchCondition reads this flag the
        // next time the screen opens, so the same layout comes back.
        SearchConditionManager.getInstance().setShowCondition(detailSearchLayout.getVisibility() == View.VISIBLE);
        Intent intent = new Intent();
        // putExtra accepts the bean, so it is Serializable or Parcelable; the caller reads it back
        // under KEY_SEARCH_CONDITION.
        intent.putExtra(KEY_SEARCH_CONDITION, searchCondition);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * Maps the checked radio to the bean. Online and cam-online set searchType DEFAULT with a
     * different isOnline; new-join sets NEWEST plus orderType NEWST; with-video and callable set
     * only searchType. Fields a branch does not write keep their previous values, and if no radio
     * is checked nothing changes.
     */
    private void updateSearchTypeFromRadio(){
        if(onlineRadio.isChecked()){
            searchCondition.searchType = SearchType.DEFAULT;
            searchCondition.isOnline = OnlineType.LiveChatOnline;
        }else if(camOnlineRadio.isChecked()){
            searchCondition.searchType = SearchType.DEFAULT;
            searchCondition.isOnline = OnlineType.CamShareOnline;
        }else if(newJoinRadio.isChecked()){
            searchCondition.searchType = SearchType.NEWEST;
            searchCondition.orderType = OrderType.NEWST;
        }else if(withVideoRadio.isChecked()){
            searchCondition.searchType = SearchType.WITHVIDEO;
        }else if(callableRadio.isChecked()){
            searchCondition.searchType = SearchType.WITHPHONE;
        }
    }

    /**
     * Shows every field of searchCondition on its view. It relies on initLayout having bound the
     * views and on loadSearchCondition having set searchCondition.
     */
    private void refreshConditionViews(){
        applyWebSiteTheme();
        //refresh view
        ageFromText.setText(searchCondition.ageRangeFrom == SearchLadyConditionBean.ageDefaultMin? getString(R.string.search_from) : String.valueOf(searchCondition.ageRangeFrom));
        ageToText.setText(searchCondition.ageRangeTo == SearchLadyConditionBean.ageDefaultMax? getString(R.string.search_to) : String.valueOf(searchCondition.ageRangeTo));
        // An empty or null country means no filter and is shown as the "all" label; the country
        // picker stores "" for that row.
        countryText.setText(TextUtils.isEmpty(searchCondition.country) ? getString(R.string.search_all) : searchCondition.country);
        // The radio to check is picked by priority: callable, newest and with-video by searchType,
        // then cam-online by isOnline, otherwise online. If a check changes the group's state, the
        // listener set in initLayout runs updateSearchTypeFromRadio and rewrites the type fields
        // from the radio.
        if(searchCondition.searchType == SearchType.WITHPHONE){
            callableRadio.setChecked(true);
        }else if(searchCondition.searchType == SearchType.NEWEST){
            newJoinRadio.setChecked(true);
        }else if(searchCondition.searchType == SearchType.WITHVIDEO){
            withVideoRadio.setChecked(true);
        }else if(searchCondition.isOnline == OnlineType.CamShareOnline){
            camOnlineRadio.setChecked(true);
        }else{
            // The fallback covers every other searchType, for example BYID left by an earlier ID
            // search, and forces isOnline to LiveChatOnline to match the online radio.
            searchCondition.isOnline = OnlineType.LiveChatOnline;
            onlineRadio.setChecked(true);
        }
        // A set value is shown as the entry of the string array at the enum's ordinal, so the
        // array entries and the enum constants must be in the same order; the pickers store
        // values()[position] from the same arrays.
        heightFromText.setText( searchCondition.heightRandeFrom == Height.Unknow ? getString(R.string.search_from) : getResources().getStringArray(R.array.height)[searchCondition.heightRandeFrom.ordinal()]);
        heightToText.setText( searchCondition.heightRangeTo == Height.Unknow ? getString(R.string.search_to) : getResources().getStringArray(R.array.height)[searchCondition.heightRangeTo.ordinal()]);
        weightFromText.setText( searchCondition.weightRangeFrom == Weight.Unknow ? getString(R.string.search_from) : getResources().getStringArray(R.array.weight)[searchCondition.weightRangeFrom.ordinal()]);
        weightToText.setText( searchCondition.weightRangeTo == Weight.Unknow ? getString(R.string.search_to) : getResources().getStringArray(R.array.weight)[searchCondition.weightRangeTo.ordinal()]);
        // The pickers store values()[0] for row 0 and show the no-matter label for it. Reopening
        // shows that label again only if the enum's first constant is Unknow; otherwise row 0's
        // text from the array is shown.
        drinksText.setText( searchCondition.drink == Drink.Unknow ? getString(R.string.search_no_matter) : getResources().getStringArray(R.array.drink)[searchCondition.drink.ordinal()]);
        smokesText.setText( searchCondition.smoke == Smoke.Unknow ? getString(R.string.search_no_matter) : getResources().getStringArray(R.array.smoke)[searchCondition.smoke.ordinal()]);
        educationText.setText( searchCondition.education == Education.Unknow ? getString(R.string.search_no_matter) : getResources().getStringArray(R.array.education)[searchCondition.education.ordinal()]);
        englishText.setText( searchCondition.english == English.Unknow ? getString(R.string.search_no_matter) : getResources().getStringArray(R.array.english_skills)[searchCondition.english.ordinal()]);
        relationshipText.setText( searchCondition.marry == Marry.Unknow ? getString(R.string.search_no_matter) : getResources().getStringArray(R.array.marry)[searchCondition.marry.ordinal()]);
        childrenText.setText( searchCondition.children == Children.Unknow ? getString(R.string.search_no_matter) : getResources().getStringArray(R.array.children)[searchCondition.children.ordinal()]);
        // Only the first interest is shown. interest must be non-null, and an empty array means no
        // filter.
        interestsText.setText( searchCondition.interest.length == 0 ? getString(R.string.search_no_matter) : InterestLabelHelper.getInterestLabel(activity, searchCondition.interest[0]));
    }

    // 显示标准搜索
    private void showStandardSearch() {
        // Returns from ID search to the condition form. The sample and detail sections are left as
        // they were, so an expanded form stays expanded.
        conditionSearchLayout.setVisibility(View.VISIBLE);
        idSearchLayout.setVisibility(View.GONE);
        moreOrLessLayout.setVisibility(View.VISIBLE);
        sampleIdText.setVisibility(View.VISIBLE);
        standardSampleText.setVisibility(View.GONE);
        // showIdSearch overwrote searchType with BYID, and the radios were not changed, so the
        // type is taken again from whichever radio is still checked.
        updateSearchTypeFromRadio();
    }

    // 显示更多选项
    private void showMoreConditions(){
        // Shows the detail section and swaps the "more" link for "less". The other visibility
        // changes match showLessConditions, so the two can be toggled in either order.
        conditionSearchLayout.setVisibility(View.VISIBLE);
        sampleSearchLayout.setVisibility(View.VISIBLE);
        detailSearchLayout.setVisibility(View.VISIBLE);
        idSearchLayout.setVisibility(View.GONE);
        moreOrLessLayout.setVisibility(View.VISIBLE);
        moreText.setVisibility(View.GONE);
        lessText.setVisibility(View.VISIBLE);
        sampleIdText.setVisibility(View.VISIBLE);
        standardSampleText.setVisibility(View.GONE);
    }

    // 显示Id搜索
    private void showIdSearch(){
        // Hides the whole condition form and shows the ID box. The age, country and detail values
        // in the bean are kept, so they come back if the user returns to standard search.
        conditionSearchLayout.setVisibility(View.GONE);
        idSearchLayout.setVisibility(View.VISIBLE);
        moreOrLessLayout.setVisibility(View.GONE);
        sampleIdText.setVisibility(View.GONE);
        standardSampleText.setVisibility(View.VISIBLE);
        // ID search clears the online filter and ordering. The radio checks stay untouched, and
        // showStandardSearch uses them to rebuild these fields.
        searchCondition.searchType = SearchType.BYID;
        searchCondition.isOnline = OnlineType.DEFAULT;
        searchCondition.orderType = OrderType.DEFAULT;
    }

    // 显示精简。隐藏更多搜索条件
    private void showLessConditions(){
        // The collapsed form: only the detail section is hidden, and "more" is offered instead of
        // "less". initLayout starts in this state.
        conditionSearchLayout.setVisibility(View.VISIBLE);
        sampleSearchLayout.setVisibility(View.VISIBLE);
        detailSearchLayout.setVisibility(View.GONE);
        idSearchLayout.setVisibility(View.GONE);
        moreOrLessLayout.setVisibility(View.VISIBLE);
        moreText.setVisibility(View.VISIBLE);
        lessText.setVisibility(View.GONE);
        sampleIdText.setVisibility(View.VISIBLE);
        standardSampleText.setVisibility(View.GONE);
    }

    /**
     * Builds one sheet row per string in the same order, so a row's position in the sheet equals
     * its index in the array; an empty array gives an empty list.
     */
    private List<TieBean> toTieBeans(String[] strs) {
        List<TieBean> data = new ArrayList<TieBean>();
        for (int i = 0; i < strs.length; i++) {
            data.add(new TieBean(strs[i]));
        }
        return data;
    }

    /******************************** override method ***************/
    @Override
    public void initLayout() {
        // Binds every view and sets up click handling. Nothing here reads searchCondition, which
        // is loaded later in onCreate.
        setContentView(R.layout.activity_home_lady_search);

        appBar = findViewById(R.id.appbar);
        appBar.setAppbarBackgroundColor(getResources().getColor(R.color.theme_actionbar_secoundary));
        appBar.setTouchFeedback(MaterialAppBar.TOUCH_FEEDBACK_HOLO_LIGHT);
        appBar.addButtonToLeft(R.id.common_button_back, "", R.drawable.ic_close_grey600_24dp);
        appBar.setTitle(getString(R.string.search_title), getResources().getColor(R.color.text_color_dark));
        appBar.setOnButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close button only finishes; nothing is written back to the manager and no
                // result is set.
                if(v.getId() == R.id.common_button_back) {
                    finish();
                }
            }
        });
        conditionSearchLayout = findViewById(R.id.ll_condition_search);
        sampleSearchLayout = findViewById(R.id.ll_sample_search);
        // Each tappable view registers this activity as its listener, and onClick tells them apart
        // by view id.
        ageFromText = findViewById(R.id.tv_age_from); ageFromText.setOnClickListener(this);
        ageToText = findViewById(R.id.tv_age_to); ageToText.setOnClickListener(this);
        age18to25Text = findViewById(R.id.tv_18_25); age18to25Text.setOnClickListener(this);
        age26to35Text = findViewById(R.id.tv_26_35); age26to35Text.setOnClickListener(this);
        age36to45Text = findViewById(R.id.tv_36_45); age36to45Text.setOnClickListener(this);
        age46Text = findViewById(R.id.tv_46); age46Text.setOnClickListener(this);
        countryText = findViewById(R.id.tv_country); countryText.setOnClickListener(this);

        searchTypeGroup = findViewById(R.id.rg_search_type);
        onlineRadio = findViewById(R.id.rb_online);
        camOnlineRadio = findViewById(R.id.rb_cam_online);
        newJoinRadio = findViewById(R.id.rb_new_join);
        callableRadio = findViewById(R.id.rb_callable);
        withVideoRadio = findViewById(R.id.rb_with_video);

        detailSearchLayout = findViewById(R.id.ll_detail_search);
        heightFromText = findViewById(R.id.tv_height_from); heightFromText.setOnClickListener(this);
        heightToText = findViewById(R.id.tv_height_to); heightToText.setOnClickListener(this);
        weightFromText = findViewById(R.id.tv_weight_from); weightFromText.setOnClickListener(this);
        weightToText = findViewById(R.id.tv_weight_to); weightToText.setOnClickListener(this);
        drinksText = findViewById(R.id.tv_drinks); drinksText.setOnClickListener(this);
        smokesText = findViewById(R.id.tv_smokes); smokesText.setOnClickListener(this);
        educationText = findViewById(R.id.tv_education); educationText.setOnClickListener(this);
        englishText = findViewById(R.id.tv_english); englishText.setOnClickListener(this);
        relationshipText = findViewById(R.id.tv_relationship); relationshipText.setOnClickListener(this);
        childrenText = findViewById(R.id.tv_children); childrenText.setOnClickListener(this);
        interestsText = findViewById(R.id.tv_interests); interestsText.setOnClickListener(this);

        idSearchLayout = findViewById(R.id.ll_id_search);
        ladyIdEdit = findViewById(R.id.ed_lady_id);

        moreOrLessLayout = findViewById(R.id.ll_more_or_less);
        moreText = findViewById(R.id.tv_more); moreText.setOnClickListener(this);
        lessText = findViewById(R.id.tv_less); lessText.setOnClickListener(this);

        searchButton = findViewById(R.id.btn_search); searchButton.setOnClickListener(this);

        sampleIdText = findViewById(R.id.tv_s_id); sampleIdText.setOnClickListener(this);
        standardSampleText = findViewById(R.id.tv_standard_s);standardSampleText.setOnClickListener(this);

        drinksTitleText = findViewById(R.id.tv_drinks_title);
        smokesTitleText = findViewById(R.id.tv_smokes_title);
        educationTitleText = findViewById(R.id.tv_education_title);
        englishTitleText = findViewById(R.id.tv_english_title);
        relationshipTitleText = findViewById(R.id.tv_relationship_title);
        childrenTitleText = findViewById(R.id.tv_children_title);
        interestsTitleText = findViewById(R.id.tv_interests_title);

        // The screen starts collapsed; loadSearchCondition may expand it afterwards.
        showLessConditions();
        TextViewUtil.formatUnderLineText(age18to25Text);
        TextViewUtil.formatUnderLineText(age26to35Text);
        TextViewUtil.formatUnderLineText(age36to45Text);
        TextViewUtil.formatUnderLineText(age46Text);

        // Any change of radio in the group rewrites the search-type fields of the bean at once, so
        // the bean always matches the checked radio.
        searchTypeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                updateSearchTypeFromRadio();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The base activity gets the click first; the branches below then handle this screen's
        // view ids.
        super.onClick(v);
        // Every picker below follows the same pattern: show the choices in a sheet, and in the
        // callback write the choice into searchCondition and update the label. Nothing is sent
        // until the search button is pressed.
        if(v.getId() == R.id.tv_age_from){
            List<TieBean> data = toTieBeans(getResources().getStringArray(R.array.age));
            DialogUIUtils.showSheet(activity, getString(R.string.search_Age_title), data, "", 17, true, true, new DialogUIItemListener() {
                @Override
                public void onItemClick(CharSequence text, int position) {
                    // Row 0 is the "any" entry. It writes 18, and refreshConditionViews shows the
                    // placeholder only when the value equals
                    // SearchLadyConditionBean.ageDefaultMin, so the two must agree for the label
                    // to come back the same.
                    if (position == 0) {
                        searchCondition.ageRangeFrom = 18;
                        ageFromText.setText(getString(R.string.search_from));
                    } else {
                        // Every row after the first must be a plain integer, or parseInt throws
                        // NumberFormatException. For example a row "30" stores 30 and shows "30".
                        searchCondition.ageRangeFrom = Integer.parseInt(text.toString());
                        ageFromText.setText(text);
                    }
                }
            }).show();
        }else if(v.getId() == R.id.tv_age_to){
            List<TieBean> data = toTieBeans(getResources().getStringArray(R.array.age));
            DialogUIUtils.showSheet(activity, getString(R.string.search_Age_title), data, "", 17, true, true, new DialogUIItemListener() {
                @Override
                public void onItemClick(CharSequence text, int position) {
                    if (position == 0) {
                        // Writes 55 for "any"; it must equal ageDefaultMax for
                        // refreshConditionViews to show the "to" placeholder again.
                        searchCondition.ageRangeTo = 55;
                        ageToText.setText(getString(R.string.search_to));
                    } else {
                        searchCondition.ageRangeTo = Integer.parseInt(text.toString());
                        ageToText.setText(text);
                    }
                }
            }).show();
        }else if(v.getId() == R.id.tv_18_25){
            // The quick links set both ends together without checking them against the values
            // chosen in the pickers. Each one overwrites any earlier choice.
            searchCondition.ageRangeFrom = 18;
            ageFromText.setText(String.valueOf(18));
            searchCondition.ageRangeTo = 25;
            ageToText.setText(String.valueOf(25));
        }else if(v.getId() == R.id.tv_26_35){
            searchCondition.ageRangeFrom = 26;
            ageFromText.setText(String.valueOf(26));
            searchCondition.ageRangeTo = 35;
            ageToText.setText(String.valueOf(35));
        }else if(v.getId() == R.id.tv_36_45){
            searchCondition.ageRangeFrom = 36;
            ageFromText.setText(String.valueOf(36));
            searchCondition.ageRangeTo = 45;
            ageToText.setText(String.valueOf(45));
        }else if(v.getId() == R.id.tv_46){
            // The open-ended link stores 55 as the upper bound but shows the "to" placeholder, the
            // same as picking "any" in the age-to sheet.
            searchCondition.ageRangeFrom = 46;
            ageFromText.setText(String.valueOf(46));
            searchCondition.ageRangeTo = 55;
            ageToText.setText(getString(R.string.search_to));
        }else if(v.getId() == R.id.tv_country){
            // The country list comes from the synced config section for the current site type. An
            // unknown or null type leaves the list empty, so the sheet offers only the "all" row.
            List<TieBean> data = new ArrayList<TieBean>();
            WebSiteConfigManager.WebSiteType webSiteType = WebSiteConfigManager.getInstance().getCurrentWebSiteType();
            if(webSiteType != null) {
                switch (webSiteType) {
                    case CharmDate:
                        data = toTieBeans(OtherSynConfigManager.getInstance().getConfigItem().ch.countryList);
                        break;
                    case LatamDate:
                        data = toTieBeans(OtherSynConfigManager.getInstance().getConfigItem().la.countryList);
                        break;
                    case AsiaMe:
                        data = toTieBeans(OtherSynConfigManager.getInstance().getConfigItem().ad.countryList);
                        break;
                }
            }
            // The "all" row is put in front, which moves every country down one place; the
            // callback therefore treats position 0 as "no country" and uses the row text for all
            // other positions.
            data.add(0, new TieBean(getString(R.string.search_all)));
            DialogUIUtils.showSheet(activity, getString(R.string.search_region_title), data, "", 17, true, true, new DialogUIItemListener() {
                @Override
                public void onItemClick(CharSequence text, int position) {
                    // The label always shows the tapped row's text, while the bean gets "" for the
                    // "all" row, matching what refreshConditionViews shows for an empty country.
                    countryText.setText(text);
                    if(position == 0){
                        searchCondition.country = "";
                    }else{
                        searchCondition.country = text.toString();
                    }
                }
            }).show();
        }else if(v.getId() == R.id.tv_height_from){
            // Sheet row i maps to Height.values()[i], so the height array must not have more
            // entries than the enum has constants, or the lookup throws
            // ArrayIndexOutOfBoundsException.
            List<TieBean> data = toTieBeans(getResources().getStringArray(R.array.height));
            DialogUIUtils.showSheet(activity, getString(R.string.search_Height_title), data, "", 17, true, true, new DialogUIItemListener() {
                @Override
                public void onItemClick(CharSequence text, int position) {
                    if (position == 0) {
                        searchCondition.heightRandeFrom = Height.Unknow;
                        heightFromText.setText(getString(R.string.search_from));
                    } else {
                        // For example row 3 stores the fourth Height constant and shows that row's
                        // text; the bounds are not compared, so "from" may end up above "to".
                        searchCondition.heightRandeFrom = Height.values()[position];
                        heightFromText.setText(text);
                    }
                }
            }).show();
        }else if(v.getId() == R.id.tv_height_to){
            List<TieBean> data = toTieBeans(getResources().getStringArray(R.array.height));
            DialogUIUtils.showSheet(activity, getString(R.string.search_Height_title), data, "", 17, true, true, new DialogUIItemListener() {
                @Override
                public void onItemClick(CharSequence text, int position) {
                    if (position == 0) {
                        searchCondition.heightRangeTo = Height.Unknow;
                        heightToText.setText(getString(R.string.search_to));
                    } else {
                        searchCondition.heightRangeTo = Height.values()[position];
                        heightToText.setText(text);
                    }
                }
            }).show();
        }else if(v.getId() == R.id.tv_weight_from){
            // Weight works like height: row 0 stores Weight.Unknow and shows the placeholder, and
            // any other row stores Weight.values()[position].
            List<TieBean> data = toTieBeans(getResources().getStringArray(R.array.weight));
            DialogUIUtils.showSheet(activity, getString(R.string.search_Weight_title), data, "", 17, true, true, new DialogUIItemListener() {
                @Override
                public void onItemClick(CharSequence text, int position) {
                    if (position == 0) {
                        searchCondition.weightRangeFrom = Weight.Unknow;
                        weightFromText.setText(getString(R.string.search_from));
                    } else {
                        searchCondition.weightRangeFrom = Weight.values()[position];
                        weightFromText.setText(text);
                    }
                }
            }).show();
        }else if(v.getId() == R.id.tv_weight_to){
            List<TieBean> data = toTieBeans(getResources().getStringArray(R.array.weight));
            DialogUIUtils.showSheet(activity, getString(R.string.search_Weight_title), data, "", 17, true, true, new DialogUIItemListener() {
                @Override
                public void onItemClick(CharSequence text, int position) {
                    if (position == 0) {
                        searchCondition.weightRangeTo = Weight.Unknow;
                        weightToText.setText(getString(R.string.search_to));
                    } else {
                        searchCondition.weightRangeTo = Weight.values()[position];
                        weightToText.setText(text);
                    }
                }
            }).show();
        }else if(v.getId() == R.id.tv_drinks){
            List<TieBean> data = toTieBeans(getResources().getStringArray(R.array.drink));
            DialogUIUtils.showSheet(activity, drinksTitleText.getText().toString(), data, "", 17, true, true, new DialogUIItemListener() {
                @Override
                public void onItemClick(CharSequence text, int position) {
                    // Unlike height and weight, row 0 is stored as values()[0] instead of a named
                    // constant; the enum and the drink array must line up row for row.
                    searchCondition.drink = Drink.values()[position];
                    if(position == 0){
                        drinksText.setText(getString(R.string.search_no_matter));
                    }else{
                        drinksText.setText(text);
                    }
                }
            }).show();
        }else if(v.getId() == R.id.tv_smokes){
            // Smoke, education, English, relationship and children follow the same pattern as
            // drink.
            List<TieBean> data = toTieBeans(getResources().getStringArray(R.array.smoke));
            DialogUIUtils.showSheet(activity, smokesTitleText.getText().toString(), data, "", 17, true, true, new DialogUIItemListener() {
                @Override
                public void onItemClick(CharSequence text, int position) {
                    searchCondition.smoke = Smoke.values()[position];
                    if(position == 0){
                        smokesText.setText(getString(R.string.search_no_matter));
                    }else{
                        smokesText.setText(text);
                    }
                }
            }).show();
        }else if(v.getId() == R.id.tv_education){
            List<TieBean> data = toTieBeans(getResources().getStringArray(R.array.education));
            DialogUIUtils.showSheet(activity, educationTitleText.getText().toString(), data, "", 17, true, true, new DialogUIItemListener() {
                @Override
                public void onItemClick(CharSequence text, int position) {
                    searchCondition.education = Education.values()[position];
                    if(position == 0){
                        educationText.setText(getString(R.string.search_no_matter));
                    }else{
                        educationText.setText(text);
                    }
                }
            }).show();
        }else if(v.getId() == R.id.tv_english){
            List<TieBean> data = toTieBeans(getResources().getStringArray(R.array.english_skills));
            DialogUIUtils.showSheet(activity, englishTitleText.getText().toString(), data, "", 17, true, true, new DialogUIItemListener() {
                @Override
                public void onItemClick(CharSequence text, int position) {
                    searchCondition.english = English.values()[position];
                    if(position == 0){
                        englishText.setText(getString(R.string.search_no_matter));
                    }else{
                        englishText.setText(text);
                    }
                }
            }).show();
        }else if(v.getId() == R.id.tv_relationship){
            List<TieBean> data = toTieBeans(getResources().getStringArray(R.array.marry));
            DialogUIUtils.showSheet(activity, relationshipTitleText.getText().toString(), data, "", 17, true, true, new DialogUIItemListener() {
                @Override
                public void onItemClick(CharSequence text, int position) {
                    searchCondition.marry= Marry.values()[position];
                    if(position == 0){
                        relationshipText.setText(getString(R.string.search_no_matter));
                    }else{
                        relationshipText.setText(text);
                    }
                }
            }).show();
        }else if(v.getId() == R.id.tv_children){
            List<TieBean> data = toTieBeans(getResources().getStringArray(R.array.children));
            DialogUIUtils.showSheet(activity, childrenTitleText.getText().toString(), data, "", 17, true, true, new DialogUIItemListener() {
                @Override
                public void onItemClick(CharSequence text, int position) {
                    searchCondition.children= Children.values()[position];
                    if(position == 0){
                        childrenText.setText(getString(R.string.search_no_matter));
                    }else{
                        childrenText.setText(text);
                    }
                }
            }).show();
        }else if(v.getId() == R.id.tv_interests){
            // The raw interest names are kept for the bean, while the sheet shows their display
            // labels; the final interestNames is captured by the callback below.
            final String[] interestNames = getResources().getStringArray(R.array.interest);
            String[] labels = new String[interestNames.length];
            for(int i = 0; i < interestNames.length; i++){
                labels[i] = InterestLabelHelper.getInterestLabel(activity, interestNames[i]);
            }
            List<TieBean> data = toTieBeans(labels);
            DialogUIUtils.showSheet(activity, interestsTitleText.getText().toString(), data, "", 17, true, true, new DialogUIItemListener() {
                @Override
                public void onItemClick(CharSequence text, int position) {
                    // The choice is stored as a one-element array holding the raw name, not the
                    // label, so only a single interest is ever searched from this screen.
                    searchCondition.interest = new String[]{interestNames[position]};
                    interestsText.setText(text);
                }
            }).show();
        }else if(v.getId() == R.id.tv_more){
            // These four ids switch the layout between collapsed, expanded, ID and standard
            // search; only the ID and standard switches also change the search type in the bean.
            showMoreConditions();
        }else if(v.getId() == R.id.tv_less){
            showLessConditions();
        }else if(v.getId() == R.id.tv_s_id){
            showIdSearch();
        }else if(v.getId() == R.id.tv_standard_s){
            showStandardSearch();
        }else if(v.getId() == R.id.btn_search){
            // Ends the screen and returns the bean to the caller; see submitSearch.
            submitSearch();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The status bar uses the same site colour that applyWebSiteTheme applies to the buttons.
        setStatusBarColor(WebSiteConfigManager.getInstance().getCurrentWebSite().getSiteColor());
        // The order matters: the bean must be loaded before refreshConditionViews reads it, and
        // loading may expand the detail section before the views are filled in.
        loadSearchCondition();
        refreshConditionViews();
    }
}

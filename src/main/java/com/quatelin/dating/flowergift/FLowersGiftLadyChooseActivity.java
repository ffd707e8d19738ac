/*
 * Lets the user pick the recipient of a flower gift, either from contact and favourite lists
 * passed in the start intent or by typing an id, and then adds the gift to the cart for that id.
 * start packs the lists, their empty flags and the gift id into the intent. initLayout builds the
 * views and reads the extras back, closing at once if either list is absent. The ladyType field
 * decides which tab is underlined and which views show. Continue is enabled only once a lady is
 * selected or the id field has text. A successful add, or either of two specific error codes,
 * hands off to the continue-shopping screen with the response and closes; any other error shows
 * its message in an inline error bar.
 */
package com.quatelin.dating.flowergift;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quatelin.baselibs.recycle.decoration.HorizontalItemDecoration;
import com.quatelin.baselibs.util.DisplayUtil;
import com.quatelin.baselibs.view.UnderlinedTextView;
import com.quatelin.dating.R;
import com.quatelin.dating.callServices.bean.BaseLadyInfoBean;
import com.quatelin.dating.callServices.callme.CallMeLadySelectAdapter;
import com.quatelin.dating.flowergift.bean.FlowersAddGiftResponseBean;
import com.quatelin.dating.flowergift.checkout.CheckOutActivity;
import com.quatelin.dating.flowergift.dialog.BonusNotEnoughDialog;
import com.quatelin.dating.flowergift.dialog.NormalGiftDialog;
import com.quatelin.framework.base.BaseFragmentActivity;
import com.quatelin.request.OnAddCartGiftCallback;
import com.quatelin.request.RequestOperator;

import java.util.ArrayList;
import java.util.List;

public class FLowersGiftLadyChooseActivity extends BaseFragmentActivity {

    /**
     * Extra keys are written by start and read back by readIntentExtras, so both must use the same
     * constants.
     */
    private static final String KEY_CONTACT_LIST = "contactList";
    private static final String KEY_FAVORITE_LIST = "favoriateList";
    private static final String KEY_CONTACT_EMPTY_FLAG = "contactEmptyFlag";
    private static final String KEY_FAVORITE_EMPTY_FLAG = "favoriateEmptyFlag";
    private static final String KEY_GIFT_ID = "giftID";

    /**
     * Selects the active tab. Contacts and Favoriate show the horizontal lady list, while FindById
     * shows the id entry field instead.
     */
    private enum LadyType {
        Contacts,
        Favoriate,
        FindById
    }

    private RelativeLayout bodyLayout;

    private ImageView closeButton;
    private UnderlinedTextView contactsTab;
    private UnderlinedTextView favoriateTab;
    private UnderlinedTextView findByIdTab;
    private TextView emptyText;
    private RecyclerView ladyRecyclerView;
    private LinearLayout findByIdLayout;
    private EditText findByIdEdit;
    private Button continueButton;
    private LinearLayout errorLayout;
    private TextView errorText;
    private ImageView errorCloseView;

    /**
     * Null until the first setLadyType call, so that first call always passes its changed-tab
     * check and builds the initial view state.
     */
    private LadyType ladyType;
    private List<BaseLadyInfoBean> contactList;
    private List<BaseLadyInfoBean> favoriateList;
    /**
     * These flags come from the caller and only toggle the empty-text label. The matching list is
     * still handed to the adapter.
     */
    private boolean contactEmptyFlag;
    private boolean favoriateEmptyFlag;
    /**
     * Stays empty when the intent carries no gift id, and is sent as-is with the cart request.
     */
    private String giftId = "";

    private CallMeLadySelectAdapter adapter;

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_callme_lady_choose);

        bodyLayout = (RelativeLayout) findViewById(R.id.rlBody);
        closeButton = (ImageView) findViewById(R.id.ivClose);
        contactsTab = (UnderlinedTextView) findViewById(R.id.tvContacts);
        favoriateTab = (UnderlinedTextView) findViewById(R.id.tvFavoriate);
        findByIdTab = (UnderlinedTextView) findViewById(R.id.tvFindById);
        TextView tvTitle = (TextView)findViewById(R.id.tvTitle);
        tvTitle.setText( R.string.giftflower_lady_choose_title );
        emptyText = (TextView) findViewById(R.id.tvEmpty);
        ladyRecyclerView = (RecyclerView) findViewById(R.id.rvLadyList);

        // Lays the lady list out horizontally, with a decoration value of 5 between items.
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        ladyRecyclerView.setLayoutManager(layoutManager);
        ladyRecyclerView.addItemDecoration(new HorizontalItemDecoration(5, activity));
        // Item width is derived from the screen width so that roughly four ladies fit across the
        // row.
        adapter = new CallMeLadySelectAdapter(this, getLadyItemWidth());
        adapter.setOnLadySelectedListener(new CallMeLadySelectAdapter.OnLadySelectedListener() {
            @Override
            public void onLadySelected(String womanId) {
                // Any selection enables Continue. refreshLadyList disables it again on each tab
                // change, so the user must select again after switching tabs.
                continueButton.setEnabled(true);
            }
        });
        ladyRecyclerView.setAdapter(adapter);

        findByIdLayout = (LinearLayout) findViewById(R.id.llFindById);
        findByIdEdit = (EditText) findViewById(R.id.etId);
        // The watcher uses continueButton, which is only assigned further down. This works because
        // the watcher fires only on edits made after initLayout has finished.
        findByIdEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Continue follows whether the field is empty, regardless of the current tab. The
                // field is only visible in FindById mode.
                if(TextUtils.isEmpty(findByIdEdit.getText().toString())){
                    continueButton.setEnabled(false);
                }else{
                    continueButton.setEnabled(true);
                }
            }
        });

        continueButton = (Button) findViewById(R.id.btnContinue);
        continueButton.setText(getResources().getString(R.string.giftflower_button_ordernow));
        errorLayout = (LinearLayout) findViewById(R.id.llErrorContent);
        errorText = (TextView) findViewById(R.id.tvErrorMsg);
        errorCloseView = (ImageView) findViewById(R.id.ivErrorClose);

        closeButton.setOnClickListener(this);
        contactsTab.setOnClickListener(this);
        favoriateTab.setOnClickListener(this);
        findByIdTab.setOnClickListener(this);
        continueButton.setOnClickListener(this);
        errorCloseView.setOnClickListener(this);

        // Must run last, because it calls setLadyType and refreshLadyList, which use every view
        // looked up above, and it may finish the activity.
        readIntentExtras();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.ivClose) {
            closeActivity();
        } else if (id == R.id.tvContacts) {
            hideSoftKeyboard();
            setLadyType(LadyType.Contacts);
        } else if (id == R.id.tvFavoriate) {
            hideSoftKeyboard();
            setLadyType(LadyType.Favoriate);
        } else if (id == R.id.tvFindById) {
            // Unlike the Contacts and Favoriate tabs, the keyboard is not hidden here, since the
            // id field becomes the visible input.
            setLadyType(LadyType.FindById);
        } else if (id == R.id.btnContinue) {
            String ladyId;
            // In FindById mode the id is the typed text; otherwise it is the adapter's current
            // selection. Either way it is upper-cased before the request, so a typed "ab123" is
            // sent as "AB123".
            if(ladyType == LadyType.FindById){
                ladyId = findByIdEdit.getText().toString();
            }else{
                ladyId = adapter.getSelectedLadyId();
                adapter.getSelectedLadyName();
            }
            addCartGift(ladyId.toUpperCase());
        } else if (id == R.id.ivErrorClose) {
            errorLayout.setVisibility(View.GONE);
        }
    }

    private int getLadyItemWidth() {
        // Subtracts 101dp, converted to pixels, from the screen width and divides by 4 using
        // integer division. For example, a 1080px screen where 101dp comes to 303px gives (1080 -
        // 303) / 4 = 777 / 4 = 194px.
        return (DisplayUtil.getScreenWidth(this) - DisplayUtil.dip2px(this, 101.0F)) /4;
    }

    private void readIntentExtras() {
        Bundle bundle = getIntent().getExtras();
        // Each extra is read only when its key is present. Missing keys leave the defaults: null
        // lists, false flags and an empty gift id.
        if (bundle != null) {
            if (bundle.containsKey(KEY_CONTACT_LIST)) {
                contactList = bundle.getParcelableArrayList(KEY_CONTACT_LIST);
            }
            if (bundle.containsKey(KEY_FAVORITE_LIST)) {
                favoriateList = bundle.getParcelableArrayList(KEY_FAVORITE_LIST);
            }
            if (bundle.containsKey(KEY_CONTACT_EMPTY_FLAG)) {
                contactEmptyFlag = bundle.getBoolean(KEY_CONTACT_EMPTY_FLAG);
            }
            if (bundle.containsKey(KEY_FAVORITE_EMPTY_FLAG)) {
                favoriateEmptyFlag = bundle.getBoolean(KEY_FAVORITE_EMPTY_FLAG);
            }
            if (bundle.containsKey(KEY_GIFT_ID)) {
                giftId = bundle.getString(KEY_GIFT_ID);
            }
        }
        // Both lists are required, though either may be empty. When both are present, the Contacts
        // tab is selected first.
        if(contactList != null && favoriateList != null){
            setLadyType(LadyType.Contacts);
        }
        else{
            // The information is not completed normally, closing this Activity.
            closeActivity();
        }
    }

    /**
     * The caller must be an Activity, because the pop-in transition is applied to it. If either
     * list is null, the started screen closes itself straight after reading its extras.
     */
    public static void start(Activity context, ArrayList<BaseLadyInfoBean> contacts, ArrayList<BaseLadyInfoBean> favoriates, boolean contactEmptyFlag, boolean favoriateEmptyFlag, String giftId){
        Intent intent = new Intent(context, FLowersGiftLadyChooseActivity.class);
        intent.putParcelableArrayListExtra(KEY_CONTACT_LIST, contacts);
        intent.putParcelableArrayListExtra(KEY_FAVORITE_LIST, favoriates);
        intent.putExtra(KEY_CONTACT_EMPTY_FLAG, contactEmptyFlag);
        intent.putExtra(KEY_FAVORITE_EMPTY_FLAG, favoriateEmptyFlag);
        intent.putExtra(KEY_GIFT_ID, giftId);
        context.startActivity(intent);
        context.overridePendingTransition(R.anim.anim_dialog_pop_in, R.anim.anim_dialog_pop_out);

    }

    private void setLadyType(LadyType ladyType) {
        // Tapping the tab that is already active does nothing, so the current list, the selection
        // and the Continue state are kept.
        if (ladyType != this.ladyType) {
            this.ladyType = ladyType;

            // All three underlines are cleared before the active one is coloured, so exactly one
            // tab is marked after each change.
            contactsTab.setUnderLineColor(getResources().getColor(R.color.transparent_full));
            favoriateTab.setUnderLineColor(getResources().getColor(R.color.transparent_full));
            findByIdTab.setUnderLineColor(getResources().getColor(R.color.transparent_full));
            switch(ladyType) {
                case Contacts:
                    contactsTab.setUnderLineColor(getResources().getColor(R.color.color_149ceb));
                    break;
                case Favoriate:
                    favoriateTab.setUnderLineColor(getResources().getColor(R.color.color_149ceb));
                    break;
                case FindById:
                    findByIdTab.setUnderLineColor(getResources().getColor(R.color.color_149ceb));
                    break;
            }
            refreshLadyList();
        }
    }

    private void refreshLadyList() {
        // Every refresh hides a previous error and disables Continue, so a selection made under
        // another tab does not carry over.
        errorLayout.setVisibility(View.GONE);
        continueButton.setEnabled(false);
        switch(ladyType){
            case Contacts:
                if(contactEmptyFlag){
                    emptyText.setVisibility(View.VISIBLE);
                }else{
                    emptyText.setVisibility(View.GONE);
                }
                ladyRecyclerView.setVisibility(View.VISIBLE);
                findByIdLayout.setVisibility(View.GONE);
                // The adapter's data is replaced with the full list even when the empty flag is
                // set. The flag only adds the empty label.
                adapter.replaceData(contactList);
                break;
            case Favoriate:
                if(favoriateEmptyFlag){
                    emptyText.setVisibility(View.VISIBLE);
                }else{
                    emptyText.setVisibility(View.GONE);
                }
                ladyRecyclerView.setVisibility(View.VISIBLE);
                findByIdLayout.setVisibility(View.GONE);
                adapter.replaceData(favoriateList);
                break;
            case FindById:
                emptyText.setVisibility(View.GONE);
                ladyRecyclerView.setVisibility(View.GONE);
                findByIdLayout.setVisibility(View.VISIBLE);
                // The typed id survives tab switches, so returning to FindById with text already
                // in the field re-enables Continue at once.
                if(!TextUtils.isEmpty(findByIdEdit.getText().toString())){
                    continueButton.setEnabled(true);
                }
                break;
        }
    }

    /**
     * Finishes with the same pop animation pair that start uses when opening this screen.
     */
    final void closeActivity() {
        this.finish();
        overridePendingTransition(R.anim.anim_dialog_pop_in, R.anim.anim_dialog_pop_out);
    }

    /**
     * The error bar stays visible until its close icon is tapped or a tab change refreshes the
     * list.
     */
    final void showErrorMessage(String message) {
        errorLayout.setVisibility(View.VISIBLE);
        errorText.setText(message);
    }

    private void addCartGift(final String womanId){
        // An empty id sends no request and shows no message, so the button tap simply has no
        // effect.
        if(!TextUtils.isEmpty(womanId)) {
            hideSoftKeyboard();
            // Adds a quantity of 1 of the gift to the cart for this id. The result is moved onto
            // the UI thread before any view or activity call is made.
            RequestOperator.getInstance().AddCartGift(womanId, giftId, 1, new OnAddCartGiftCallback() {
                @Override
                public void onAddCartGift(final boolean isSuccess, final String errno, final String errmsg, final int integral) {
                    FLowersGiftLadyChooseActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Success or either listed error code continues to the shopping
                            // screen. The bean carries all four callback values so the next screen
                            // can react to the code and the integral amount.
                            if (isSuccess || errno.equals("99005") || errno.equals("MBCE29004")) {
                                FlowersAddGiftResponseBean bean = new FlowersAddGiftResponseBean(isSuccess, errno, errmsg, integral);
                                FlowersContinueShoppingActivity.startWithResponse(FLowersGiftLadyChooseActivity.this, womanId, bean);
                                closeActivity();
                            } else {
                                // Any other failure keeps this screen open and shows the server
                                // message in the inline error bar.
                                showErrorMessage(errmsg);
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * The dialog is not cancelable, so only its two buttons dismiss it, and each button closes
     * this screen. It is shown only while the activity is resumed, with the body hidden behind it;
     * otherwise nothing appears and the body stays visible.
     */
    private void showAddCartSuccessDialog(final String womanId){
        final NormalGiftDialog dialog = new NormalGiftDialog(FLowersGiftLadyChooseActivity.this);
        dialog.setMessage(getResources().getString(R.string.giftflower_add_cart_success_tips));
        dialog.setPositiveText(getResources().getString(R.string.giftflower_button_checkout));
        dialog.setNegativeText(getResources().getString(R.string.giftflower_button_continue_shopping));
        dialog.setPositiveClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckOutActivity.start(FLowersGiftLadyChooseActivity.this, womanId, "", "");
                closeActivity();
            }
        });
        dialog.setNegativeClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FlowersContinueShoppingActivity.start(FLowersGiftLadyChooseActivity.this, womanId);
                closeActivity();
            }
        });
        dialog.setCancelable(false);
        if(isActivityResumed()){
            bodyLayout.setVisibility(View.GONE);
            dialog.show();
        }
    }

    /**
     * Follows the same pattern as the success dialog: the positive button goes to checkout, and
     * the negative button just closes this screen.
     */
    private void showAddCartFailDialog(final String womanId){
        final NormalGiftDialog dialog = new NormalGiftDialog(FLowersGiftLadyChooseActivity.this);
        dialog.setMessage(getResources().getString(R.string.giftflower_add_cart_fail_full));
        dialog.setPositiveText(getResources().getString(R.string.giftflower_button_proceed_to_checkout));
        dialog.setNegativeText(getResources().getString(R.string.giftflower_button_continue_later));
        dialog.setPositiveClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckOutActivity.start(FLowersGiftLadyChooseActivity.this, womanId, "", "");
                closeActivity();
            }
        });
        dialog.setNegativeClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeActivity();
            }
        });
        dialog.setCancelable(false);
        if(isActivityResumed()){
            bodyLayout.setVisibility(View.GONE);
            dialog.show();
        }
    }

    private void showBonusNotEnoughDialog(final String womanId, int integral){
        final BonusNotEnoughDialog dialog = new BonusNotEnoughDialog(FLowersGiftLadyChooseActivity.this);
        dialog.setMessage(getResources().getString(R.string.giftflower_add_cart_fail_bonus_noenough));
        // The integral value is formatted into the tip string, and the result is parsed as HTML
        // before being attached to the dialog.
        dialog.setAttachText(Html.fromHtml(getResources().getString(R.string.giftflower_bonus_tips, String.valueOf(integral))));
        dialog.setPositiveText(getResources().getString(R.string.giftflower_button_check_regular_item));
        dialog.setNegativeText(getResources().getString(R.string.giftflower_button_continue_later));
        dialog.setPositiveClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FlowersContinueShoppingActivity.start(FLowersGiftLadyChooseActivity.this, womanId);
                closeActivity();
            }
        });
        dialog.setNegativeClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeActivity();
            }
        });
        dialog.setCancelable(false);
        if(isActivityResumed()){
            bodyLayout.setVisibility(View.GONE);
            dialog.show();
        }
    }
}

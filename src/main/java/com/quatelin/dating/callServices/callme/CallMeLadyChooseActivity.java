/*
 * Lets the user pick a lady for a call-me request from contacts, from favourites or by typing an
 * ID, checks the choice with the server and reports back. initLayout builds the views and then
 * calls readIntentData, which takes two lists and two empty flags from the launch intent and opens
 * the Contacts tab. switchLadyType and updateListVisibility keep the tab underline, the list, the
 * ID field and the Continue button in step. Continue sends the chosen ID to CheckCallMeAdd. Its
 * callback comes back on the UI thread and either opens the editor or calls handleCheckResult,
 * which maps the error code to a returned result, a dialog, an inline error or a toast.
 */
package com.quatelin.dating.callServices.callme;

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
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quatelin.baselibs.recycle.decoration.HorizontalItemDecoration;
import com.quatelin.baselibs.util.DisplayUtil;
import com.quatelin.baselibs.view.UnderlinedTextView;
import com.quatelin.dating.R;
import com.quatelin.dating.callServices.bean.BaseLadyInfoBean;
import com.quatelin.framework.base.BaseFragmentActivity;
import com.quatelin.request.RequestOperator;
import com.quatelin.view.CallMeRemoveSuccessDialog;

import java.util.ArrayList;
import java.util.List;

public class CallMeLadyChooseActivity extends BaseFragmentActivity {

    /**
     * These keys are shared by start and readIntentData; EXTRA_LADY_ID is public because it names
     * the result extra that the caller reads.
     */
    private static final String EXTRA_CONTACT_LIST = "contactList";
    private static final String EXTRA_FAVORIATE_LIST = "favoriateList";
    private static final String EXTRA_CONTACT_EMPTY_FLAG = "contactEmptyFlag";
    private static final String EXTRA_FAVORIATE_EMPTY_FLAG = "favoriateEmptyFlag";
    public static final String EXTRA_LADY_ID = "ladyId";

    /**
     * One value per tab; FindById uses the text field in place of the list.
     */
    private enum LadyType{
        Contacts,
        Favoriate,
        FindById
    }

    private ImageView closeButton;
    private UnderlinedTextView contactsTab, favoriateTab, findByIdTab;

    private TextView emptyText;
    private RecyclerView ladyListView;
    private CallMeLadySelectAdapter adapter;

    private LinearLayout findByIdLayout;
    private EditText idEditText;

    private Button continueButton;

    private LinearLayout errorLayout;
    private TextView errorMsgText;
    private ImageView errorCloseButton;

    /**
     * Both lists must arrive in the intent or the screen closes. The empty flags come separately
     * and alone decide whether the empty text is shown.
     */
    private List<BaseLadyInfoBean> contactList;
    private List<BaseLadyInfoBean> favoriateList;
    private boolean contactEmpty;
    private boolean favoriateEmpty;

    /**
     * Null until the first switchLadyType, so the first switch always runs.
     */
    private LadyType ladyType;

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_callme_lady_choose);
        closeButton = (ImageView)findViewById(R.id.ivClose);
        contactsTab = (UnderlinedTextView)findViewById(R.id.tvContacts);
        favoriateTab = (UnderlinedTextView)findViewById(R.id.tvFavoriate);
        findByIdTab = (UnderlinedTextView)findViewById(R.id.tvFindById);

        emptyText = (TextView)findViewById(R.id.tvEmpty);
        ladyListView = (RecyclerView)findViewById(R.id.rvLadyList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        ladyListView.setLayoutManager(layoutManager);
        HorizontalItemDecoration divider = new HorizontalItemDecoration(5, activity);
        ladyListView.addItemDecoration(divider);
        // Each item is sized so that four fit across the screen after a fixed 101dp margin.
        adapter = new CallMeLadySelectAdapter(this, calcItemWidth());
        // Picking a lady enables Continue; updateListVisibility disables it again on every tab
        // change.
        adapter.setOnLadySelectedListener(new CallMeLadySelectAdapter.OnLadySelectedListener() {
            @Override
            public void onLadySelected(String ladyId) {
                continueButton.setEnabled(true);
            }
        });
        ladyListView.setAdapter(adapter);

        findByIdLayout = (LinearLayout)findViewById(R.id.llFindById);
        idEditText = (EditText)findViewById(R.id.etId);
        // Only afterTextChanged acts: Continue is enabled exactly while the field has text.
        // continueButton is assigned further down, which works because the watcher fires only on
        // later edits.
        idEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if(TextUtils.isEmpty(idEditText.getText().toString())){
                    continueButton.setEnabled(false);
                }else{
                    continueButton.setEnabled(true);
                }
            }
        });

        continueButton = (Button)findViewById(R.id.btnContinue);

        errorLayout = (LinearLayout)findViewById(R.id.llErrorContent);
        errorMsgText = (TextView)findViewById(R.id.tvErrorMsg);
        errorCloseButton = (ImageView)findViewById(R.id.ivErrorClose);

        closeButton.setOnClickListener(this);
        contactsTab.setOnClickListener(this);
        favoriateTab.setOnClickListener(this);
        findByIdTab.setOnClickListener(this);
        continueButton.setOnClickListener(this);
        errorCloseButton.setOnClickListener(this);

        // Called last, because switchLadyType uses every view and the adapter set up above.
        readIntentData();
    }

    private int calcItemWidth(){
        // Integer pixels: for example a 1080px screen where 101dp is 303px gives (1080 - 303) / 4
        // = 194.
        return (DisplayUtil.getScreenWidth(this) - DisplayUtil.dip2px(this, 101))/4;
    }

    private void readIntentData(){
        Bundle bundle = getIntent().getExtras();
        if( bundle!=null ){
            if( bundle.containsKey(EXTRA_CONTACT_LIST)){
                contactList = bundle.getParcelableArrayList(EXTRA_CONTACT_LIST);
            }
            if( bundle.containsKey(EXTRA_FAVORIATE_LIST)){
                favoriateList = bundle.getParcelableArrayList(EXTRA_FAVORIATE_LIST);
            }
            if( bundle.containsKey(EXTRA_CONTACT_EMPTY_FLAG)){
                contactEmpty = bundle.getBoolean(EXTRA_CONTACT_EMPTY_FLAG);
            }
            if( bundle.containsKey(EXTRA_FAVORIATE_EMPTY_FLAG)){
                favoriateEmpty = bundle.getBoolean(EXTRA_FAVORIATE_EMPTY_FLAG);
            }
        }

        // An empty but present list is accepted; only a missing one closes the screen.
        if( contactList == null || favoriateList == null ){
            closeWithAnimation();
        }else {
            //Init with contacts data
            switchLadyType(LadyType.Contacts);
        }
    }

    /**
     * Opens for request code 23 with the pop animation; a confirmed pick comes back as RESULT_OK
     * carrying EXTRA_LADY_ID.
     */
    public static void start(Activity context, ArrayList<BaseLadyInfoBean> contactList, ArrayList<BaseLadyInfoBean> favoriateList, boolean contactEmpty, boolean favoriateEmpty){
        Intent intent = new Intent(context, CallMeLadyChooseActivity.class);
        intent.putParcelableArrayListExtra(EXTRA_CONTACT_LIST, contactList);
        intent.putParcelableArrayListExtra(EXTRA_FAVORIATE_LIST, favoriateList);
        intent.putExtra(EXTRA_CONTACT_EMPTY_FLAG, contactEmpty);
        intent.putExtra(EXTRA_FAVORIATE_EMPTY_FLAG, favoriateEmpty);
        context.startActivityForResult(intent, 23);
        context.overridePendingTransition(R.anim.anim_dialog_pop_in, R.anim.anim_dialog_pop_out);
    }

    private void switchLadyType(LadyType newType){
        // Re-selecting the current tab does nothing, so the list is not reloaded and the selection
        // and Continue state are kept.
        if( newType != ladyType ){
            ladyType = newType;
            //reset tab underline
            contactsTab.setUnderLineColor(getResources().getColor(R.color.transparent_full));
            favoriateTab.setUnderLineColor(getResources().getColor(R.color.transparent_full));
            findByIdTab.setUnderLineColor(getResources().getColor(R.color.transparent_full));

            switch (newType){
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
            updateListVisibility();
        }
    }

    private void updateListVisibility(){
        // Each switch hides any earlier error and disables Continue. List tabs then need a new
        // pick, and Find by ID re-enables it only if the field already has text.
        errorLayout.setVisibility(View.GONE);
        continueButton.setEnabled(false);

        switch (ladyType){
            case Contacts:
                if(contactEmpty){
                    emptyText.setVisibility(View.VISIBLE);
                }else{
                    emptyText.setVisibility(View.GONE);
                }
                ladyListView.setVisibility(View.VISIBLE);
                findByIdLayout.setVisibility(View.GONE);
                adapter.replaceData(contactList);
                break;
            case Favoriate:
                if(favoriateEmpty){
                    emptyText.setVisibility(View.VISIBLE);
                }else{
                    emptyText.setVisibility(View.GONE);
                }
                ladyListView.setVisibility(View.VISIBLE);
                findByIdLayout.setVisibility(View.GONE);
                adapter.replaceData(favoriateList);
                break;
            case FindById:
                emptyText.setVisibility(View.GONE);
                ladyListView.setVisibility(View.GONE);
                findByIdLayout.setVisibility(View.VISIBLE);
                if(!TextUtils.isEmpty(idEditText.getText().toString())){
                    continueButton.setEnabled(true);
                }
                break;
        }
    }

    private void checkAndAdd(final String ladyID, final String name){
        // An empty ID is ignored without a message. The callback keeps this activity, the ID and
        // the name so the result can be handled later.
        if(!TextUtils.isEmpty(ladyID)) {
            hideSoftKeyboard();
            RequestOperator.getInstance().CheckCallMeAdd(ladyID, new CheckCallMeAddCallback(this, ladyID, name));
        }
    }

    /**
     * The code runs on the UI thread after a failed check. MBCE76001 returns the ID to the caller.
     * MBCE76005 offers to edit the existing order. MBCE76002 and MBCE76003/MBCE76004 show inline
     * errors, and anything else shows a generic toast.
     */
    final void handleCheckResult(String errno, String errmsg, String ladyID, String name, String orderId){
        if(errno.equals("MBCE76001")){
            Intent intent = new Intent();
            intent.putExtra(EXTRA_LADY_ID, ladyID);
            setResult(RESULT_OK, intent);
            finish();
        }else if(errno.equals("MBCE76005")){
            showAuthorizedDialog(ladyID, name, orderId);
        }else if(errno.equals("MBCE76002")){
            errorLayout.setVisibility(View.VISIBLE);
            errorMsgText.setText(getResources().getString(R.string.callme_edit_lady_noexist_error));
        }else if(errno.equals("MBCE76003")
                ||errno.equals("MBCE76004")
                ){
            errorLayout.setVisibility(View.VISIBLE);
            // For an ID typed by hand the name is empty, so the message shows only the ID where
            // the name would go.
            errorMsgText.setText(getResources().getString(R.string.callme_edit_lady_nopermit_error, name, ladyID));
        }else{
            updateToastFailed("Failed");
        }
    }

    private void showAuthorizedDialog(final String ladyID, String name, final String orderId ){
        CallMeRemoveSuccessDialog dialog = new CallMeRemoveSuccessDialog(this);
        // The formatted string is rendered as HTML; OK opens the editor on the existing order and
        // then closes this chooser, while cancel does nothing.
        dialog.setDesc(Html.fromHtml(String.format(getResources().getString(R.string.callme_edit_error_authorizationned), name, ladyID)));
        dialog.setButtonDesc(getResources().getString(R.string.callme_edit_btn_edit_request));
        dialog.setOnDialogClickListener(new CallMeRemoveSuccessDialog.OnDialogClickListener() {
            @Override
            public void onButtonOKClick() {
                CallMeEditActivity.startWithOrder(activity, ladyID, orderId);
                closeWithAnimation();
            }

            @Override
            public void onButtonCancelClick() {

            }
        });

        if( isActivityResumed() ) {
            dialog.show();
        }
    }

    final void closeWithAnimation(){
        // finish comes first, then the transition override, so the pop animation applies to
        // closing.
        finish();
        overridePendingTransition(R.anim.anim_dialog_pop_in, R.anim.anim_dialog_pop_out);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()){
            case R.id.ivClose:{
                closeWithAnimation();
            }break;
            case R.id.tvContacts:{
                // The list tabs hide the keyboard; the Find by ID tab leaves it up for typing.
                hideSoftKeyboard();
                switchLadyType(LadyType.Contacts);
            }break;
            case R.id.tvFavoriate:{
                hideSoftKeyboard();
                switchLadyType(LadyType.Favoriate);
            }break;
            case R.id.tvFindById:{
                switchLadyType(LadyType.FindById);
            }break;
            case R.id.btnContinue:{
                String ladyId = "";
                String name = "";

                // Find by ID sends the typed text with an empty name; the list tabs send the
                // adapter's selected ID and name.
                if(ladyType == LadyType.FindById){
                    ladyId = idEditText.getText().toString();
                }else{
                    ladyId = adapter.getSelectedLadyId();
                    name = adapter.getSelectedLadyName();
                }
                //check
                checkAndAdd(ladyId, name);
            }break;
            case R.id.ivErrorClose:{
                errorLayout.setVisibility(View.GONE);
            }break;
        }
    }
}

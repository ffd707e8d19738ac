/*
 * Contact search screen. Typing filters contacts live through ContactManager2.searchContacts, and
 * clearing the field swaps the result list back for a row of label buttons. The keyboard search
 * action runs the same search on trimmed text and, unlike typing, shows a toast when nothing
 * matches. Label buttons open ContactLabelSearchActivity and close this screen, and finish is
 * overridden to play no transition animation.
 */
package com.quatelin.dating.contacts;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.quatelin.baselibs.util.ToastUtil;
import com.quatelin.baselibs.websitemanager.WebSiteConfigManager;
import com.quatelin.dating.R;
import com.quatelin.dating.bean.ContactBean;
import com.quatelin.dating.contactsorinvite.ContactsAdapter;
import com.quatelin.framework.base.BaseFragmentActivity;
import com.quatelin.framework.util.DensityUtil;

import java.util.List;

/**
 * Passing this to setOnClickListener relies on the base activity being a View.OnClickListener;
 * this class adds only the editor and text listeners.
 */
public class ContactSearchActivity extends BaseFragmentActivity implements TextView.OnEditorActionListener, TextWatcher {

    public static final String EXTRA_CONTACT_TYPE = "contactType";

    private ImageView cancelIcon;
    private EditText searchInput;
    private ListView resultList;
    private LinearLayout labelContainer;
    private Button onlineButton;
    private Button offlineButton;
    private Button favoriteButton;
    private Button videosButton;

    private ContactsAdapter adapter;

    private void initViews(){
        cancelIcon = this.<ImageView>findViewById(R.id.ivCancle);

        searchInput = this.<EditText>findViewById(R.id.etSearchFilter);
        searchInput.setHint(R.string.contact_search_filter_hint);
        searchInput.setOnEditorActionListener(this);
        searchInput.addTextChangedListener(this);

        resultList = this.<ListView>findViewById(R.id.lvContainer);
        labelContainer = this.<LinearLayout>findViewById(R.id.llLabelContainer);
        onlineButton = this.<Button>findViewById(R.id.btnOnline);
        offlineButton = this.<Button>findViewById(R.id.btnOffline);
        favoriteButton = this.<Button>findViewById(R.id.btnFavorite);
        videosButton = this.<Button>findViewById(R.id.btnVideos);

        // All five clickable views share onClick and are told apart by view id.
        cancelIcon.setOnClickListener(this);
        onlineButton.setOnClickListener(this);
        offlineButton.setOnClickListener(this);
        favoriteButton.setOnClickListener(this);
        videosButton.setOnClickListener(this);

        //apply theme color
        LinearLayout layout = this.<LinearLayout>findViewById(R.id.includeSearch);
        int siteColor = WebSiteConfigManager.getInstance().getCurrentWebSite().getSiteColor();
        layout.setBackgroundColor(getResources().getColor(siteColor));

        // On Lollipop and later the cancel icon is forced to 48 dp square; older versions keep the
        // layout's size.
        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP){
            cancelIcon.getLayoutParams().height = DensityUtil.dipToPx(this, 48);
            cancelIcon.getLayoutParams().width = DensityUtil.dipToPx(this, 48);
        }
    }

    /**
     * showTip is true only from the keyboard search action, so live typing never toasts on an
     * empty result.
     */
    private void searchContacts(String filterText, boolean showTip){
        List<ContactBean> ret = ContactManager2.getInstance()
                .searchContacts(filterText);
        adapter.replaceList(ret);
        resultList.setVisibility(View.VISIBLE);
        labelContainer.setVisibility(View.GONE);

        if (showTip && ret.size() == 0){
            ToastUtil.showToast(ContactSearchActivity.this, R.string.contact_no_result);
        }
    }

    private void searchFromInput(){
        // Trimmed, so input of only spaces becomes "" and no search or toast happens.
        String searchStr = searchInput.getText().toString().trim();
        if(searchStr != null && !searchStr.equals("")){
            searchContacts(searchStr, true);
        }
    }

    private void openLabelSearch(ContactSearchType.LabelType labelType){
        Intent launchIntent = ContactLabelSearchActivity.createIntent(this, labelType);
        startActivity(launchIntent);
        // Finishing right after starting the label screen takes this screen off the back stack.
        finish();
    }

    @Override
    public void finish() {
        super.finish();
        // The same no-op animation is given for enter and exit, and it runs for every finish,
        // including the cancel icon.
        overridePendingTransition(R.anim.anim_donot_animate, R.anim.anim_donot_animate);
    }

    /**
     * Left empty; the layout is set in onCreate instead.
     */
    @Override
    public void initLayout() {

    }

    @Override
    public void onClick(View view) {
        // The base handler runs first, then the id switch.
        super.onClick(view);

        switch (view.getId()){
            case R.id.ivCancle:
                finish();
                break;
            case R.id.btnOnline:
                openLabelSearch(ContactSearchType.LabelType.ONLINE_ONLY);
                break;
            case R.id.btnOffline:
                openLabelSearch(ContactSearchType.LabelType.OFFLINE_ONLY);
                break;
            case R.id.btnFavorite:
                openLabelSearch(ContactSearchType.LabelType.MY_FAVORITES);
                break;
            case R.id.btnVideos:
                openLabelSearch(ContactSearchType.LabelType.WITH_VIDEOS);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.activity_contacts_search);

        initViews();

        // The adapter must exist before any text change reaches searchContacts, which calls
        // adapter.replaceList.
        adapter = new ContactsAdapter(this);
        resultList.setAdapter(adapter);

        toggleSoftKeyboard();
    }

    @Override
    public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        // Only the search action is consumed; returning false leaves every other action to default
        // handling.
        switch (i){
            // Search
            case EditorInfo.IME_ACTION_SEARCH:
                searchFromInput();
                return true;
            default:
                return false;
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Uses the raw text without trimming, so typing " " searches for " " instead of restoring
        // the label buttons.
        if(s.toString().length() == 0){
            resultList.setVisibility(View.GONE);
            labelContainer.setVisibility(View.VISIBLE);
        }else{
            searchContacts(s.toString(), false);
        }
    }
}

/*
 * Shows a website-selection screen for login. launch() packs a list of valid site items and an
 * account record into the intent, and initViews() reads them back into fields. createFragment()
 * and getArgumentsFor() then pass that same pair to LoginWebsiteSelectFragment, and the activity
 * closes when the fragment reports ready.
 */
package com.quatelin.dating.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.quatelin.baselibs.bean.AccountInfoBean;
import com.quatelin.baselibs.util.Log;
import com.quatelin.dating.R;
import com.quatelin.framework.base.BaseAddFragmentActivity;
import com.quatelin.framework.base.BaseNavFragment;
import com.quatelin.request.item.ValidSiteIdItem;

import java.util.ArrayList;

public class CLKWebsiteSelectActivity extends BaseAddFragmentActivity implements BaseNavFragment.OnFragmentInteractionListener {

    private final static String WEBSITES_KEY = "ARG_PARAM_WEBSITES";
    private final static String ACCOUNT_INFO_KEY = "ARG_PARAM_ACCOUNTINFO";

    private ArrayList<ValidSiteIdItem> websites;
    private AccountInfoBean accountInfo;

    /**
     * Starts the screen only when the context is an Activity; any other context just logs and
     * starts nothing.
     */
    public static void launch(Context context, ArrayList<ValidSiteIdItem> websites, AccountInfoBean accountInfoBean){
        if(context instanceof Activity){
            Intent intent = new Intent(context, CLKWebsiteSelectActivity.class);
            intent.putExtra(WEBSITES_KEY, websites);
            intent.putExtra(ACCOUNT_INFO_KEY, accountInfoBean);
            context.startActivity(intent);
        }else{
            Log.i("Devon", "CLKWebsiteSelectActivity launchActivity b:所传入的context非Activity,故不能启动");
        }
    }

    @Override
    public void initViews() {
        Intent intent = getIntent();
        if (null != intent) {
            if (intent.hasExtra(WEBSITES_KEY)) {
                // An extra that is absent leaves the field null, and that null is passed on to the
                // fragment.
                websites = (ArrayList<ValidSiteIdItem>)intent.getSerializableExtra(WEBSITES_KEY);
            }
            if (intent.hasExtra(ACCOUNT_INFO_KEY)) {
                accountInfo = (AccountInfoBean) intent.getSerializableExtra(ACCOUNT_INFO_KEY);
            }
        }
    }

    @Override
    public Fragment createFragment() {
        // Uses the fields filled by initViews(), so it gets null for any extra the launching
        // intent lacked.
        return LoginWebsiteSelectFragment.newInstance(websites, accountInfo);
    }

    @Override
    public void initLayout() {
        super.initLayout();
        // Runs after super.initLayout(), so the fragment container is looked up only once the base
        // layout step has run.
        findViewById(R.id.fl_fragment).setBackgroundResource(R.drawable.bg_website_cd);
    }

    @Override
    public Bundle getArgumentsFor(String flag) {
        // Ignores the flag: every request gets the same websites and account arguments as
        // createFragment().
        return LoginWebsiteSelectFragment.createArguments(websites, accountInfo);
    }

    @Override
    public void onUriReceived(Uri uri) {

    }

    @Override
    public void onReady() {
        // The fragment signals that it is finished, so this screen closes and returns to whatever
        // started it.
        finish();
    }
}

/*
 * Lists the user's vouchers and sends a tapped voucher to the screen where it can be used.
 * onCreate sets the layout, styles the app bar, and prepares the recycler view with a header and
 * row spacing; only then does it request the list. The callback moves to the UI thread and does
 * one of three things: fills the list, shows the empty view, or toasts the server message. A tap
 * maps the voucher's site id type onto a site and opens either a woman's detail page or the online
 * list through the URL jump helper.
 */
package com.quatelin.dating.profile.voucher;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.quatelin.baselibs.urlRouter.QNUrlBuilder;
import com.quatelin.baselibs.util.DisplayUtil;
import com.quatelin.baselibs.util.ToastUtil;
import com.quatelin.baselibs.websitemanager.WebSiteConfigManager;
import com.quatelin.dating.R;
import com.quatelin.dating.home.UrlJumpHelper;
import com.quatelin.framework.base.BaseActionBarFragmentActivity;
import com.quatelin.request.OnGetVoucherListCallback;
import com.quatelin.request.RequestJniOther;
import com.quatelin.request.RequestOperator;
import com.quatelin.request.item.VoucherItem;
import com.quatelin.view.HeaderAndFooterRecyclerViewEx;
import com.quatelin.view.LinearLayoutSpacesItemDecorationCompatHeaderFooter;
import com.quatelin.view.MaterialAppBar;

import java.util.Arrays;

public class MyVouchersListActivity extends BaseActionBarFragmentActivity{

    private HeaderAndFooterRecyclerViewEx recyclerView;
    private LinearLayout emptyView;

    private void initAppBar(){
        getAppBar().setTitle(getString(R.string.voucher_list_title), getResources().getColor(R.color.text_color_dark));
        getAppBar().setAppbarBackgroundColor(getResources().getColor(R.color.theme_actionbar_secoundary));
        getAppBar().setTouchFeedback(MaterialAppBar.TOUCH_FEEDBACK_HOLO_LIGHT);
        getAppBar().setButtonIconById(R.id.common_button_back, R.drawable.ic_arrow_back_grey600_24dp);
        getAppBar().getButtonById(R.id.common_button_back).setBackgroundResource(MaterialAppBar.TOUCH_FEEDBACK_HOLO_LIGHT);
    }

    @SuppressLint("InflateParams")
    private void initRecyclerView(){
        // Views are looked up from the content layout, so this must run after setContentLayout in
        // onCreate.
        recyclerView = (HeaderAndFooterRecyclerViewEx)findViewById(R.id.lvContent);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        //设置循序为垂直
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // Gives rows a 10 dp gap, converted to pixels for the current screen density.
        int offsetPx = DisplayUtil.dip2px(activity, 10);
        LinearLayoutSpacesItemDecorationCompatHeaderFooter itemDecoration = new LinearLayoutSpacesItemDecorationCompatHeaderFooter(0, offsetPx);
        recyclerView.addItemDecoration(itemDecoration);

        emptyView = (LinearLayout)findViewById(R.id.llEmpty);

        //addHeaderViews
        View headerView = LayoutInflater.from(this).inflate(R.layout.header_voucher_list, recyclerView.getHeaderContainer(), false);
        recyclerView.addHeaderView(headerView);
    }

    private void openVoucherTarget(VoucherItem item){
        if(item!=null){
            // The current site is the default, so a site id type without a case below keeps it.
            WebSiteConfigManager.WebSiteType siteType = WebSiteConfigManager.getInstance().getCurrentWebSiteType();
            switch (item.ableSiteIdType){
                // Three of the five listed id types (CL, IDA and AD) open on AsiaMe.
                case SiteCL:
                    siteType = WebSiteConfigManager.WebSiteType.AsiaMe;
                    break;
                case SiteIDA:
                    siteType = WebSiteConfigManager.WebSiteType.AsiaMe;
                    break;
                case SiteCD:
                    siteType = WebSiteConfigManager.WebSiteType.CharmDate;
                    break;
                case SiteLA:
                    siteType = WebSiteConfigManager.WebSiteType.LatamDate;
                    break;
                case SiteAD:
                    siteType = WebSiteConfigManager.WebSiteType.AsiaMe;
                    break;
            }
            String destUrl;
            // A designated-lady voucher opens that woman's detail page only when a womanId is
            // present. An empty id falls back to the online-lady page, as every other voucher type
            // does.
            if(item.ableLadyType == RequestJniOther.AbleLadyType.DesignateLady
                    && !TextUtils.isEmpty(item.womanId)){
                destUrl = QNUrlBuilder.createVoucherOpenLadyDetail(siteType, item.womanId);
            }else{
                destUrl = QNUrlBuilder.createVoucherOpenOnlineLady(siteType);
            }

            UrlJumpHelper helper = new UrlJumpHelper(activity);
            helper.handleUrl(destUrl);
        }
    }


    private void loadVoucherList(){
        RequestOperator.getInstance().GetVoucherList(new OnGetVoucherListCallback() {
            @Override
            public void OnGetVoucherList(final boolean isSuccess, String errno, final String errmsg, final VoucherItem[] list) {
                // Result handling is posted to the UI thread, where the views can be changed.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if(isSuccess){
                            // A null or empty list counts as success with nothing to show, so the
                            // empty view appears and no adapter is set.
                            if(list != null && list.length > 0){
                                emptyView.setVisibility(View.GONE);

                                // Each successful load builds a new adapter over a fixed-size list
                                // view of the returned array.
                                MyVouchersListAdapter adapter = new MyVouchersListAdapter(activity, Arrays.asList(list));
                                adapter.setOnItemClickListener(new MyVouchersListAdapter.ItemClickListener() {
                                    @Override
                                    public void onItemClick(VoucherItem item) {
                                        openVoucherTarget(item);
                                    }
                                });
                                recyclerView.setAdapter(adapter);
                            }else{
                                emptyView.setVisibility(View.VISIBLE);
                            }
                        }else{
                            // On failure the empty view keeps its current visibility and only the
                            // server's message is shown.
                            ToastUtil.showToast(activity, errmsg);
                        }
                    }
                });
            }
        });
    }

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentLayout(R.layout.activity_voucher_list);
        initAppBar();
        initRecyclerView();
        loadVoucherList();
    }
}

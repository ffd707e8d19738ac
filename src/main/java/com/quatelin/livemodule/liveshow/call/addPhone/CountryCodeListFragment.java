/*
 * Lists phone country codes in a pull-to-refresh list and returns the chosen one to the calling
 * activity as its result. initView builds the adapter over the fragment's own list. initData,
 * retry, reload and pull-down all go through loadCountryCodes, which copies the manager's items
 * into that list and redraws it. Once the manager has a non-empty cache it answers from that
 * cache, so later refreshes show the cached list rather than asking the server again.
 */
package com.quatelin.livemodule.liveshow.call.addPhone;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.quatelin.livemodule.R;
import com.quatelin.livemodule.framework.base.BaseRecyclerViewFragment;
import com.quatelin.livemodule.httprequest.item.LSCountryPhoneCodeItem;

import java.util.ArrayList;
import java.util.List;

public class CountryCodeListFragment extends BaseRecyclerViewFragment {

    /**
     * This backing list is shared with the adapter. It is created in the constructor so it already
     * exists when the adapter is built.
     */
    private List<LSCountryPhoneCodeItem> countryCodes;
    private CountryCodeAdapter adapter;

    public CountryCodeListFragment() {
        countryCodes = new ArrayList<>();
    }

    private void loadCountryCodes() {
        CountryCodeManager.getInstance().loadCountryCodes(
            new CountryCodeManager.CountryCodesCallback() {
                @Override
                public void onLoaded(List<LSCountryPhoneCodeItem> codeItems) {
                    // Clear followed by addAll keeps the same list object the adapter holds, so
                    // notifyDataSetChanged sees the new items. An empty result leaves the list
                    // empty.
                    countryCodes.clear();
                    countryCodes.addAll(codeItems);
                    // The adapter must already exist here, because a cached result can arrive
                    // synchronously inside loadCountryCodes.
                    adapter.notifyDataSetChanged();
                    // This ends the pull-down refresh indicator, including when the manager
                    // returned no items.
                    stopRefreshing();
                }
            });
    }

    @Override
    public void reload() {
        super.reload();

        loadCountryCodes();
    }

    @Override
    protected void initData() {
        super.initData();

        //显示内容
        showContent();
        loadCountryCodes();
    }

    @Override
    protected void initView(View view) {
        super.initView(view);

        setContainerColor(R.color.white);

        adapter = new CountryCodeAdapter(context, countryCodes);
        adapter.setOnCountryCodeClickListener(new CountryCodeAdapter.OnCountryCodeClickListener() {
            @Override
            public void onCountryCodeSelected(LSCountryPhoneCodeItem item) {
                Intent intent = new Intent();
                // The item goes back under REQUEST_KEY_COUNTRY_CODE with RESULT_OK, and then the
                // host activity closes.
                intent.putExtra("REQUEST_KEY_COUNTRY_CODE", item);
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.getRecyclerView().setLayoutManager(layoutManager);
        recyclerView.getRecyclerView().setHasFixedSize(true);
        recyclerView.setAdapter(adapter);

        recyclerView.setVerticalScrollBarEnabled(true);
        recyclerView.setCanPullDown(true);
        // Pull-up is off because the whole list comes from one call.
        recyclerView.setCanPullUp(false);
    }

    @Override
    public void onPullDownToRefresh() {
        super.onPullDownToRefresh();

        loadCountryCodes();
    }

    @Override
    protected void onRetry() {
        super.onRetry();

        //显示内容
        showContent();
        loadCountryCodes();
    }
}

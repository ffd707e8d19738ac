/*
 * Favorites screen that hosts FavoriteListFragment and adds two app-bar buttons. The search button
 * opens FavoriteSearchActivity without a transition animation. The filter button shows a sort
 * popup whose choice reloads the fragment with an online-type filter. The popup is created on
 * first use with Favorite preselected, then reused and re-anchored to the tapped view each time.
 */
package com.quatelin.dating.favorites;

import android.os.Bundle;
import android.view.View;

import com.quatelin.baselibs.websitemanager.WebSiteConfigManager;
import com.quatelin.dating.R;
import com.quatelin.framework.base.BaseActionBarFragmentActivity;
import com.quatelin.request.RequestEnum;

public class FavoriteListActivity extends
        BaseActionBarFragmentActivity {
    
    private FavoriteListFragment listFragment;

    /**
     * Vertical offset handed to the filter popup through setOffsetY.
     */
    private final int popupOffsetY = -10;
    private MyFavoriteFilterPopDialog filterDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_admirer_list);
        
        getAppBar().addButtonToRight(R.id.common_button_mainmenu, "", R.drawable.ic_say_hi_filter);
        getAppBar().addButtonToRight(R.id.common_button_search, "", R.drawable.ic_search_white_24dp);
        getAppBar().setTitle(getString(R.string.favorites_title), -1);
        getAppBar().setAppbarBackgroundColor(getResources().getColor(WebSiteConfigManager.getInstance().getCurrentWebSite().getSiteColor()));

        listFragment = FavoriteListFragment.newInstance();
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.flAdmirer, listFragment)
                .commit();
    }

    /**
     * 搜索
     */
    private void openSearch() {
        FavoriteSearchActivity.start(this);
    }

    //列表排序菜单
    private void showFilterMenu(View popView){
        // Created once and kept, so the last selected order survives between openings.
        if( filterDialog == null){
            filterDialog = new MyFavoriteFilterPopDialog(activity) {
                @Override
                public void onOrderSelected(OrderType orderType) {
                    // Favorite order maps to the UnLimit online type, and Online order maps to
                    // Online. Any other order type triggers no reload.
                    if( orderType == OrderType.Favorite){
                        //refresh online type
                        listFragment.setOnlineTypeAndReload(RequestEnum.FindFavLadyOnlineType.UnLimit);
                    }else if( orderType == OrderType.Online ) {
                        //refresh online type
                        listFragment.setOnlineTypeAndReload(RequestEnum.FindFavLadyOnlineType.Online);
                    }
                }
            };
            filterDialog.setOffsetY(popupOffsetY);

            filterDialog.selectOrder(MyFavoriteFilterPopDialog.OrderType.Favorite);
        }
        // Re-anchors to the view that was tapped before each show.
        filterDialog.setClickedView(popView);
        filterDialog.show();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.common_button_search) {
            openSearch();
            // The same no-animation resource is passed for both the enter and exit transitions.
            overridePendingTransition(R.anim.anim_donot_animate, R.anim.anim_donot_animate);
        }else if( id == R.id.common_button_mainmenu) {
            showFilterMenu(v);
        }
    }
}

/*
 * Hosts two tabs, for granted and pending access-key requests, and swaps the matching list
 * fragment into flContent. A click on either tab label calls switchTab, which restyles both labels
 * and replaces the container's content. Each list fragment is created on first use and kept in a
 * field for reuse. The selected tab is kept in tabType, so a rebuilt view shows the same tab, and
 * mail-read notices go only to the granted list.
 */
package com.quatelin.livemodule.liveshow.premiumvideo.request;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quatelin.livemodule.R;
import com.quatelin.livemodule.framework.base.BaseFragment;

public class PremiumVideoAccessKeyRequestsFragment extends BaseFragment {

    /**
     * Selects which list is shown; RequestedGranted is the default held in tabType.
     */
    public enum TabType{
        RequestedGranted,  //密码已送达
        RequestPending,  //等待回复中
    }

    private TextView tabGranted;
    private TextView tabPending;

    private PremiumVideoGrantedRequestsFragment grantedFragment;
    private PremiumVideoPendingRequestsFragment pendingFragment;

    //默认Granted
    private TabType tabType = TabType.RequestedGranted;

    /**
     * The chosen tab gets the filled background and white bold text; the other gets the plain
     * background and dark normal text. replace removes the other fragment from flContent, so its
     * view is built again when that tab is shown.
     */
    private void switchTab(TabType type){
        tabType = type;
        if(tabType == TabType.RequestedGranted){
            tabGranted.setBackgroundResource(R.drawable.rectangle_left_radius_17_solid_00a4fa_0082f5);
            tabGranted.setTextColor(getResources().getColor(R.color.white));
            tabGranted.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            tabPending.setBackgroundResource(R.drawable.rectangle_right_radius_17_solid_fffffd_e3e7ee);
            tabPending.setTextColor(getResources().getColor(R.color.color_383838));
            tabPending.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

            if(grantedFragment == null){
                grantedFragment = new PremiumVideoGrantedRequestsFragment();
            }
            getChildFragmentManager().beginTransaction().replace(R.id.flContent, grantedFragment).commit();
        }else{
            tabGranted.setBackgroundResource(R.drawable.rectangle_left_radius_17_solid_fffffd_e3e7ee);
            tabGranted.setTextColor(getResources().getColor(R.color.color_383838));
            tabGranted.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            tabPending.setBackgroundResource(R.drawable.rectangle_right_radius_17_solid_00a4fa_0082f5);
            tabPending.setTextColor(getResources().getColor(R.color.white));
            tabPending.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

            if(pendingFragment == null){
                pendingFragment = new PremiumVideoPendingRequestsFragment();
            }
            getChildFragmentManager().beginTransaction().replace(R.id.flContent, pendingFragment).commit();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if(id == R.id.tvGranted){
            switchTab(TabType.RequestedGranted);
        }else if(id == R.id.tvPending){
            switchTab(TabType.RequestPending);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent; switchTab runs only after both labels are found, because it
        // restyles them.
        View contentView = inflater.inflate(R.layout.fragment_premium_video_access_key_requests, null);

        tabGranted = (TextView) contentView.findViewById(R.id.tvGranted);
        tabPending = (TextView) contentView.findViewById(R.id.tvPending);
        tabGranted.setOnClickListener(this);
        tabPending.setOnClickListener(this);

        switchTab(tabType);

        return contentView;
    }

    /**
     * 功能描述：mailId mailReadStatus change
     */
    public void notifyMailRead(String mailId){
        // Only the granted list is told; if that tab was never opened, its fragment is null and
        // the notice is dropped.
        if(grantedFragment!=null){
            grantedFragment.updateMailReadStatus(mailId);
        }
    }
}

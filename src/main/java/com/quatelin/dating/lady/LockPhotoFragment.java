/*
 * Shows a locked-photo screen for one lady, with buttons to chat live, send a mail or buy a
 * monthly plan. newInstance stores the LadyDetail in the arguments. onCreateView inflates the
 * layout, binds the buttons, then calls initData, which reads the lady back and sets button
 * visibility and the tip text from her online state and the member type. onClick routes each
 * button by id, and onFragmentSelected reports a view to the hosting activity when it supports
 * analytics.
 */
package com.quatelin.dating.lady;

import app.chat.cache.MemberStatusManager;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.quatelin.dating.QnModule;
import com.quatelin.dating.R;
import com.quatelin.dating.authorization.LoginManager;
import com.quatelin.dating.credit.BuyCreditHelper;
import com.quatelin.dating.emf.change.EMFEditActivity;
import com.quatelin.dating.googleanalytics.AnalyticsFragmentActivity;
import com.quatelin.dating.googleanalytics.AnalyticsManager;
import com.quatelin.dating.livechat.ChatActivity;
import com.quatelin.framework.base.BaseFragment;
import com.quatelin.request.RequestJniEMF;
import com.quatelin.request.RequestJniMonthlyFee;
import com.quatelin.request.item.LadyDetail;

@SuppressLint("InflateParams")
public class LockPhotoFragment extends BaseFragment
{
    /** 获取父Activity */
    private AnalyticsFragmentActivity getAnalyticsActivity()
    {
        // Returns null when the host is any other activity, so each caller must check the result.
        return (getActivity() instanceof AnalyticsFragmentActivity) ? ((AnalyticsFragmentActivity) getActivity()) : null;
    }

    /** 女士信息 */
    private LadyDetail ladyDetail;

    /** 提示 */
    private TextView descText;

    /** 购买prenium */
    private Button premiumButton;

    /** 在线 聊天 */
    private Button chatButton;

    /** 发EMF */
    private Button sendMailButton;

    /***
     * 新建LockPhoto对象
     * @param ladyDetail
     * @return LockPhotoFragment
     */
    public static LockPhotoFragment newInstance(LadyDetail ladyDetail)
    {
        LockPhotoFragment lockPhotoFragment = new LockPhotoFragment();
        Bundle bundle = new Bundle();
        // This key must match the one initData checks and reads back.
        bundle.putSerializable("ladyDetail", ladyDetail);
        lockPhotoFragment.setArguments(bundle);
        return lockPhotoFragment;
    }

    /** 初始化数据 */
    @Override
    protected void initData()
    {
        super.initData();
        Bundle bundle =  this.getArguments();
        // Without arguments ladyDetail stays null, and the branch below then treats her as
        // offline.
        if (bundle != null && bundle.containsKey("ladyDetail"))
        {
            ladyDetail = (LadyDetail) bundle.getSerializable("ladyDetail");
        }

        // Mail is shown in both branches and only chat depends on online state, but the member
        // switch below can still hide mail.
        if (ladyDetail != null && ladyDetail.isonline)
        {// 在线
            chatButton.setVisibility(View.VISIBLE);
            sendMailButton.setVisibility(View.VISIBLE);
        } else
        {// 不在线
            chatButton.setVisibility(View.GONE);
            sendMailButton.setVisibility(View.VISIBLE);
        }

        
        // Falls back to NORMAL_MEMBER when MemberStatusManager.getInstance returns null.
        RequestJniMonthlyFee.MemberType memberType = RequestJniMonthlyFee.MemberType.NORMAL_MEMBER;
        MemberStatusManager memberStatusManager = MemberStatusManager.getInstance();
        if (memberStatusManager != null)
        {
            memberType = memberStatusManager.getMemberType();
        }
        switch (memberType)
        {
	        // For both no-feed monthly types, premium is shown and mail is hidden even for an
	        // online lady. Other types leave the premium button as the layout set it.
	        case NO_FEED_FIRST_MONTHLY_MEMBER:
	        case NO_FEED_MONTHLY_MEMBER:
	        	premiumButton.setVisibility(View.VISIBLE);
	            //显示prenium提示
	            descText.setText(R.string.lady_photo_lock_prenium_tips);
	            sendMailButton.setVisibility(View.GONE);
	        	break;
	        case NORMAL_MEMBER:
	        default:
	            //显示普通提示
	            descText.setText(R.string.lady_photo_lock_normal_tips);
	            break;
        }
    }

    /**
     * 实现按钮点击接口
     * @param v 按钮组件
     */
    @Override
    public void onClick(View v)
    {
        super.onClick(v);
        
        int id = v.getId();
        if (id == R.id.btnChatNow)
        {
        	// Chat and mail both need a loaded lady. checkLogin runs only after ladyDetail is
        	// known to be non-null.
        	if (ladyDetail != null && LoginManager.getInstance().checkLogin(getActivity()))
        	{
        		// start chat view
        		ChatActivity.launchChat(getActivity(), ladyDetail.womanid, ladyDetail.firstname, ladyDetail.photoMinURL);
                // The tracking event fires only after the chat launch call, so denied logins are
                // not counted.
                AnalyticsManager.getInstance().reportEvent("livechat_entrance_tracking", "11005");
        	}
        }
        else if (id == R.id.btnSendMail)
        {
        	if (ladyDetail != null && LoginManager.getInstance().checkLogin(getActivity()))
	        {
        		EMFEditActivity.launchMailEdit(getActivity(), ladyDetail.womanid,
                        RequestJniEMF.ReplyType.DEFAULT, "", "", "");
	        }
        }
        else if (id == R.id.btnGoPrenium)
        {
            // Buys the MonthlyFee order type through the module, using the inherited mContext.
            QnModule.getInstance().buyCredit(mContext, BuyCreditHelper.getOrderTypeValue(BuyCreditHelper.OrderType.MonthlyFee), "", "");
        }
    }

    /**
     * Fragment开始创建视图
     * @param inflater 布局
     * @param container 父组件
     * @param savedInstanceState 保存的数据
     * @return View 视图
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflated with a null parent, which the class-level InflateParams suppression covers, so
        // the root's layout_ attributes are ignored.
        View view = inflater.inflate(R.layout.fragment_lock_photo, null);

        // These lookups must come before initData, which dereferences all four fields.
        descText = view.findViewById(R.id.tvDesc);
        premiumButton = view.findViewById(R.id.btnGoPrenium);
        chatButton = view.findViewById(R.id.btnChatNow);
        sendMailButton = view.findViewById(R.id.btnSendMail);

        // All three buttons share this fragment's onClick, which tells them apart by view id.
        premiumButton.setOnClickListener(this);
        chatButton.setOnClickListener(this);
        sendMailButton.setOnClickListener(this);

        // The view is built here rather than from getLayoutResId, so the base does not fill it.
        initData();
        return view;
    }

    /**
     * Fragment选中时回调
     * @param position Fragment的顺序
     */
    @Override
    public void onFragmentSelected(int position)
    {
        AnalyticsFragmentActivity fa = getAnalyticsActivity();
        if (fa != null)
        {
            fa.trackFragmentView(this, position);
        }
    }

    /**
     * Fragment暂停时回调
     * @param position Fragment的顺序
     */
    @Override
    public void onFragmentPause(int position)
    {

    }
}

/*
 * Base for chat and cam screens that must learn whether the entrance to a given lady is limited.
 * requestInvite settles the state in one of three ways and reports it through updateLimitedState.
 * If this lady already has an open limited screen, the state is limited at once; a limited website
 * asks the cache asynchronously; otherwise nothing is limited. Limited screens register their
 * hashCode with the shared InviteLimitCache and remove it in onDestroy. initLayout must run before
 * requestInvite, since it fetches the cache.
 */
package com.quatelin.dating.livechat;

import android.content.DialogInterface;

import com.quatelin.baselibs.util.Log;
import com.quatelin.dating.R;
import com.quatelin.framework.base.BaseFragmentActivity;
import com.quatelin.manager.InviteLimited.InviteResultType;
import com.quatelin.manager.InviteLimited.InviteResultListener;

import app.chat.cache.InviteLimitCache;

/**
 *
 * LiveChat与CAM邀请权限Activity基类
 *
 */
public abstract class ChatCamInviteLimitedBaseActivity extends BaseFragmentActivity {

    private InviteLimitCache manager;
    protected boolean limited;

    private String ladyId;
    /**
     * Set in onDestroy so an async result arriving afterwards does not register a code that
     * nothing would remove.
     */
    private boolean destroyed;

    public abstract void updateLimitedState(boolean limited);

    /**
     * 错误提示并关闭页面
     */
    private void showErrorAndFinish(){
        showAlertDialog(getString(R.string.error_msg), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
    }

    /**
     * 记录当前页面为假聊天窗
     * @param ladyId
     */
    private void recordFakeChat(String ladyId){
        // The activity's hashCode is stored under the lady's id, and onDestroy removes the same
        // pair.
        manager.addActivityCode(ladyId, this.hashCode());
        Log.i("Jagger", "ChatCamInviteLimitedBaseActivity 记录为假聊天:" + this.hashCode());
    }

    /**
     * 请求与CAM等聊天入口是否是限制状态
     * @param ladyId
     * @param isAuthorizedPhoto
     */
    protected void requestInvite(final String ladyId, boolean isAuthorizedPhoto){
        this.ladyId = ladyId;
         //已经打开过记录,不用在验证
        if(manager.hasActivityCodes(ladyId)){
            Log.i("Jagger", "ChatCamInviteLimitedBaseActivity ChatCamEntranceManager 已打开假聊天窗");
            limited = true;
            updateLimitedState(limited);
            //记录
            recordFakeChat(ladyId);
        }else if(InviteLimitCache.isLimitedWebSite()){
            //验证是否限制处理入口
            manager.checkInvite(ladyId, isAuthorizedPhoto, new InviteResultListener() {
                @Override
                public void onResult(String ld, InviteResultType inviteResultType) {
                    Log.i("Jagger", "ChatCamInviteLimitedBaseActivity ChatCamEntranceManager isCDInvitePriv:" + inviteResultType.name() );
                    // A timeout shows the error dialog, and confirming it closes the screen;
                    // limited keeps its earlier value.
                    if(inviteResultType == InviteResultType.OverTime){
                        showErrorAndFinish();
                    }else {
                        limited = inviteResultType == InviteResultType.IsLimited;
                        updateLimitedState(limited);
                        if(limited && !destroyed){
                            recordFakeChat(ld);
                        }
                    }
                }
            });
        }else{
            //默认状态
            limited = false;
            updateLimitedState(limited);
        }
    }

    /**
     * 获取当前邀请权限
     * @return
     */
    protected boolean isLimited(){
        return limited;
    }

    @Override
    public void initLayout() {
        limited = false;
        manager = InviteLimitCache.getInstance();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        destroyed = true;
        //移除标识
        if(limited) {
            // Removed only when limited, matching when recordFakeChat adds it, and under the id
            // from the last requestInvite.
            manager.removeActivityCode(ladyId, this.hashCode());
            Log.i("Jagger", "ChatCamInviteLimitedBaseActivity 移除记录假聊天窗:" + this.hashCode());
        }
    }

}

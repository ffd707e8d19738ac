/*
 * Sync-config task whose pre-next action passes the chatVoiceHostUrl from the received config's
 * pub section to RequestJni.SetPublicWebSite. applyPublicWebSite does nothing when given a null
 * item.
 */
package com.quatelin.manager.module.impls;

import androidx.annotation.NonNull;

import com.quatelin.request.RequestJni;
import com.quatelin.request.item.OtherSynConfigItem;

import app.invite.bubble.SynConfigTask;

import io.reactivex.functions.Consumer;

/**
 * 处理公共站点域名
 */
public class PublicWebSiteConfigHandler extends SynConfigTask {

    @Override
    public Consumer<SynConfigResult> createPreNextAction() {
        return new Consumer<SynConfigResult>() {
            @Override
            public void accept(SynConfigResult result) throws Exception {
                applyPublicWebSite(result.item);
            }
        };
    }

    public void applyPublicWebSite(@NonNull OtherSynConfigItem otherSynConfigItem) {
        if (otherSynConfigItem != null) {
           RequestJni.SetPublicWebSite(otherSynConfigItem.pub.chatVoiceHostUrl);
        }
    }
}

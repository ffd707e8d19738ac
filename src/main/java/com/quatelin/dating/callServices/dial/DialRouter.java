/*
 * Decides which dialing flow to open for a DialBean and, for users allowed the call button, which
 * dial type to preselect. It reads GuidePrefs to learn whether the guide is still eligible and, if
 * so, whether it has not yet been shown today. It then routes to the chooser flow or to the
 * order-only flow.
 */
package com.quatelin.dating.callServices.dial;

import app.chat.cache.GuidePrefs;

import android.content.Context;
import android.text.TextUtils;

import com.quatelin.dating.authorization.LoginManager;
import com.quatelin.dating.authorization.LoginParam;
import com.quatelin.dating.callServices.bean.DialBean;
import com.quatelin.request.RequestJniLoveCall;

import java.util.Calendar;

/**
 * 约会拨号路由控制类
 */
public class DialRouter {

    public void dial(Context context, DialBean dialBean){
        GuidePrefs guidePrefs = new GuidePrefs(context);
        boolean guideMandUsed = false;
        // The guide stays eligible until it is marked used or has been shown 3 times.
        if(!guidePrefs.isCallMethodGuideManUsed() && guidePrefs.getCallMethodGuideShowTimes()<3){
            guideMandUsed = true;
        }

        boolean isFirstTimeToday = false;
        if(guideMandUsed){
            // A stored date of -1 or less counts as never shown; otherwise the stored millis and
            // now must share both year and day of year to count as today, e.g. day 100 stored and
            // day 101 now gives true.
            if(guidePrefs.getCallMethodGuideShowDate()>-1){
                Calendar calendar1 = Calendar.getInstance();
                calendar1.setTimeInMillis(guidePrefs.getCallMethodGuideShowDate());
                Calendar calendar2 = Calendar.getInstance();
                if(calendar1.get(Calendar.YEAR)!=calendar2.get(Calendar.YEAR)
                        || calendar1.get(Calendar.DAY_OF_YEAR)!=calendar2.get(Calendar.DAY_OF_YEAR)){
                    isFirstTimeToday = true;
                }
            }else{
                isFirstTimeToday = true;
            }
        }

        boolean isShowStatus = false;
        LoginParam loginParam = LoginManager.getInstance().getLoginParam();
        // Only a logged-in user with a non-empty manid and isCallBtnPriv gets the chooser;
        // everyone else goes to the order-only flow with dialType left untouched.
        if(loginParam!=null
                && loginParam.item!=null
                && !TextUtils.isEmpty(loginParam.item.manid)){
            if(loginParam.item.isCallBtnPriv){
                isShowStatus = true;         // 主叫
                // A first use today forces CallTheCenter; otherwise a last use of BtnCall, or a
                // service that is not old, gives CenterCallMe.
                if(isFirstTimeToday){
                    dialBean.dialType = DialBean.DialType.CallTheCenter;
                }else{
                    if(dialBean.callLastUsed==RequestJniLoveCall.CallLastUsedStatus.BtnCall){
                        dialBean.dialType = DialBean.DialType.CenterCallMe;
                    }else{
                        if(dialBean.isCallServiceOld){
                            dialBean.dialType = DialBean.DialType.CallTheCenter;
                        }else{
                            dialBean.dialType = DialBean.DialType.CenterCallMe;
                        }
                    }
                }
            }
        }

        if(isShowStatus){
            ChooseCallStep1Activity.launch(context, dialBean, isFirstTimeToday);
        }else{
            OnlyOrderCallStep1Activity.start(context, dialBean);
        }
    }

}

/*
 * Decides whether inviting a given woman is limited, answering from cached invite types when the
 * rules allow and otherwise asking InviteLimitedRequestHelper. Cached types come only from
 * non-invite checks that did not time out. Checks made from an invite use the cache only to answer
 * a limited result at once. The same singleton also keeps per-woman activity codes and text
 * messages, which clearAll empties together with the cached types; the maps are plain HashMaps
 * with no locking.
 */
package app.chat.cache;

import com.quatelin.baselibs.util.ListUtils;
import com.quatelin.baselibs.util.Log;
import com.quatelin.manager.InviteLimited.InviteLimitedRequestHelper;
import com.quatelin.manager.InviteLimited.InviteResultListener;
import com.quatelin.manager.InviteLimited.InviteResultType;

import java.util.ArrayList;
import java.util.HashMap;

public class InviteLimitCache {

    //成员变量
    private HashMap<String, ArrayList<String>> activityCodes = new HashMap<>();
    private HashMap<String, ArrayList<String>> textMessages= new HashMap<>();
    private HashMap<String, InviteLimitedRequestHelper.ChatInviteType> inviteTypes= new HashMap<>();

    //单例模式
    private static InviteLimitCache instance = null;
    /**
     * Private, so instances come only from getInstance.
     */
    private InviteLimitCache(){

    }

    public static synchronized InviteLimitCache getInstance(){
        if(instance == null){
            instance = new InviteLimitCache();
        }
        return instance;
    }

    /**
     * Logs and returns true whatever the state.
     */
    public static boolean isLimitedWebSite(){
        Log.i("Jagger","ChatCamInviteLimitedManager isLimitedWebSite 是否受限站点:"+ true);
        return true;
    }

    //根据接口InviteLimitedRequestHelper获取是否受限
    public void checkInvite(String womanId, boolean isFromInvite, InviteResultListener listener){
        if(inviteTypes.containsKey(womanId)){
            InviteLimitedRequestHelper.ChatInviteType inviteType = inviteTypes.get(womanId);
            if(isFromInvite){
                InviteResultType outputResult = toResultType(true, inviteType);
                if(outputResult==InviteResultType.IsLimited){//缓存是禁止的，直接返回
                    Log.i("Jagger","ChatCamInviteLimitedManager 从 女士邀请 进入, 缓存是禁止-> 受限" +inviteType.name());
                    listener.onResult(womanId, InviteResultType.IsLimited);
                }else{
                    requestInvite(womanId, isFromInvite, listener);
                }
            }else{
                //直接返回
                Log.i("Jagger","ChatCamInviteLimitedManager 从 非女士邀请 进入, 以缓存数据为准:" +inviteType.name());
                listener.onResult(womanId, toResultType(false, inviteType));
            }
        }else{
            requestInvite(womanId,isFromInvite,listener);
        }
    }

    private void requestInvite(final String womanId, final boolean isFromInvite, final InviteResultListener listener){
        new InviteLimitedRequestHelper().checkLadyInviteLimitedRetry(womanId, isFromInvite, new InviteLimitedRequestHelper.ChatInviteCallback() {
            @Override
            public void onInviteChecked(String ladyId, InviteLimitedRequestHelper.ChatInviteType chatInviteType) {
                // Only non-invite results other than OverTime are cached, so timeouts and
                // invite-path results are requested again on the next check.
                if(!isFromInvite && chatInviteType != InviteLimitedRequestHelper.ChatInviteType.OverTime) {
                    inviteTypes.put(ladyId, chatInviteType);
                }
                // The result is mapped with the caller's isFromInvite flag, so the same type can
                // give different answers: BubblingLimit is IsLimited from an invite but NoLimited
                // otherwise.
                listener.onResult(ladyId,toResultType(isFromInvite, chatInviteType) );
            }
        });
    }

    /**
     * From an invite, only BubblingLimit and AllLimit count as limited, OverTime passes through,
     * and any other type is NoLimited. Otherwise, only NoLimit and BubblingLimit are not limited,
     * OverTime passes through, and every other type is limited.
     */
    private InviteResultType toResultType(boolean fromInvite, InviteLimitedRequestHelper.ChatInviteType chatInviteType){
        InviteResultType result = InviteResultType.NoLimited;
        if(fromInvite){
            if(chatInviteType == InviteLimitedRequestHelper.ChatInviteType.BubblingLimit
                    || chatInviteType==InviteLimitedRequestHelper.ChatInviteType.AllLimit){
                result = InviteResultType.IsLimited;
            }else if(chatInviteType==InviteLimitedRequestHelper.ChatInviteType.OverTime){
                result = InviteResultType.OverTime;
            }
        }else{
            if(chatInviteType== InviteLimitedRequestHelper.ChatInviteType.NoLimit//没受限且没回过
                    //回过的也不算受限
                    || chatInviteType==InviteLimitedRequestHelper.ChatInviteType.BubblingLimit){
                result = InviteResultType.NoLimited;
            }else if(chatInviteType==InviteLimitedRequestHelper.ChatInviteType.OverTime){
                result = InviteResultType.OverTime;
            }else{//其余的都算受限
                result = InviteResultType.IsLimited;
            }

        }
        return result;
    }

    /**
     * Returns the stored list itself, so changes to it are kept. For an unknown id it returns a
     * new empty list that is not stored, so adding to it has no lasting effect.
     */
    public ArrayList<String> getTextMessages(String womanId){
        ArrayList<String> textMessageList;
        if(textMessages.containsKey(womanId)){
            textMessageList = textMessages.get(womanId);
        }else{
            textMessageList = new ArrayList<>();
        }
        return textMessageList;
    }


    /**
     * True only when the woman has a stored list holding at least one code, after ListUtils.isList
     * passes.
     */
    public boolean hasActivityCodes(String womanId){
        boolean isHas = false;
        if(activityCodes.containsKey(womanId)){
            ArrayList<String> actiList = activityCodes.get(womanId);
            if(ListUtils.isList(actiList)){
                if(actiList.size()>0){
                    isHas = true;
                }
            }
        }
        return isHas;
    }

    public void clearAll(){
        if(activityCodes!=null){
            activityCodes.clear();
        }

        if(textMessages!=null){
            textMessages.clear();
        }

        if(inviteTypes!=null){
            inviteTypes.clear();
        }
    }

    /**
     * Codes are stored as decimal strings, so 12 is looked up as "12"; unknown women and absent
     * codes are ignored.
     */
    public void removeActivityCode(String womedId, int activityHasCode){
        if(activityCodes.containsKey(womedId)){
            ArrayList<String> activityList = activityCodes.get(womedId);
            if(activityList.contains(String.valueOf(activityHasCode))){
                activityList.remove(String.valueOf(activityHasCode));
            }
        }
    }

    /**
     * Creates the woman's list on first use and never stores the same code twice.
     */
    public void addActivityCode(String womedId, int activityHasCode){
        if(activityCodes.containsKey(womedId)){
            ArrayList<String> activityList = activityCodes.get(womedId);
            if(!activityList.contains(String.valueOf(activityHasCode))){
                activityList.add(String.valueOf(activityHasCode));
            }
        }else{
            ArrayList<String> activityList = new ArrayList<>();
            activityList.add(String.valueOf(activityHasCode));
            activityCodes.put(womedId,activityList);
        }
    }

    /**
     * Unlike activity codes, text messages keep duplicates and their insertion order.
     */
    public void addTextMessage(String womedId, String textMsg){
        if(textMessages.containsKey(womedId)){
            ArrayList<String> textMessageList = textMessages.get(womedId);
            textMessageList.add(textMsg);
        }else{
            ArrayList<String> textMessageList = new ArrayList<>();
            textMessageList.add(textMsg);
            textMessages.put(womedId,textMessageList);
        }
    }
}

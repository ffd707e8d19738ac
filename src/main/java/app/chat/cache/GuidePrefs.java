/*
 * Persists one-time guide flags, show counters and dates, per-site guide versions, per-user values
 * and serialized objects in one private SharedPreferences file, which the constructor opens once.
 * Public methods build a key and pass it to the private typed save/get helpers. Some keys get a
 * suffix: the current site type name, or the logged-in user's manid taken from LoginManager. The
 * helpers write with a synchronous commit and read with fixed defaults (false, -1, ""). Object
 * values go through saveSerializable and loadSerializable, which store Java-serialized bytes as a
 * Base64 string. A per-user read finds its value only if it builds the key the same way as the
 * matching write.
 */
package app.chat.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import com.quatelin.baselibs.websitemanager.WebSiteConfigManager;
import com.quatelin.dating.authorization.LoginManager;
import com.quatelin.dating.authorization.LoginParam;
import com.quatelin.request.item.CookiesItem;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.List;

public class GuidePrefs {
    /**
     * Public key names. The last three are used below, either as plain keys or as prefixes for
     * per-user keys. Any caller can also read or write arbitrary boolean keys in the same file
     * through saveFlag and isFlagSet.
     */
    public final static String KEY_CURRENT_MODULE_LIVE_FLAG = "CurrentModuleLiveFlag";
    public final static String KEY_LIVE_PERMISSION = "livePermission";
    public final static String KEY_AD_OVERVIEW_URL = "AdOverViewUrl";
    public final static String KEY_SITE_ACTIVATED = "siteIsActivated";

    /**
     * Private key names. The guide-version, vouchers, verify-mail, camshare and block-list methods
     * treat some of these as base names and add a site or user suffix, so the stored entry name is
     * not always the literal string.
     */
    private final String cdGuideKey = "SP_KYE_CD_GUIDE";
    private final String ameGuideKey = "SP_KYE_AME_GUIDE";
    private final String ldGuideKey = "SP_KYE_LD_GUIDE";
    private final String sayHiGuideKey = "KYE_SAYHI_GUIDE";
    private final String callGuideKey = "KYE_CALL_GUIDE";
    private final String cdVouchersTipsKey = "KYE_CD_VOUCHERS_TIPS";
    private final String ameVouchersTipsKey = "KYE_AME_VOUCHERS_TIPS";
    private final String ldVouchersTipsKey = "KYE_LD_VOUCHERS_TIPS";
    private final String verifyMailTimestampKey = "KEY_VERIFY_MAIL_TIEMSTAMP";
    private final String videoShowGuideKey = "KYE_VIDEO_SHOW_GUIDE";
    private final String chatCamshareOnlineKey = "KYE_CHAT_CAMSHARE_ONLINE";
    private final String mailVideoShowGuideKey = "KYE_MAIL_VIDEOSHOW_GUIDE";

    private final String callMethodGuideShowDateKey = "KYE_CALL_METHOD_GUIDE_SHOW_DATE";
    private final String callMethodGuideShowTimesKey = "KYE_CALL_METHOD_GUIDE_SHOW_TIMES";
    private final String callMethodGuideManUsedKey = "KYE_CALL_METHOD_GUIDE_MAN_USED";

    private final String callMeGuideShowDateKey = "KYE_CALL_ME_GUIDE_SHOW_DATE";
    private final String callMeGuideShowTimesKey = "KYE_CALL_ME_GUIDE_SHOW_TIMES";
    private final String localBlockListKey = "KYE_LOCAL_BLOCK_LIST";


    private Context context;
    private SharedPreferences preferences;
    /**
     * Name of the single preferences file that holds every entry of this class, opened with
     * MODE_PRIVATE.
     */
    public final static String PREFS_NAME = "qn";

    public GuidePrefs(Context context){
        this.context = context;
        // Opened once here. Every helper still checks preferences for null and falls back to doing
        // nothing or returning a default rather than failing.
        preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * commit() writes synchronously and returns only after the value is stored, so a read made
     * right after sees it. The same holds for every save helper below.
     */
    private void saveString(String key, String value){
        if(preferences != null) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString(key, value);
            editor.commit();
        }
    }

    private void saveBoolean(String key, boolean value){
        if(preferences != null) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean(key, value);
            editor.commit();
        }
    }

    /**
     * An absent key reads as false, so every "shown" or "used" flag starts unset until its mark
     * method runs.
     */
    private boolean getBoolean(String key) {
        boolean rl = false;
        if (null != preferences) {
            rl = preferences.getBoolean(key, false);
        }
        return rl;
    }

    /**
     * Returns -1 both for a missing key and when preferences is null, so -1 means "never saved".
     * The show-time counters turn it into 0.
     */
    private int getInt(String key) {
        int rl = -1;
        if (null != preferences) {
            rl = preferences.getInt(key, -1);
        }
        return rl;
    }

    /**
     * Uses the same -1 sentinel as getInt, so the date and timestamp getters return -1 until
     * something is saved.
     */
    private long getLong(String key) {
        long rl = -1;
        if (null != preferences) {
            rl = preferences.getLong(key, -1);
        }
        return rl;
    }

    /**
     * A missing key reads as an empty string; null comes back only when preferences itself is
     * null.
     */
    private String getString(String key) {
        String rl = null;
        if (null != preferences) {
            rl = preferences.getString(key, "");
        }
        return rl;
    }

    private void saveInt(String key, int value) {
        if (null != preferences) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt(key, value);
            editor.commit();
        }
    }

    private void saveLong(String key, long time) {
        if (null != preferences) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putLong(key, time);
            editor.commit();
        }
    }


    /**
     * 保存当前用户的AdOverView网址
     * @param url
     */
    public void saveAdOverViewUrl(String url) {
        // Stores under "AdOverViewUrl_<manid>", so manid 123 gives "AdOverViewUrl_123" and each
        // user keeps a separate URL. With no logged-in item nothing is saved, and any exception
        // from the login lookup is printed and swallowed.
        try {
            if (LoginManager.getInstance().getLoginParam() != null &&
                    LoginManager.getInstance().getLoginParam().item != null) {
                saveString(String.format("%s_%s", KEY_AD_OVERVIEW_URL, LoginManager.getInstance().getLoginParam().item.manid), url);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取当前用户保存的AdOverView网址
     * @return
     */
    public String getAdOverViewUrl() {
        // Reads the same per-user key as saveAdOverViewUrl. With no logged-in item it returns ""
        // rather than null, the same as getString gives for a missing key.
        if (LoginManager.getInstance().getLoginParam() != null &&
                LoginManager.getInstance().getLoginParam().item != null) {
            return getString(String.format("%s_%s", KEY_AD_OVERVIEW_URL, LoginManager.getInstance().getLoginParam().item.manid));
        } else {
            return "";
        }
    }

    /**
     * 记录最近一次打开callme引导界面的日期
     * @param date
     */
    public void saveCallMeGuideShowDate(long date){
        saveLong(callMeGuideShowDateKey, date);
    }

    /**
     * 获取最近一次显示callme引导界面的日期
     * @return
     */
    public long getCallMeGuideShowDate(){
        return getLong(callMeGuideShowDateKey);
    }

    /**
     * callme引导界面显示次数自增1
     */
    public void incrementCallMeGuideShowTimes(){
        // On first use the stored count is absent: getInt gives -1, which is turned into 0, so
        // this call stores 1.
        int showTimes = getCallMeGuideShowTimes();
        saveInt(callMeGuideShowTimesKey, showTimes + 1);
    }


    /**
     * 获取callme引导界面显示次数
     * @return
     */
    public int getCallMeGuideShowTimes(){
        // Turns the -1 "unset" sentinel into 0 so counts start at zero and the first increment
        // stores 1.
        int times = getInt(callMeGuideShowTimesKey);
        if(times < 0){
            times = 0;
        }
        return times;
    }

    /**
     * 记录最近一次显示callmethod提示的日期
     * @param date
     */
    public void saveCallMethodGuideShowDate(long date){
        saveLong(callMethodGuideShowDateKey, date);
    }

    /**
     * 获取最近一次显示callmethod提示界面的日期
     * @return
     */
    public long getCallMethodGuideShowDate(){
        return getLong(callMethodGuideShowDateKey);
    }

    /**
     * 显示callmethod界面次数自增1
     */
    public void incrementCallMethodGuideShowTimes(){
        // Counts the same way as the callme counter: an unset count reads as 0, so the first call
        // stores 1 and the second stores 2.
        int showTimes = getCallMethodGuideShowTimes();
        saveInt(callMethodGuideShowTimesKey, showTimes + 1);
    }

    /**
     * 获取显示Callmethod界面次数
     * @return
     */
    public int getCallMethodGuideShowTimes(){
        int times = getInt(callMethodGuideShowTimesKey);
        if(times < 0){
            times = 0;
        }
        return times;
    }

    /**
     * 用户使用过callmethod界面功能
     */
    public void markCallMethodGuideManUsed(){
        saveBoolean(callMethodGuideManUsedKey, true);
    }

    /**
     * 标记Call引导已经显示过
     */
    public void markCallGuideShown(){
        saveBoolean(callGuideKey, true);
    }

    /**
     * Call引导是否已经显示过
     * @return
     */
    public boolean isCallGuideShown(){
        return getBoolean(callGuideKey);
    }

    /**
     * 记录当前站点的CamShare上线时间
     * @param timestamp
     */
    public void saveChatCamshareOnlineTime(long timestamp){
        WebSiteConfigManager.WebSiteType siteType = WebSiteConfigManager.getInstance().getCurrentWebSiteType();
        // The key is per site: a site type named X gives "KYE_CHAT_CAMSHARE_ONLINE_X", and with no
        // current site the bare key is used. getChatCamshareOnlineTime builds the key the same
        // way, which is how it finds the value.
        String key = siteType != null ? chatCamshareOnlineKey + "_" + siteType.name() : chatCamshareOnlineKey;
        saveLong(key, timestamp);
    }

    /**
     * 获取当前站点的CamShare上线时间
     * @return
     */
    public long getChatCamshareOnlineTime(){
        WebSiteConfigManager.WebSiteType siteType = WebSiteConfigManager.getInstance().getCurrentWebSiteType();
        String key = siteType != null ? chatCamshareOnlineKey + "_" + siteType.name() : chatCamshareOnlineKey;
        // Returns -1 when nothing was saved under the current site's key, which includes the case
        // where the value was written while a different site was current.
        return getLong(key);
    }

    /**
     * 记录站点引导的版本号
     * @param siteType
     * @param version
     */
    public void saveGuideVersion(WebSiteConfigManager.WebSiteType siteType, int version) {
        try {
            // Only the three listed site types have a version key; any other site type, or null,
            // saves nothing.
            if (siteType == WebSiteConfigManager.WebSiteType.CharmDate) {
                saveInt(cdGuideKey, version);
            } else if (siteType == WebSiteConfigManager.WebSiteType.AsiaMe) {
                saveInt(ameGuideKey, version);
            } else if (siteType == WebSiteConfigManager.WebSiteType.LatamDate) {
                saveInt(ldGuideKey, version);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 检查站点对应的引导版本与上次保存的版本是否一致
     * @param siteType
     * @param version
     * @return 返回true则表示一致，其他站点也返回true
     */
    public boolean isGuideVersionMatched(WebSiteConfigManager.WebSiteType siteType, int version) {
        // An unsaved version reads as -1, so a first check with any non-negative version returns
        // false. Site types without a key, and null, always return true.
        if (siteType == WebSiteConfigManager.WebSiteType.CharmDate) {
            return (version == getInt(cdGuideKey));
        } else if (siteType == WebSiteConfigManager.WebSiteType.AsiaMe) {
            return (version == getInt(ameGuideKey));
        } else if (siteType == WebSiteConfigManager.WebSiteType.LatamDate) {
            return (version == getInt(ldGuideKey));
        }
        return true;
    }

    /**
     * 获取用户是否使用过callmethod界面功能
     * @return
     */
    public boolean isCallMethodGuideManUsed(){
        return getBoolean(callMethodGuideManUsedKey);
    }

    /**
     * 记录Live权限标志
     * @param flag
     */
    public void saveLivePermission(boolean flag) {
        try {
            // Stored under a fixed global key, not per user, so the flag stays the same across
            // logins on the device.
            saveBoolean(KEY_LIVE_PERMISSION, flag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取Live权限标志
     * @return
     */
    public boolean hasLivePermission() {
        return getBoolean(KEY_LIVE_PERMISSION);
    }

    /**
     * 本地备份的用户屏蔽列表
     * @return
     */
    public List<String> getLocalBlockList() {
        if (LoginManager.getInstance().getLoginParam() != null &&
                LoginManager.getInstance().getLoginParam().item != null) {
            // Returns the object that saveLocalBlockList stored for the current user's manid.
            // Returns null when no one is logged in, nothing was saved, or decoding fails.
            return (List<String>)loadSerializable(String.format("%s_%s", localBlockListKey, LoginManager.getInstance().getLoginParam().item.manid));
        } else {
            return null;
        }

    }

    /**
     * 本地缓存用户屏蔽列表
     * @param blockList
     */
    public void saveLocalBlockList(List<String> blockList) {
        // With no logged-in item the list is dropped without notice. A null list fails the
        // Serializable check in saveSerializable, and that exception is printed and swallowed
        // here.
        if (LoginManager.getInstance().getLoginParam() != null
                && LoginManager.getInstance().getLoginParam().item != null) {
            try {
                saveSerializable(String.format("%s_%s", localBlockListKey, LoginManager.getInstance().getLoginParam().item.manid), blockList);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * 记录视频信中视频显示提示是否已经显示过
     * @param show
     */
    public void saveMailVideoShowGuide(boolean show){
        saveBoolean(mailVideoShowGuideKey, show);
    }

    /**
     * 获取视频信中视频显示提示是否已经显示过
     * @return
     */
    public boolean isMailVideoShowGuide(){
        return getBoolean(mailVideoShowGuideKey);
    }

    /**
     * 保存Say Hi指导
     */
    public void markSayHiGuideShown(){
        saveBoolean(sayHiGuideKey, true);
    }

    /**
     * Say Hi指导是否已经显示过
     * @return
     */
    public boolean isSayHiGuideShown(){
        return getBoolean(sayHiGuideKey);
    }

    /**
     * 保存站点的激活状态
     * @param siteActivated
     */
    public void saveSiteActivated(int siteActivated) {
        try {
            // Stored under a fixed global key. getSiteActivated returns -1 until a value is saved,
            // so -1 means "never set" unless -1 itself was saved.
            saveInt(KEY_SITE_ACTIVATED, siteActivated);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 获取站点的激活状态
     * @return
     */
    public int getSiteActivated() {
        return getInt(KEY_SITE_ACTIVATED);
    }

    /**
     * 保存当前用户的验证邮件时间戳
     * @param timestamp
     */
    public void saveVerifyMailTimestamp(long timestamp){
        LoginParam loginParam = LoginManager.getInstance().getLoginParam();
        // When a user is logged in the key is "KEY_VERIFY_MAIL_TIEMSTAMP_<manid>"; otherwise it is
        // the bare key. getVerifyMailTimestamp follows the same rule, so a timestamp saved while
        // logged out is not found after login.
        String key = loginParam != null && loginParam.item != null ?
                verifyMailTimestampKey + "_" + loginParam.item.manid : verifyMailTimestampKey;
        saveLong(key, timestamp);
    }

    /**
     * 获取当前用户的验证邮件时间戳
     * @return
     */
    public long getVerifyMailTimestamp(){
        LoginParam loginParam = LoginManager.getInstance().getLoginParam();
        String key = loginParam != null && loginParam.item != null ?
                verifyMailTimestampKey + "_" + loginParam.item.manid : verifyMailTimestampKey;
        return getLong(key);
    }

    /**
     * 标记视频显示提示已经显示过
     */
    public void markVideoShowGuideShown(){
        saveBoolean(videoShowGuideKey, true);
    }

    /**
     * 视频显示提示是否已经显示过
     * @return
     */
    public boolean isVideoShowGuideShown(){
        return getBoolean(videoShowGuideKey);
    }

    /**
     * 保存指定站点的代金券提示信息
     * @param cookiesItems
     */
    public void saveVouchersTips(WebSiteConfigManager.WebSiteType siteType, CookiesItem[] cookiesItems){
        // Stored per site and per user, under that site's key plus "_" plus manid. An unlisted
        // site type or no login stores nothing, and serialization errors are printed and
        // swallowed.
        if(LoginManager.getInstance().getLoginParam() != null &&
                LoginManager.getInstance().getLoginParam().item != null){
            try {
                if (siteType == WebSiteConfigManager.WebSiteType.CharmDate) {
                    saveSerializable(cdVouchersTipsKey + "_" + LoginManager.getInstance().getLoginParam().item.manid, cookiesItems);
                } else if (siteType == WebSiteConfigManager.WebSiteType.AsiaMe) {
                    saveSerializable(ameVouchersTipsKey + "_" + LoginManager.getInstance().getLoginParam().item.manid, cookiesItems);
                } else if (siteType == WebSiteConfigManager.WebSiteType.LatamDate) {
                    saveSerializable(ldVouchersTipsKey + "_" + LoginManager.getInstance().getLoginParam().item.manid, cookiesItems);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * 获取代金券提示信息
     * @return
     */
    public CookiesItem[] getVouchersTips(WebSiteConfigManager.WebSiteType siteType) {
        // Chooses the key the same way as saveVouchersTips. Returns null for no login, an unlisted
        // site type, nothing stored, or an entry that fails to decode.
        if (LoginManager.getInstance().getLoginParam() != null &&
                LoginManager.getInstance().getLoginParam().item != null) {
            if (siteType == WebSiteConfigManager.WebSiteType.CharmDate) {
                return (CookiesItem[])loadSerializable(cdVouchersTipsKey + "_" + LoginManager.getInstance().getLoginParam().item.manid);
            } else if (siteType == WebSiteConfigManager.WebSiteType.AsiaMe) {
                return (CookiesItem[])loadSerializable(ameVouchersTipsKey + "_" + LoginManager.getInstance().getLoginParam().item.manid);
            } else if (siteType == WebSiteConfigManager.WebSiteType.LatamDate) {
                return (CookiesItem[])loadSerializable(ldVouchersTipsKey + "_" + LoginManager.getInstance().getLoginParam().item.manid);
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * 标记相关标志位
     * @param signName
     */
    public void saveFlag(String signName, boolean result) {
        // signName is used directly as the preference key, so it shares one namespace with every
        // other key in this file. Passing an existing key such as KEY_LIVE_PERMISSION overwrites
        // that entry.
        saveBoolean(signName, result);
    }

    /**
     * 判断标志位是否已提示
     * @param signName
     * @return
     */
    public boolean isFlagSet(String signName){
        return getBoolean(signName);
    }

    /**
     * Save an object in persistence.
     * @param key    The key of the object.
     * @param object Object serialized.
     * @throws Exception if the object does not implement Serializable or no preferences are available
     */
    public void saveSerializable(String key, Object object) throws Exception {
        // A null object fails the instanceof test, and a null preferences fails the second check;
        // both reach the throw below.
        if (object instanceof Serializable && preferences != null) {
            SharedPreferences.Editor editor = preferences.edit();
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // Serialization goes into an in-memory buffer. If writeObject throws an IOException,
            // for example because a field inside the object is not serializable, putString and
            // commit are skipped and nothing is stored.
            ObjectOutputStream oos = new ObjectOutputStream(baos);
            try {
                oos.writeObject(object);
                // 将对象放到OutputStream中
                // 将对象转换成byte数组，并将其进行base64编码
                String objectStr = new String(Base64.encode(baos.toByteArray(), Base64.DEFAULT));
                editor.putString(key, objectStr);
                editor.commit();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // Closing a ByteArrayOutputStream has no effect, and the bytes were already copied
                // out, so the order of these closes does not matter.
                baos.close();
                oos.close();
            }
        } else {
            throw new Exception("User must implements Serializable");
        }
    }

    /**
     * Load an object in persistence.
     * @param key The key of the object.
     * @return Object deserialized or null.
     */
    public Object loadSerializable(String key) {
        Object obj = null;
        if (preferences != null) {
            // An absent key reads as "", and the method returns null at once without decoding.
            String objectStr = preferences.getString(key, "");
            if (TextUtils.isEmpty(objectStr)) {
                return null;
            }
            // Base64.decode throws IllegalArgumentException on malformed input. This call is
            // outside the try, so that exception reaches the caller instead of producing null.
            ByteArrayInputStream bais = new ByteArrayInputStream(Base64.decode(objectStr.getBytes(), Base64.DEFAULT));
            ObjectInputStream ois = null;
            try {
                ois = new ObjectInputStream(bais);
                // Deserializes using the classes currently in the app. A missing class or
                // unreadable data raises one of the exceptions below, which is printed and leaves
                // obj null.
                obj = ois.readObject();
            } catch (EOFException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } finally {
                // Closes both streams. ois is still null when the ObjectInputStream constructor
                // threw on a bad stream header.
                try {
                    bais.close();
                    if (ois != null) {
                        ois.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return obj;
    }

}

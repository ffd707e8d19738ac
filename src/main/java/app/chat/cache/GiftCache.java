/*
 * Persists the gift list and a gift version string in the private SharedPreferences file "base64",
 * keyed per current site. Values are Java-serialized with ObjectOutputStream, Base64-encoded and
 * stored as strings, and the load methods reverse those steps. The list is written as the gifts
 * followed by a null end marker, and loadGiftList reads until that null. Every failure is printed
 * and swallowed, so callers get an empty list or empty string instead of an exception.
 */
package app.chat.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import com.quatelin.baselibs.bean.WebSiteBean;
import com.quatelin.baselibs.websitemanager.WebSiteConfigManager;
import com.quatelin.request.item.Gift;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

public class GiftCache {

    /**
     * Returns the gifts stored under giftListKey in saved order; with nothing stored or an
     * unreadable stream it returns an empty list, never null.
     */
    public static List<Gift> loadGiftList(Context context){
        List<Gift> list = new ArrayList<Gift>();
        ByteArrayInputStream bis = null;
        ObjectInputStream ois = null;
        try {
            String key = giftListKey(context);
            SharedPreferences sp = context.getSharedPreferences("base64", Context.MODE_PRIVATE);
            String productBase64 = sp.getString(key, "");

            //读取字节   
            byte[] base64 = Base64.decode(productBase64.getBytes(), Base64.DEFAULT);

            // An absent key comes back as "" from getString, so the method returns the empty list
            // before any stream is built.
            if (TextUtils.isEmpty(productBase64)) {
                return list;
            }

            //封装到字节流   
            bis = new ByteArrayInputStream(base64);
            //再次封装   
            ois = new ObjectInputStream(bis);
            //读取对象，遇到null结束   
            while (true) {
                // A failing read only ends the loop, so gifts read before it stay in the returned
                // list.
                try {
                    Gift gift = (Gift) ois.readObject();
                    // The null written by saveGiftList marks the end. For example, a saved list of
                    // two gifts is read as gift, gift, null and yields two items.
                    if(gift != null) {
                        list.add(gift);
                    }else{
                        break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    break;
                }
            }
        } catch (Exception e) {
            // Errors from getSharedPreferences, decoding or the ObjectInputStream header land here
            // and leave the list empty.
            e.printStackTrace();
        } finally {
            try {
                if(bis != null) {
                    bis.close();
                }
                if(ois != null) {
                    ois.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    /**
     * The key is the current site's id, or 4 when there is no current site: site 7 gives
     * "GiftList_7", and no site gives "GiftList_4".
     */
    private static String giftListKey(Context context){
        String siteId = 4 + "";
        WebSiteBean bean = WebSiteConfigManager.getInstance().getCurrentWebSite();
        if(bean != null) {
            siteId = String.valueOf(bean.getSiteId());
        }
        return "GiftList_" + siteId;
    }

    /**
     * Mirrors loadGiftList for a single String object and returns "" when nothing is stored or the
     * read fails.
     */
    public static String loadGiftVersion(Context context){
        String giftVersion = "";
        ByteArrayInputStream bis = null;
        ObjectInputStream ois = null;
        try {
            String key = giftVersionKey(context);
            SharedPreferences sp = context.getSharedPreferences("base64", Context.MODE_PRIVATE);
            String productBase64 = sp.getString(key, "");

            //读取字节   
            byte[] base64 = Base64.decode(productBase64.getBytes(), Base64.DEFAULT);

            if (TextUtils.isEmpty(productBase64)) {
                return giftVersion;
            }

            //封装到字节流   
            bis = new ByteArrayInputStream(base64);
            //再次封装   
            ois = new ObjectInputStream(bis);
            //读取对象   
            giftVersion = (String)ois.readObject();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if(bis != null) {
                    bis.close();
                }
                if(ois != null) {
                    ois.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return giftVersion;
    }

    /**
     * Unlike giftListKey, this has no default site id, so a current site must be set.
     */
    private static String giftVersionKey(Context context){
        WebSiteBean bean = WebSiteConfigManager.getInstance().getCurrentWebSite();
        return "GiftVersion_" + bean.getSiteId();
    }

    /**
     * Overwrites the stored list for the current site with the given gifts plus a null end marker.
     */
    public static void saveGiftList(Context context, List<Gift> list){
        ByteArrayOutputStream bos = null;  
        ObjectOutputStream oos = null;
        SharedPreferences sp = context.getSharedPreferences("base64",Context.MODE_PRIVATE);
        //初始化一个流对象   
         bos = new ByteArrayOutputStream();
        //包装一个流对象，把需要存储的实体类作为参数传进去   
        try {
            oos = new ObjectOutputStream(bos);
            // With a null list no gifts or marker are written, but the key is still overwritten,
            // and loadGiftList then returns an empty list.
            if(list != null) {
                for(Gift gift: list) {
                    //将Gift对象放到OutputStream中   
                    oos.writeObject(gift);
                }
                //写入null作为结束标记   
                oos.writeObject(null);
                oos.flush();
            }

            String key = giftListKey(context);
            // Base64.DEFAULT matches the flag the loaders decode with.
            String giftList = new String(Base64.encode(bos.toByteArray(), Base64.DEFAULT));
            SharedPreferences.Editor editor = sp.edit();
            editor.putString(key, giftList);
            // commit writes to disk synchronously before returning, and its boolean result is
            // ignored.
            editor.commit();
        } catch (IOException e) {
            e.printStackTrace();
        }
        finally {
            try {
                bos.close();
                if(oos != null) {
                    oos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Stores one String under giftVersionKey; a null version still overwrites the key, and
     * loadGiftVersion then returns "".
     */
    public static void saveGiftVersion(Context context, String giftVersion){
        ByteArrayOutputStream bos = null;
        ObjectOutputStream oos = null;
        SharedPreferences sp = context.getSharedPreferences("base64",Context.MODE_PRIVATE);
        //初始化一个流对象   
        bos = new ByteArrayOutputStream();
        //包装一个流对象，把需要存储的实体类作为参数传进去   
        try {
            oos = new ObjectOutputStream(bos);
            if(giftVersion != null) {
                //将版本号放到OutputStream中   
                oos.writeObject(giftVersion);
            }

            String key = giftVersionKey(context);
            String version = new String(Base64.encode(bos.toByteArray(), Base64.DEFAULT));
            SharedPreferences.Editor editor = sp.edit();
            editor.putString(key, version);
            editor.commit();
        } catch (IOException e) {
            e.printStackTrace();
        }
        finally {
            try {
                bos.close();
                if(oos != null) {
                    oos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}

/*
 * Stores and reads the LiveShow module's settings in the one private SharedPreferences file named
 * by PreferenceKeys.LIVE_SHOW. Private read and write helpers wrap the typed getters and putters.
 * On a missing key or a null preferences, reads fall back to fixed values (false, -1, "" or null),
 * and writes do nothing when preferences is null. Each public accessor pairs one of these helpers
 * with a key from PreferenceKeys. Objects are kept as Base64 text of Java serialization, written
 * by writeObject and restored by readObject, and points are kept as two int keys. Every write path
 * calls commit, so values are on disk when the call returns.
 */
package com.quatelin.livemodule.liveshow;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.text.TextUtils;
import android.util.Base64;

import com.quatelin.livemodule.httprequest.RequestJniSayHi;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/** 系统配置文件  */
public class SayHiPreferences {

    /**
     * Set once in the constructor, yet every helper still checks it for null before use.
     */
    private SharedPreferences preferences;
    private Context context;

    /**
     * All reads and writes go to the private LIVE_SHOW file.
     */
    public SayHiPreferences(Context context){
        this.context = context;
        preferences = context.getSharedPreferences(PreferenceKeys.LIVE_SHOW, Context.MODE_PRIVATE);
    }

    /**
     * 读取对应的boolean值
     */
    private boolean readBoolean(String key){
        // A key that was never written reads as false, the same as a flag explicitly set to false.
        if(preferences!=null){
            return preferences.getBoolean(key, false);
        }else{
            return false;
        }
    }

    private int readInt(String key){
        if(preferences!=null){
            // Returns -1 when the key is absent. Callers treat -1 as "not saved".
            return preferences.getInt(key, -1);
        }else{
            return -1;
        }
    }

    /**
     * 读取对应的String值
     */
    private String readString(String key){
        // A missing key gives "", but a null preferences gives null. Callers may see either.
        if(preferences!=null){
            return preferences.getString(key, "");
        }else{
            return null;
        }
    }

    /**
     * 写入Int值
     */
    private void writeInt(String key, int value){
        if(preferences!=null){
            // Each call opens its own editor and commits it, so one helper call saves exactly one
            // key.
            SharedPreferences.Editor editor =  preferences.edit();
            editor.putInt(key, value);
            // commit writes synchronously before returning.
            editor.commit();
        }
    }

    /**
     * 写入String值
     */
    private void writeString(String key, String value){
        if(preferences!=null){
            SharedPreferences.Editor editor =  preferences.edit();
            editor.putString(key, value);
            editor.commit();
        }
    }

    /**
     * 写入Boolean值
     */
    private void writeBoolean(String key, boolean value){
        if(preferences!=null){
            SharedPreferences.Editor editor =  preferences.edit();
            editor.putBoolean(key, value);
            editor.commit();
        }
    }

    public void setSayHiThemeId(String id){
        writeString(PreferenceKeys.SAY_HI_THEME_SELECTED_ID, id);
    }

    /**
     * getStatusBarHeight returns -1 until this has been called at least once.
     */
    public void setStatusBarHeight(int height){
        writeInt(PreferenceKeys.STATUS_BAR_HEIGHT, height);
    }

    public String getDefaultCountryCode(){
        return readString(PreferenceKeys.DEFAULT_COUNTRY_CODE);
    }

    /**
     * An unset key reads false, so this returns true only after setFirstLaunch(true) has been
     * stored.
     */
    public boolean isFirstLaunch(){
        return readBoolean(PreferenceKeys.APP_FIRST_LAUNCH);
    }

    /**
     * 得到保存的坐标点
     */
    public Point getPoint(String xKey, String yKey, int defaultValue){
        // Both axes start at defaultValue, so a null preferences returns that point unchanged; for
        // example, getPoint("x", "y", 0) with nothing saved gives (0, 0).
        Point point = new Point(defaultValue, defaultValue);
        if(preferences!=null){
            // Each coordinate falls back to defaultValue on its own. A saved x with no saved y
            // gives (x, defaultValue).
            point.set(preferences.getInt(xKey, defaultValue), preferences.getInt(yKey, defaultValue));
        }
        return point;
    }

    public boolean isMailReadConfirm(){
        return readBoolean(PreferenceKeys.MAIL_READ_CONFIRM);
    }

    /**
     * Decodes the Base64 string back to bytes and reads one serialized object from them. EOF, IO
     * and class-lookup errors are printed and swallowed, so a null result can mean a missing key,
     * a null preferences or unreadable data.
     */
    public Object readObject(String key) {
        Object obj = null;
        if(preferences!=null) {
            String productBase64 = preferences.getString(key, "");

            // Returns null for a missing or empty value.
            if (TextUtils.isEmpty(productBase64))
                return null;

            //读取字节
            byte[] base64 = Base64.decode(productBase64.getBytes(), Base64.DEFAULT);

            //封装到字节流
            ByteArrayInputStream bais = new ByteArrayInputStream(base64);
            ObjectInputStream bis = null;
            try {
                //再次封装
                bis = new ObjectInputStream(bais);
                // Only the first object in the stream is read, matching writeObject, which writes
                // exactly one.
                obj = bis.readObject();
            } catch (EOFException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } finally {
                // Runs whether reading succeeded or not; bis stays null when the ObjectInputStream
                // constructor failed on a bad stream header.
                try {
                    bais.close();
                    if (bis != null) {
                        bis.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return obj;
    }

    public String getSayHiNoteSelectedId(){
        return readString(PreferenceKeys.SAY_HI_NOTE_SELECTED_ID);
    }

    public RequestJniSayHi.SayHiListOperateType getSayHiListResponseFilterType(){
        RequestJniSayHi.SayHiListOperateType type = RequestJniSayHi.SayHiListOperateType.UnRead;
        int filterType = readInt(PreferenceKeys.SAY_HI_LIST_RESPONSE_FILTER_TYPE);
        // An absent key (-1) or a stored 0 keeps UnRead. A positive value indexes values()
        // directly.
        if (filterType > 0) {
            // For example, a stored 2 selects values()[2], the third constant declared in
            // SayHiListOperateType.
            type = RequestJniSayHi.SayHiListOperateType.values()[filterType];
        }
        return type;
    }

    public String getSayHiThemeSelectedId(){
        return readString(PreferenceKeys.SAY_HI_THEME_SELECTED_ID);
    }

    /**
     * Returns -1 when no height was saved, so callers must check before using the value as a
     * height.
     */
    public int getStatusBarHeight(){
        return readInt(PreferenceKeys.STATUS_BAR_HEIGHT);
    }

    public boolean isSayHiGuideDialogShown(){
        return readBoolean(PreferenceKeys.HAS_SHOW_SAY_HI_GUIDE_DIALOG);
    }

    public boolean isSayHiListResponseDialogShown(){
        return readBoolean(PreferenceKeys.HAS_SHOW_SAY_HI_LIST_RESPONSE_DIALOG);
    }

    /**
     * 存储对象
     */
    public void writeObject(String key, Object object) throws Exception{
        // A null object, a non-Serializable object or a null preferences all throw the same
        // exception.
        if(object instanceof Serializable && preferences!=null){
            // The editor is taken before serializing; if serialization throws, it is dropped
            // uncommitted.
            SharedPreferences.Editor editor =  preferences.edit();

            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // The constructor writes the serialization stream header into baos, which the
            // ObjectInputStream in readObject expects to find first.
            ObjectOutputStream oos = new ObjectOutputStream(baos);
            try {
                // The whole object graph is serialized; a field that is not Serializable raises
                // NotSerializableException, an IOException, which is rethrown below.
                oos.writeObject(object);
                // Encoded with Base64.DEFAULT, the same flag readObject uses to decode.
                String productBase64 = new String(Base64.encode(baos.toByteArray(), Base64.DEFAULT));

                editor.putString(key, productBase64);
                editor.commit();
            } catch (IOException e) {
                // On a serialization error nothing is stored, and the previous value under the key
                // stays.
                throw e;
            } finally {
                // Closes both streams after a successful commit and after a rethrown error alike.
                baos.close();
                oos.close();
            }
        }else{
            throw new Exception("User must implements Serializable");
        }
    }

    /**
     * Android treats putString with a null value as removing the key, after which
     * getDefaultCountryCode returns "".
     */
    public void setDefaultCountryCode(String code){
        writeString(PreferenceKeys.DEFAULT_COUNTRY_CODE, code);
    }

    public void setFirstLaunch(boolean isFirst){
        writeBoolean(PreferenceKeys.APP_FIRST_LAUNCH, isFirst);
    }

    /**
     * Because commit persists the flag, once true is stored isSayHiGuideDialogShown keeps
     * returning true across app restarts.
     */
    public void setSayHiGuideDialogShown(boolean hasShow) {
        writeBoolean(PreferenceKeys.HAS_SHOW_SAY_HI_GUIDE_DIALOG, hasShow);
    }

    public void setSayHiListResponseDialogShown(boolean hasShow) {
        writeBoolean(PreferenceKeys.HAS_SHOW_SAY_HI_LIST_RESPONSE_DIALOG, hasShow);
    }

    /**
     * 保存坐标点
     */
    public void savePoint(String xKey, int x, String yKey, int y){
        // With a null preferences neither coordinate is saved and the call returns silently.
        if(preferences!=null){
            SharedPreferences.Editor editor =  preferences.edit();
            editor.putInt(xKey, x );
            editor.putInt(yKey, y );
            // Both coordinates go in one commit, so they are saved together.
            editor.commit();
        }
    }

    /**
     * The argument is stored as given under MAIL_READ_CONFIRM and returned by isMailReadConfirm,
     * with false for an unset key.
     */
    public void setMailReadConfirm(boolean notAsk){
        writeBoolean(PreferenceKeys.MAIL_READ_CONFIRM, notAsk);
    }

    public void setSayHiNoteSelectedId(String id){
        writeString(PreferenceKeys.SAY_HI_NOTE_SELECTED_ID, id);
    }

    /**
     * type must be non-null, since ordinal() is called on it directly.
     */
    public void setSayHiListResponseFilterType(RequestJniSayHi.SayHiListOperateType type){
        // Stores the ordinal, which getSayHiListResponseFilterType reads back.
        writeInt(PreferenceKeys.SAY_HI_LIST_RESPONSE_FILTER_TYPE, type.ordinal());
    }
}

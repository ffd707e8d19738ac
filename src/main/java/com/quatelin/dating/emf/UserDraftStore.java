/*
 * Keeps a single draft per website in the "base64" SharedPreferences file, the same file name
 * LocalDraftStore uses, keyed by "QN_WebSiteName=" plus the current site key. saveDraft prefixes
 * the text with a tag naming the logged-in man and the lady, serializes it with Java serialization
 * and stores it Base64-encoded. loadDraft decodes the entry and hands back the text only when that
 * tag for the requested lady is present, so saving for another lady replaces the earlier draft.
 * The man id and site key are read once in the constructor and used by every later call.
 */
package com.quatelin.dating.emf;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;

import com.quatelin.baselibs.websitemanager.WebSiteConfigManager;
import com.quatelin.dating.R;
import com.quatelin.dating.authorization.LoginManager;
import com.quatelin.framework.base.BaseFragmentActivity;
import com.quatelin.view.MaterialThreeButtonDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class UserDraftStore {

    /**
     * Together these form the tag placed before the draft text, for example
     * "QN_ManId=7QN_LadyId=3".
     */
    private static final String MAN_ID_PREFIX = "QN_ManId=";
    private static final String LADY_ID_PREFIX = "QN_LadyId=";

    /**
     * Builds the preferences key, so all ladies and users on one site share a single stored entry.
     */
    private static final String WEBSITE_NAME_PREFIX = "QN_WebSiteName=";

    private Context context;
    /**
     * Both values are captured once at construction; a change of login or website afterwards is
     * not seen by this instance.
     */
    private String userId;
    private String siteKey;

    public UserDraftStore(Context context) {
        this.context = context;
        userId = LoginManager.getInstance().getManId();
        siteKey = WebSiteConfigManager.getInstance().getCurrentWebSite().getSiteKey();
    }

    /**
     * For man "7", lady "3" and text "hi" this yields "QN_ManId=7QN_LadyId=3hi".
     */
    private String wrapContent(String ladyId, String content){
       return getDraftKey(ladyId) + content;
    }

    /**
     * Turns null into "" and then strips every occurrence of the tag, so "QN_ManId=7QN_LadyId=3hi"
     * becomes "hi".
     */
    private String unwrapContent(String ladyId, String content){
        content = TextUtils.isEmpty(content)?"":content;
        return content.replace(getDraftKey(ladyId),"");
    }
    private String buildLadyIdTag(String ladyId){
        return LADY_ID_PREFIX + ladyId;
    }

    private String buildManIdTag(){
        return MAN_ID_PREFIX + userId;
    }

    private String getWebSiteTag(){
        return WEBSITE_NAME_PREFIX + siteKey;
    }

    private String getDraftKey(String ladyId){
        return buildManIdTag() + buildLadyIdTag(ladyId);
    }

    /**
     * Same comparison as in LocalDraftStore, fed by the tag-checked loadDraft, so a draft stored
     * for another lady counts as empty here.
     */
    public boolean isDraftChanged(String ladyId, String emfContent) {
        boolean ischanged = false;
        if (!TextUtils.isEmpty(ladyId)) {
            String oriContent = loadDraft(ladyId);
            if (!TextUtils.isEmpty(oriContent) && !TextUtils.isEmpty(emfContent)) {
                if (!oriContent.equals(emfContent)) {
                    ischanged = true;
                }
            } else if (!TextUtils.isEmpty(oriContent) || !TextUtils.isEmpty(emfContent)) {
                ischanged = true;
            }
        }
        return ischanged;
    }

    /**
     * The ladyId only gates the call; the whole site entry is overwritten with a header-only
     * payload, erasing whichever lady's draft was stored.
     */
    public void clearDraft(String ladyId) {
        if (!TextUtils.isEmpty(ladyId)) {
            SharedPreferences preferences = context.getSharedPreferences("base64", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor;
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            ObjectOutputStream oos = null;
            try {
                // 只写入流头，不写入对象
                oos = new ObjectOutputStream(baos);
                String savebase64 = new String(Base64.encode(baos.toByteArray(), Base64.DEFAULT));
                editor = preferences.edit();//获取编辑器
                editor.putString(getWebSiteTag(), savebase64);
                editor.commit();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    baos.close();
                    if (oos != null) {
                        oos.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 获取草稿
     */
    public String loadDraft(String ladyId) {
        // Returns "" for an empty ladyId, no entry, an unreadable entry or a draft tagged for
        // another man or lady.
        String objstring = "";
        if (!TextUtils.isEmpty(ladyId)) {
            ObjectInputStream ois = null;
            ByteArrayInputStream bais = null;
            try {
                SharedPreferences preferences = context.getSharedPreferences("base64", Context.MODE_PRIVATE);
                String base64Content = preferences.getString(getWebSiteTag(), "");
                if (TextUtils.isEmpty(base64Content)) {
                    return "";
                }
                byte[] base64 = Base64.decode(base64Content.getBytes(), Base64.DEFAULT);
                bais = new ByteArrayInputStream(base64);
                ois = new ObjectInputStream(bais);
                String content = (String) ois.readObject();
                // The draft saved for another lady or user fails this check and stays untouched in
                // preferences while "" is returned.
                if(content.contains(getDraftKey(ladyId))){
                    objstring = unwrapContent(ladyId, content);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    if(bais != null){
                        bais.close();
                    }
                    if(ois != null){
                        ois.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return objstring;
    }


    /**
     * Writes to the site-wide key, so it replaces the draft of any other lady saved on this site.
     */
    public void saveDraft(String ladyId, String emfContent) {
        if (!TextUtils.isEmpty(ladyId)) {
            SharedPreferences preferences = context.getSharedPreferences("base64", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor;
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            ObjectOutputStream oos = null;
            try {
                oos = new ObjectOutputStream(baos);
                // The tag is stored in front of the text so loadDraft can tell whose draft the
                // single entry holds.
                oos.writeObject(wrapContent(ladyId, emfContent));
                String savebase64 = new String(Base64.encode(baos.toByteArray(), Base64.DEFAULT));
                editor = preferences.edit();//获取编辑器
                editor.putString(getWebSiteTag(), savebase64);
                editor.commit();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    baos.close();
                    if (oos != null) {
                        oos.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Unlike clearDraft it stores an empty string, which loadDraft catches with its early return
     * before any decoding.
     */
    @SuppressLint("ApplySharedPref")
    public void clearCurrentDraft(){
        SharedPreferences preferences = context.getSharedPreferences("base64", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();//获取编辑器
        editor.putString(getWebSiteTag(), "");
        editor.commit();
    }

    /**
     * Builds the same save/delete prompt as LocalDraftStore and shows it only while the activity
     * is resumed.
     */
    public void showDraftDialog(BaseFragmentActivity fragmentActivity, MaterialThreeButtonDialog.OnClickCallback onClickCallback){
        // 弹出草稿弹窗
        MaterialThreeButtonDialog draftDialog = new MaterialThreeButtonDialog(fragmentActivity, onClickCallback);
        draftDialog.setMessage(fragmentActivity.getString(R.string.emf_save_draft_tips));
        draftDialog.getTitle().setVisibility(View.GONE);
        draftDialog.hideImageView();
        draftDialog.getFirstButton().setText(fragmentActivity.getString(R.string.emf_save_draft));
        draftDialog.getSecondButton().setText(fragmentActivity.getString(R.string.emf_delete_draft));
        if(fragmentActivity.isActivityResumed()) {
            draftDialog.show();
        }
    }

}

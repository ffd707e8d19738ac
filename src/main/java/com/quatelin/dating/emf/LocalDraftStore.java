/*
 * Keeps one draft string per lady id in the private "base64" SharedPreferences file, stored as a
 * Java-serialized String encoded in Base64. saveDraft and clearDraft write that entry, loadDraft
 * reverses the encoding, and isDraftChanged compares the editor text with what loadDraft returns.
 * clearDraft stores only a serialization header, which loadDraft cannot read an object from, so it
 * reports an empty draft. showDraftDialog builds the save/delete prompt and leaves the button
 * actions to the caller's callback.
 */
package com.quatelin.dating.emf;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;

import com.quatelin.dating.R;
import com.quatelin.framework.base.BaseFragmentActivity;
import com.quatelin.view.MaterialThreeButtonDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Caches no draft: every method reopens the preferences file, so separate instances with any
 * Context see the same entries.
 */
public class LocalDraftStore {

    private Context context;

    public LocalDraftStore(Context context) {
        this.context = context;
    }

    /**
     * Returns true when exactly one of the stored and current texts is empty, or both are
     * non-empty and differ, e.g. stored "" and current "hi" gives true, stored "hi" and current
     * "hi" gives false; an empty ladyId always gives false.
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
     * Overwrites the lady's entry rather than removing it, so the key stays in the file with an
     * object-less payload.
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
                // With no object written, loadDraft's readObject reaches the end of the stream,
                // throws, and the catch leaves its result as "".
                String savebase64 = new String(Base64.encode(baos.toByteArray(), Base64.DEFAULT));
                editor = preferences.edit();//获取编辑器
                editor.putString(ladyId, savebase64);
                // commit writes to disk synchronously and returns before the method ends, so a
                // loadDraft right after sees the new value.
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
     * Yields "" for an empty ladyId, a missing entry or any decode or read failure; if null was
     * saved, readObject returns null and so does this method.
     */
    public String loadDraft(String ladyId) {
        String objstring = "";
        if (!TextUtils.isEmpty(ladyId)) {
            ObjectInputStream ois = null;
            ByteArrayInputStream bais = null;
            try {
                SharedPreferences preferences = context.getSharedPreferences("base64", Context.MODE_PRIVATE);
                String base64Content = preferences.getString(ladyId, "");
                byte[] base64 = Base64.decode(base64Content.getBytes(), Base64.DEFAULT);

                // Returning here still runs the finally block, where both streams are still null
                // and nothing is closed.
                if (TextUtils.isEmpty(base64Content)) {
                    return "";
                }
                bais = new ByteArrayInputStream(base64);
                ois = new ObjectInputStream(bais);
                objstring = (String) ois.readObject();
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
     * Replaces any earlier draft for the same lady id; a null emfContent is serialized as a null
     * reference.
     */
    public void saveDraft(String ladyId, String emfContent) {
        if (!TextUtils.isEmpty(ladyId)) {
            SharedPreferences preferences = context.getSharedPreferences("base64", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor;
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            ObjectOutputStream oos = null;
            try {
                oos = new ObjectOutputStream(baos);
                oos.writeObject(emfContent);
                String savebase64 = new String(Base64.encode(baos.toByteArray(), Base64.DEFAULT));
                editor = preferences.edit();//获取编辑器
                editor.putString(ladyId, savebase64);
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
     * Sets the message and labels the first button save and the second delete, with the title and
     * image hidden.
     */
    public void showDraftDialog(BaseFragmentActivity fragmentActivity, MaterialThreeButtonDialog.OnClickCallback onClickCallback){
        // 弹出草稿弹窗
        MaterialThreeButtonDialog draftDialog = new MaterialThreeButtonDialog(fragmentActivity, onClickCallback);
        draftDialog.setMessage(fragmentActivity.getString(R.string.emf_save_draft_tips));
        draftDialog.getTitle().setVisibility(View.GONE);
        draftDialog.hideImageView();
        draftDialog.getFirstButton().setText(fragmentActivity.getString(R.string.emf_save_draft));
        draftDialog.getSecondButton().setText(fragmentActivity.getString(R.string.emf_delete_draft));
        // When the activity is not resumed the dialog is built but never shown.
        if(fragmentActivity.isActivityResumed()) {
            draftDialog.show();
        }
    }

}

/*
 * Persists text drafts per identifier in the "base64" shared preferences file, each value being a
 * Java-serialized String wrapped in Base64. saveContent writes a draft, and loadContent reverses
 * both encodings, falling back to "" on any failure. clearContent overwrites the entry with an
 * empty serialized stream, which loadContent then reads back as "". hasContentChanged builds on
 * loadContent to tell whether an editor's text differs from the stored draft. Each method ignores
 * an empty identifier, and nothing is cached, so every call reads or writes the preferences file
 * directly.
 */
package com.quatelin.livemodule.liveshow.mail;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class MailDraftStore {
    /**
     * Used only to open the preferences file, and held for the object's lifetime.
     */
    private Context context;

    public MailDraftStore(Context context) {
        this.context = context;
    }

    /**
     * Compares new text with the stored draft. When a draft is stored, any difference counts as a
     * change, including cleared text. When none is stored, the prefix is stripped first, so text
     * that is only the prefix is no change: prefix "Hi," with new text "Hi," leaves "" and returns
     * false, while "Hi, there" leaves " there" and returns true.
     */
    public boolean hasContentChanged(String contentId, String newContent, String prefix) {
        boolean contentChanged = false;
        if (!TextUtils.isEmpty(contentId)) {
            String oldContent = loadContent(contentId);
            if (!TextUtils.isEmpty(oldContent)) {
                if (TextUtils.isEmpty(newContent) || !oldContent.equals(newContent)) {
                    contentChanged = true;
                }
            } else {
                if (!TextUtils.isEmpty(newContent)) {
                    // replaceFirst treats prefix as a regular expression, so characters such as
                    // "." or "(" in it act as pattern syntax, not literal text.
                    if (!TextUtils.isEmpty(newContent.replaceFirst(prefix, ""))) {
                        contentChanged = true; // anything besides the prefix counts as a change
                    }
                }
            }
        }

        return contentChanged;
    }

    public void clearContent(String contentId) {
        if (TextUtils.isEmpty(contentId)) {
            return;
        }

        SharedPreferences sharedPreferences = context.getSharedPreferences("base64", 0);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        ObjectOutputStream oos = null;
        try {
            // stores only the object stream header, so no object can be read back
            oos = new ObjectOutputStream(baos);

            String base64Content = new String(Base64.encode(baos.toByteArray(), Base64.DEFAULT));
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString(contentId, base64Content);
            // commit writes synchronously before returning, and its success result is ignored.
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

    /**
     * Returns the stored draft, or "" when the identifier is empty, nothing is stored, the entry
     * was cleared, or decoding fails. A draft saved as null comes back as null.
     */
    public String loadContent(String contentId) {
        if (TextUtils.isEmpty(contentId)) {
            return "";
        }

        ByteArrayInputStream bais = null;
        ObjectInputStream ois = null;
        String loadedContent = "";
        try {
            SharedPreferences sharedPreferences = context.getSharedPreferences("base64", 0);
            String oldContent = sharedPreferences.getString(contentId, "");

            // Decoding runs before the emptiness check. An empty value decodes to no bytes, and
            // malformed Base64 throws into the outer catch, leaving the result "".
            byte[] base64Bytes = Base64.decode(oldContent.getBytes(), Base64.DEFAULT);

            if (!TextUtils.isEmpty(oldContent)) {
                bais = new ByteArrayInputStream(base64Bytes);
                try {
                    ois = new ObjectInputStream(bais);
                    // A cleared entry holds only a stream header, so readObject fails here and
                    // loadedContent keeps "". A stored non-String object fails the cast the same
                    // way.
                    loadedContent = (String)ois.readObject();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (bais != null) {
                    bais.close();
                }
                if (ois != null) {
                    ois.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return loadedContent;
    }

    /**
     * Serializes editorString and stores it under contentId, replacing any earlier draft or
     * cleared marker.
     */
    public void saveContent(String contentId, String editorString) {
        if (TextUtils.isEmpty(contentId)) {
            return;
        }

        SharedPreferences sharedPreferences = context.getSharedPreferences("base64", 0);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        ObjectOutputStream oos = null;
        try {
            oos = new ObjectOutputStream(baos);
            oos.writeObject(editorString);

            // The bytes are taken after writeObject, so the encoded value holds the stream header
            // followed by the serialized string.
            String base64Content = new String(Base64.encode(baos.toByteArray(), Base64.DEFAULT));
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString(contentId, base64Content);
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

package app.chat.cache;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.quatelin.baselibs.urlRouter.QNUrlBuilder;
import com.quatelin.baselibs.util.CoreUrlHelper;
import com.quatelin.baselibs.util.Log;
import com.quatelin.dating.cam.AnswerCallActivity;
import com.quatelin.dating.livechat.ChatActivity;

/**
 * The QN links of the chat services (QNUrlBuilder's chat and cam share links): which of them
 * need a logged-in man, and opening them.
 */
public class ChatCacheHelper {

    private static final String TAG = ChatCacheHelper.class.getSimpleName();

    private static Uri parse(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        Uri uri = Uri.parse(url);
        return uri.isHierarchical() ? uri : null;
    }

    private static String param(Uri uri, String key) {
        String value = uri.getQueryParameter(key);
        return value == null ? "" : value;
    }

    /**
     * True for a chat or cam share link: both need the man logged in.
     */
    public static boolean requiresLogin(String url) {
        Uri uri = parse(url);
        if (uri == null) {
            return false;
        }
        String module = param(uri, CoreUrlHelper.KEY_MODULE);
        return QNUrlBuilder.MODULE_CHAT.equals(module) || QNUrlBuilder.MODULE_CAMSHARE.equals(module);
    }

    /**
     * Opens the chat or the cam share with the lady of the link; false for any other link or one
     * without a lady.
     */
    public static boolean handleOpen(Context context, String url) {
        Uri uri = parse(url);
        if (context == null || uri == null) {
            return false;
        }
        String module = param(uri, CoreUrlHelper.KEY_MODULE);
        String ladyId = param(uri, QNUrlBuilder.KEY_LADY_ID);
        if (TextUtils.isEmpty(ladyId)) {
            return false;
        }
        String ladyName = param(uri, QNUrlBuilder.KEY_LADY_NAME);
        if (QNUrlBuilder.MODULE_CHAT.equals(module)) {
            ChatActivity.launchChat(context, ladyId, ladyName, param(uri, QNUrlBuilder.KEY_PHOTO_URL));
            return true;
        }
        if (QNUrlBuilder.MODULE_CAMSHARE.equals(module)) {
            // as the cam button of a lady's row: the call page sends the invitation
            AnswerCallActivity.startIfAllowed(context, ladyId, ladyName);
            return true;
        }
        Log.i(TAG, "handleOpen not a chat link: " + url);
        return false;
    }
}

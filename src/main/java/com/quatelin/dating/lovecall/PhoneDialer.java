/*
 * Places a call to a number followed by a pause and a '#'-terminated token by starting an
 * ACTION_CALL intent with a tel: URI. It first asks the PackageManager which activities handle
 * that intent. If one belongs to the com.android.phone package, the intent targets it explicitly;
 * otherwise the intent stays implicit for the system to resolve.
 */
package com.quatelin.dating.lovecall;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import java.util.List;

/**
 * LoveCall拨号封装类
 */
public class PhoneDialer {

    private Context context;

    public PhoneDialer(Context context) {
        this.context = context;
    }

    // 编码拨号部分的工作电话号码和TOKENID
    private String encodeDialNumber(String workPhone, String tokenId) {
        // '#' and ',' are percent-encoded because they are special in a tel: URI, and the comma is
        // the dialer pause. For example, workPhone 5551234 and tokenId 9876 give
        // 5551234%2C9876%23.
        String operator = Uri.encode("#");
        String paused = Uri.encode(String.valueOf(','));
        String dialNumber = workPhone + paused + tokenId + "#";
        // Every '#' is replaced, including any already inside workPhone or tokenId, not only the
        // terminator.
        dialNumber = dialNumber.replace("#", operator);
        return dialNumber;
    }

    private List<ResolveInfo> queryCallActivities(PackageManager packageManager, String dialNumber) {
        Intent intent = buildCallIntent(dialNumber, null);
        // With flags 0 the result is not limited to default-category activities.
        return packageManager.queryIntentActivities(intent, 0);
    }

    private Intent buildCallIntent(String dialNumber, ResolveInfo info) {
        Intent callIntent = new Intent(Intent.ACTION_CALL);
        callIntent.setData(Uri.parse("tel:" + dialNumber));
        // A null info leaves the component unset, so the intent stays implicit.
        if (info != null && info.activityInfo != null) {
            ActivityInfo activityInfo = info.activityInfo;
            ComponentName name = new ComponentName(activityInfo.packageName,
                    activityInfo.name);
            callIntent.setComponent(name);
        }
        return callIntent;
    }

    /**
     * Returns the first phone-package entry in list order, or null for a null list or one without
     * such an entry.
     */
    private ResolveInfo findPhoneResolveInfo(List<ResolveInfo> resolveInfoList) {
        if (resolveInfoList != null) {
            for (ResolveInfo info : resolveInfoList) {
                if (isPhoneApp(info)) {
                    return info;
                }
            }
        }
        return null;
    }

    private boolean isPhoneApp(ResolveInfo resolveInfo) {
        ActivityInfo activityInfo = resolveInfo.activityInfo;
        return activityInfo != null && activityInfo.packageName.equals("com.android.phone");
    }

    public void dial(String phoneNumber, String tokenId) {
        String dialNumber = encodeDialNumber(phoneNumber, tokenId);
        List<ResolveInfo> resolveInfoList = queryCallActivities(context.getPackageManager(), dialNumber);
        // 调用官方拨打电话功能
        ResolveInfo callActivityInfo = findPhoneResolveInfo(resolveInfoList);
        // Both branches use the same tel: data; only the explicit component differs.
        if (callActivityInfo != null) {
            context.startActivity(buildCallIntent(dialNumber, callActivityInfo));
        } else {
            context.startActivity(buildCallIntent(dialNumber, null));
        }
    }

}

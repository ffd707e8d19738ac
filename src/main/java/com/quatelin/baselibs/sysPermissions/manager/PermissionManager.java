package com.quatelin.baselibs.sysPermissions.manager;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.quatelin.baselibs.sysPermissions.AndPermission;
import com.quatelin.baselibs.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks the user for the permission groups of RxPermissionConfig and reports once: onSuccessful
 * when every permission of the group is granted, onFailure otherwise. The request runs through a
 * fragment without a view added to the activity for its answer. The overlay window permission is
 * granted in the system settings, which are opened for it.
 */
public class PermissionManager {

    private static final String TAG = PermissionManager.class.getSimpleName();
    private static final String FRAGMENT_TAG = "PermissionManager.RequestFragment";

    private Context context;
    private PermissionCallback callback;

    public PermissionManager(Context context, PermissionCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    public void requestBase(Activity activity) {
        request(activity, RxPermissionConfig.BASE);
    }

    public void requestVideo(Activity activity) {
        request(activity, RxPermissionConfig.VIDEO);
    }

    public void requestPhoto(Activity activity) {
        request(activity, RxPermissionConfig.PHOTO);
    }

    public void requestAudio() {
        request(findActivity(context), RxPermissionConfig.AUDIO);
    }

    public void requestFloatWindow() {
        request(findActivity(context), RxPermissionConfig.OVERLAYWINDOW);
    }

    private static Activity findActivity(Context context) {
        Context c = context;
        while (c instanceof ContextWrapper) {
            if (c instanceof Activity) {
                return (Activity) c;
            }
            c = ((ContextWrapper) c).getBaseContext();
        }
        return null;
    }

    private void report(boolean granted) {
        if (callback == null) {
            return;
        }
        if (granted) {
            callback.onSuccessful();
        } else {
            callback.onFailure();
        }
    }

    private void request(Activity activity, String[] permissions) {
        Context ctx = activity != null ? activity : context;
        if (ctx != null && AndPermission.hasPermission(ctx, permissions)) {
            report(true);
            return;
        }
        if (!(activity instanceof FragmentActivity) || activity.isFinishing()) {
            Log.e(TAG, "request fail, no FragmentActivity to ask on");
            report(false);
            return;
        }
        FragmentManager fm = ((FragmentActivity) activity).getSupportFragmentManager();
        if (fm.isStateSaved()) {
            report(false);
            return;
        }
        RequestFragment fragment = new RequestFragment();
        fragment.setRequest(permissions, this);
        // Committed, not run at once: a screen may ask while its own fragments are being added
        // (the voice pane asks from onCreateView). The fragment asks once it is created.
        fm.beginTransaction().add(fragment, FRAGMENT_TAG).commitAllowingStateLoss();
    }

    public interface PermissionCallback {
        void onSuccessful();

        void onFailure();
    }

    /**
     * Holds one request and removes itself once it has been answered.
     */
    public static class RequestFragment extends Fragment {

        private static final int REQUEST_CODE_PERMISSIONS = 0x2f01;
        private static final int REQUEST_CODE_OVERLAY = 0x2f02;

        private String[] permissions;
        private PermissionManager owner;

        void setRequest(String[] permissions, PermissionManager owner) {
            this.permissions = permissions;
            this.owner = owner;
        }

        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            start();
        }

        void start() {
            if (permissions == null || getActivity() == null) {
                finish(false);
                return;
            }
            if (permissions.length == 1 && RxPermissionConfig.OVERLAYWINDOW[0].equals(permissions[0])) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    finish(true);
                    return;
                }
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                        Uri.parse("package:" + getActivity().getPackageName()));
                try {
                    startActivityForResult(intent, REQUEST_CODE_OVERLAY);
                } catch (Exception e) {
                    Log.e(TAG, "open overlay settings fail: " + e.getMessage());
                    finish(false);
                }
                return;
            }
            List<String> missing = new ArrayList<>();
            for (String permission : permissions) {
                if (!AndPermission.hasPermission(getActivity(), permission)) {
                    missing.add(permission);
                }
            }
            if (missing.isEmpty()) {
                finish(true);
                return;
            }
            requestPermissions(missing.toArray(new String[0]), REQUEST_CODE_PERMISSIONS);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            if (requestCode != REQUEST_CODE_PERMISSIONS) {
                return;
            }
            boolean granted = grantResults.length > 0;
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                    break;
                }
            }
            finish(granted);
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            if (requestCode == REQUEST_CODE_OVERLAY) {
                finish(getActivity() != null && AndPermission.hasPermission(getActivity(), RxPermissionConfig.OVERLAYWINDOW));
            }
        }

        private void finish(boolean granted) {
            PermissionManager manager = owner;
            owner = null;
            if (isAdded() && !getParentFragmentManager().isStateSaved()) {
                getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            }
            if (manager != null) {
                manager.report(granted);
            }
        }
    }
}

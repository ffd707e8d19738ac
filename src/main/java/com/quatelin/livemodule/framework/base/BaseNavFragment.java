/*
 * Binds a fragment to its host activity, which must implement OnFragmentInteractionListener or
 * onAttach throws. Through that listener the fragment sends URIs up, asks the host to finish, and
 * pulls back stored arguments. The listener is held only from onAttach to onDetach, and each
 * forwarding method does nothing outside that window. The fragment also keeps a single loading
 * dialog.
 */
package com.quatelin.livemodule.framework.base;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.dou361.dialogui.DialogUIUtils;

public class BaseNavFragment extends BaseFragment {

    private OnFragmentInteractionListener listener;
    private Dialog dialog;
    /**
     * Being static, this one value is shared by every instance. Each onCreate overwrites it, so it
     * holds the class name of the most recently created fragment.
     */
    public static String tag;

    /**
     * Arguments are looked up by the simple class name of this instance.
     */
    protected void restoreArguments() {
        // When a bundle is found, setArguments runs before the onArgumentsRestored hook, so the
        // hook sees the new arguments. A null bundle skips both.
        if (listener != null) {
            Bundle arguments = listener.loadBundle(getClass().getSimpleName());
            if (arguments != null) {
                setArguments(arguments);
                onArgumentsRestored();
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnFragmentInteractionListener) {
            listener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tag = getClass().getSimpleName();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    protected void dismissDialog() {
        DialogUIUtils.dismiss(dialog);
    }

    public void passUri(Uri uri) {
        if (listener != null) {
            listener.onUriReceived(uri);
        }

    }

    public interface OnFragmentInteractionListener {
        void onUriReceived(Uri uri);

        void onFinish();

        Bundle loadBundle(String tag);
    }

    protected void finishActivity() {
        if (listener != null) {
            listener.onFinish();
        }
    }

    /**
     * A new dialog is created only when none is showing, so repeated calls do not stack dialogs.
     * dismissDialog closes the last one created.
     */
    protected void showLoadingDialog(String desc) {
        if (dialog == null || !dialog.isShowing()) {
            dialog = DialogUIUtils.showLoading(getActivity(), desc, true, false, false, false).show();
        }
    }

    protected void onArgumentsRestored() {

    }

}

/*
 * Connects a fragment to its host activity through OnFragmentInteractionListener. onAttach
 * requires the host to implement that interface and throws otherwise, and onDetach clears the
 * reference. While attached, loadArguments, notifyReady and deliverUri forward to the host; after
 * detach they do nothing. It also shows one loading dialog at a time through DialogUIUtils and can
 * dismiss it.
 */
package com.quatelin.framework.base;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.Nullable;

public class BaseNavFragment extends BaseFragment {

    private Dialog loadingDialog;
    private OnFragmentInteractionListener listener;
    /**
     * Static, so it is shared by every instance and holds the simple class name of whichever
     * instance ran onCreate most recently.
     */
    public static String className;


    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments registered to listen to event occurs.
     */

    public interface OnFragmentInteractionListener {
        /**
         * The host looks up arguments by the requesting fragment's simple class name.
         */
        Bundle getArgumentsFor(String fragmentClassName);
        void onReady();
        void onUriReceived(Uri data);
    }

    protected void loadArguments() {
        if (listener != null) {
            // If the host returns null, existing arguments stay unchanged and onArgumentsLoaded is
            // not called.
            Bundle bundle = listener.getArgumentsFor(this.getClass().getSimpleName());
            if (bundle != null) {
                setArguments(bundle);
                onArgumentsLoaded();
            }
        }
    }

    /**
     * Hook that runs only after new arguments were set by loadArguments.
     */
    protected void onArgumentsLoaded() {
    }

    // 将加载框关闭
    protected void dismissLoadingDialog() {
        com.dou361.dialogui.DialogUIUtils.dismiss(loadingDialog);
    }

    public void deliverUri(Uri uri) {
        if (listener != null) {
            listener.onUriReceived(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement the interface, otherwise attaching fails with a
        // RuntimeException naming the context.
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
        className = this.getClass().getSimpleName();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that calls made after detaching are skipped instead of reaching a finished
        // activity.
        listener = null;
    }

    // 通知监听者
    protected void notifyReady() {
        if (listener != null) {
            listener.onReady();
        }
    }

    // 显示加载框，已在显示时不重复显示
    protected void showLoadingDialog(String desc) {
        // A dialog that is still visible is reused, so repeated calls do not stack dialogs.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            return;
        }

        // The shown dialog is kept so that the guard above and dismissLoadingDialog can reach it.
        loadingDialog = com.dou361.dialogui.DialogUIUtils.showLoading(getActivity(), desc, true, true, false, false).show();
    }
}

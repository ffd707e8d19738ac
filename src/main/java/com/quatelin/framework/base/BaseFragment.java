package com.quatelin.framework.base;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * Base of the QN fragments.
 * A subclass that returns a layout from getLayoutResId gets it inflated by onCreateView, then
 * initView with the new view and initData, in that order. Messages sent with sendUiMessage are
 * handled by handleUiMessage on the main thread while the fragment lives. Pager hosts call
 * onFragmentSelected and onFragmentPause when a page is shown or left.
 */
public class BaseFragment extends Fragment implements View.OnClickListener {

    /**
     * The host activity; set in onAttach, null before.
     */
    protected Context mContext;

    /**
     * Main-thread handler; its messages go to handleUiMessage while the fragment is added.
     */
    protected final Handler mUiHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (isAdded()) {
                handleUiMessage(msg);
            }
        }
    };

    /**
     * The view that onCreateView inflated; null when the subclass builds its own view.
     */
    protected View mRootView;

    /**
     * Set by the first onResume; later ones call onReVisible.
     */
    private boolean resumedBefore = false;

    @Override
    public void onAttach(Context context) {
        mContext = context;
        super.onAttach(context);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handlerBundleData(getArguments());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        int layoutResId = getLayoutResId();
        if (layoutResId == 0) {
            return super.onCreateView(inflater, container, savedInstanceState);
        }
        View view = inflater.inflate(layoutResId, container, false);
        mRootView = view;
        initView(view);
        initData();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (resumedBefore) {
            onReVisible();
        } else {
            resumedBefore = true;
        }
    }

    @Override
    public void onDestroy() {
        mUiHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * @return the layout that onCreateView inflates; 0 when the subclass builds its own view
     */
    protected int getLayoutResId() {
        return 0;
    }

    /**
     * Reads the fragment's arguments (null when it has none); runs in onCreate, before initView.
     */
    protected void handlerBundleData(Bundle bundle) {
    }

    /**
     * @return the view that onCreateView inflated, or this fragment's view
     */
    public View getRootView() {
        return null != mRootView ? mRootView : getView();
    }

    /**
     * Finds and sets up the views of the inflated layout.
     */
    protected void initView(View view) {
    }

    /**
     * Fills the views set up in initView.
     */
    protected void initData() {
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * The fragment is shown again after its first onResume (back from another screen).
     */
    protected void onReVisible() {
    }

    /**
     * The page of this fragment became the current one in its pager.
     */
    public void onFragmentSelected(int position) {
    }

    /**
     * The page of this fragment stopped being the current one.
     */
    public void onFragmentPause(int position) {
    }

    public void sendUiMessage(Message msg) {
        mUiHandler.sendMessage(msg);
    }

    public void sendEmptyUiMessage(int what) {
        mUiHandler.sendEmptyMessage(what);
    }

    public void postUiRunnable(Runnable runnable) {
        mUiHandler.post(runnable);
    }

    /**
     * Hides the soft keyboard if it is shown for this fragment's window.
     */
    protected void hideSoftInput() {
        View view = getView();
        if (null == view || null == getActivity()) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (null != imm) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Runs on the main thread for each message of sendUiMessage, while the fragment is added.
     */
    protected void handleUiMessage(Message msg) {
    }
}

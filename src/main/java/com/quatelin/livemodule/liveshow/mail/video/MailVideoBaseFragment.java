package com.quatelin.livemodule.liveshow.mail.video;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.quatelin.livemodule.framework.base.BaseFragment;

/**
 * Base of the mail video pages: the subclass gives the layout, finds its views in initView and
 * fills them in initData, once the activity exists.
 */
public abstract class MailVideoBaseFragment extends BaseFragment {

    protected abstract int getLayoutResId();

    protected abstract void initView(View view);

    protected abstract void initData();

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(getLayoutResId(), container, false);
        initView(rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData();
    }
}

package com.quatelin.dating.livechat.normalexp;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.quatelin.dating.R;
import com.quatelin.framework.base.BaseFragment;

/**
 * The small emotions (R.array.expressions) as one grid, seven a row; a tap puts the emotion into
 * the host's input (see ExpressionGridAdapter).
 */
public class EmotionsFragment extends BaseFragment {

    private static final int COLUMNS = 7;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        GridView gridView = new GridView(inflater.getContext());
        gridView.setNumColumns(COLUMNS);
        int count = inflater.getContext().getResources().getIntArray(R.array.expressions_value).length;
        // One page holding every emotion; a height of 0 lets each cell wrap its icon.
        gridView.setAdapter(new ExpressionGridAdapter(getActivity(), 0, 0, count));
        return gridView;
    }
}

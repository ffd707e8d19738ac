package com.quatelin.dating.livechat.normalexp;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.quatelin.dating.cam.CamShareActivity;
import com.quatelin.framework.base.BaseFragment;
import com.quatelin.livechat.LiveChatManager2;
import com.quatelin.request.item.MagicIconConfig;
import com.quatelin.request.item.MagicIconItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The magic icons of the live chat's config, four a row; a tap sends the icon through the cam
 * share screen that hosts the pane. Without a config yet, it is asked for and the grid stays empty.
 */
public class MagicIconsFragment extends BaseFragment {

    private static final int COLUMNS = 4;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        GridView gridView = new GridView(inflater.getContext());
        gridView.setNumColumns(COLUMNS);
        final List<MagicIconItem> icons = new ArrayList<MagicIconItem>();
        LiveChatManager2 liveChatManager = LiveChatManager2.getInstance();
        MagicIconConfig config = liveChatManager.getMagicIconConfig();
        if (config != null && config.magicIconArray != null) {
            icons.addAll(Arrays.asList(config.magicIconArray));
        } else {
            liveChatManager.fetchMagicIconConfig();
        }
        int itemHeight = inflater.getContext().getResources().getDisplayMetrics().widthPixels / COLUMNS;
        gridView.setAdapter(new MagicIconAdapter(getActivity(), itemHeight, icons));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (getActivity() instanceof CamShareActivity) {
                    ((CamShareActivity) getActivity()).sendMagicIcon(icons.get(position).id);
                }
            }
        });
        return gridView;
    }
}

package com.quatelin.livemodule.liveshow.liveroom.hangout.view;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quatelin.baselibs.util.Log;
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.httprequest.LiveRequestOperator;
import com.quatelin.livemodule.httprequest.OnGetHangoutFriendsCallback;
import com.quatelin.livemodule.httprequest.item.HangoutAnchorInfoItem;
import com.quatelin.livemodule.httprequest.item.HangoutOnlineAnchorItem;
import com.quatelin.livemodule.liveshow.liveroom.hangout.adapter.HangOutDetailFriendsAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 多人互动详情弹窗: an anchor with the friends she can hang out with. "Hang out" hands the anchor
 * to the listener; a tap on a friend shows that friend instead.
 */
public class HangOutDetailDialogFragment extends DialogFragment {

    private static final String TAG = HangOutDetailDialogFragment.class.getSimpleName();
    private static final int PADDING_DP = 16;
    private static final int PHOTO_DP = 96;

    /**
     * 选择与该主播互动
     */
    public interface OnHangoutSelectListener {
        void onHangoutSelected(HangoutOnlineAnchorItem item);
    }

    private HangoutOnlineAnchorItem anchorItem;
    private OnHangoutSelectListener selectListener;

    private SimpleDraweeView photoView;
    private TextView nameView;
    private HangOutDetailFriendsAdapter friendsAdapter;

    public static void show(FragmentManager manager, HangoutOnlineAnchorItem item, OnHangoutSelectListener listener) {
        HangOutDetailDialogFragment dialog = new HangOutDetailDialogFragment();
        // The item and listener are plain fields: a dialog the system recreates closes itself.
        dialog.anchorItem = item;
        dialog.selectListener = listener;
        dialog.show(manager, TAG);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (anchorItem == null) {
            dismissAllowingStateLoss();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        FragmentActivity context = requireActivity();
        float density = context.getResources().getDisplayMetrics().density;
        int padding = (int) (PADDING_DP * density);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setPadding(padding, padding, padding, padding);

        photoView = new SimpleDraweeView(context);
        int photoSize = (int) (PHOTO_DP * density);
        root.addView(photoView, new LinearLayout.LayoutParams(photoSize, photoSize));

        nameView = new TextView(context);
        nameView.setTypeface(null, Typeface.BOLD);
        nameView.setPadding(0, padding / 2, 0, padding / 2);
        root.addView(nameView);

        RecyclerView friendsView = new RecyclerView(context);
        friendsView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        friendsAdapter = new HangOutDetailFriendsAdapter(context);
        friendsAdapter.setOnFriendClickListener(new HangOutDetailFriendsAdapter.OnFriendClickListener() {
            @Override
            public void onFriendClick(HangoutAnchorInfoItem item) {
                showAnchor(HangoutDetailLauncher.toOnlineAnchorItem(item));
            }
        });
        friendsView.setAdapter(friendsAdapter);
        root.addView(friendsView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        Button hangoutButton = new Button(context);
        hangoutButton.setText(R.string.Hand_out);
        hangoutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (selectListener != null) {
                    selectListener.onHangoutSelected(anchorItem);
                }
            }
        });
        root.addView(hangoutButton);

        if (anchorItem != null) {
            showAnchor(anchorItem);
        }
        return root;
    }

    private void showAnchor(HangoutOnlineAnchorItem item) {
        anchorItem = item;
        photoView.setImageURI(item.avatarImg);
        nameView.setText(item.nickName);
        friendsAdapter.setData(null);
        loadFriends(item.anchorId);
    }

    private void loadFriends(final String anchorId) {
        LiveRequestOperator.getInstance().GetHangoutFriends(anchorId, new OnGetHangoutFriendsCallback() {
            @Override
            public void onGetHangoutFriends(boolean isSuccess, int errno, String errmsg, HangoutAnchorInfoItem[] anchorFrinedsItems) {
                Log.d(TAG, "onGetHangoutFriends isSuccess: %b errno: %d", isSuccess, errno);
                final List<HangoutAnchorInfoItem> friends = new ArrayList<>();
                if (isSuccess && anchorFrinedsItems != null) {
                    friends.addAll(Arrays.asList(anchorFrinedsItems));
                }
                FragmentActivity activity = getActivity();
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A late answer for an anchor no longer shown is dropped.
                        if (isAdded() && anchorItem != null && anchorId.equals(anchorItem.anchorId)) {
                            friendsAdapter.setData(friends);
                        }
                    }
                });
            }
        });
    }
}

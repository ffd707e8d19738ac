package com.quatelin.dating.quickmatch;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.quatelin.baselibs.util.DisplayUtil;
import com.quatelin.baselibs.util.ToastUtil;
import com.quatelin.dating.R;
import com.quatelin.dating.lady.LadyDetailActivity;
import com.quatelin.livemodule.utils.PicassoLoadUtil;
import com.quatelin.request.item.QuickMatchLady;

import java.util.LinkedList;
import java.util.List;

/**
 * QuickMatch 配对页: one lady at a time on a card (QuickMatchImageView) with her name, age and
 * country. A right swipe likes her, a left swipe passes; the next lady follows once the card has
 * flown out, and new ladies are asked for when the queue runs out. A tap opens her profile.
 */
public class QuickMatchMatchesFragment extends Fragment implements SwipeListener {

    private QuickMatchImageView cardView;
    private TextView nameText;
    private final LinkedList<QuickMatchLady> ladies = new LinkedList<QuickMatchLady>();
    private QuickMatchLady currentLady;
    private boolean loading = false;

    public static QuickMatchMatchesFragment newInstance() {
        return new QuickMatchMatchesFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(getActivity());
        int margin = DisplayUtil.dip2px(getActivity(), 16);

        cardView = new QuickMatchImageView(getActivity());
        cardView.setScaleType(ImageView.ScaleType.MATRIX);
        FrameLayout.LayoutParams cardParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        cardParams.setMargins(margin, margin, margin, margin * 4);
        root.addView(cardView, cardParams);
        cardView.setSwipeListener(this);
        cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentLady != null) {
                    LadyDetailActivity.launch(getActivity(), currentLady.womanid, true);
                }
            }
        });

        nameText = new TextView(getActivity());
        nameText.setTextSize(18);
        nameText.setGravity(Gravity.CENTER);
        FrameLayout.LayoutParams nameParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        nameParams.setMargins(margin, 0, margin, margin);
        root.addView(nameText, nameParams);

        showNextLady();
        return root;
    }

    /**
     * Puts the next lady of the queue on the card, asking for more when it is empty.
     */
    private void showNextLady() {
        currentLady = ladies.poll();
        if (currentLady == null) {
            cardView.setImageResource(R.drawable.female_default_profile_photo_40dp);
            nameText.setText("");
            loadLadies();
            return;
        }
        cardView.resetMatrix();
        PicassoLoadUtil.loadUrl(cardView, currentLady.photoURL, R.drawable.female_default_profile_photo_40dp);
        nameText.setText(currentLady.firstname + ", " + currentLady.age + "  " + currentLady.country);
    }

    private void loadLadies() {
        if (loading) {
            return;
        }
        loading = true;
        QuickMatchManager.getInstance().getMatchLadies(new QuickMatchManager.ListCallback() {
            @Override
            public void onResult(boolean success, String errno, String errmsg, List<QuickMatchLady> canDrawLadies, boolean hasMore) {
                loading = false;
                if (!isAdded()) {
                    return;
                }
                if (!success) {
                    ToastUtil.showToast(getActivity(), errmsg);
                    return;
                }
                ladies.addAll(canDrawLadies);
                if (currentLady == null && !ladies.isEmpty()) {
                    showNextLady();
                }
            }
        });
    }

    /****************************** SwipeListener ******************************/

    @Override
    public void onRightSwipe() {
        QuickMatchManager.getInstance().likeLady(currentLady);
    }

    @Override
    public void onLeftSwipe() {
        // passed: the lady is not kept
    }

    /**
     * The card has flown out: the next lady takes its place.
     */
    @Override
    public void onAnimationEnd() {
        showNextLady();
    }

    @Override
    public void onDragStart() {
    }

    @Override
    public void onLeftDrag() {
    }

    @Override
    public void onRightDrag() {
    }

    @Override
    public void onCenter() {
    }

    @Override
    public void onCancel() {
    }
}

package com.quatelin.livemodule.liveshow.bubble.anim;

import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorListener;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import java.util.ArrayList;
import java.util.List;

/**
 * An item animator whose subclass draws how an item comes in (animateAddImpl, from the state of
 * setInitialState) and goes (animateRemoveImpl), with the listeners below to report the end.
 * Removals run first, then moves and additions; a changed item is redrawn without animation.
 */
public abstract class BaseItemAnimator extends SimpleItemAnimator {

    protected Interpolator interpolator = new LinearInterpolator();

    private final List<RecyclerView.ViewHolder> pendingRemovals = new ArrayList<>();
    private final List<RecyclerView.ViewHolder> pendingAdditions = new ArrayList<>();
    private final List<MoveInfo> pendingMoves = new ArrayList<>();

    private final List<RecyclerView.ViewHolder> addAnimations = new ArrayList<>();
    private final List<RecyclerView.ViewHolder> removeAnimations = new ArrayList<>();
    private final List<RecyclerView.ViewHolder> moveAnimations = new ArrayList<>();

    private static class MoveInfo {
        final RecyclerView.ViewHolder holder;
        final int fromX, fromY, toX, toY;

        MoveInfo(RecyclerView.ViewHolder holder, int fromX, int fromY, int toX, int toY) {
            this.holder = holder;
            this.fromX = fromX;
            this.fromY = fromY;
            this.toX = toX;
            this.toY = toY;
        }
    }

    public void setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
    }

    protected abstract void animateAddImpl(RecyclerView.ViewHolder holder);

    protected abstract void animateRemoveImpl(RecyclerView.ViewHolder holder);

    /**
     * The state an added item starts from, before animateAddImpl.
     */
    protected void setInitialState(RecyclerView.ViewHolder holder) {
    }

    @Override
    public boolean animateRemove(RecyclerView.ViewHolder holder) {
        endAnimation(holder);
        pendingRemovals.add(holder);
        return true;
    }

    @Override
    public boolean animateAdd(RecyclerView.ViewHolder holder) {
        endAnimation(holder);
        setInitialState(holder);
        pendingAdditions.add(holder);
        return true;
    }

    @Override
    public boolean animateMove(RecyclerView.ViewHolder holder, int fromX, int fromY, int toX, int toY) {
        View view = holder.itemView;
        fromX += (int) view.getTranslationX();
        fromY += (int) view.getTranslationY();
        endAnimation(holder);
        int deltaX = toX - fromX;
        int deltaY = toY - fromY;
        if (deltaX == 0 && deltaY == 0) {
            dispatchMoveFinished(holder);
            return false;
        }
        view.setTranslationX(-deltaX);
        view.setTranslationY(-deltaY);
        pendingMoves.add(new MoveInfo(holder, fromX, fromY, toX, toY));
        return true;
    }

    @Override
    public boolean animateChange(RecyclerView.ViewHolder oldHolder, RecyclerView.ViewHolder newHolder,
                                 int fromLeft, int fromTop, int toLeft, int toTop) {
        dispatchChangeFinished(oldHolder, true);
        if (newHolder != null && newHolder != oldHolder) {
            dispatchChangeFinished(newHolder, false);
        }
        return false;
    }

    @Override
    public void runPendingAnimations() {
        for (RecyclerView.ViewHolder holder : pendingRemovals) {
            removeAnimations.add(holder);
            animateRemoveImpl(holder);
        }
        pendingRemovals.clear();
        for (final MoveInfo move : pendingMoves) {
            final RecyclerView.ViewHolder holder = move.holder;
            moveAnimations.add(holder);
            ViewCompat.animate(holder.itemView).translationX(0).translationY(0)
                    .setDuration(getMoveDuration())
                    .setListener(new ViewPropertyAnimatorListener() {
                        @Override
                        public void onAnimationStart(View view) {
                            dispatchMoveStarting(holder);
                        }

                        @Override
                        public void onAnimationEnd(View view) {
                            ViewCompat.animate(view).setListener(null);
                            dispatchMoveFinished(holder);
                            moveAnimations.remove(holder);
                            dispatchFinishedWhenDone();
                        }

                        @Override
                        public void onAnimationCancel(View view) {
                            view.setTranslationX(0);
                            view.setTranslationY(0);
                        }
                    }).start();
        }
        pendingMoves.clear();
        for (RecyclerView.ViewHolder holder : pendingAdditions) {
            addAnimations.add(holder);
            animateAddImpl(holder);
        }
        pendingAdditions.clear();
    }

    @Override
    public void endAnimation(@NonNull RecyclerView.ViewHolder holder) {
        View view = holder.itemView;
        ViewCompat.animate(view).cancel();
        for (int i = pendingMoves.size() - 1; i >= 0; i--) {
            if (pendingMoves.get(i).holder == holder) {
                view.setTranslationX(0);
                view.setTranslationY(0);
                dispatchMoveFinished(holder);
                pendingMoves.remove(i);
            }
        }
        if (pendingRemovals.remove(holder)) {
            resetView(view);
            dispatchRemoveFinished(holder);
        }
        if (pendingAdditions.remove(holder)) {
            resetView(view);
            dispatchAddFinished(holder);
        }
        dispatchFinishedWhenDone();
    }

    @Override
    public boolean isRunning() {
        return !pendingRemovals.isEmpty() || !pendingAdditions.isEmpty() || !pendingMoves.isEmpty()
                || !addAnimations.isEmpty() || !removeAnimations.isEmpty() || !moveAnimations.isEmpty();
    }

    @Override
    public void endAnimations() {
        for (int i = pendingMoves.size() - 1; i >= 0; i--) {
            RecyclerView.ViewHolder holder = pendingMoves.get(i).holder;
            holder.itemView.setTranslationX(0);
            holder.itemView.setTranslationY(0);
            dispatchMoveFinished(holder);
        }
        pendingMoves.clear();
        for (RecyclerView.ViewHolder holder : pendingRemovals) {
            dispatchRemoveFinished(holder);
        }
        pendingRemovals.clear();
        for (RecyclerView.ViewHolder holder : pendingAdditions) {
            resetView(holder.itemView);
            dispatchAddFinished(holder);
        }
        pendingAdditions.clear();
        for (RecyclerView.ViewHolder holder : new ArrayList<>(addAnimations)) {
            ViewCompat.animate(holder.itemView).cancel();
        }
        for (RecyclerView.ViewHolder holder : new ArrayList<>(removeAnimations)) {
            ViewCompat.animate(holder.itemView).cancel();
        }
        for (RecyclerView.ViewHolder holder : new ArrayList<>(moveAnimations)) {
            ViewCompat.animate(holder.itemView).cancel();
        }
        dispatchAnimationsFinished();
    }

    private void dispatchFinishedWhenDone() {
        if (!isRunning()) {
            dispatchAnimationsFinished();
        }
    }

    /**
     * Puts a view back as it stands without animation.
     */
    private static void resetView(View view) {
        view.setAlpha(1);
        view.setScaleX(1);
        view.setScaleY(1);
        view.setTranslationX(0);
        view.setTranslationY(0);
        view.setRotation(0);
    }

    /**
     * Reports the start and end of an item's add animation.
     */
    public class DefaultAddVpaListener implements ViewPropertyAnimatorListener {
        final RecyclerView.ViewHolder holder;

        public DefaultAddVpaListener(RecyclerView.ViewHolder holder) {
            this.holder = holder;
        }

        @Override
        public void onAnimationStart(View view) {
            dispatchAddStarting(holder);
        }

        @Override
        public void onAnimationEnd(View view) {
            resetView(view);
            ViewCompat.animate(view).setListener(null);
            dispatchAddFinished(holder);
            addAnimations.remove(holder);
            dispatchFinishedWhenDone();
        }

        @Override
        public void onAnimationCancel(View view) {
            resetView(view);
        }
    }

    /**
     * Reports the start and end of an item's remove animation.
     */
    public class DefaultRemoveVpaListener implements ViewPropertyAnimatorListener {
        final RecyclerView.ViewHolder holder;

        public DefaultRemoveVpaListener(RecyclerView.ViewHolder holder) {
            this.holder = holder;
        }

        @Override
        public void onAnimationStart(View view) {
            dispatchRemoveStarting(holder);
        }

        @Override
        public void onAnimationEnd(View view) {
            resetView(view);
            ViewCompat.animate(view).setListener(null);
            dispatchRemoveFinished(holder);
            removeAnimations.remove(holder);
            dispatchFinishedWhenDone();
        }

        @Override
        public void onAnimationCancel(View view) {
            resetView(view);
        }
    }
}

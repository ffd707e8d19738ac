package com.quatelin.dating.quickmatch;

/**
 * What QuickMatchImageView tells about the card being dragged: the drag starting, the side it
 * leans to, a release that throws it out to one side or puts it back, and the end of the
 * throw-out animation.
 */
public interface SwipeListener {
    void onDragStart();
    void onLeftDrag();
    void onRightDrag();
    void onCenter();
    void onLeftSwipe();
    void onRightSwipe();
    void onCancel();
    void onAnimationEnd();
}

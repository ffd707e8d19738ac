package com.quatelin.baselibs.view.camera.observer;

import com.quatelin.baselibs.view.camera.ImageBean;

import java.util.List;

/**
 * Told with the new picture list when the device's pictures change.
 */
public interface SystemPhotoChangeListener {
    void onSystemPhotoChange(List<ImageBean> list);
}

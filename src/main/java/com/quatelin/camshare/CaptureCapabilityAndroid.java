/*
 * Holds one capture mode's width, height and maximum frame rate, all zero by default.
 */
package com.quatelin.camshare;

public class CaptureCapabilityAndroid {
    public int width = 0;
    public int height = 0;
    public int maxFPS = 0;

    public CaptureCapabilityAndroid() {
    }
}

/*
 * Pairs a bitmap with a motion code for FlyEvaluatorFactory: Normal maps to 1, Scale to 2, Shake
 * to 3, and null falls back to 1.
 */
package com.quatelin.livemodule.framework.widget.magicfly;

import android.graphics.Bitmap;

public class FlyElement {
    public int animType;
    public Bitmap bitmap;

    public FlyElement(Bitmap bmp, Type type){
        bitmap = bmp;
        if(type == Type.Normal){
            animType = 1;
        }else if(type == Type.Scale){
            animType = 2;
        }else if(type == Type.Shake){
            animType = 3;
        }else{
            animType = 1;
        }
    }

    public enum Type{
        Normal,
        Scale,
        Shake;
    }
}

/*
 * Image view that builds its drawee hierarchy in the constructor from XML attributes or
 * overridable defaults, then loads remote URLs or drawable resources through FrescoLoadUtil.
 * setAttr must run before setHierarchy, because the hierarchy reads the placeholder, circle,
 * radius, border, colour and scale_direction fields that setAttr fills. Subclasses change the look
 * by overriding the get...Default methods, which apply only when an attribute is absent from XML.
 * The one-argument constructor skips setAttr, so it keeps the field initializers and never calls
 * those default methods.
 */
package com.quatelin.baselibs.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.PointF;
import android.util.AttributeSet;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.quatelin.baselibs.R;
import com.quatelin.baselibs.util.FrescoLoadUtil;

/**
 * 图片加载控件
 */
public class SimpleImageView extends SimpleDraweeView{

    /**
     * -1 means no placeholder drawable; only the one-argument constructor can leave it at -1.
     */
    protected int placeholderResId = -1;

    protected boolean isCircle = false;
    protected float border = 0f;
    @ColorInt protected int borderColor = 0xffffffff;
    protected float radius = 0f;
    /**
     * 1 anchors the crop at the top centre; any other value centres it.
     */
    protected int scale_direction = 0;

    public SimpleImageView(Context context){
        super(context);

        setHierarchy(context);
    }

    public SimpleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);

        setAttr(attrs);
        setHierarchy(context);
    }

    private void setAttr(AttributeSet attrs){
        if(attrs!=null){
            TypedArray ta = getContext().obtainStyledAttributes(attrs,R.styleable.SimpleImageView);
            // Each attribute falls back to its overridable default only when absent, so the
            // fallback values passed to the TypedArray getters are never used.
            if(ta.hasValue(R.styleable.SimpleImageView_circle)){
                isCircle = ta.getBoolean(R.styleable.SimpleImageView_circle, false);
            }else {
                isCircle = getCircleDefault();
            }

            if(ta.hasValue(R.styleable.SimpleImageView_radius)){
                // getDimensionPixelSize rounds to whole pixels before the value is stored as a
                // float.
                radius	= ta.getDimensionPixelSize(R.styleable.SimpleImageView_radius, 0);
            }else {
                radius = getRadiusDefault();
            }

            if(ta.hasValue(R.styleable.SimpleImageView_border_size)) {
                border	= ta.getDimensionPixelSize(R.styleable.SimpleImageView_border_size, 0);
            }else {
                border = getBorderDefault();
            }

            if(ta.hasValue(R.styleable.SimpleImageView_border_color)){
                borderColor	= ta.getColor(R.styleable.SimpleImageView_border_color, Color.WHITE);
            }else {
                borderColor = getBorderColorDefault();
            }

            if(ta.hasValue(R.styleable.SimpleImageView_placeholder_res)){
                placeholderResId = ta.getResourceId(R.styleable.SimpleImageView_placeholder_res, 0);
            }else {
                placeholderResId = getPlaceholderResIdDefault();
            }

            if(ta.hasValue(R.styleable.SimpleImageView_scale_direction)){
                // No default hook exists here; an absent attribute leaves 0, which means a centred
                // focus.
                scale_direction = ta.getInt(R.styleable.SimpleImageView_scale_direction, 0);
            }
            // Recycled after the last read; ta must not be used afterwards.
            ta.recycle();
        }
    }

    /**
     * Returns a colour resource id, which setHierarchy loads with getDrawable as the placeholder.
     */
    protected int getPlaceholderResIdDefault(){
        return R.color.text_color_grey;
    }
    protected boolean getCircleDefault(){
        return false;
    };

    protected int getBorderColorDefault(){
        return 0xffffffff;
    }

    protected float getBorderDefault(){
        return 0f;
    }

    protected float getRadiusDefault(){
        return 0f;
    }

    /**
     * 加载网络图片
     */
    public void loadPhotoUrl(String photoUrl){
        // Uses the larger of the current width and height; before layout both are 0, and the
        // overload then substitutes 100.
        loadPhotoUrl(photoUrl, getWidth() > getHeight() ? getWidth() : getHeight());
    }

    /**
     * 加载网络图片
     */
    public void loadPhotoUrl(String photoUrl, int width){
        // Example: an unmeasured view passes 0 here and the request is made for 100.
        width = width == 0 ? 100 : width;
        FrescoLoadUtil.loadUrl(SimpleImageView.this, photoUrl, width);
    }

    public void loadPhotoUrlWithPlaceHolder(String photoUrl, @DrawableRes  int holder){
        loadPhotoUrl(photoUrl, getWidth() > getHeight() ? getWidth() : getHeight(), holder);
    }

    /**
     * 加载网络图片
     */
    public void loadPhotoUrl(String photoUrl, int width, @DrawableRes int placeHolder){
        width = width == 0 ? 100 : width;
        // Replaces the hierarchy's placeholder, so later loads through the other overloads keep
        // this one.
        getHierarchy().setPlaceholderImage(placeHolder);
        FrescoLoadUtil.loadUrl(SimpleImageView.this, photoUrl, width);
    }


    /**
     * 加载本地资源
     */
    public void loadLocalRes(@DrawableRes int resId){
        FrescoLoadUtil.loadRes(this, resId);
    }

    public void setBorderColor(@ColorInt int color){
        this.borderColor = color;
        // Only rounding params already on the hierarchy are updated and reapplied; otherwise the
        // new colour is stored and drawn nowhere.
        RoundingParams roundingParams = getHierarchy().getRoundingParams();
        if (roundingParams != null){
            roundingParams.setBorderColor(color);
            getHierarchy().setRoundingParams(roundingParams);
        }
    }

    protected void setHierarchy(Context context){
        //设置焦点及初始占位图
        PointF mFocusPoint = new PointF();
        // Focus point is a fraction of the image size, so (0.5, 0) keeps the top centre when
        // FOCUS_CROP trims the image.
        if (scale_direction == 1) {

            mFocusPoint.x = 0.5f;
            mFocusPoint.y = 0.0f;

        } else {

            mFocusPoint.x = 0.5f;
            mFocusPoint.y = 0.5f;

        }

        // The placeholder is stretched with FIT_XY, the loaded image is cropped around the focus
        // point, and images fade in over 300 ms.
        GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(context.getResources())
                .setFadeDuration(300)
                .setPlaceholderImage(placeholderResId != -1 ? context.getResources().getDrawable(placeholderResId) : null)
                .setPlaceholderImageScaleType(ScalingUtils.ScaleType.FIT_XY)
                .setActualImageFocusPoint(mFocusPoint)
                .setActualImageScaleType(ScalingUtils.ScaleType.FOCUS_CROP)
                .build();
        setHierarchy(hierarchy);

        //设置圆角
        RoundingParams roundingParams = RoundingParams.fromCornersRadius(0);
        // Circle mode overrides the radius; with radius 0 the corners stay square.
        if(isCircle){
            roundingParams.setRoundAsCircle(true);
        }else{
            roundingParams.setCornersRadii(radius, radius, radius, radius);//大于0情况下起作用
        }
        // A border is drawn only with a positive width and a non-zero colour, so a colour of 0
        // turns it off.
        if(border > 0 && borderColor != 0){
            roundingParams.setBorder(borderColor, border);
        }
        getHierarchy().setRoundingParams(roundingParams);
    }
}

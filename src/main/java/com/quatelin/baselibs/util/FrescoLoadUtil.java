/*
 * Wraps the Fresco image library to load local files, drawable resources and network URLs into
 * SimpleDraweeView instances. Options include downsampling, circular or per-corner rounding,
 * circle borders, placeholders and failure images. Most overloads only fill in defaults and
 * forward to a few full-argument methods. Those methods build an ImageRequest, adding
 * ResizeOptions when a size applies, then set a new controller that reuses the view's old one. The
 * URL and full resource paths first replace the view's whole hierarchy through setHierarchy or
 * setHierarchyCenterCrop and then change it further. The file paths keep the existing hierarchy
 * and only change its rounding.
 */
package com.quatelin.baselibs.util;

import android.content.Context;
import android.graphics.PointF;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;

import com.facebook.common.util.UriUtil;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

public class FrescoLoadUtil {

    /**
     * Fresco加载本地文件
     *
     * @param imageView
     * @param path
     */
    public static void loadFile(SimpleDraweeView imageView, String path) {
        // Zero width and height mean no ResizeOptions are added, and the zero radii give square
        // corners.
        loadFile(imageView, path, 0, 0);
    }

    /**
     * Fresco加载本地文件
     *
     * @param imageView
     * @param path     图片路径
     * @param reSize   重设图片大小 正方形
     * @param isCircle 是否显示成圆形
     */
    public static void loadFile(SimpleDraweeView imageView, String path, int reSize, boolean isCircle) {
        // One reSize fills both width and height, so 200 asks for a 200x200 downsample. Border 0
        // means a circle gets no border, whatever the -1 color.
        loadFile(imageView, path, reSize, reSize, isCircle, 0, -1, 0, 0, 0, 0);
    }

    public static void loadFile(SimpleDraweeView imageView, String path, int reSizeWidth, int reSizeHeight) {
        loadFile(imageView, path, reSizeWidth, reSizeHeight, false, 0, -1, 0, 0, 0, 0);
    }

    /**
     * Forwards with isCircle false, so the one radius rounds all four corners equally.
     */
    public static void loadFile(SimpleDraweeView imageView, String path, int reSizeWidth, int reSizeHeight, int radius) {
        loadFile(imageView, path, reSizeWidth, reSizeHeight, false, 0, -1, radius, radius, radius, radius);
    }

    /**
     * Returns without touching the view on an empty path. Otherwise it wraps the path in a Uri
     * with Fresco's local file scheme and hands it to the Uri overload.
     */
    public static void loadFile(SimpleDraweeView imageView, String path, int reSizeWidth, int reSizeHeight, boolean isCircle, float border, @ColorInt int color, float topLeftRadius, float topRightRadius, float bottomLeftRadius, float bottomRightRadius) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        Uri uri = new Uri.Builder()
                .scheme(UriUtil.LOCAL_FILE_SCHEME)
                .path(path)
                .build();
        loadFile(imageView, uri, reSizeWidth, reSizeHeight, isCircle, border, color, topLeftRadius,
                topRightRadius, bottomLeftRadius, bottomRightRadius);
    }

    /**
     * The controller is set before the rounding. The rounding goes onto whatever hierarchy the
     * view already has, so its placeholder and scale type stay unchanged.
     */
    public static void loadFile(SimpleDraweeView imageView, Uri uri, int reSizeWidth, int reSizeHeight, boolean isCircle, float border, @ColorInt int color, float topLeftRadius, float topRightRadius, float bottomLeftRadius, float bottomRightRadius) {

        // Both sizes must be positive for ResizeOptions. For example, 300x0 falls back to a plain
        // request that decodes at the image's own size.
        ImageRequest imageRequest = reSizeWidth > 0 && reSizeHeight > 0 ? ImageRequestBuilder
                .newBuilderWithSource(uri)
                .setResizeOptions(new ResizeOptions(reSizeWidth, reSizeHeight))
                .build() : ImageRequestBuilder.newBuilderWithSource(uri).build();

        // setOldController lets Fresco reuse the view's current controller instead of allocating a
        // new one. Auto-play starts animated images as soon as they load.
        imageView.setController(Fresco.newDraweeControllerBuilder()
                .setAutoPlayAnimations(true)
                .setImageRequest(imageRequest)
                .setOldController(imageView.getController())
                .setControllerListener(new BaseControllerListener<ImageInfo>())
                .build());

        // In circle mode all four corner radii are ignored.
        if (isCircle) {
            RoundingParams roundingParams = RoundingParams.fromCornersRadius(0f);
            roundingParams.setRoundAsCircle(true);
            // A border needs both a positive width and a non-zero color. Callers that pass border
            // 0 with color -1 therefore get none.
            if (border > 0 && color != 0) {
                roundingParams.setBorder(color, border);
            }
            imageView.getHierarchy().setRoundingParams(roundingParams);
        } else {
            RoundingParams roundingParams = RoundingParams.fromCornersRadius(0f);
            // Fresco's setCornersRadii takes corners clockwise from top-left, so bottom-right is
            // passed before bottom-left here.
            roundingParams.setCornersRadii(topLeftRadius, topRightRadius, bottomRightRadius, bottomLeftRadius);
            imageView.getHierarchy().setRoundingParams(roundingParams);
        }
    }

    /**
     * Fresco加载网络地址文件
     *
     * @param imageView
     * @param url
     * @param reSize     重设图片大小 正方形
     * @param holderResId 占位图 资源Id
     * @param isCircle   是否显示成圆形
     */
    public static void loadUrl(Context context, SimpleDraweeView imageView, String url, int reSize, @DrawableRes int holderResId, boolean isCircle) {
        // Forwards with all radii zero, so a non-circle image keeps square corners. No listener or
        // failure image is set.
        loadUrl(context, imageView, url, reSize, holderResId, isCircle, 0, 0, 0, 0);
    }

    /**
     * Fresco加载网络地址文件
     *
     * @param imageView
     * @param url
     * @param reSize             重设图片大小 正方形
     * @param holderImgResId     占位图 资源Id
     * @param radius             圆角弧度
     */
    public static void loadUrl(Context context, SimpleDraweeView imageView, String url, int reSize, @DrawableRes int holderImgResId,
                               float radius) {
        // isCircle is fixed to false so the single radius rounds all four corners. errorResId -1
        // means no failure image.
        loadUrl(context, imageView, url, null, reSize, holderImgResId, -1, false, 0, -1, radius, radius, radius, radius);
    }

    /**
     * Fresco加载网络地址文件
     *
     * @param imageView
     * @param url
     * @param reSize             重设图片大小 正方形
     * @param holderImgResId     占位图 资源Id
     * @param isCircle           是否显示成圆形
     * @param topLeftRadius      左上角 radius
     * @param topRightRadius     右上角 radius
     * @param bottomLeftRadius   左下角 radius
     * @param bottomRightRadius  右下角 radius
     */
    public static void loadUrl(Context context, SimpleDraweeView imageView, String url, int reSize, @DrawableRes int holderImgResId,
                               boolean isCircle, float topLeftRadius, float topRightRadius, float bottomLeftRadius, float bottomRightRadius) {
        // A null listener is replaced with an empty BaseControllerListener further down. Passing
        // -1 as errorResId fails the errorResId > 0 test.
        loadUrl(context, imageView, url, null, reSize, holderImgResId, -1, isCircle, 0, -1, topLeftRadius,
                topRightRadius, bottomLeftRadius, bottomRightRadius);
    }

    /**
     * Fresco加载网络地址文件
     *
     * @param imageView
     * @param url  图片url
     * @param reSize       图片大小
     * @param holderResId  占位图 资源Id
     * @param isCircle     是否显示成圆形
     */
    public static void loadUrl(Context context, SimpleDraweeView imageView, String url, int reSize, @DrawableRes int holderResId,
                               boolean isCircle, float border, @ColorInt int color) {
        // The border width and color only take effect when isCircle is true. The corners are
        // passed as zero.
        loadUrl(context, imageView, url, null, reSize, holderResId, -1, isCircle, border, color, 0, 0, 0, 0);
    }

    /**
     * Fresco加载网络地址文件
     *
     * @param imageView
     * @param url
     * @param controllerListener
     * @param reSize             重设图片大小 正方形
     * @param holderResId        占位图 资源Id
     * @param errorResId         加载失败图片
     * @param isCircle           是否显示成圆形
     * @param topLeftRadius      左上角 radius
     * @param topRightRadius     右上角 radius
     * @param bottomLeftRadius   左下角 radius
     * @param bottomRightRadius  右下角 radius
     */
    public static void loadUrl(Context context, SimpleDraweeView imageView, String url, BaseControllerListener<ImageInfo>
            controllerListener, int reSize, @DrawableRes int holderResId, @DrawableRes int errorResId, boolean isCircle, float topLeftRadius, float topRightRadius,
                               float bottomLeftRadius, float bottomRightRadius) {
        // Inserts border 0 and color -1, so no circle border is drawn.
        loadUrl(context, imageView, url, controllerListener, reSize, holderResId, errorResId, isCircle,
                0, -1, topLeftRadius, topRightRadius, bottomLeftRadius, bottomRightRadius);
    }

    /**
     * An empty URL returns without touching the view, so the previous image and hierarchy stay.
     * Otherwise the hierarchy is rebuilt in the top-anchored FOCUS_CROP style and the optional
     * failure image is added. The request is then always resized to a reSize square.
     */
    public static void loadUrl(Context context, SimpleDraweeView imageView, String url, BaseControllerListener<ImageInfo>
            controllerListener, int reSize, @DrawableRes int holderResId, @DrawableRes int errorResId, boolean isCircle, float border, @ColorInt int color,
                               float topLeftRadius, float topRightRadius, float bottomLeftRadius, float bottomRightRadius) {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        // This replaces the whole hierarchy, so it has to run before setFailureImage. In the other
        // order the failure image would be thrown away with the old hierarchy.
        setHierarchy(context, imageView, holderResId, isCircle, border, color, topLeftRadius, topRightRadius, bottomLeftRadius, bottomRightRadius);
        // The -1 default passed by the shorter overloads skips this, leaving the view with no
        // failure image.
        if (errorResId > 0) {
            imageView.getHierarchy().setFailureImage(errorResId);
        }
        // Unlike loadFile, resize options are added without a size check, using reSize for both
        // sides.
        ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url))
                .setResizeOptions(new ResizeOptions(reSize, reSize))
                .build();

        // Callers may pass null for the listener, and an empty BaseControllerListener is used in
        // its place.
        imageView.setController(Fresco.newDraweeControllerBuilder()
                .setAutoPlayAnimations(true)
                .setImageRequest(imageRequest)
                .setOldController(imageView.getController())
                .setControllerListener(controllerListener == null ? new BaseControllerListener<ImageInfo>() : controllerListener)
                .build());
    }

    public static void loadUrl(Context context, SimpleDraweeView imageView, String url, BaseControllerListener<ImageInfo> controllerListener,
                               int reSize, @DrawableRes int holderResId, boolean isCircle) {
        // Listener variant with no failure image and no border. Corners are square unless isCircle
        // is set.
        loadUrl(context, imageView, url, controllerListener, reSize, holderResId, -1, isCircle, 0, -1, 0, 0, 0, 0);
    }

    /**
     * Fresco加载网络地址文件 居中裁剪
     * @param imageView
     * @param url
     * @param reSize 图片大小
     * @param holderResId 占位图
     * @param topLeftRadius
     * @param topRightRadius
     * @param bottomLeftRadius
     * @param bottomRightRadius
     */
    public static void loadUrlCenterCrop(Context context, SimpleDraweeView imageView, String url, int reSize, @DrawableRes int holderResId,
                                             float topLeftRadius, float topRightRadius, float bottomLeftRadius, float bottomRightRadius) {
        // Non-circle center-crop load, so the four radii shape the corners.
        loadUrlCenterCrop(context, imageView, url, null, reSize, holderResId, -1, false, 0, -1, topLeftRadius, topRightRadius, bottomLeftRadius, bottomRightRadius);
    }

    public static void loadUrlCenterCrop(Context context, SimpleDraweeView imageView, String url, int reSize, @DrawableRes int holderResId, boolean isCircle) {
        // All radii are zero, so the result is either a circle or a square-cornered image.
        loadUrlCenterCrop(context, imageView, url, null, reSize, holderResId, -1, isCircle, 0, -1, 0, 0, 0, 0);
    }

    /**
     * Fresco加载网络地址文件 居中裁剪
     * @param imageView
     * @param url
     * @param controllerListener
     * @param reSize 图片大小
     * @param holderResId 占位图
     * @param errorResId 报错替换图
     * @param isCircle
     * @param border 边框粗细
     * @param color 边框颜色
     * @param topLeftRadius
     * @param topRightRadius
     * @param bottomLeftRadius
     * @param bottomRightRadius
     */
    public static void loadUrlCenterCrop(Context context, SimpleDraweeView imageView, String url, BaseControllerListener<ImageInfo>
            controllerListener, int reSize, @DrawableRes int holderResId, @DrawableRes int errorResId, boolean isCircle, float border, @ColorInt int color,
                                         float topLeftRadius, float topRightRadius, float bottomLeftRadius, float bottomRightRadius) {
        // Same flow as the main loadUrl, except the hierarchy uses CENTER_CROP with no focus
        // point. The crop is therefore centred on both axes rather than anchored to the top edge.
        if (TextUtils.isEmpty(url)) {
            return;
        }

        // As in loadUrl, the hierarchy is rebuilt first so that the failure image set next is
        // kept.
        setHierarchyCenterCrop(context, imageView, holderResId, isCircle, border, color, topLeftRadius, topRightRadius, bottomLeftRadius, bottomRightRadius);
        if (errorResId > 0) {
            imageView.getHierarchy().setFailureImage(errorResId);
        }
        ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url))
                .setResizeOptions(new ResizeOptions(reSize, reSize))
                .build();

        imageView.setController(Fresco.newDraweeControllerBuilder()
                .setAutoPlayAnimations(true)
                .setImageRequest(imageRequest)
                .setOldController(imageView.getController())
                .setControllerListener(controllerListener == null ? new BaseControllerListener<ImageInfo>() : controllerListener)
                .build());
    }

    /**
     * 初始化头像样式
     *
     * @param context
     * @param imageView
     * @param holderImgResId
     * @param isCircle
     */
    public static void setHierarchy(Context context, SimpleDraweeView imageView, @DrawableRes int holderImgResId, boolean isCircle) {
        // The eight-argument call matches the corner-radius overload, giving zero radii, border 0
        // and color -1.
        setHierarchy(context, imageView, holderImgResId, isCircle, 0, 0 ,0, 0);
    }

    /**
     * 初始化头像样式
     * @param imageView
     * @param holderImgResId 占位图
     * @param isCircle 圆角
     * @param border 边框粗细
     * @param color 边框颜色
     */
    public static void setHierarchy(Context context, SimpleDraweeView imageView, @DrawableRes int holderImgResId, boolean isCircle,
                                    float border, @ColorInt int color) {
        // Radii default to zero, so outside circle mode the corners stay square.
        setHierarchy(context, imageView, holderImgResId, isCircle, border, color, 0, 0 ,0, 0);
    }

    public static void setHierarchy(Context context, SimpleDraweeView imageView, @DrawableRes int holderImgResId, boolean isCircle, float topLeftRadius, float topRightRadius, float bottomLeftRadius, float bottomRightRadius) {
        // Border 0 keeps the circle without a border, whatever the color.
        setHierarchy(context, imageView, holderImgResId, isCircle, 0, -1, topLeftRadius, topRightRadius, bottomLeftRadius, bottomRightRadius);
    }

    public static void setHierarchy(Context context, SimpleDraweeView imageView, @DrawableRes int holderImgResId,
                                    boolean isCircle, float border, @ColorInt int color, float topLeftRadius,
                                    float topRightRadius, float bottomLeftRadius, float bottomRightRadius) {


        // Passing a null focus point makes setHierarchyWithPoint fall back to its top-centre
        // default.
        setHierarchyWithPoint(context, imageView, holderImgResId, isCircle, border, color, topLeftRadius,
                topRightRadius, bottomLeftRadius, bottomRightRadius, null);
    }

    /**
     * Builds a fresh hierarchy with a 300 ms fade, a FIT_XY placeholder stretched to the view, and
     * FOCUS_CROP scaling around pointF. pointF is given as fractions of the image width and
     * height. Rounding is then applied to the new hierarchy, so any earlier rounding, placeholder
     * or failure image on the view is dropped.
     */
    public static void setHierarchyWithPoint(Context context, SimpleDraweeView imageView, @DrawableRes int holderImgResId,
                                             boolean isCircle, float border, @ColorInt int color, float topLeftRadius,
                                             float topRightRadius, float bottomLeftRadius, float bottomRightRadius, PointF pointF) {

        // The default (0.5, 0) is the horizontal centre of the top edge. A tall image is therefore
        // cropped from the bottom and its top stays visible.
        if(pointF == null) {
            pointF = new PointF();
            pointF.x = 0.5f;
            pointF.y = 0;
        }

        imageView.setHierarchy(new GenericDraweeHierarchyBuilder(context.getResources())
                .setFadeDuration(300)
                .setPlaceholderImage(holderImgResId)
                .setPlaceholderImageScaleType(ScalingUtils.ScaleType.FIT_XY)
                .setActualImageFocusPoint(pointF)
                .setActualImageScaleType(ScalingUtils.ScaleType.FOCUS_CROP)
                .build());

        // Same rounding rules as loadFile: a circle ignores the radii, and a border needs both a
        // positive width and a non-zero color.
        if (isCircle) {
            RoundingParams roundingParams = RoundingParams.fromCornersRadius(0f);
            roundingParams.setRoundAsCircle(true);
            if (border > 0 && color != 0) {
                roundingParams.setBorder(color, border);
            }
            imageView.getHierarchy().setRoundingParams(roundingParams);
        } else {
            RoundingParams roundingParams = RoundingParams.fromCornersRadius(0f);
            // Corners go in clockwise order from top-left, so bottom-right comes before
            // bottom-left.
            roundingParams.setCornersRadii(topLeftRadius, topRightRadius, bottomRightRadius, bottomLeftRadius);
            imageView.getHierarchy().setRoundingParams(roundingParams);
        }
    }

    /**
     * Same as setHierarchyWithPoint but with CENTER_CROP and no focus point, so cropping is
     * centred on both axes.
     */
    public static void setHierarchyCenterCrop(Context context, SimpleDraweeView imageView, @DrawableRes int holderImgResId,
                                    boolean isCircle, float border, @ColorInt int color, float topLeftRadius,
                                    float topRightRadius, float bottomLeftRadius, float bottomRightRadius) {

        imageView.setHierarchy(new GenericDraweeHierarchyBuilder(context.getResources())
                .setFadeDuration(300)
                .setPlaceholderImage(holderImgResId)
                .setPlaceholderImageScaleType(ScalingUtils.ScaleType.FIT_XY)
                .setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP)
                .build());

        if (isCircle) {
            RoundingParams roundingParams = RoundingParams.fromCornersRadius(0f);
            roundingParams.setRoundAsCircle(true);
            if (border > 0 && color != 0) {
                roundingParams.setBorder(color, border);
            }
            imageView.getHierarchy().setRoundingParams(roundingParams);
        } else {
            RoundingParams roundingParams = RoundingParams.fromCornersRadius(0f);
            // Clockwise corner order again, with bottom-right before bottom-left.
            roundingParams.setCornersRadii(topLeftRadius, topRightRadius, bottomRightRadius, bottomLeftRadius);
            imageView.getHierarchy().setRoundingParams(roundingParams);
        }
    }

    public static void loadRes(Context context, SimpleDraweeView imageView, @DrawableRes int imageResId,
                               @DrawableRes int holderImgResId) {
        // This eleven-argument call goes to the overload without sizes, which then adds 0, 0, so
        // no resizing is done.
        loadRes(context, imageView, imageResId, holderImgResId, false, 0, 0, 0, 0, 0, 0);
    }

    public static void loadRes(Context context, SimpleDraweeView imageView, @DrawableRes int imageResId,
                               @DrawableRes int holderImgResId, int reSizeWidth, int reSizeHeight) {
        loadRes(context, imageView, imageResId, holderImgResId, false, 0, 0, 0, 0, 0, 0, reSizeWidth, reSizeHeight);
    }

    public static void loadRes(Context context, SimpleDraweeView imageView, @DrawableRes int imageResId,
                               @DrawableRes int holderImgResId, boolean isCircle, float border, @ColorInt int color) {
        loadRes(context, imageView, imageResId, holderImgResId, isCircle, border, color, 0, 0, 0, 0);
    }

    public static void loadRes(Context context, SimpleDraweeView imageView, @DrawableRes int imageResId,
                               @DrawableRes int holderImgResId, boolean isCircle, float border, @ColorInt int color, float topLeftRadius, float topRightRadius, float bottomLeftRadius, float bottomRightRadius) {

        loadRes(context, imageView, imageResId, holderImgResId, isCircle, border, color, topLeftRadius, topRightRadius, bottomLeftRadius, bottomRightRadius, 0, 0);
    }

    /**
     * The hierarchy is always rebuilt first. The drawable id then becomes a Uri with Fresco's
     * local resource scheme, whose path is the id written in decimal. No failure image is set on
     * this path.
     */
    public static void loadRes(Context context, SimpleDraweeView imageView, @DrawableRes int imageResId,
                               @DrawableRes int holderImgResId, boolean isCircle, float border, @ColorInt int color,
                               float topLeftRadius, float topRightRadius, float bottomLeftRadius, float bottomRightRadius,
                               int reSizeWidth, int reSizeHeight) {

        setHierarchy(context, imageView, holderImgResId, isCircle, border, color, topLeftRadius, topRightRadius, bottomLeftRadius, bottomRightRadius);

        Uri uri = new Uri.Builder()
                .scheme(UriUtil.LOCAL_RESOURCE_SCHEME)
                .path(String.valueOf(imageResId))
                .build();

        // Same positive-size rule as loadFile, so the 0, 0 passed by the shorter overloads means
        // no downsampling.
        ImageRequest imageRequest = (reSizeWidth > 0 && reSizeHeight > 0) ? ImageRequestBuilder
                .newBuilderWithSource(uri)
                .setResizeOptions(new ResizeOptions(reSizeWidth, reSizeHeight))
                .build() : ImageRequestBuilder
                .newBuilderWithSource(uri)
                .build();

        // setUri builds a plain request for the same Uri, and the setImageRequest call after it
        // replaces that request, so the resize options are the ones Fresco uses. Animations are
        // not auto-played here.
        imageView.setController(Fresco
                .newDraweeControllerBuilder()
                .setUri(uri)
                .setImageRequest(imageRequest)
                .setOldController(imageView.getController())
                .setControllerListener(new BaseControllerListener<ImageInfo>())
                .build());
    }

    /**
     * 加载本地Uri
     * @param simpleDraweeView 目标View
     * @param UriUtilType 类型
     * @param fileName 本地文件名
     */
    public static void loadLocalUri(SimpleDraweeView simpleDraweeView, String UriUtilType, String fileName) {
        // The caller picks the scheme, such as UriUtil.LOCAL_ASSET_SCHEME or
        // UriUtil.LOCAL_FILE_SCHEME, and fileName becomes the Uri path.
        Uri uri = new Uri.Builder()
                .scheme(UriUtilType)
                .path(fileName)
                .build();

        // No old controller is passed, so a new controller is always built. The hierarchy and
        // rounding are left as they are.
        simpleDraweeView.setController(Fresco.newDraweeControllerBuilder()
                .setUri(uri)
                .setAutoPlayAnimations(true)
                .build());
    }

    /**
     * fresco 资源图片加载
     *
     * @param imageView
     * @param imageResId 资源Id
     */
    public static void loadRes(SimpleDraweeView imageView, @DrawableRes int imageResId) {
        // Minimal resource load with no hierarchy change and no resizing. Animations are not
        // started automatically.
        final Uri uri = new Uri.Builder()
                .scheme(UriUtil.LOCAL_RESOURCE_SCHEME)
                .path(String.valueOf(imageResId))
                .build();
        imageView.setController(Fresco.newDraweeControllerBuilder()
                .setUri(uri)
                .setOldController(imageView.getController())
                .setControllerListener(new BaseControllerListener<ImageInfo>())
                .build());
    }

    /**
     * Network load with only a square resize, keeping the view's existing hierarchy, placeholder
     * and rounding. An empty URL returns without changing the view.
     */
    public static void loadUrl(SimpleDraweeView imageView, String url, int reSize) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url))
                .setResizeOptions(new ResizeOptions(reSize, reSize))
                .build();

        imageView.setController(Fresco.newDraweeControllerBuilder()
                .setAutoPlayAnimations(true)
                .setImageRequest(imageRequest)
                .setOldController(imageView.getController())
                .setControllerListener(new BaseControllerListener<ImageInfo>())
                .build());
    }

    /**
     * Removes the URL's image from Fresco's memory and disk caches, so the next load fetches it
     * again. Empty input is ignored.
     */
    public static void cleanUrlCache(String iconUrl) {
        if (TextUtils.isEmpty(iconUrl)) {
            return;
        }

        try {
            // Exceptions thrown by the pipeline are caught and printed here, so they do not reach
            // the caller.
            Fresco.getImagePipeline().evictFromCache(Uri.parse(iconUrl));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Progressive load: Fresco shows the low-resolution request first and swaps in the
     * high-resolution one when it arrives. Both URLs must be non-empty, or nothing is set. Each
     * request has its own square resize, for example 50 for the thumbnail and 600 for the full
     * image.
     */
    public static void loadUrl(SimpleDraweeView imageView, String lowUrlStr, int lowReSize,
                               String highUrlStr, int highReSize, ControllerListener controllerListener) {
        if (TextUtils.isEmpty(lowUrlStr) || TextUtils.isEmpty(highUrlStr)) {
            return;
        }
        ImageRequest lowImageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(lowUrlStr))
                .setResizeOptions(new ResizeOptions(lowReSize, lowReSize))
                .build();

        ImageRequest highImageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(highUrlStr))
                .setResizeOptions(new ResizeOptions(highReSize, highReSize))
                .build();

        // A null controllerListener is replaced with an empty BaseControllerListener. There is no
        // auto-play here, unlike the other URL loaders.
        imageView.setController(Fresco.newDraweeControllerBuilder()
                .setLowResImageRequest(lowImageRequest)
                .setImageRequest(highImageRequest)
                .setOldController(imageView.getController())
                .setControllerListener(controllerListener == null ? new BaseControllerListener<ImageInfo>() : controllerListener)
                .build());
    }
}

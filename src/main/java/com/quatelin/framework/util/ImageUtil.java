package com.quatelin.framework.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.text.TextUtils;
import android.widget.ImageView;

import com.quatelin.baselibs.util.CompatAboveQPhotoUtil;
import com.quatelin.baselibs.util.FileUtil;
import com.quatelin.baselibs.util.ImageCompatUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileLock;

/**
 * This class is used for clip, scale map, as well as
 * Contains conversion function
 */
public class ImageUtil {

    /**
     * Tile type
     */
    public enum TileType {
        /** top */
        Top,
        /** bottom */
        Bottom
    }
    /**
     * Tiles the picture src over the picture des
     * @param desBitmap - destination picture
     * @param srcBitmap - source picture, tiles over the destination map
     * @param tileType - TileType
     * @return - always false
     */
    public static boolean tileBitmapOnto(Bitmap desBitmap, Bitmap srcBitmap, TileType tileType) {
        // Null inputs return before any drawing. Every path returns false, so the result says
        // nothing about whether tiles were drawn.
        if (desBitmap == null || srcBitmap == null) {
            return false;
        }
        int yStart = 0;
        switch (tileType) {
            case Bottom:
                // Lines up the bottom edges. A source taller than the destination gives a negative
                // yStart, so only its lower part lands on the canvas.
                yStart = desBitmap.getHeight() - srcBitmap.getHeight();
                break;
            case Top:
            default:
                yStart = 0;
                break;
        }
        // Rounds the division up so the last tile covers any leftover width. For example, a 250 px
        // destination and a 100 px tile give 2 + 1 = 3 tiles at x = 0, 100 and 200, and the last
        // one is clipped at 250. A zero-width source makes this throw ArithmeticException.
        int tileNum = desBitmap.getWidth() / srcBitmap.getWidth() + ((desBitmap.getWidth() % srcBitmap.getWidth() > 0) ? 1 : 0);
        // The canvas draws straight into desBitmap, so it must be a mutable bitmap; Canvas rejects
        // immutable ones with IllegalStateException.
        Canvas canvas = new Canvas(desBitmap);
        for (int i = 0; i < tileNum; i++) {
            canvas.drawBitmap(srcBitmap, i * srcBitmap.getWidth(), yStart, null);
        }
        canvas.save();
        return false;
    }


    /**
     * Save the bitmap map as a JPEG format picture to the target location
     * @param bitmap  - original picture
     * @param desFileUrl - location
     * @return - Returns true if the operation is successful
     */
    public static boolean saveBitmapAsJpeg(Bitmap bitmap, String desFileUrl) {

        FileOutputStream fos = null;
        try
        {
            // The target file is created or truncated. Any exception, including a null bitmap,
            // ends in false.
            fos = new FileOutputStream(desFileUrl);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.close();
            return true;
        }
        catch (Exception e)
        {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException ignored) {
                }
            }
            return false;
        }
    }


    /**
     * The image to the system gallery
     * @param activity  - Context
     * @param filePath  - Saved files within the application path
     * @return - Returns true if the operation is successful
     */
    public static boolean saveImageToGallery(final Activity activity, final String filePath)
    {
        return  saveImageWithThumb(activity,filePath,filePath, FileUtil.getFileName(filePath),null);
    }


    /**
     * Only filePathOrig is needed. When filePathThumb is empty, a thumbnail is sampled to about
     * 100 x 100 and written next to the original as "<orig>.temp.jpg".
     */
    public static boolean saveImageWithThumb(final Activity activity, String filePathThumb,final String filePathOrig, final String fileName,final String title)
    {
        if (activity != null && !TextUtils.isEmpty(filePathOrig))
        {
            String thumbPath = filePathThumb;
            if( TextUtils.isEmpty(thumbPath) ) {
                Bitmap bmp = decodeFileToSize(filePathOrig, 100, 100);
                if (bmp == null){
                    // The decode failed, so no thumbnail is written.
                    thumbPath = "";
                }else {
                    thumbPath = filePathOrig + ".temp.jpg";
                    saveBitmapToFile(thumbPath, bmp, Bitmap.CompressFormat.JPEG, 100);
                    // The thumbnail file stays on disk after its bitmap is recycled.
                    bmp.recycle();
                }
            }
            return ImageCompatUtil.saveImageToGallery(activity,filePathOrig,fileName);
        }
        return false;
    }

    /**
     * Calculates the sampling rate of the image
     * @param options - BitmapFactory.Options
     * @param reqWidth - Target width
     * @param reqHeight - Target Height
     * @return - Returns the sampling rate of the image
     */
    private static int calculateInSampleSize(BitmapFactory.Options options,
                                             int reqWidth, int reqHeight) {
        int inSampleSize = 1;
        final int height = options.outHeight;
        final int width = options.outWidth;

        // A value of -1 for one side means only the other side is constrained. The factor doubles
        // until the sampled size fits. For example, width 1000 and reqWidth 300 try 1000, 500 and
        // 250, giving 4.
        if (reqHeight == -1) {
            if (width > reqWidth) {
                final int widthRatio = width;
                while ((widthRatio / inSampleSize) > reqWidth) {
                    inSampleSize *= 2;
                }
            }

        } else if (reqWidth == -1) {
            if (height > reqHeight) {
                final int heightRatio = height;
                while ((heightRatio / inSampleSize) > reqHeight) {
                    inSampleSize *= 2;
                }
            }

        } else {
            // Uses the full dimensions and doubles until both sides fit. For example, 4000 x 3000
            // into 1000 x 1000 gives 4, which yields 1000 x 750.
            if (height > reqHeight || width > reqWidth) {
                final int halfHeight = height;
                final int halfWidth = width;

                while ((halfHeight / inSampleSize) > reqHeight
                        || (halfWidth / inSampleSize) > reqWidth) {
                    inSampleSize *= 2;
                }
            }
        }

        return inSampleSize;
    }



    /**
     * This function will compress the picture to the specified lmt the following K, and return to the compressed picture
     * @param image - source bitmap
     * @param lmt - size limit in KB, the bmp not exceed the size of the lmt
     * @return - Compressed map limits the following size Lmt
     */
    public static Bitmap compressToSizeLimit(Bitmap image, int lmt) {

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int options = 100;
        image.compress(Bitmap.CompressFormat.JPEG, options, baos);
        // The size check uses whole KB from integer division. With lmt 200, 205,000 bytes / 1024 =
        // 200, so encoding stops. Quality drops by 10 only after each re-encode, so the first
        // retry is still at 100, followed by 90, 80 and so on.
        while (baos.toByteArray().length / 1024 > lmt) {
            baos.reset();
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);
            options -= 10;
        }
        // The returned bitmap is a fresh decode of the final JPEG bytes, so it carries JPEG
        // artifacts. The input is not recycled.
        return BitmapFactory.decodeStream(new ByteArrayInputStream(baos.toByteArray()), null, null);

    }

    /**
     * The position of the drawing.
     */
    public enum CornerType {
        LeftTop,
        LeftBottom,
        RightTop,
        RightBottom
    }

    /**
     * The picture will draw src onto des at the given corner
     * @param desBitmap - destination picture, the picture will be photo
     * @param srcBitmap - source picture
     * @param cornertype - The position of the drawing
     * @return - always false
     */
    public static boolean drawBitmapAtCorner(Bitmap desBitmap, Bitmap srcBitmap, CornerType cornertype) {
        if (desBitmap == null || srcBitmap == null) {
            return false;
        }
        int xStart = 0;
        int yStart = 0;
        // The Right and Bottom corners line up src's edge with des's edge. A larger src gives
        // negative offsets and is clipped.
        switch (cornertype) {
            case LeftTop:
                xStart = 0;
                yStart = 0;
                break;
            case LeftBottom:
                xStart = 0;
                yStart = desBitmap.getHeight() - srcBitmap.getHeight();
                break;
            case RightTop:
                xStart = desBitmap.getWidth() - srcBitmap.getWidth();
                yStart = 0;
                break;
            case RightBottom:
                xStart = desBitmap.getWidth() - srcBitmap.getWidth();
                yStart = desBitmap.getHeight() - srcBitmap.getHeight();
                break;
        }

        // desBitmap is changed in place and must be mutable. The result is always false.
        Canvas canvas = new Canvas(desBitmap);
        canvas.drawBitmap(srcBitmap, xStart, yStart, null);
        canvas.save();

        return false;
    }

    /**
     * Get the picture after rotation
     * @param context   - Context
     * @param originBmp - Has not been rotated pictures
     * @param angle     - Rotating angle
     * @return Image after rotation
     */
    public static Bitmap rotateBitmap(Context context, Bitmap originBmp, int angle) {
        if (originBmp == null) {
            return null;
        }
        int width = originBmp.getWidth();
        int height = originBmp.getHeight();
        Matrix matrix = new Matrix();
        // With a rotation matrix, createBitmap sizes the output to the rotated bounds. At 90 or
        // 270 degrees width and height swap; other angles enlarge the output. Passing false
        // disables filtering.
        matrix.preRotate(angle);

        return Bitmap.createBitmap(originBmp, 0, 0, width, height, matrix, false);
    }

    /**
     * To obtain a map to a file after rotation
     * @param context     - Context
     * @param imageUrl    - Picture address
     * @param reqRotation - Rotating angle
     * @return - Image after rotation
     */
    public static Bitmap decodeRotatedFile(Context context, String imageUrl, int reqRotation) {
        // Decodes at full resolution with no sampling. A missing or undecodable file gives null.
        Bitmap originBmp = BitmapFactory.decodeFile(imageUrl);

        if (originBmp == null) {
            return null;
        }
        int width = originBmp.getWidth();
        int height = originBmp.getHeight();
        Matrix matrix = new Matrix();
        matrix.preRotate(reqRotation);
        return Bitmap.createBitmap(originBmp, 0, 0, width, height, matrix, false);

    }


    /**
     * Crops the top-left part of the picture so that height / width equals ratio,
     * keeping one side of reqWidth x reqHeight and shrinking the other
     * @param rawBitmap - Original picture
     * @param reqWidth - The width of the target
     * @param reqHeight - The height of the target
     * @param ratio - Ratio of height to width
     * @return Pruned map, or null on failure
     */
    public static Bitmap cropToRatio(Bitmap rawBitmap, int reqWidth, int reqHeight, float ratio) {


        // Zero sizes or ratio return null before the divisions below.
        if (reqWidth == 0 || reqHeight == 0 || ratio == 0) {
            return null;
        }
        // Keeps whichever side gives the smaller box. For example, 300 x 600 with ratio 1.5
        // becomes 300 x 450, and 400 x 400 with ratio 1.5 becomes 266 x 400. A region larger than
        // rawBitmap, or a null rawBitmap, throws inside the try and ends in null.
        if ((float) reqHeight / reqWidth > ratio) {
            reqHeight = (int) (reqWidth * ratio);
        } else {
            reqWidth = (int) (reqHeight / ratio);
        }
        try {
            return Bitmap.createBitmap(rawBitmap, 0, 0, reqWidth, reqHeight);
        } catch (Exception e) {
            return null;
        }

    }

    /**
     * Decodes the file and scales it to fit within reqWidth x reqHeight
     * @param filePath  - Original picture
     * @param reqWidth  - Maximum width
     * @param reqHeight - Maximum height
     * @return Reduced map
     */
    public static Bitmap decodeScaledBitmap(String filePath, int reqWidth,
                                            int reqHeight) {

        Bitmap bm = decodeSampledBitmap(filePath, reqWidth, reqHeight);
        Bitmap resizeBitmap = null;
        if (bm != null) {
            int width = bm.getWidth();
            int height = bm.getHeight();
            Matrix matrix = new Matrix();
            float scaleWidth = ((float) reqWidth / width);
            float scaleHeight = ((float) reqHeight / height);
            // The smaller factor fits the whole image inside the box; smaller images are enlarged.
            // For example, 800 x 600 into 400 x 400 uses 0.5 and gives 400 x 300.
            if (scaleHeight > scaleWidth) {
                matrix.postScale(scaleWidth, scaleWidth);
            } else {
                matrix.postScale(scaleHeight, scaleHeight);
            }
            resizeBitmap = Bitmap.createBitmap(bm, 0, 0, width, height, matrix, false);
            // createBitmap can hand back the same instance, so recycling is skipped then to keep
            // the returned bitmap alive.
            if (resizeBitmap != bm) {
                bm.recycle();
            }

        }
        return resizeBitmap;

    }

    /**
     * Scales the picture to the given height, keeping the aspect ratio
     * @param inBmp    - Raw data picture
     * @param reqHeight - The height of the is set
     * @return Scaled Bitmap we contains
     */
    public static Bitmap scaleToHeight(Bitmap inBmp, int reqHeight) {

        // inBmp is recycled whenever a new bitmap is made, so callers must not use it afterwards.
        // Width follows the ratio: 400 x 300 scaled to height 150 gives 200 x 150.
        int width = inBmp.getWidth();
        int height = inBmp.getHeight();
        Matrix matrix = new Matrix();
        float scaleHeight = ((float) reqHeight / height);
        matrix.postScale(scaleHeight, scaleHeight);
        Bitmap resizeBitmap = Bitmap.createBitmap(inBmp, 0, 0, width, height, matrix, false);
        if (resizeBitmap != inBmp) {
            inBmp.recycle();
        }
        return resizeBitmap;

    }

    /**
     * @param filePath - The path of the picture
     * @param reqHeight - Zoom to the height of the value of the
     * @return - Zoom to the target value of the picture
     */
    public static Bitmap getThumbnailByHeight(String filePath, int reqHeight) {
        Bitmap bm = null;
        // Android Q system image paths are read through CompatAboveQPhotoUtil; other paths are
        // sampled from the file.
        if (CompatAboveQPhotoUtil.getInstance().isAndroidQSysImagePath(filePath)) {

            bm = CompatAboveQPhotoUtil.getInstance().getThumbnailPhoto(filePath, reqHeight, reqHeight);

        } else {
            bm = decodeSampledBitmap(filePath, reqHeight, reqHeight);
        }

        Bitmap resizeBitmap = null;
        if (bm != null) {
            int width = bm.getWidth();
            int height = bm.getHeight();
            Matrix matrix = new Matrix();
            // Only height is matched, so a wide image can end up wider than reqHeight.
            float scaleHeight = ((float) reqHeight / height);
            matrix.postScale(scaleHeight, scaleHeight);
            resizeBitmap = Bitmap.createBitmap(bm, 0, 0, width, height, matrix, false);
            if (resizeBitmap != bm) {
                bm.recycle();
            }

        }
        return resizeBitmap;

    }


    /**
     * Will read-in picture to a predetermined size
     * @param filePath  - Filepath
     * @param reqWidth  - The width of the reading
     * @param reqHeight - The height of the reading
     * @return -A reasonable size of the Bitmap
     */
    public static Bitmap decodeSampledBitmap(String filePath, int reqWidth,
                                             int reqHeight) {


        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // The bounds-only pass allocates no pixels and only fills outWidth and outHeight. For an
        // unreadable file those are -1, the sample size stays 1, and the second decode returns
        // null.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);

        // Calculate inSampleSize
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;

        return BitmapFactory.decodeFile(filePath, options);


    }


    /**
     * Rounds the top and bottom corners of the picture with separate radii
     * @param bitmap - raw image
     * @param roundPxTop - Top corner radius
     * @param roundPxBottom - Bottom corner radius
     * @param density - Display density
     * @return - Rounded bitmap
     */
    public static Bitmap roundTopBottomCorners(Bitmap bitmap, int roundPxTop, int roundPxBottom, float density) {
        // A null bitmap, or no positive radius, returns the input unchanged. Radii are scaled by
        // density; for example, 4 at density 2 gives 8 px.
        if (null != bitmap && (roundPxTop > 0 || roundPxBottom > 0)) {
            int top = (int) (roundPxTop > 0 ? roundPxTop * density : 0);
            int bottom = (int) (roundPxBottom > 0 ? roundPxBottom * density : 0);
            Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());
            Canvas canvas = new Canvas(output);
            // The output matches the bitmap's size, so the tile mode never shows.
            BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
            final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
            paint.setAntiAlias(true);
            paint.setShader(shader);

            // The first shape rounds the top corners at radius top. The second rounds the bottom
            // corners at radius bottom. Each shape overlaps the other's inner rounded corners, so
            // only the four outer corners stay rounded, and the plain rect fills the middle band.
            RectF rectF = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight() - bottom);
            canvas.drawRoundRect(rectF, (float) top, (float) top, paint);

            RectF rectF2 = new RectF(0, top, bitmap.getWidth(), bitmap.getHeight());
            canvas.drawRoundRect(rectF2, (float) bottom, (float) bottom, paint);

            RectF rectF3 = new RectF(0, top, bitmap.getWidth(), bitmap.getHeight() - bottom);
            canvas.drawRect(rectF3, paint);

            return output;
        }

        return bitmap;
    }

    /**
     * For chat avatars carry out corner control
     * @param context    - Context
     * @param inBmp       - raw image
     * @return - Image after the circle
     */
    public static Bitmap roundCorners(Context context, Bitmap inBmp) {

        if (inBmp == null) {
            return null;
        }
        final float density = context.getResources().getDisplayMetrics().density;
        // Uses a fixed radius of 2 dp. Images no larger than that are returned as they are and are
        // not recycled.
        final float roundPx = 2 * density;
        int width = inBmp.getWidth();

        int height = inBmp.getHeight();
        if (width <= roundPx || height <= roundPx) {
            return inBmp;
        }
        // ARGB_8888 keeps the cut-off corners transparent.
        Bitmap output = Bitmap.createBitmap(inBmp.getWidth(), inBmp.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);

		final Paint paint = new Paint();
		final Rect rect = new Rect(0, 0, inBmp.getWidth(), inBmp.getHeight());
		final RectF rectF = new RectF(rect);

		paint.setAntiAlias(true);
		paint.setColor(0xff424242);
		canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

		// SRC_IN keeps image pixels only where the rounded mask was drawn, so the mask colour
		// matters only through its alpha.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(inBmp, rect, rect, paint);
        // The input is recycled on this path, so callers must switch to the returned bitmap.
        inBmp.recycle();
		return output;
    }

    public static Bitmap createBorderedCircleKeepInput(Context context, Bitmap inBmp, float parentBorder,int borderColor) {
       // Passes false, so inBmp is never recycled here.
       return  createBorderedCircle(context,inBmp,parentBorder,borderColor,false);
    }

    /**
     * Draws the picture inside a rounded frame of the given colour
     * @param context     - Context
     * @param inBmp        - Original map
     * @param parentBorder - Width of the border
     * @param borderColor- Color of the bounding box
     * @param recycleInputBmp - Whether to recycle inBmp
     * @return - Framed picture, or inBmp itself if it is too small
     */
    public static Bitmap createBorderedCircle(Context context, Bitmap inBmp, float parentBorder,int borderColor,boolean recycleInputBmp) {

        // inBmp must be non-null; its size is read without a check.
        final float density = context.getResources().getDisplayMetrics().density;
        final float roundPx = 2 * density;
        int width = inBmp.getWidth();

        int height = inBmp.getHeight();
        if (width <= roundPx || height <= roundPx) {
            return inBmp;
        }
        Bitmap output = Bitmap.createBitmap(inBmp.getWidth(), inBmp.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        final Paint paint = new Paint();
        final RectF oval = new RectF(0, 0, inBmp.getWidth(), inBmp.getHeight());
        // The source and destination rects are the same inset rect, so the image is not scaled.
        // For example, 100 x 100 with border 3 draws the image in 3..97 and leaves a 3 px band of
        // borderColor. The outline is a rounded rectangle with a 2 dp radius.
        final Rect rect = new Rect((int)parentBorder, (int)parentBorder, (int)(inBmp.getWidth()-parentBorder), (int)(inBmp.getHeight()-parentBorder));

        paint.setAntiAlias(true);
        paint.setColor(borderColor);
        canvas.drawRoundRect(oval,roundPx, roundPx, paint);

        // SRC_IN takes the border's alpha. A translucent borderColor therefore makes the inner
        // image translucent too.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(inBmp, rect, rect, paint);
        if(recycleInputBmp) {
            inBmp.recycle();
        }
        return output;
    }


    /**
     * The picture into a grayscale image to show offline
     * @param old - Color source drawing
     * @return B & w gray tone diagram
     */
    public static Bitmap toGrayscale(Bitmap old) {

        int height, width;
        height = old.getHeight();
        width = old.getWidth();

        //Create the target map greyscale
        Bitmap bmpGrayscale = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bmpGrayscale);
        Paint paint = new Paint();
        // The three weights sum to 1, so white stays white; for example, pure red becomes grey 77.
        // The last row passes alpha through. The input is not recycled.
        ColorMatrix cm = new ColorMatrix(new float[]{
                0.3f, 0.59f, 0.11f, 0, 0,

                0.3f, 0.59f, 0.11f, 0, 0,
                0.3f, 0.59f, 0.11f, 0, 0,
                0, 0, 0, 1, 0
        });
        paint.setColorFilter(new ColorMatrixColorFilter(cm));
        c.drawBitmap(old, 0, 0, paint);
        return bmpGrayscale;
    }



    /**
     * Returns null for an empty path. Otherwise only the size fields are filled, and they are -1
     * when the file can't be decoded.
     */
    public static BitmapFactory.Options decodeBoundsOnly(String srcPath)
    {
        BitmapFactory.Options options = null;
        if ( !TextUtils.isEmpty(srcPath) ) {
            options = new BitmapFactory.Options();
            //Only frame bascial information that will not consume memory
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(srcPath,options);
        }
        return options;
    }

    /**
     * Returns null for an empty path or an undecodable file.
     */
    public static Bitmap decodeBitmapFile(String srcPath)
    {
        Bitmap bitmap = null;
        if( !TextUtils.isEmpty(srcPath) ) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = false;
            bitmap = BitmapFactory.decodeFile(srcPath, options);
        }
        return bitmap;
    }


    public static Bitmap decodeBitmapScaled(String path,float scale)
    {
        Bitmap bitmap = null;
        BitmapFactory.Options options = decodeBoundsOnly(path);
        // A scale of zero or less, an empty path, or an undecodable file returns null.
        if( scale > 0 && options != null && options.outWidth > 0 && options.outHeight > 0)
        {
            float tempScale = 1;
            if( scale < tempScale )
            {
                //The calculation needs to be scaled correctly inSampleSize here
                int sampleSize = 1;
                // Halves while the half is still above scale, so tempScale never drops below
                // scale. For example, 0.3 stops at sample 2 with tempScale 0.5, and the fine
                // factor is then 0.6.
                while (true) {
                    float halfScale = tempScale / 2.0f;
                    if (!(halfScale > scale)) {
                        break;
                    }
                    sampleSize *= 2;
                    tempScale = halfScale;
                }
                //Skip, get a rough zoom of the map
                BitmapFactory.Options scaledOptions = new BitmapFactory.Options();
                scaledOptions.inSampleSize = sampleSize;
                scaledOptions.inJustDecodeBounds = false;
                bitmap = BitmapFactory.decodeFile(path,scaledOptions);
                //The following to calculate an accurate scaling factor
                if( scale != tempScale )
                {
                    float fineScale = scale/tempScale;
                    Matrix matrix = new Matrix();
                    matrix.postScale(fineScale,fineScale);
                    // Passing true uses filtered scaling for the final step.
                    Bitmap bitmap1 = Bitmap.createBitmap(bitmap,0,0,bitmap.getWidth(),bitmap.getHeight(),matrix,true);
                    bitmap.recycle();
                    bitmap = bitmap1;
                }
            }
            else if( scale > tempScale)
            {
                // Scales above 1 decode in full and then enlarge. Pixel count grows with the
                // square of scale, so 2x gives 4x the memory.
                Bitmap inBitmap = decodeBitmapFile(path);
                Matrix matrix = new Matrix();
                matrix.postScale(scale,scale);
                Bitmap resultBitmap = Bitmap.createBitmap(inBitmap,0,0,inBitmap.getWidth(),inBitmap.getHeight(),matrix,true);
                inBitmap.recycle();
                bitmap = resultBitmap;
            }
            else
            {
                bitmap = decodeBitmapFile(path);
            }
        }
        return bitmap;
    }


    public static boolean saveBitmapToFile(String path,Bitmap bitmap, Bitmap.CompressFormat format,int qualty)
    {

        boolean result = false;

        // path must be non-null because isEmpty is called on it. Quality 0 is rejected along with
        // negative values.
        if (!path.isEmpty() && bitmap != null && qualty > 0) {
            try {
                File file = new File(path);
                if (file.exists() && file.isFile()) {
                    file.delete();
                }
                FileOutputStream fOut = new FileOutputStream(file);
                // tryLock does not block. It returns null while another process holds the lock,
                // and then nothing is compressed into the already-truncated file.
                FileLock lock = fOut.getChannel().tryLock();
                if (lock != null) {
                    bitmap.compress(format, qualty, fOut);
                    lock.release();
                    result = true;
                }
                fOut.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
        return result;
    }

    /**
     * Largest side, in pixels, that an ImageView can draw through a hardware canvas.
     */
    private static final int MAX_DISPLAY_SIDE = 4096;

    /**
     * Makes a decoded bitmap fit for display: one larger than MAX_DISPLAY_SIDE on a side is
     * scaled down, keeping its aspect ratio; others are returned as they are.
     */
    public static Bitmap processBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int longest = Math.max(width, height);
        if (longest <= MAX_DISPLAY_SIDE) {
            return bitmap;
        }
        float scale = (float) MAX_DISPLAY_SIDE / longest;
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) (width * scale)),
                Math.max(1, (int) (height * scale)), true);
    }

    public static Bitmap scaleBitmapToSize(Bitmap image,float reqWidth,float reqHeight) {

        if(reqWidth == 0 || reqHeight == 0){
                return null;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int options = 100;
        image.compress(Bitmap.CompressFormat.JPEG, options, baos);
        // One fallback step: a JPEG over 1024 KB at quality 100 is re-encoded once at 50.
        if (baos.toByteArray().length / 1024 > 1024) {
            baos.reset();
            options = 50;
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);
        }
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
        BitmapFactory.Options opst = new BitmapFactory.Options();
        opst.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(isBm, null, opst);

        int originWidth = opst.outWidth;
        int originHeight = opst.outHeight;
        float scaleWidth = originWidth / reqWidth;
        float scaleHeight = originHeight / reqHeight;
        // Sample by the smaller of the two ratios
        int sampleSize = (scaleWidth > scaleHeight) ? (int) scaleHeight : (int) scaleWidth;
        // A ratio below 1, meaning enlargement, decodes at full size.
        opst.inSampleSize = (sampleSize > 0) ? sampleSize : 1;
        opst.inJustDecodeBounds = false;
        return BitmapFactory.decodeStream(new ByteArrayInputStream(baos.toByteArray()), null, opst);
    }


    /**
     * Will read-in picture to a predetermined size
     * @param filePath  - Filepath
     * @param reqWidth  - The width of the reading
     * @param reqHeight - The height of the reading
     * @return - A reasonable size of the Bitmap
     */
    public static Bitmap decodeFileToSize(String filePath, float reqWidth,
                                             float reqHeight) {

        if(reqWidth == 0 || reqHeight == 0){
            return null;
        }
        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);

        int originWidth = options.outWidth;
        int originHeight = options.outHeight;

        // For example, 4000 x 3000 to 100 x 100 gives 40 and 30, so 30, which the decoder rounds
        // down to 16. An unreadable file gives negative ratios, sample 1, and a null result.
        float scaleWidth = originWidth/reqWidth;
        float scaleHeight = originHeight/reqHeight;

        // Sample by the smaller of the two ratios
        int sampleSize = (scaleWidth > scaleHeight) ? (int) scaleHeight : (int) scaleWidth;
        options.inSampleSize = (sampleSize > 0) ? sampleSize : 1;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(filePath, options);
    }

    /**
     * Fills the whole picture with one colour
     * @param inBmp    - Original map
     * @param filledColor- Into the color
     * @return- always false
     */
    public static boolean fillWithColor(Bitmap inBmp, int filledColor) {

        // Draws into inBmp, which must be mutable. The default SRC_OVER blends a translucent
        // colour over the existing pixels rather than replacing them.
        if(inBmp != null) {

            final Paint paint = new Paint();
            final Rect rect = new Rect(0, 0, inBmp.getWidth(), inBmp.getHeight());
            final RectF rectF = new RectF(rect);

            paint.setAntiAlias(true);
            paint.setColor(filledColor);
            Canvas canvas = new Canvas(inBmp);
            canvas.drawRect(rectF, paint);
        }
        return false;
    }


    /**
     * Cover suspension
     * @param visible   - Shows hidden
     * @param target - Single target
     */
    public static void setMaskVisible(boolean visible, ImageView target) {

        setMaskVisibleWithColor(visible, target, -1);

    }

    /**
     * Cover suspension
     * @param visible   - Shown is missing
     * @param target - Single target
     * @param maskColor -Color when showing cover, -1 for the default gray
     */
    public static void setMaskVisibleWithColor(boolean visible, ImageView target, int maskColor) {

        // -1 is also opaque white (0xFFFFFFFF), so passing white always gives gray.
        if (maskColor == -1) {
            maskColor = Color.GRAY;
        }
        //Upper cover
        if (visible) {
            // MULTIPLY darkens: white areas take the mask colour and black stays black. target
            // must be non-null.
            target.setColorFilter(maskColor, PorterDuff.Mode.MULTIPLY);
        } else {
            target.clearColorFilter();
        }

    }

}

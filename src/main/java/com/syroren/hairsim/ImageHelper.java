/*
 * Static bitmap helpers for the app's image pipeline: reading image bounds, decoding downsampled
 * files, turning camera JPEG bytes into an upright bitmap fitted to a target size, drawing bitmaps
 * through a 242-float mesh, rendering favorite previews to disk, and blurring a project photo
 * through a warped mask. renderEntry and smoothImage follow the same path: build a mesh with
 * FloatArrays, draw it through drawMesh, then save the result through writeToDisk, where the file
 * suffix picks PNG or JPEG. smoothImage also reads the AppState from Realm. It stores the
 * transform, resized to the new dimensions, through SmoothTransaction before using it.
 */
package com.syroren.hairsim;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.util.Pair;

import com.crashlytics.android.Crashlytics;
import com.syroren.hairsim.imageloader.AssetLoader;
import com.syroren.hairsim.imageloader.FloatArrays;
import com.syroren.hairsim.imageloader.MatrixUtils;
import com.syroren.hairsim.model.ColorizationParameters;
import com.syroren.hairsim.model.Favorite;
import com.syroren.hairsim.model.Project;
import com.syroren.hairsim.model.AppState;
import com.syroren.hairsim.model.Transform;
import com.syroren.hairzapp.R;

import io.realm.Realm;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.IntBuffer;
import java.util.ArrayList;

public final class ImageHelper
{
    /**
     * Decodes only the file header because inJustDecodeBounds is set, so no pixel memory is
     * allocated; the width comes back in x and the height in y.
     */
    public static Point readImageSize(String imagePath)
    {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, options);
        final Point result = new Point();
        result.x = options.outWidth;
        result.y = options.outHeight;
        return result;
    }

    /**
     * Two passes over the file: the first reads bounds only, the second decodes pixels with the
     * chosen inSampleSize. When both requested sizes are zero the file decodes at full size. An
     * image no larger than the request in both dimensions also keeps a sample size of 1.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static Bitmap loadSampledBitmap(File f, int reqWidth, int reqHeight) {
        BitmapFactory.Options option = new BitmapFactory.Options();
        option.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(f.getAbsolutePath(), option);

        int inSampleSize = 1;

        if ((reqHeight != 0 || reqWidth != 0))
        {
            final int height = option.outHeight,
                      width = option.outWidth;
            if (height > reqHeight || width > reqWidth)
            {
                // Landscape example: a 4000x3000 image requested at 1000x1000 is wider than 1500,
                // so the sample is round(4.0) = 4. A 1200x900 image with the same request falls to
                // the height ratio, round(0.9) = 1.
                if (width > height)
                {
                    /*
                     * For landscape.
                     *
                     * If the image is too wide then don't resize exactly to the requested size
                     * but give it some tolerance.
                     */
                    if (width > Math.round(((float) reqWidth) * 1.5f))
                    {
                        inSampleSize = Math.round((float) width / (float) reqWidth);
                    }
                    else
                    {
                        inSampleSize = Math.round((float) height / (float) reqHeight);
                    }
                }
                else
                {
                    /*
                     * For portrait, with an offset that depends on the image resolution.
                     */
                    if (height >= 2400)
                    {
                        inSampleSize = Math.round(0.5f + ((float) width / (float) reqWidth));
                    }
                    else
                    {
                        inSampleSize = Math.round(0.3f + ((float) width / (float) reqWidth));
                    }
                }
            }
            // Rounded ratios below 1, such as round(0.4) = 0, are clamped here so the decoder
            // always receives at least 1.
            if (inSampleSize < 2) inSampleSize = 1;
        }
        
        option.inSampleSize = inSampleSize;
        option.inPurgeable = true;
        option.inJustDecodeBounds = false;

        return BitmapFactory.decodeFile(f.getAbsolutePath(), option);
    }

    /** Creates bitmap by decoding data, rotating it for the camera and aspect-fitting it to targetWidth x targetHeight.
     *  User parameter scale zooms around the center and so cuts from the outside of the rectangle.
     */
    public static Bitmap rotateAndScale(byte[] data, int targetWidth, int targetHeight, float scale)
    {
        Bitmap bmOut = null;
        
        // Any exception, including one caused by undecodable data, is caught below. The method
        // then returns bmOut as it stands: a transparent bitmap of the target size, or null if the
        // failure came before it was created.
        try
        {
            final Paint paint;
            
            final Bitmap bmUser = BitmapFactory.decodeByteArray(data, 0, data.length);

            bmOut = Bitmap.createBitmap(targetWidth, targetHeight, Bitmap.Config.ARGB_8888);
            final Canvas canvas = new Canvas(bmOut);
            
            // Flag 1: ANTI_ALIAS Flag 2: FILTER
            paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setFilterBitmap(true);
            
            final Matrix m = new Matrix();
            
            // rotate matrix for camera and apply aspect fit.
            if (HairzappApplication.getInstance().getCameraId() == Camera.CameraInfo.CAMERA_FACING_BACK)
            {
                m.setTranslate(0, -bmUser.getHeight());
                m.postRotate(90);
            }
            else
            {
                m.postScale(1.0f, -1.0f);
                m.postRotate(-90f);
                m.postTranslate(bmUser.getHeight(), bmUser.getWidth());
            }
                
            // Width and height are passed swapped because, after the rotation above, the image is
            // as wide as the source was tall.
            m.postConcat(MatrixUtils.createFitMatrix(
                         bmUser.getHeight(),
                         bmUser.getWidth(),
                         targetWidth, 
                         targetHeight, 
                         false));

            // user parameter for crop
            
            final Matrix mAdditional = new Matrix();
            // Scales about the target center. With scale 1.2 on a 1000x1000 target, the center
            // (500, 500) stays fixed and an edge point at x = 0 moves to -100, so 100 px per side
            // fall off the canvas.
            mAdditional.postTranslate(-targetWidth / 2f, -targetHeight / 2f);
            mAdditional.postScale(scale, scale);
            mAdditional.postTranslate(targetWidth / 2f, targetHeight / 2f);
            m.postConcat(mAdditional);
            
            canvas.drawBitmap(bmUser, m, paint);
            // The decoded source is only needed for this single draw, so its pixel memory is
            // released right away.
            bmUser.recycle();
            System.gc();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        
        return bmOut;
    }

    /**
     * Draws bitmap warped through a 10 x 10 mesh, i.e. 11 x 11 vertices and 242 floats in
     * meshVerts, under matrixTransform. With colorParam set, a color-filtered copy is drawn and
     * then recycled; the caller's bitmap is never recycled here.
     */
    public static void drawMesh(Canvas canvas,
                                Bitmap bitmap,
                                Matrix matrixTransform,
                                float[] meshVerts,
                                Paint paint,
                                ColorizationParameters colorParam)
    {
        if (colorParam != null)
        {
            if (bitmap == null)
            {
                bitmap = null;
            }
            else
            {
                // The filter is baked into a separate copy so that the caller's bitmap stays
                // unmodified. The copy is the one drawn and recycled below.
                Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas colorCanvas = new Canvas(output);
                ColorMatrix mat = colorParam.toColorMatrix();
                Paint paintForCL = new Paint(Paint.ANTI_ALIAS_FLAG);
                paintForCL.setFilterBitmap(true);
                paintForCL.setColorFilter(new ColorMatrixColorFilter(mat));
                output.eraseColor(Color.TRANSPARENT);
                colorCanvas.drawBitmap(bitmap, new Matrix(), paintForCL);
                bitmap = output;
            }
        }
        // save/restore keeps matrixTransform limited to this mesh draw, so later draws on the same
        // canvas, such as the watermark in renderEntry, use the canvas's previous matrix.
        canvas.save();
        canvas.concat(matrixTransform);
        // Passing null colors with zero offsets means only the vertex positions in meshVerts shape
        // the draw; 10x10 cells need exactly 11 * 11 * 2 = 242 floats.
        canvas.drawBitmapMesh(bitmap, 10, 10, meshVerts, 0, null, 0, paint);
        if (colorParam != null) bitmap.recycle();
        canvas.restore();
    }

    /**
     * Writes preview files for a favorite. Without a combination, only the scaled mask is written
     * to the PNG path. Otherwise, for each of the two preview masks, the user picture is drawn
     * warped and colorized on top of the mask, optionally watermarked, and saved 400 px wide.
     */
    public static void renderEntry(final Favorite favorite, boolean useWatermark)
    {
        if (favorite.getCombination() == null)
        {
            final Bitmap maskImage = BitmapFactory.decodeFile(favorite.getProject().getMaskPath(favorite.getSlot()));
            if (maskImage == null) return;
            // Keeps the aspect ratio at 400 px width: an 800x1200 mask becomes 400x600.
            final Bitmap scaledMask = Bitmap.createScaledBitmap(
                    maskImage,
                    400,
                    (int) (((float)maskImage.getHeight()) * (400.0 / maskImage.getWidth())),
                    true);
            if (maskImage != null) maskImage.recycle();
            writeToDisk(scaledMask, favorite.getPngPath());
            if (scaledMask != null) scaledMask.recycle();
            return;
        }
        final byte[] im = AssetLoader.loadBytes(favorite.getCombination().getImagePath(favorite.getSlot(), false));
        final Bitmap userPicture = BitmapFactory.decodeByteArray(im, 0, im.length);
        final Realm realm = Realm.getDefaultInstance();
        // The Realm instance is opened only for this lookup and closed before any drawing. A
        // favorite with no stored transform falls back to a default Transform.
        Transform tp = favorite.getProject().getTransformation(realm, favorite.getSlot());
        realm.close();
        if (tp == null) tp = new Transform();
        final float[] mesh = new float[242];
        // The mesh starts as a regular grid over the picture. It then receives two offset sets,
        // the stored transform mesh and the favorite's own transform string, each scaled by the
        // picture width.
        FloatArrays.fillGrid(mesh, userPicture.getWidth(), userPicture.getHeight());
        FloatArrays.addScaledParsed(mesh, tp.getMesh(), userPicture.getWidth());
        FloatArrays.addScaled(mesh, FloatArrays.parseFloats(favorite.getTransformString()), userPicture.getWidth());
        final Paint p = new Paint();
        // Colorization is applied through this paint. drawMesh below therefore gets a null
        // colorParam and draws no filtered copy.
        p.setColorFilter(new ColorMatrixColorFilter(favorite.getCombination().getEffectiveColorization().toColorMatrix()));
        // Each pair maps a preview mask path to an output path. The PNG preview goes to the
        // favorite's PNG path and the default preview to its JPG path, and writeToDisk picks the
        // format from that suffix.
        final ArrayList<Pair<String, String>> hairstyles = new ArrayList<Pair<String, String>>();
        hairstyles.add(new Pair<String, String>(
                favorite.getProject().getPreviewPath(
                 CombinationMode.PNG_PREVIEW, favorite.getSlot()), // isThumb
                 favorite.getPngPath()));
        hairstyles.add(new Pair<String, String>(
                favorite.getProject().getPreviewPath(
                 CombinationMode.DEFAULT, favorite.getSlot()), // isThumb
                 favorite.getJpgPath()));
        for (final Pair<String, String> hairstyle : hairstyles)
        {
            final Bitmap mask = BitmapFactory.decodeFile(hairstyle.first);
            final Point size = new Point(mask.getWidth(), mask.getHeight());
            final Bitmap output = Bitmap.createBitmap(size.x, size.y, Bitmap.Config.ARGB_8888);
            final Canvas canvas = new Canvas(output);
            final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
            // The output has the mask's own size, so the fit only applies the transform's flip.
            // The mesh-warped picture is then drawn over it.
            canvas.drawBitmap(mask,
                    MatrixUtils.createFitMatrixFlipped(mask.getWidth(), mask.getHeight(), size.x, size.y, true, tp.isFlipped()),
                    paint);
            drawMesh(canvas,
                     userPicture,
                     tp.toMatrix(userPicture.getWidth(), userPicture.getHeight(), size.x, size.y),
                     mesh,
                     p,
                     null);
            if (useWatermark)
            {
                final Paint wmPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                wmPaint.setStyle(Paint.Style.FILL);
                wmPaint.setColor(ContextCompat.getColor(HairzappApplication.getInstance(), R.color.colorAccent));
                final String watermarkText = HairzappApplication.getInstance().getString(R.string.watermark);
                // trick to get a universal textsize using the view width 
                final float wmTextX = size.x - 20;
                wmPaint.setTextSize(48);
                final Rect textBounds = new Rect();
                wmPaint.getTextBounds(watermarkText, 0, watermarkText.length(), textBounds);
                // scale linearly from the text width at size 48
                final float textSize = wmTextX * 48 / textBounds.width();
                wmPaint.setTextSize(textSize);
                final float textHeight = textBounds.height() * textSize / 48;
                canvas.drawText(watermarkText,
                                10,
                                size.y - textHeight - 10,
                                wmPaint);
            }
            if (mask != null) mask.recycle();
            // Same 400 px-wide aspect-preserving downscale as the mask-only branch.
            final Bitmap scaledOutput = Bitmap.createScaledBitmap(
                    output,
                    400,
                    (int) (((float)output.getHeight()) * (400.0 / output.getWidth())),
                    true);
            if (output != null) output.recycle();
            writeToDisk(scaledOutput, hairstyle.second);
            if (scaledOutput != null) scaledOutput.recycle();
        }
        if (userPicture != null) userPicture.recycle();
    }
    
    /** Mean of the box with the given radius around (x, y), read from an integral image. */
    private static float boxAverage(final int[] sums, int x, int y, final int radius, final int width, final int height)
    {
        // x0 and y0 sit one pixel before the box, because integral-image differences need the sum
        // just outside the box. Example: radius 1 at (0, 0) gives x0 = y0 = -1 and x1 = y1 = 1,
        // which reads the zero padding and divides by 2 * 2 = 4 pixels. A radius of 0 averages the
        // single pixel.
        final int x0 = Math.max(x - radius, 0) - 1,
                  y0 = Math.max(y - radius, 0) - 1,
                  x1 = Math.min(x + radius, width - 1),
                  y1 = Math.min(y + radius, height - 1);
        return (sums[pixelIndex(width, x1, y1)] -
                sums[pixelIndex(width, x1, y0)] -
                sums[pixelIndex(width, x0, y1)] +
                sums[pixelIndex(width, x0, y0)]) / ((float) ((x1 - x0) * (y1 - y0)));
    }

    /**
     * Blurs sourceImage through a rendered blur mask, more where the mask's red is higher, and
     * writes the result as the project's full image and a one-third thumbnail. Project and
     * perspective come from the AppState, whose transform is stored resized to width x
     * height.
     */
    public static void smoothImage(Bitmap sourceImage, final int width, final int height)
    {
        final Realm realm = Realm.getDefaultInstance();
        AppState appState = realm.where(AppState.class).findFirst();
        final Project project = appState.getProject();
        final int perspective = appState.getPosition();

        // The source is aspect-fitted into width x height over a background of its dominant color.
        // All the buffers below assume exactly width * height pixels.
        if (sourceImage.getWidth() != width || sourceImage.getHeight() != height)
        {
            Bitmap scaled = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(scaled);
            Matrix m = MatrixUtils.createFitMatrix(sourceImage.getWidth(),
                                                   sourceImage.getHeight(),
                                                   width,
                                                   height,
                                                   true);

            Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
            // TODO: What about an alpha channel?
            canvas.drawColor(android.support.v7.graphics.Palette.from(sourceImage).generate().getDominantColor(Color.BLACK));
            p.setFilterBitmap(true);
            canvas.drawBitmap(sourceImage, m, p);
            sourceImage = scaled;
        }
        Crashlytics.log(Log.DEBUG, "ImageHelper", "smoothImage w/h:"+width+"/"+height+" ---- userPicture "+sourceImage.getWidth()+"/"+sourceImage.getHeight());
        
        // Two byte copies of the pixels are made. Bytes 0, 1 and 2 of each 4-byte group are
        // treated as red, green and blue. arr is array() of a heap buffer, so blurring arr in
        // place also changes bytesForPixels, which is later copied into blurImage.
        final ByteBuffer bytesForPixels   = ByteBuffer.allocate(4 * width * height);
        sourceImage.copyPixelsToBuffer(bytesForPixels);
        bytesForPixels.position(0);
        final byte[]     arr       = bytesForPixels.array();
        final ByteBuffer bufPixels = ByteBuffer.allocate(4 * width * height);
        sourceImage.copyPixelsToBuffer(bufPixels);
        bufPixels.position(0);
        final byte[] arrPixels = bufPixels.array();


        /*
         * Prepare integral images for fast box averages.
         */
        final IntBuffer bufSumR = IntBuffer.allocate((width + 2) * (height + 2)),
                        bufSumG = IntBuffer.allocate((width + 2) * (height + 2)),
                        bufSumB = IntBuffer.allocate((width + 2) * (height + 2));
        final int[] sumR = bufSumR.array(),
                    sumG = bufSumG.array(),
                    sumB = bufSumB.array();
        // Builds one summed-area table per channel. Each entry is the pixel value plus the sums to
        // the left and above, minus the diagonal sum. Row and column -1 map to the zero-filled
        // padding that pixelIndex reserves, so the first row and column need no special case.
        for (int i = 0, y = 0; y < height; ++y)
        {
            for (int x = 0; x < width; ++x, ++i)
            {
                sumR[pixelIndex(width, x, y)] = (arr[4 * i]     & 0xff) +
                                                sumR[pixelIndex(width, x - 1, y)] +
                                                sumR[pixelIndex(width, x, y - 1)] -
                                                sumR[pixelIndex(width, x - 1, y - 1)];
                sumG[pixelIndex(width, x, y)] = (arr[4 * i + 1] & 0xff) +
                                                sumG[pixelIndex(width, x - 1, y)] +
                                                sumG[pixelIndex(width, x, y - 1)] -
                                                sumG[pixelIndex(width, x - 1, y - 1)];
                sumB[pixelIndex(width, x, y)] = (arr[4 * i + 2] & 0xff) +
                                                sumB[pixelIndex(width, x - 1, y)] +
                                                sumB[pixelIndex(width, x, y - 1)] -
                                                sumB[pixelIndex(width, x - 1, y - 1)];
            }
        }
        
        BitmapFactory.Options option = new BitmapFactory.Options();

        final int blurmaskId;
        // Perspective 1 selects mask a and perspective 2 selects mask b; any other value falls
        // back to mask d.
        if (!project.isFemale())
        {
            if      (perspective == 1) blurmaskId = R.drawable.blurmask_male_a;
            else if (perspective == 2) blurmaskId = R.drawable.blurmask_male_b;
            else                       blurmaskId = R.drawable.blurmask_male_d;
        }
        else
        {
            if      (perspective == 1) blurmaskId = R.drawable.blurmask_female_a;
            else if (perspective == 2) blurmaskId = R.drawable.blurmask_female_b;
            else                       blurmaskId = R.drawable.blurmask_female_d;
        }
        Bitmap blurMask = BitmapFactory.decodeResource(
                HairzappApplication.getInstance().getResources(),
                blurmaskId,
                option);
        // A copy of the stored transform gets the new dimensions and is saved first. The flip is
        // undone only on the local copy afterwards, so the stored transform keeps its flip flag
        // while the mask below is warped unflipped.
        Transform tp = new Transform(project.getTransformation(realm, perspective));
        tp.setWidth(width);
        tp.setHeight(height);
        realm.executeTransaction(new SmoothTransaction(project, perspective, tp));
        if (tp.isFlipped()) tp.flip();
        final Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(output);
        // The white background gives red 255 wherever the warped mask does not cover, so those
        // pixels get the widest blur radius.
        canvas.drawRGB(255, 255, 255);
        final Paint p = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
        final float[] mesh = new float[242];
        FloatArrays.fillGrid(mesh, blurMask.getWidth(), blurMask.getHeight());
        FloatArrays.addScaledParsed(mesh, tp.getMesh(), blurMask.getWidth());
        ImageHelper.drawMesh(canvas,
                blurMask,
                tp.toMatrix(blurMask.getWidth(), blurMask.getHeight(), width, height),
                mesh,
                p,
                null);

        if (blurMask != null) blurMask.recycle();

        // The radius scales with image width. At width 1000, coverage is 50, so red 255 maps to
        // radius 50.
        final float maskCoverage = width / 20f;
        final float coverageFactor = maskCoverage / 255f;
        
        /*
         * Combine distance based box-smoothing with original pixels.
         */
        for (int i = 0, y = 0; y < height; ++y)
        {
            for (int x = 0; x < width; ++x, ++i)
            {
                final float mv = Color.red(output.getPixel(x, y));
                // Pixels where the mask's red is 0 keep their original values in arr.
                if (mv == 0)
                {
                    continue;
                }
                final float maskFactor = mv * coverageFactor;
                final int index0 = (int) maskFactor,
                          index1 = index0 + 1;
                // Blends two integer radii linearly. At width 1000, red 128 gives maskFactor of
                // about 25.1, so radius 25 is weighted 0.9 and radius 26 is weighted 0.1, which
                // makes the blur strength change smoothly with the mask value.
                final float r0 = boxAverage(sumR, x, y, index0, width, height) * (1 - (maskFactor - index0)),
                            r1 = boxAverage(sumR, x, y, index1, width, height) * (    (maskFactor - index0)),
                            g0 = boxAverage(sumG, x, y, index0, width, height) * (1 - (maskFactor - index0)),
                            g1 = boxAverage(sumG, x, y, index1, width, height) * (    (maskFactor - index0)),
                            b0 = boxAverage(sumB, x, y, index0, width, height) * (1 - (maskFactor - index0)),
                            b1 = boxAverage(sumB, x, y, index1, width, height) * (    (maskFactor - index0));

                // distance to center
                final float centerFactor = (255f - mv) / 255f;

                // blurring
                arr[4 * i    ] = (byte) Math.max(0, Math.min(255, r0 + r1));

                // shadows
                final float sr = (arr[4 * i    ] & 0xff) * (centerFactor * centerFactor);
                arrPixels[4 * i    ] = (byte) sr;

                arr[4 * i + 1] = (byte) Math.max(0, Math.min(255, g0 + g1));

                // shadows
                final float sg = (arr[4 * i + 1] & 0xff) * (centerFactor * centerFactor);
                arrPixels[4 * i + 1] = (byte) sg;

                arr[4 * i + 2] = (byte) Math.max(0, Math.min(255, b0 + b1));

                // shadows
                final float sb = (arr[4 * i + 2] & 0xff) * (centerFactor * centerFactor);
                arrPixels[4 * i + 2] = (byte) sb;

                arrPixels[4 * i + 3] = (byte) (centerFactor * centerFactor * 255);
            }
        }
        // The rendered mask was needed only for its red values, so it is released before the
        // result bitmap is allocated.
        output.recycle();
        final Bitmap blurImage = Bitmap.createBitmap(
                width,
                height,
                Bitmap.Config.ARGB_8888);
        // Reset to the start because copyPixelsFromBuffer reads from the buffer's current
        // position.
        bytesForPixels.rewind();
        blurImage.copyPixelsFromBuffer(bytesForPixels);


        /*
         * output smoothed image
         */
        final String pathForJPG = project.getProjectImagePath(perspective, false);
        writeToDisk(blurImage, pathForJPG);
        // The loader's cached copy for this path is removed so that the rewritten file is loaded
        // again instead of the cached one.
        HairzappApplication.getInstance().getImageLoader().getCache().remove(pathForJPG);

        // The thumbnail is one third of each dimension, with integer division: 1200x1600 becomes
        // 400x533.
        final Bitmap scaledOutput = Bitmap.createScaledBitmap(
                blurImage,
                blurImage.getWidth() / 3,
                blurImage.getHeight() / 3,
                true);
        blurImage.recycle();
        final String path = project.getProjectImagePath(perspective, true);
        writeToDisk(scaledOutput, path);
        HairzappApplication.getInstance().getImageLoader().getCache().remove(path);
        scaledOutput.recycle();
        System.gc();
        realm.close();
    }
    
    /**
     * The format follows the text after the last dot, compared case-insensitively: "png" gives PNG
     * and anything else gives JPEG at quality 70, a setting PNG ignores. An IOException is only
     * logged, so callers get no failure signal.
     */
    public static void writeToDisk(Bitmap bitmap, String name)
    {
        try
        {
            final FileOutputStream fo = new FileOutputStream(name);
            final String suffix = name.substring(name.lastIndexOf(".") + 1).toLowerCase();
            bitmap.compress(suffix.contentEquals("png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 70, fo);
            fo.close();
        }
        catch (IOException e)
        {
            Log.e("ImageHelper", "writeToDisk encountered an error", e);
        }
    }

    /**
     * Shifts coordinates by one into an array (w + 2) columns wide. This lets x or y equal -1
     * address the zero padding: with w = 4, (-1, -1) maps to 0 and (0, 0) maps to 7.
     */
    private static int pixelIndex(final int w, int x, int y)
    {
        return (y + 1) * (w + 2) + (x + 1);
    }
}

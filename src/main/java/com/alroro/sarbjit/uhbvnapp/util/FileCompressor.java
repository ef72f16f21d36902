/*
 * Reads the file's dimensions first, picks a power-of-two sample size from them, decodes the
 * reduced bitmap, resizes it exactly, then rotates it upright before writing. Sampling saves
 * memory while decoding, and scaleToFit then does the exact fit that sampling cannot. A missing,
 * unreadable or undecodable image, or a folder that cannot be created, surfaces as IOException.
 */
package com.alroro.sarbjit.uhbvnapp.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import androidx.exifinterface.media.ExifInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Shrinks camera photos before they are encoded and sent: the image is scaled down to fit
 * MAX_WIDTH x MAX_HEIGHT, turned upright from its EXIF orientation and written as a JPEG into
 * the app's cache.
 */
public class FileCompressor {

    private static final int MAX_WIDTH = 1024;
    private static final int MAX_HEIGHT = 1024;
    private static final int QUALITY = 75;

    /**
     * Used only to find the cache folder for the output.
     */
    private Context context;

    public FileCompressor(Context context) {
        this.context = context;
    }

    /**
     * Returns the compressed copy of imageFile (same name, in the cache's images folder).
     */
    public File compressToFile(File imageFile) throws IOException {
        if (imageFile == null || !imageFile.exists()) {
            throw new IOException("Image file not found");
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This pass fills outWidth and outHeight without allocating pixels. A file the decoder
        // cannot read leaves them non-positive, which the next check catches.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imageFile.getAbsolutePath(), options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            throw new IOException("Unable to read image " + imageFile.getName());
        }
        options.inSampleSize = calculateInSampleSize(options.outWidth, options.outHeight);
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(imageFile.getAbsolutePath(), options);
        if (bitmap == null) {
            throw new IOException("Unable to decode image " + imageFile.getName());
        }
        bitmap = scaleToFit(bitmap);
        bitmap = rotateUpright(bitmap, imageFile);

        File dir = new File(context.getCacheDir(), "images");
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("Unable to create " + dir.getAbsolutePath());
        }
        // The copy keeps the input's name, so compressing a file of that name again overwrites the
        // earlier copy.
        File compressed = new File(dir, imageFile.getName());
        FileOutputStream out = new FileOutputStream(compressed);
        // The finally block closes the stream even when compress or flush throws.
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, out);
            out.flush();
        } finally {
            out.close();
        }
        return compressed;
    }

    /**
     * Doubles the sample size while both halved dimensions still reach the maximum. The decoded
     * image therefore stays at least MAX on each side unless the original was already smaller.
     * Example: 4000x3000 gives 2 (2000x1500), because 4000/4 is 1000, below 1024.
     */
    private static int calculateInSampleSize(int width, int height) {
        int inSampleSize = 1;
        while (width / (inSampleSize * 2) >= MAX_WIDTH && height / (inSampleSize * 2) >= MAX_HEIGHT) {
            inSampleSize *= 2;
        }
        return inSampleSize;
    }

    private static Bitmap scaleToFit(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        if (width <= MAX_WIDTH && height <= MAX_HEIGHT) {
            return bitmap;
        }
        // One ratio for both axes keeps the proportions: 2000x1500 gives min(0.512, 0.683) =
        // 0.512, so the result is 1024x768. Math.max keeps a very thin image at least one pixel on
        // each side.
        float ratio = Math.min((float) MAX_WIDTH / width, (float) MAX_HEIGHT / height);
        int newWidth = Math.max(1, Math.round(width * ratio));
        int newHeight = Math.max(1, Math.round(height * ratio));
        return Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);
    }

    private static Bitmap rotateUpright(Bitmap bitmap, File imageFile) {
        int degrees;
        try {
            ExifInterface exif = new ExifInterface(imageFile.getAbsolutePath());
            degrees = exif.getRotationDegrees();
        } catch (IOException e) {
            return bitmap;
        }
        if (degrees == 0) {
            return bitmap;
        }
        // An unreadable EXIF block leaves the image unrotated. A 90 or 270 degree turn swaps width
        // and height, and the result still fits the square limit.
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}

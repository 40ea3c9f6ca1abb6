package com.gartavio.zelle.ui.adjust_picture;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;

import androidx.exifinterface.media.ExifInterface;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes the Bitmap from the Uri. The Image will be scaled down so that it will
 * fit into a specific area but also so that the Bitmap won't increase the heap
 * too much (decrease the loaded resolution).
 */
public class PictureDecoder {

    /**
     * Two streams are opened because the bounds pass consumes the first; each is closed after its
     * single use.
     */
    private final int rotationDegrees;
    private final InputStream boundsStream;
    private final InputStream decodeStream;

    /**
     * Opens both streams and reads the EXIF rotation up front; throws if the Uri cannot be opened.
     */
    public PictureDecoder(final Context context, final Uri uri) throws FileNotFoundException {
        boundsStream = context.getContentResolver().openInputStream(uri);
        decodeStream = context.getContentResolver().openInputStream(uri);
        rotationDegrees = readExifRotation(context, uri);
    }

    /**
     * Calculate the sample size for the Bitmap.
     *
     * @param options   that holds the height and the width.
     * @param reqWidth  the width of the required area.
     * @param reqHeight the height of the required area.
     * @return the downscale factor.
     */
    private int calculateSampleSize(final BitmapFactory.Options options, final int reqWidth, final int reqHeight) {
        // Example: a 4000x3000 image against 1024x1024 gives ratios 3 and 4, so 3; 12,000,000/9 is
        // above the 2,097,152 cap, so it grows to 4, giving 750,000.
        final int height = options.outHeight;
        final int width = options.outWidth;
        int sampleSize = 1;

        if (height > reqHeight || width > reqWidth) {
            // Try to calculate the real ratio of the sample size.
            final int heightRatio = Math.round((float) height / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);

            // Takes the smaller ratio so neither side falls below the required area before the
            // pixel cap is applied.
            sampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
            // Decrease the resolution, since we only need a few pixels.
            final float totalPixels = width * height;
            final float totalReqPixelsCap = reqWidth * reqHeight * 2;

            // Calculate the resolution factor and increase the sampleSize.
            while (totalPixels / (sampleSize * sampleSize) > totalReqPixelsCap) {
                sampleSize++;
            }
        }
        return sampleSize;
    }

    /**
     * Creates a bitmap from a image uri with size limits, if the image would be
     * bigger than the limits the image will be scaled down.
     *
     * @return a Bitmap within the resolution limits.
     */
    private Bitmap decodeSampledBitmap() {
        try {
            // First decode with inJustDecodeBounds=true to check dimensions.
            final BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;

            // With inJustDecodeBounds set, only outWidth and outHeight are filled and no bitmap is
            // returned.
            BitmapFactory.decodeStream(boundsStream, null, options);

            // Close immediately
            boundsStream.close();

            // Calculate inSampleSize
            options.inSampleSize = calculateSampleSize(options, 1024, 1024);

            // Decode Bitmap    (this will only decode every "inSampleSize" pixel on each
            // axis
            // and improve performance and memory consumption)
            options.inJustDecodeBounds = false;

            Bitmap bitmap = BitmapFactory.decodeStream(decodeStream, null, options);

            decodeStream.close();

            return rotateBitmap(bitmap);
        } catch (IOException e) {
            // IO failures surface as an unchecked exception, which the activity catches.
            throw new IllegalStateException(e);
        }
    }

    private int readRotationDegrees(final ExifInterface exif) {
        // Defaults to 1, meaning no rotation, when the tag is absent.
        int orientation = exif.getAttributeInt("Orientation", 1);
        // EXIF orientation values: 6 = rotated 90, 3 = rotated 180, 8 = rotated 270
        switch (orientation) {
            case 6:
                return 90;
            case 3:
                return 180;
            case 8:
                return 270;
            default:
                return 0;
        }
    }

    /**
     * Any failure reading EXIF yields 0 so the image is shown unrotated.
     */
    private int readExifRotation(final Context context, final Uri uri) {
        try (InputStream input =
                     context.getContentResolver().openInputStream(uri)) {
            ExifInterface exif = new ExifInterface(input);
            return readRotationDegrees(exif);
        } catch (Exception ex) {
            return 0;
        }
    }

    private Bitmap rotateBitmap(final Bitmap source) {
        Matrix matrix = new Matrix();
        if (rotationDegrees != 0) {
            matrix.postRotate(rotationDegrees);
        }
        // With an identity matrix this still creates a bitmap, so the source is recycled only
        // after a real rotation.
        Bitmap rotatedBitmap = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
        if (rotationDegrees != 0) {
            source.recycle();
        }
        return rotatedBitmap;
    }

    public Bitmap decode() {
        return decodeSampledBitmap();
    }
}

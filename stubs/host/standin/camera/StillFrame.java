/* Stand-in for a camera frame (CameraX ImageProxy in YUV_420_888) made from a still picture: not a
 * camera image. */
package standin.camera;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.media.Image;

import androidx.camera.core.ImageInfo;
import androidx.camera.core.ImageProxy;

import java.nio.ByteBuffer;

/**
 * A frame whose luminance (Y) plane holds the grey levels of a picture, one byte per pixel, rows
 * width bytes apart. It has no chroma planes, no frame info and no platform Image; those are
 * null or empty. Closing it only marks it closed.
 */
final class StillFrame implements ImageProxy {

    private final int width;
    private final int height;
    private final byte[] luminance;
    private Rect cropRect;
    private boolean closed;

    StillFrame(Bitmap picture) {
        width = picture.getWidth();
        height = picture.getHeight();
        int[] pixels = new int[width * height];
        picture.getPixels(pixels, 0, width, 0, 0, width, height);
        luminance = new byte[width * height];
        for (int i = 0; i < pixels.length; i++) {
            int c = pixels[i];
            // BT.601 luma from RGB
            luminance[i] = (byte) ((299 * Color.red(c) + 587 * Color.green(c) + 114 * Color.blue(c)) / 1000);
        }
        cropRect = new Rect(0, 0, width, height);
    }

    boolean isClosed() {
        return closed;
    }

    @Override
    public void close() {
        closed = true;
    }

    @Override
    public Rect getCropRect() {
        return cropRect;
    }

    @Override
    public void setCropRect(Rect rect) {
        cropRect = rect != null ? rect : new Rect(0, 0, width, height);
    }

    @Override
    public int getFormat() {
        return ImageFormat.YUV_420_888;
    }

    @Override
    public int getHeight() {
        return height;
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public PlaneProxy[] getPlanes() {
        // Only one plane is returned, so reading getPlanes()[1] or [2] throws
        // ArrayIndexOutOfBoundsException, though a CameraX YUV_420_888 frame always has three
        // planes.
        return new PlaneProxy[] {
            new PlaneProxy() {
                @Override
                public int getRowStride() {
                    return width;
                }

                @Override
                public int getPixelStride() {
                    return 1;
                }

                @Override
                public ByteBuffer getBuffer() {
                    return ByteBuffer.wrap(luminance).asReadOnlyBuffer();
                }
            }
        };
    }

    @Override
    public ImageInfo getImageInfo() {
        return null;
    }

    @Override
    public Image getImage() {
        return null;
    }
}

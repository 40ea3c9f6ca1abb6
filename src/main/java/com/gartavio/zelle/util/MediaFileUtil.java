/*
 * Prepares output locations for captured media and checks the size of picked media.
 * createMediaFile builds a timestamped path in an app-specific pictures folder, and getMediaUri
 * exposes that path as a FileProvider content URI. checkFileSize throws FileSizeExceededException
 * for content above a byte limit.
 */
package com.gartavio.zelle.util;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import androidx.core.content.FileProvider;

import com.gartavio.zelle.exception.FileSizeExceededException;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class MediaFileUtil {

    private static File createMediaFile(Context context, MediaType mediaType) {
        if (mediaType == null) {
            return null;
        }

        // The folder is under the app's own external files area and is created on first use. If
        // creation fails, null is returned.
        File dir = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "Zelle");

        if (!dir.exists()) {
            if (!dir.mkdirs()) {
                AppLogger.debug("failed to create directory");
                return null;
            }
        }

        // Create a media file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
        // Only the path is built; no file is written. IMAGE gives names of the form IMG_ plus a
        // yyyyMMdd_HHmmss stamp plus .png, so two calls within the same second produce the same
        // name.
        String mediaFileType = mediaType.getPrefix() + timeStamp + mediaType.getExtension();

        return new File(dir.getPath() + File.separator + mediaFileType);
    }

    public static Uri getMediaUri(Context context, MediaType mediaType) {
        File file = createMediaFile(context, mediaType);
        return FileProvider.getUriForFile(context.getApplicationContext(), "com.zellepay.zelle.provider", file);
    }

    public static void checkFileSize(Context context, Uri mediaUri) throws FileSizeExceededException {
        if (mediaUri == null || context == null) {
            return;
        }

        ContentResolver contentResolver = context.getContentResolver();
        try (InputStream inputStream = contentResolver.openInputStream(mediaUri)) {
            // available() is taken as the size, and a null stream counts as 0 bytes, which passes.
            // The limit 20971520 equals 20 × 1024 × 1024 bytes.
            int length = inputStream != null ? inputStream.available() : 0;
            if (length > 20971520) {
                throw new FileSizeExceededException();
            }
        } catch (IOException e) {
            AppLogger.error(e.getMessage());
            throw new FileSizeExceededException(e);
        }
    }

    public enum MediaType {
        IMAGE("IMG_", ".png"),
        VIDEO("VID_", ".mp4");

        private String prefix;
        private String extension;

        MediaType(String prefix, String extension) {
            this.prefix = prefix;
            this.extension = extension;
        }

        public String getExtension() {
            return extension;
        }

        public String getPrefix() {
            return prefix;
        }
    }
}

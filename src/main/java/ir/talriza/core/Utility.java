/*
 * Static helpers for the ad views: dp-to-pixel conversion, Base64 text decoding, view ids, and
 * downloading a remote file into the app's cache folder. downloadAndSaveFile streams the reply
 * through saveInputStreamToFile, so both use the same file name.
 */
package ir.talriza.core;

import android.content.Context;
import android.util.Base64;
import android.view.View;

import com.goebl.david.Response;

import ir.talriza.core.utils.Dips;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

public final class Utility {

    private Utility() {
    }

    /**
     * Turns a size in dp into pixels, e.g. 30 on a density of 2 gives 60.
     */
    public static int dpToPixelConverter(Context context, int dp) {
        // Rounds through Dips, so 3 dp on a density of 1.5 gives 5, because 4.5 rounds up.
        return Dips.dipsToIntPixels(dp, context);
    }

    /**
     * @return the UTF-8 text of the Base64 data, or null when it is not Base64
     */
    public static String decodeB64(String encoded) {
        try {
            // Base64.decode throws IllegalArgumentException on bad input such as wrong padding;
            // only that case becomes null, and the decoded bytes are always read as UTF-8.
            return new String(Base64.decode(encoded, Base64.DEFAULT), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /**
     * @return a view id that no other generated id uses
     */
    public static int generateUniqueId() {
        return View.generateViewId();
    }

    /**
     * Downloads url into the cache folder as saveInputStreamToFile names it. A reply other than
     * 2xx throws, as does a failed connection or write.
     *
     * @return the absolute path of the saved file
     */
    public static String downloadAndSaveFile(Context context, String url, String fileName, String fileExtension) throws IOException {
        Response<InputStream> response = DavidWebb.getInstance().getWebb().get(url).ensureSuccess().asStream();
        // Try-with-resources closes the body stream after the copy, because saveInputStreamToFile
        // leaves it open.
        try (InputStream inputStream = response.getBody()) {
            String name = saveInputStreamToFile(context, inputStream, fileName, fileExtension);
            // Rebuilds the path from the returned name, so it matches the place the file was
            // written.
            return new File(context.getCacheDir(), name).getAbsolutePath();
        }
    }

    /**
     * Writes the stream, read to its end but not closed, to the cache folder as fileName, plus
     * "." and fileExtension when that is neither null nor empty.
     *
     * @return the file's name within the cache folder, as FileManagerImpl resolves
     * STORAGE_METHOD_PRIVATE names
     */
    public static String saveInputStreamToFile(Context context, InputStream inputStream, String fileName, String fileExtension) throws IOException {
        // E.g. "clip" with "mp4" gives "clip.mp4"; "clip" with "" or null stays "clip".
        String name = fileExtension == null || fileExtension.isEmpty() ? fileName : fileName + "." + fileExtension;
        // FileOutputStream truncates an existing file of that name, so a second save under one
        // name replaces the first.
        try (OutputStream outputStream = new FileOutputStream(new File(context.getCacheDir(), name))) {
            byte[] buffer = new byte[8192];
            // Copies in 8 KB chunks until read returns -1 at the end of the stream.
            for (int read; (read = inputStream.read(buffer)) != -1; ) {
                outputStream.write(buffer, 0, read);
            }
        }
        return name;
    }
}

/*
 * Builds absolute paths under the app's internal and external files folders and writes text files
 * there. Writes report failure by returning false instead of throwing.
 */
package com.cyralin.eastday.jswsch.io;

import android.content.Context;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Paths in the app's internal folder (Context.getFilesDir(): the page template and css) and in its
 * external files folders (the offline downloads).
 */
public class FileUtils {

    /** basePath/name in the app's internal folder. */
    public static String getInterFilePath(String basePath, String name, Context context) {
        // Only joins paths; nothing is created or checked on disk.
        return new File(new File(context.getFilesDir(), basePath), name).getAbsolutePath();
    }

    /** Writes content as UTF-8 to basePath/name in the app's internal folder; false when that fails. */
    public static boolean saveInterFile(Context context, String name, String basePath, String content) {
        File file = new File(getInterFilePath(basePath, name, context));
        // The result of mkdirs is ignored; a missing folder surfaces as the FileNotFoundException
        // below, which turns into false.
        file.getParentFile().mkdirs();
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // Both a write failure and UnsupportedEncodingException are IOExceptions, so either
            // one returns false.
            out.write(content.getBytes("UTF-8"));
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            // Runs on success and on failure; out is still null if the stream could not be opened,
            // and close skips it.
            close(out);
        }
    }

    /** type/name in the external files folder dirName, e.g. getExternalFilesDir("offline")/type/name. */
    public static String getFilePath(String type, String name, Context context, String dirName) {
        // getExternalFilesDir returns null when external storage is unavailable; new File(null,
        // type) then gives a path relative to the working folder.
        return new File(new File(context.getExternalFilesDir(dirName), type), name).getAbsolutePath();
    }

    /**
     * Skips a null stream and only logs a failed close, so it can be called from finally blocks
     * without its own try.
     */
    public static void close(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}

// In-memory stand-in for the Easemob IM SDK (the chat server is not available here).
package com.hyphenate.util;

import android.content.Context;

import java.io.File;

/** Where chat files are kept: under the app's files dir, set up by EMClient.init. */
public class PathUtil {
    private static PathUtil instance;
    private File imagePath;

    public static synchronized PathUtil getInstance() {
        if (instance == null) instance = new PathUtil();
        return instance;
    }

    public void initDirs(Context context) {
        imagePath = new File(context.getFilesDir(), "image");
        imagePath.mkdirs();
    }

    public File getImagePath() {
        return imagePath;
    }
}

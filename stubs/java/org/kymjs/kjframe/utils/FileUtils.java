// Stand-in for KJFrame's org.kymjs.kjframe.utils.FileUtils (KJFrame is served by no registry).
package org.kymjs.kjframe.utils;

import android.os.Environment;

public final class FileUtils {
    private FileUtils() {
    }

    public static String getSDCardPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }
}

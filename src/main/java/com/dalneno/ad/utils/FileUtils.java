/*
 * Deletes a file by path; returns true only when the file existed and the delete succeeded.
 */
package com.dalneno.ad.utils;

import java.io.File;

public class FileUtils {
    /**
     * Deletes the file if it exists; a missing file or a null path is ignored.
     */
    public static boolean deleteFile(String path) {
        if (path == null) {
            return false;
        }
        File file = new File(path);
        return file.exists() && file.delete();
    }
}

// Stand-in for MobTools' FileUtils (served only from Mob's own repository): the two file helpers
// the project calls, creating the directory / a fresh empty file for real.
package com.mob.tools.utils;

import java.io.File;
import java.io.IOException;

public final class FileUtils {

    private FileUtils() {
    }

    /** Makes sure {@code dir} exists as a directory; false if it is a file or cannot be made. */
    public static boolean createOrExistsDir(File dir) {
        if (dir == null) {
            return false;
        }
        return dir.exists() ? dir.isDirectory() : dir.mkdirs();
    }

    /** Deletes {@code file} if present and creates it again, empty (parent folders included). */
    public static boolean createFileByDeleteOldFile(File file) {
        if (file == null) {
            return false;
        }
        if (file.exists() && !file.delete()) {
            return false;
        }
        if (!createOrExistsDir(file.getParentFile())) {
            return false;
        }
        try {
            return file.createNewFile();
        } catch (IOException e) {
            return false;
        }
    }
}

/*
 * Static helpers for Android file storage. They pick a writable root (mounted external storage,
 * else the app data directory), test free space with StatFs, and change modes by starting chmod
 * processes. They also sum and delete directory trees, copy a stream into a file and format byte
 * counts for display. hasFreeSpaceFor builds on getExternalStorageDir, getInternalDataDir and
 * isSpaceInsufficient. formatBytes joins formatSizeValue and getSizeUnit, which must keep
 * identical thresholds so the number and unit agree. Size and lookup helpers return 0, false or
 * null on missing paths instead of throwing.
 */
package com.dalneno.base.android.mob.util;

import android.os.Environment;
import android.os.StatFs;

import com.dalneno.base.android.mob.AMApplication;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 文件/目录的快捷操作
 */
public class FileUtils {

    private static long cacheSize;
    private static boolean cacheReady;

    /**
     * 该存储器可写入的存储路径
     */
    public static String getStorageDir() {
        // Falls back to the app data directory when no mounted external storage is found. Returns
        // null only if both lookups fail.
        String path = getExternalStorageDir();
        return null != path ? path : getInternalDataDir();
    }

    /**
     * 获取外部存储空间路径，即sdcard的路径 : ((mounted))
     * /storage/sdcard，特定版本不同，
     */
    public static String getExternalStorageDir() {
        // Only the MEDIA_MOUNTED state counts. A read-only, removed or unmounted card gives null
        // here, which sends getStorageDir to internal storage.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            File sdcardDir = Environment.getExternalStorageDirectory();
            if (sdcardDir.exists()) {
                File writeDir = new File(sdcardDir.getAbsolutePath());
                if (!writeDir.exists()) {
                    if (!writeDir.mkdirs()) {
                        return null;
                    }
                }
                return writeDir.getAbsolutePath();
            } else {
                return null;
            }
        }
        return null;
    }

    /**
     * 获取内部存储空间data路径(包含/data包路径)
     */
    public static String getInternalDataDir() {
        // Returns the parent of getFilesDir(), which is the app's own data directory rather than
        // the files subfolder.
        File innerFile = AMApplication.getInstance().getFilesDir();
        // If the files directory does not exist, null is returned rather than a guessed parent.
        // isUnderInternalDir then answers false for every path.
        if (innerFile.exists()) {
            return innerFile.getParent();
        } else {
            return null;
        }
    }

    /**
     * 判断该路径是否在内部存储路径下(data路径).
     */
    public static boolean isUnderInternalDir(String filepath) {
        // This is a plain string prefix test against the data directory path. No path
        // normalization is done.
        String innerPath = getInternalDataDir();
        // 判断内部存储路径是否为空，为空，说明该路径必然不在内部存储路径下
        if (null == filepath || null == innerPath) {
            return false;
        }

        // 如果不为空，则判断路径以内部路径打头
        return filepath.startsWith(innerPath);
    }

    /**
     * 空间不足则返回 true: 存储空间紧张
     *
     * @param path     位置
     * @param needSize 需要的空间大小
     */
    public static boolean isSpaceInsufficient(String path, long needSize) {
        if (path != null) {
            StatFs sf = new StatFs(path);
            // Free bytes are block size times available blocks, e.g. 4096 × 1000 = 4,096,000. A
            // null path reports enough space.
            long blockSize = sf.getBlockSize();
            long availCount = sf.getAvailableBlocks();
            // Both counts are widened to long before multiplying, so a large volume such as 4096 ×
            // 600,000 blocks (about 2.4 GB) does not overflow int. A request exactly equal to the
            // free bytes counts as enough.
            if (blockSize * availCount < needSize) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * 如果该文件的父目录不存在，尝试创建出父目录。成功返回true;如果父文件夹不存在，则创建；若已经存在，则直接返回true
     */
    public static boolean ensureParentDir(File file) {
        File parent = file.getParentFile();
        if (!parent.exists()) {
            // mkdirs also creates missing ancestors. False means the directory still could not be
            // made.
            if (!parent.mkdirs()) {
                return false;
            }
        }
        return true;
    }

    /**
     * 优先检查外部存储，没有外部存储时检查内部存储。
     * 除所需大小外另需预留10M
     */
    public static boolean hasFreeSpaceFor(long size) {
        String storageDir = getExternalStorageDir();
        if (null == storageDir) {
            // 如果没有外部存储，则说明应存放到内部存储里。
            storageDir = getInternalDataDir();
        }

        // A reserve of 10 × 1024 × 1024 = 10,485,760 bytes is added to the request. If neither
        // directory resolves, the null path makes the check pass.
        long mnSpaceFree = 10 * 1024 * 1024;

        // For example, a 5 MB request needs 15,728,640 free bytes: 5,242,880 requested plus the
        // 10,485,760 reserve.
        if (FileUtils.isSpaceInsufficient(storageDir, mnSpaceFree + size)) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * 对 pathname 执行 chmod，命令中附带 busybox chmod 作为备选
     */
    public static void setPermissions(String pathname, String mod) {
        try {    // chmod 755 /mnt/flash/bootup || busybox chmod 755 /mnt/flash/bootup
            // The process is started but not waited on, so the mode may not be applied yet when
            // this returns. A failure to start it is only printed.
            Runtime.getRuntime().exec("chmod " + mod + " " + pathname + " || " + "busybox chmod " + mod + " " + pathname);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 以 755 权限设置 pathname
     */
    public static void setPublicPermissions(String pathname) {
        setPermissions(pathname, "755");
    }

    /**
     * Applies 755 to path and to each ancestor that lies within safeParent.
     */
    public static void setPermissionsUpTo(String path, String safeParent) {
        setPermissionsRecursive(path, "755", safeParent);
    }

    /**
     * The mode is set on path first, then on every ancestor up to the root. Failures are printed,
     * not thrown.
     */
    public static void setPermissionsRecursive(String path, String mod, String safeParent) {
        try {
            setPermissions(path, mod);
            File safeDir = null;
            // A null or blank safeParent sets no limit, so every ancestor is changed.
            if (safeParent != null && safeParent.trim().length() > 0) {
                safeDir = new File(safeParent);
            }
            File f = new File(path);
            f = f.getParentFile();
            while (f != null) {
                if (safeDir != null) {
                    // This is a substring test on absolute paths. An ancestor qualifies if its
                    // path contains safeParent's path anywhere.
                    if (f.getAbsolutePath().contains(safeDir.getAbsolutePath())) {
                        // For example, with safeParent /sdcard/app and path /sdcard/app/a/b.txt,
                        // the mode goes to /sdcard/app/a and /sdcard/app. /sdcard and / are
                        // skipped.
                        setPermissions(f.getAbsolutePath(), mod);
                    }
                } else {
                    setPermissions(f.getAbsolutePath(), mod);
                }
                f = f.getParentFile();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String formatBytes(long total) {
        // For example, 2048 gives "2.0" from formatSizeValue and "KB" from getSizeUnit, so the
        // result is "2.0KB".
        return formatSizeValue(total) + getSizeUnit(total);
    }

    /**
     * Divides by 1024 while the value exceeds 900, so 901 to 1023 already shows in the next unit.
     * For example, 1,000,000 becomes 976.6, then 0.95, then "1.0". getSizeUnit gives "MB", so
     * formatBytes returns "1.0MB". The decimal separator follows the default locale.
     */
    public static String formatSizeValue(long total) {
        float s = (float) total;
        if (s > 900) {
            s /= 1024;
        }
        if (s > 900) {
            s /= 1024;
        }
        if (s > 900) {
            s /= 1024;
        }
        if (s > 900) {
            s /= 1024;
        }
        // The fifth division lands in PB. This matches getSizeUnit, which names PB at this step
        // without dividing again.
        if (s > 900) {
            s /= 1024;
        }
        // Values under 100 keep one decimal. Values of 100 and above are rounded to a whole
        // number.
        String value = "";
        if (s < 1) {
            // For example, 950 bytes is divided once to 0.9277 and printed as "0.9". getSizeUnit
            // names it KB, so the display is "0.9KB".
            value = String.format("%.1f", s);
        } else if (s < 10) {
            value = String.format("%.1f", s);
        } else if (s < 100) {
            value = String.format("%.1f", s);
        } else {
            value = String.format("%.0f", s);
        }
        return value;
    }

    /**
     * 计算文件夹大小
     */
    public static long calculateSize(File directory) {
        // A missing path yields 0 and a file yields its length. A directory that cannot be listed
        // adds 0.
        long result = 0;
        if (!directory.exists())
            return result;
        if (directory.isFile())
            return directory.length();

        File[] fileList = directory.listFiles();

        if (fileList == null)
            return result;

        for (File file : fileList) {
            // Subdirectories recurse depth first, and each adds the sum of its own files, so the
            // total counts only file lengths.
            result += calculateSize(file);
        }
        return result; // return the file size
    }

    public static long getSizeOfPath(String path) {
        // A null path makes the File constructor throw NullPointerException before any size is
        // read.
        File file = new File(path);

        return calculateSize(file);
    }

    public static void writeStreamToFile(InputStream input, File file) throws Exception {
        OutputStream output = null;
        try {
            // Overwrites file. Both streams are closed below, including the caller's input, and
            // close errors are ignored.
            output = new BufferedOutputStream(new FileOutputStream(file));
            int read;
            // A 2 KB buffer is used. read may fill less than the buffer, so only the count it
            // returns is written.
            byte[] bytes = new byte[2 * 1024];
            while ((read = input.read(bytes)) != -1) {
                output.write(bytes, 0, read);
            }

        } catch (IOException e) {
            // Any read or write IOException reaches the caller as a plain Exception.
            throw new Exception();
        } finally {
            try {
                output.close();
            } catch (Exception ignore) {
            }
            try {
                input.close();
            } catch (Exception ignore) {
            }
        }

    }

    public static void deleteRecursive(File fileOrDirectory) {
        if (!fileOrDirectory.exists()) {
            return;
        }
        // Children go first because File.delete fails on a non-empty directory. The return values
        // of delete are not checked.
        if (fileOrDirectory.isDirectory()) {
            File[] filesList = fileOrDirectory.listFiles();
            if (filesList != null) {
                for (File child : filesList) {
                    // Recursion empties each subdirectory before the directory's own delete below.
                    deleteRecursive(child);
                }
            }
        }

        fileOrDirectory.delete();
    }

    /**
     * Deletes a single file; true if it is gone afterwards.
     */
    public static boolean deleteFile(String path) {
        File file = new File(path);
        // A missing file counts as deleted. A non-empty directory makes delete fail, so the result
        // is false.
        return !file.exists() || file.delete();
    }

    public static void deletePath(String path) throws Exception {
        File file = new File(path);
        // For a directory, deleteContents also removes the directory itself.
        if (file.isDirectory()) {
            deleteContents(file);
        } else {
            // The result of delete is ignored here, so a failed delete of a plain file is silent.
            file.delete();
        }
    }

    private static void deleteContents(File path) {
        File[] files = path.listFiles();
        // If listing fails, path itself is kept.
        if (files == null) return;
        for (File file : files) {
            // A subdirectory deletes itself at the end of its own recursive call, so this loop
            // deletes only plain files directly.
            if (file.isDirectory()) {
                deleteContents(file);
            } else {
                file.delete();
            }
        }
        path.delete();
    }


    /**
     * Steps through units with the same 900 thresholds as formatSizeValue.
     */
    public static String getSizeUnit(long total) {
        // Each step mirrors formatSizeValue. Changing a threshold in one method without the other
        // would pair a number with the wrong unit.
        float s = (float) total;
        String unit = "B";
        if (s > 900) {
            s /= 1024;
            unit = "KB";
        }
        if (s > 900) {
            s /= 1024;
            unit = "MB";
        }
        if (s > 900) {
            s /= 1024;
            unit = "GB";
        }
        if (s > 900) {
            s /= 1024;
            unit = "TB";
        }
        if (s > 900) {
            unit = "PB";
        }
        return unit;
    }

}

/*
 * File helpers that take paths as strings.
 */
package com.fenvoria.sdkadapter.jiuyou;

import java.io.File;

public class FileUtil {

    // 删除目录及其中全部文件
    public static void deleteDirectory(String path) {
        deleteFile(new File(path));
    }

    // 创建文件所在的各级目录
    public static void createDirs(String filePath) {
        File parent = new File(filePath).getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
    }

    public static void delete(String filePath) {
        new File(filePath).delete();
    }

    /**
     * Children are deleted before the directory itself because File.delete fails on a non-empty
     * directory. listFiles is null for a plain file or a missing path, so a single file is simply
     * deleted.
     */
    private static void deleteFile(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        file.delete();
    }
}

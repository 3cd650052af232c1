package com.dramerio.play.support;

import java.io.File;
import java.io.IOException;

/**
 * File helpers of the SDK.
 */
public class FUtils {

    /**
     * Creates the folder and its missing parents. True when the folder exists afterwards.
     */
    public static boolean createFolder(String path) {
        File folder = new File(path);
        return folder.isDirectory() || folder.mkdirs();
    }

    /**
     * Creates the file (and its parent folders) if it does not exist yet and returns it. The file
     * is returned even when it could not be created, so the caller's open then reports why.
     */
    public static File createFile(String path) {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null) {
            createFolder(parent.getPath());
        }
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return file;
    }
}

/*
 * Deletes a path only if it is an existing regular file, returning whether it was one.
 */
package com.evdanix.video.utils;

import java.io.File;

public class FileDeleter {

  public static boolean deleteIfExists(String filePath) {
    boolean result = false;
    File file = new File(filePath);
    if (file.isFile() && file.exists()) {
      result = true;
      file.delete();
    }
    return result;
  }
}

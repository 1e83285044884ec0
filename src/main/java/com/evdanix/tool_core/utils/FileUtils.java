/*
 * Static helpers for storage paths, free-space checks, file and directory I/O and zip extraction.
 * initDownloadDirs resolves the volume roots from StorageUtils into a primary and an optional
 * secondary download directory. These are held in shared static fields that getDownloadDir reads
 * and fills lazily. updateStorageState and hasEnoughSpace then derive spaceState from the
 * secondary volume's size via getStorageGb. The read and write helpers accept a path or a File;
 * toFile turns blank paths into null, so the File overloads report failure instead of throwing,
 * and unzipFile clears its target with deleteDirectory before extracting.
 */
package com.evdanix.tool_core.utils;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import com.evdanix.tool_core.helper.AppContext;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class FileUtils {

    /**
     * Holds 1 or 2; only updateStorageState assigns it, and it is 1 only when the source is 1 and
     * the secondary directory reports a nonzero total size.
     */
    public static int spaceState = 1;
    /**
     * Set to true by initDownloadDirs when a usable second volume root is found; getDownloadDir
     * then returns secondaryDir instead of primaryDir.
     */
    public static boolean useSecondary = false;
    /**
     * Directory paths built by initDownloadDirs, each ending with a separator; empty until that
     * runs.
     */
    public static String primaryDir;
    public static String secondaryDir;
    // Indexes into the list returned by getStorageGb
    public static int totalIndex = 1;
    public static int availableIndex = 0;

    /**
     * Re-resolves the download directories first so the space check sees the current secondaryDir;
     * any source other than 1 sets state 2 without checking space.
     */
    public void updateStorageState(Context ctx, int source) {
        initDownloadDirs(ctx);
        if (source == 1) {
            if (hasEnoughSpace(secondaryDir)) {
                spaceState = 1;
            } else {
                spaceState = 2;
            }
        } else {
            spaceState = 2;
        }
    }

    public static String getExternalPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    public static boolean isExternalMounted() {
        return Environment.getExternalStorageState().equals("mounted");
    }

    /**
     * Appends a trailing separator before delegating, so "a/b" and "a/b/" reach the File overload
     * as the same directory.
     */
    public static boolean deleteDirectory(String path) {
        String dir = path;
        if (!dir.endsWith(File.separator)) {
            dir = dir + File.separator;
        }
        return deleteDirectory(new File(dir));
    }

    /**
     * Deletes depth-first: files via deleteFile and subdirectories recursively. It stops at the
     * first child that fails, and the directory itself is then left in place. Returns false for
     * null, missing or non-directory arguments, and true only when every child and then the
     * directory were removed.
     */
    public static boolean deleteDirectory(File dirFile) {
        if (dirFile == null || !dirFile.exists() || !dirFile.isDirectory()) {
            return false;
        }
        boolean flag = true;
        File[] children = dirFile.listFiles();
        int i = 0;
        while (true) {
            if (i < children.length) {
                if (children[i].isFile()) {
                    flag = deleteFile(children[i]);
                    if (!flag) {
                        break;
                    }
                } else {
                    flag = deleteDirectory(children[i]);
                    if (!flag) {
                        break;
                    }
                }
                i++;
            } else {
                break;
            }
        }
        if (flag && dirFile.delete()) {
            return true;
        }
        return false;
    }

    /**
     * Returns false for a missing path or a directory; for an existing regular file it returns
     * true whatever File.delete reports.
     */
    public static boolean deleteFile(File file) {
        if (!file.isFile() || !file.exists()) {
            return false;
        }
        file.delete();
        return true;
    }

    /**
     * Prefers <external cache>/cachePath, creating it if needed. It falls back to <internal
     * cache>/cachePath when external storage is unmounted and removable, when getExternalCacheDir
     * is null, or when mkdirs fails. The fallback File is returned without being created.
     */
    public static File getCacheFile(Context context, String cachePath) {
        String cachePathTem;
        if (!"mounted".equals(Environment.getExternalStorageState()) && Environment.isExternalStorageRemovable()) {
            cachePathTem = context.getCacheDir().getPath();
        } else {
            if (context.getExternalCacheDir() != null) {
                File cacheFile = new File(context.getExternalCacheDir().getPath() + File.separator + cachePath);
                if (cacheFile.exists() || cacheFile.mkdirs()) {
                    return cacheFile;
                }
            }
            cachePathTem = context.getCacheDir().getPath();
        }
        return new File(cachePathTem + File.separator + cachePath);
    }

    /**
     * Fills the directories from the application context when both are empty, so callers need not
     * call initDownloadDirs first.
     */
    public static String getDownloadDir() {
        if (TextUtils.isEmpty(secondaryDir) && TextUtils.isEmpty(primaryDir)) {
            initDownloadDirs(AppContext.getContext());
        }
        return useSecondary ? secondaryDir : primaryDir;
    }

    /**
     * Builds <root>/Android/data/<package>/files/download/ for the first root as primaryDir. If
     * the second root exists with nonzero length, it builds the same path for that root as
     * secondaryDir. Returns true only when the secondary directory was set; roots past the second
     * are ignored, and a null array leaves both fields untouched. mkdirs results are not checked,
     * so a path may be stored for a directory that could not be made.
     */
    public static boolean initDownloadDirs(Context ctx) {
        String[] roots = new StorageUtils(ctx).getVolumePaths();
        String dir = null;
        if (roots != null) {
            for (int i = 0; i < roots.length; i++) {
                if (i == 0) {
                    dir = roots[i] + File.separator + "Android/data/" + ctx.getPackageName() + File.separator + "files/download" + File.separator;
                    File d0 = new File(dir);
                    if (!d0.exists()) {
                        d0.mkdirs();
                    }
                    primaryDir = dir;
                }
                if (i == 1 && isFileNonEmpty(roots[i])) {
                    String secondaryDirTmp = roots[i] + File.separator + "Android/data/" + ctx.getPackageName() + File.separator + "files/download" + File.separator;
                    File d1 = new File(secondaryDirTmp);
                    if (!d1.exists()) {
                        d1.mkdirs();
                    }
                    secondaryDir = secondaryDirTmp;
                    useSecondary = true;
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The result comes from the total size only: it is true when the total does not format to zero
     * at two decimals. A total of 0.004 gives "0.00" and false; 64.0 gives "64.00" and true; a
     * missing path gives a total of 0 and false. The available size only selects between the two
     * patterns, and both render zero as one of the rejected strings.
     */
    public static boolean hasEnoughSpace(String pathToCheck) {
        double availGb = 0.0D;
        double totalGb = 0.0D;
        List<Double> gbList = getStorageGb(pathToCheck);
        if (gbList != null) {
            availGb = gbList.get(availableIndex).doubleValue();
            totalGb = gbList.get(totalIndex).doubleValue();
        }
        DecimalFormat fromat;
        if (availGb > 10.0D) {
            fromat = new DecimalFormat("00.00");
        } else {
            fromat = new DecimalFormat("0.00");
        }
        String size = fromat.format(totalGb);
        return !size.equals("0.00") && !size.equals("00.00");
    }

    /**
     * True only for an existing path whose File.length is nonzero.
     */
    public static boolean isFileNonEmpty(String pathToCheck) {
        File toCheckFile = new File(pathToCheck);
        if (!toCheckFile.exists()) {
            return false;
        }
        if (0 == toCheckFile.length()) {
            return false;
        }
        return true;
    }

    /**
     * Returns [available, total] in GiB, matching availableIndex and totalIndex; a null or missing
     * path yields [0.0, 0.0] so callers can index without checks. Each size is block count times
     * block size divided by 1024^3, so 1,000,000 available blocks of 4096 bytes give about 3.81.
     */
    public static List<Double> getStorageGb(String path) {
        List<Double> gbList = new ArrayList<>();
        if (path == null || !pathExists(path)) {
            gbList.add(new Double(0.0D));
            gbList.add(new Double(0.0D));
        } else {
            StatFs stat = new StatFs(path);
            double blockSize = stat.getBlockSize();
            double totalBlocks = stat.getBlockCount();
            gbList.add(new Double((stat.getAvailableBlocks() * blockSize) / 1.073741824E9D));
            gbList.add(new Double((blockSize * totalBlocks) / 1.073741824E9D));
        }
        return gbList;
    }

    public static boolean pathExists(String path) {
        if (!new File(path).exists()) {
            return false;
        }
        return true;
    }

    public static boolean fileExists(File file) {
        return file != null && file.exists();
    }

    public static boolean fileExists(String path) {
        return fileExists(toFile(path));
    }

    public static boolean isBlank(String str) {
        if (str == null || str.trim().length() == 0) {
            return true;
        }
        return false;
    }

    public static String readFileText(String path, String charset) {
        return readFileText(toFile(path), charset);
    }

    /**
     * Maps null, empty or whitespace-only paths to null, which every path overload here treats as
     * failure.
     */
    public static File toFile(String path) {
        return isBlank(path) ? null : new File(path);
    }

    /**
     * Reads line by line, joining lines with "\r\n" whatever terminators the file used, then drops
     * the final separator. If the joined content is two characters or fewer, it returns null, so
     * an empty file or a file holding one empty line gives null while "a" gives "a". A blank
     * charset uses the platform default. An IOException returns null, and any other throwable
     * propagates after the reader is closed.
     */
    public static String readFileText(File file, String charset) {
        if (file == null) {
            return null;
        }
        BufferedReader br = null;
        StringBuilder content = new StringBuilder();
        try {
            if (isBlank(charset)) {
                br = new BufferedReader(new InputStreamReader(new FileInputStream(file)));
            } else {
                br = new BufferedReader(new InputStreamReader(new FileInputStream(file), charset));
            }
            while (true) {
                String line = br.readLine();
                if (line == null) {
                    break;
                }
                content.append(line);
                content.append("\r\n");
            }
            if (content.length() > 2) {
                content.delete(content.length() - 2, content.length());
            } else {
                try {
                    br.close();
                } catch (IOException e11) {
                    e11.printStackTrace();
                }
                return null;
            }
        } catch (IOException e) {
            e.printStackTrace();
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
            }
            return null;
        } catch (Throwable th) {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e3) {
                    e3.printStackTrace();
                }
            }
            throw th;
        }
        try {
            br.close();
        } catch (IOException e4) {
            e4.printStackTrace();
        }
        return content.toString();
    }

    public static boolean writeFile(String filePath, String content, boolean append) {
        return writeFile(toFile(filePath), content, append);
    }

    /**
     * Creates the file and its parent directories first via ensureFile, returning false if that
     * fails or the path is a directory. Writes with FileWriter in the platform default charset,
     * appending or truncating per append. An IOException returns false, but a failing close is
     * only printed and true is still returned.
     */
    public static boolean writeFile(File file, String content, boolean append) {
        if (file == null || content == null || !ensureFile(file)) {
            return false;
        }
        BufferedWriter bw = null;
        try {
            bw = new BufferedWriter(new FileWriter(file, append));
            bw.write(content);
        } catch (IOException e) {
            e.printStackTrace();
            if (bw != null) {
                try {
                    bw.close();
                } catch (IOException e3) {
                    e3.printStackTrace();
                }
            }
            return false;
        } catch (Throwable th) {
            if (bw != null) {
                try {
                    bw.close();
                } catch (IOException e4) {
                    e4.printStackTrace();
                }
            }
            throw th;
        }
        try {
            bw.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * An existing path counts only if it is a regular file; otherwise the parents are created and
     * then the file itself.
     */
    public static boolean ensureFile(File file) {
        if (file == null) {
            return false;
        }
        if (file.exists()) {
            return file.isFile();
        }
        if (!ensureDir(file.getParentFile())) {
            return false;
        }
        try {
            return file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * True when dir exists as a directory or mkdirs creates it; an existing regular file gives
     * false.
     */
    public static boolean ensureDir(File dir) {
        return dir != null && (dir.exists() ? dir.isDirectory() : dir.mkdirs());
    }

    /**
     * Replaces filePath with the archive's contents: the old directory is deleted first, then each
     * entry is checked against filePath before anything is written for it. An entry resolving
     * outside throws IOException, and entries already extracted stay on disk. A copy failure of
     * type Exception is printed and the entry skipped, while other throwables propagate. The
     * method returns 0 whenever it returns normally.
     */
    public static int unzipFile(File archiveFile, String filePath) throws IOException {
        deleteDirectory(filePath);
        ZipFile zipFile = new ZipFile(archiveFile);
        Enumeration emu = zipFile.entries();
        byte[] buffer = new byte[1024];
        File baseDir = new File(filePath);
        while (emu.hasMoreElements()) {
            ZipEntry entry = (ZipEntry) emu.nextElement();
            // Canonical paths resolve ".." segments and symbolic links, so an entry such as "../x"
            // is caught here before it is written.
            if (!isInsideDir(baseDir, new File(filePath, entry.getName()))) {
                zipFile.close();
                throw new IOException("Zip entry outside target directory: " + entry.getName());
            }
            if (entry.isDirectory()) {
                // Directory names are re-decoded: the path's characters are turned into ISO-8859-1
                // bytes and read back as GB2312, while file entries below use the name unchanged.
                new File(new String((filePath + "/" + entry.getName()).getBytes("8859_1"), "GB2312")).mkdirs();
            } else {
                File overwrite = new File(filePath, entry.getName());
                File parent = overwrite.getParentFile();
                // Entries may arrive without a preceding directory entry, so the parent is created
                // on demand.
                if (!parent.exists()) {
                    parent.mkdirs();
                }
                OutputStream out = null;
                InputStream in = null;
                try {
                    out = new BufferedOutputStream(new FileOutputStream(overwrite));
                    in = new BufferedInputStream(zipFile.getInputStream(entry));
                    while (true) {
                        int read = in.read(buffer, 0, 1024);
                        if (read == -1) {
                            break;
                        }
                        out.write(buffer, 0, read);
                    }
                } catch (Exception e2) {
                    e2.printStackTrace();
                    if (out != null) {
                        out.close();
                    }
                    if (in != null) {
                        in.close();
                    }
                    continue;
                } catch (Throwable th) {
                    if (out != null) {
                        out.close();
                    }
                    if (in != null) {
                        in.close();
                    }
                    throw th;
                }
                out.close();
                in.close();
            }
        }
        zipFile.close();
        return 0;
    }

    /**
     * Compares canonical paths against a separator-terminated prefix, so base "/data/out" accepts
     * "/data/out/a" and "/data/out" itself but not "/data/out2".
     */
    private static boolean isInsideDir(File baseDir, File target) throws IOException {
        String basePath = baseDir.getCanonicalPath();
        String targetPath = target.getCanonicalPath();
        String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        return targetPath.equals(basePath) || targetPath.startsWith(prefix);
    }
}

/*
 * Drives taking or choosing a photo and optionally cropping it, with the host activity launching
 * the intents and forwarding its results. openCamera and openGallery start requests 10001 and
 * 10002. For either result, onActivityResult makes an EXIF-rotated, downsampled copy in the cache
 * directory. Below API 30 (legacyStorage) it then starts the system crop as request 10003;
 * otherwise it hands the file to PhotoCallback directly. Fields such as imagePath, captureUri and
 * cropFile carry state from each launch to its result, so the same instance must receive
 * onActivityResult.
 */
package com.evdanix.tool_core.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.evdanix.tool_core.helper.AppContext;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;

public class PhotoPicker {
    private Activity activity;
    /**
     * Content URI of the camera output file; on the camera path it is also the input given to the
     * crop step.
     */
    Uri captureUri;
    PhotoCallback callback;
    private File cropFile = null;
    /**
     * URI returned by the gallery pick; on the gallery path it becomes the crop input.
     */
    Uri pickedUri;

    public interface PhotoCallback {
        void onImageResult(File file, Uri uri);
    }

    /**
     * legacyStorage decides whether results go through cropping; the authority must match a
     * FileProvider declared for this package or getUriForFile fails.
     */
    public PhotoPicker(Activity activity, PhotoCallback callback, boolean circular) {
        this.activity = activity;
        this.callback = callback;
        if (Build.VERSION.SDK_INT >= 30) {
            this.legacyStorage = false;
        } else {
            this.legacyStorage = true;
        }
        this.authority = activity.getPackageName() + ".fileProvider";
    }

    /**
     * imagePath points at the camera capture and is then replaced by its rotated cache copy;
     * cropPath names the crop output.
     */
    private String imagePath = "";
    private String cropPath = "";
    private String authority = "packageName.fileProvider";
    private boolean legacyStorage = false;
    private File imageFile;
    /**
     * Crop aspect ratio and output size in pixels passed to the crop intent: a 1:1 square of 225
     * by 225.
     */
    private int aspectX = 1;
    private int aspectY = 1;
    private int outputX = 225;
    private int outputY = 225;

    /**
     * Builds a fresh output path and its content URI before checking for a camera app; if none
     * resolves, nothing is launched and no result will arrive.
     */
    public void openCamera() {
        this.imagePath = buildImagePath();
        this.captureUri = FileProvider.getUriForFile(AppContext.getContext(), this.authority, new File(this.imagePath));
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (intent.resolveActivity(AppContext.getContext().getPackageManager()) == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= 24) {
            // The camera writes the photo to this URI instead of returning a thumbnail.
            intent.putExtra("output", this.captureUri);
        } else {
            // Below API 24 a plain file URI is passed instead of the FileProvider one.
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            intent.putExtra("output", Uri.fromFile(new File(this.imagePath)));
        }
        this.activity.startActivityForResult(intent, 10001);
    }

    public void openGallery() {
        Intent intent = new Intent("android.intent.action.PICK", null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        this.activity.startActivityForResult(intent, 10002);
    }

    /**
     * oldFile is not read. The crop writes a JPEG to newFile through a file URI, and "return-data"
     * set to false keeps the image out of the result intent. Any exception, such as no activity
     * handling the crop action, is printed and no 10003 result follows.
     */
    private void startCrop(File oldFile, File newFile, Uri uri) {
        try {
            File parent = newFile.getParentFile();
            if (!parent.exists()) {
                parent.mkdirs();
            }
            Intent intent = new Intent("com.android.camera.action.CROP");
            if (Build.VERSION.SDK_INT >= 24) {
                // These grant the crop app read and write access to the content URI.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                intent.setDataAndType(uri, "image/*");
            } else {
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                intent.setDataAndType(uri, "image/*");
            }
            intent.putExtra("crop", "true");
            intent.putExtra("aspectX", this.aspectX);
            intent.putExtra("aspectY", this.aspectY);
            intent.putExtra("outputX", this.outputX);
            intent.putExtra("outputY", this.outputY);
            intent.putExtra("scaleUpIfNeeded", true);
            intent.putExtra("noFaceDetection", false);
            intent.putExtra("return-data", false);
            intent.putExtra("output", Uri.fromFile(newFile));
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
            this.activity.startActivityForResult(intent, 10003);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Results other than RESULT_OK and unknown request codes are ignored. On each path, an
     * exception is printed and the callback is then not called; every callback here passes null
     * for the Uri.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Camera, gallery and crop results all need RESULT_OK.
        if (resultCode == Activity.RESULT_OK) {
            String finalPath;
            switch (requestCode) {
                case 10001:
                    try {
                        // If the rotated copy cannot be written, the original capture path is
                        // kept.
                        String rotatedPath = saveRotatedCopy(this.imagePath, AppContext.getContext());
                        if (rotatedPath != null) {
                            this.imagePath = rotatedPath;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    this.imageFile = new File(this.imagePath);
                    if (this.legacyStorage) {
                        this.cropPath = buildImagePath();
                        this.cropFile = new File(this.cropPath);
                        startCrop(this.imageFile, this.cropFile, this.captureUri);
                    } else if (this.callback != null) {
                        this.callback.onImageResult(this.imageFile, null);
                    }
                    break;
                case 10002:
                    if (data != null) {
                        try {
                            this.pickedUri = data.getData();
                            // Content URIs are resolved to a file path first, because the rotation
                            // and crop steps below work on paths.
                            finalPath = getPathFromUri(AppContext.getContext(), this.pickedUri);
                            try {
                                finalPath = saveRotatedCopy(finalPath, AppContext.getContext());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            this.imageFile = new File(finalPath);
                            if (this.legacyStorage) {
                                this.cropFile = new File(buildImagePath());
                                startCrop(this.imageFile, this.cropFile, this.pickedUri);
                            } else if (this.callback != null) {
                                this.callback.onImageResult(this.imageFile, null);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case 10003:
                    try {
                        // The working image at imagePath is removed once the crop result arrives,
                        // so only cropFile remains for the caller.
                        File imgFile = new File(this.imagePath);
                        if (imgFile.exists()) {
                            imgFile.delete();
                        }
                        if (this.callback != null) {
                            this.callback.onImageResult(this.cropFile, null);
                        }
                    } catch (Exception e32) {
                        e32.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    public static String getPathFromUri(Context context, Uri uri) {
        if (uri.getScheme().equals("content")) {
            return SkuPrefs.getPath(context, uri);
        }
        return uri.getEncodedPath();
    }

    /**
     * Decodes at one eighth size, rotates per EXIF and writes a PNG under the cache directory with
     * the source's file name, so "/sdcard/DCIM/a.jpg" becomes <cache>/a.jpg. Returns that path, or
     * null when saving fails.
     */
    public static String saveRotatedCopy(String src, Context context) {
        Bitmap out = rotateBitmap(readExifRotation(src), decodeSampledBitmap(src));
        String name = src.substring(src.lastIndexOf("/"));
        File dir = context.getCacheDir();
        File dst = new File(dir, name);
        try {
            dst.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return saveBitmap(out, context, dst.getAbsolutePath());
    }

    /**
     * Recycles the bitmap on every path, so callers must not use it afterwards. Once compress has
     * run it returns imgPath, even if closing the stream fails. An exception while opening or
     * compressing returns null. PNG output ignores the quality value.
     */
    public static String saveBitmap(Bitmap bitmap, Context context, String imgPath) {
        FileOutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(imgPath);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
            try {
                outputStream.close();
                if (bitmap != null) {
                    bitmap.recycle();
                }
                return imgPath;
            } catch (Exception e) {
                e.printStackTrace();
                return imgPath;
            }
        } catch (Exception e2) {
            e2.printStackTrace();
            try {
                if (outputStream != null) {
                    outputStream.close();
                }
                if (bitmap != null) {
                    bitmap.recycle();
                }
                return null;
            } catch (Exception e3) {
                e3.printStackTrace();
                return null;
            }
        } catch (Throwable th) {
            try {
                if (outputStream != null) {
                    outputStream.close();
                }
                if (bitmap != null) {
                    bitmap.recycle();
                }
            } catch (Exception e32) {
                e32.printStackTrace();
            }
            throw th;
        }
    }

    /**
     * Decodes full pixels at a sample size of 8, so a 4000x3000 photo becomes about 500x375;
     * returns null if the file cannot be decoded.
     */
    public static Bitmap decodeSampledBitmap(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = false;
        options.inSampleSize = 8;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * Converts EXIF orientation 3, 6 and 8 to 180, 90 and 270 degrees; every other value, a
     * missing tag and a read error give 0.
     */
    public static int readExifRotation(String imagepath) {
        int rotate = 0;
        try {
            int orientation = new ExifInterface(imagepath).getAttributeInt("Orientation", 1);
            if (orientation == 3) {
                rotate = 180;
            } else if (orientation == 6) {
                rotate = 90;
            } else if (orientation == 8) {
                rotate = 270;
            }
            return rotate;
        } catch (IOException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * On OutOfMemoryError the source is returned unrotated. createBitmap can return the source
     * itself, so the source is recycled only when a distinct bitmap came back.
     */
    public static Bitmap rotateBitmap(int rotation, Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.postRotate((float) rotation);
        Bitmap rotatedBitmap = null;
        try {
            rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        } catch (OutOfMemoryError e) {
        }
        if (rotatedBitmap == null) {
            rotatedBitmap = bitmap;
        }
        if (bitmap != rotatedBitmap) {
            bitmap.recycle();
        }
        return rotatedBitmap;
    }

    /**
     * Uses the internal files directory when external storage is unmounted and removable,
     * otherwise the app's external Pictures directory, with a name from generateFileName.
     */
    private String buildImagePath() {
        File baseDir;
        if (!("mounted".equals(Environment.getExternalStorageState())) && Environment.isExternalStorageRemovable()) {
            baseDir = new File(AppContext.getContext().getFilesDir().getAbsolutePath());
        } else {
            baseDir = new File(AppContext.getContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath());
        }
        return new File(baseDir + File.separator + generateFileName()).getAbsolutePath();
    }

    /**
     * Hashes the current time, to the second, with MD5 and renders the 16 bytes as 32 lowercase
     * hex digits plus ".jpg", so two calls within one second give the same name. Each byte is
     * masked to 0-255 and padded, so 0x0A becomes "0a" and -1 becomes "ff". If hashing fails the
     * name is just ".jpg".
     */
    public static String generateFileName() {
        StringBuilder msgMd5 = new StringBuilder();
        try {
            MessageDigest instance = MessageDigest.getInstance("MD5");
            instance.update(new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()).getBytes("utf-8"));
            byte[] md = instance.digest();
            for (byte b : md) {
                String hex = Integer.toHexString(b & 255);
                if (hex.length() == 1) {
                    msgMd5.append('0');
                }
                msgMd5.append(hex);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return msgMd5.toString() + ".jpg";
    }
}

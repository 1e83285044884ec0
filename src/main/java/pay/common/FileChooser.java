/*
 * Drives a photo or video pick for a web upload field. showChooser opens the source dialog.
 * requestOrRun opens the camera or gallery at once when the permission is held; otherwise it only
 * requests the permission, and openCamera and openGallery are public so they can be called once it
 * is granted. The host stores the page's ValueCallback through the setters and reads the camera
 * and crop targets through the getters when results arrive. cropImage and decodeSampledBitmap are
 * steps the host applies to those files, and cancelUpload answers a pending callback with null.
 */
package pay.common;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.webkit.ValueCallback;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Picks a file for a web page's upload field: a photo (camera or gallery, then cropped), or a
 * video. Results come back to the activity's onActivityResult: 50 camera, 60 gallery, 5003 crop,
 * 70 video; permission requests are 10001 (camera) and 10002 (gallery).
 */
public class FileChooser {
    private final Activity activity;
    /**
     * The page's single-file and multi-file callbacks; cancelUpload answers and clears whichever
     * is set.
     */
    private ValueCallback<Uri> uploadCallback;
    private ValueCallback<Uri[]> uploadCallbacks;
    /**
     * cameraUri is the file form of the capture target, and fileProviderUri is its content form on
     * API 21 and later; both name the same file.
     */
    private Uri cameraUri;
    private Uri fileProviderUri;
    private Uri cropUri;
    /**
     * Index in the crop file's name. It stays 0 until setTempIndex changes it, so crops with the
     * same index overwrite the same file.
     */
    private int tempIndex;

    public FileChooser(Activity activity) {
        this.activity = activity;
    }

    /** Asks camera, gallery or cancel. */
    public void showChooser() {
        EditUserPhotoDialog dialog = new EditUserPhotoDialog(activity, 0);
        dialog.setOnPhotoSourceListener(new EditUserPhotoDialog.OnPhotoSourceListener() {
            @Override
            public void onSourceSelected(int source) {
                // Source 0 is the camera and 1 the gallery; any other value cancels and answers
                // the page's callbacks with null.
                if (source == 0) {
                    requestOrRun(Manifest.permission.CAMERA, 10001);
                } else if (source == 1) {
                    requestOrRun(Manifest.permission.READ_EXTERNAL_STORAGE, 10002);
                } else {
                    cancelUpload();
                }
            }
        });
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    private void requestOrRun(String permission, int requestCode) {
        if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
            // Only the two codes passed from showChooser reach here; any code other than 10001
            // opens the gallery.
            if (requestCode == 10001) {
                openCamera();
            } else {
                openGallery();
            }
        } else {
            ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
        }
    }

    public void openCamera() {
        // The file name carries the current time in ms, so each capture gets a new file in the
        // app's external cache.
        File photo = new File(activity.getExternalCacheDir(), "camera" + System.currentTimeMillis() + ".png");
        cameraUri = Uri.fromFile(photo);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (Build.VERSION.SDK_INT >= 21) {
            // The authority is the package name plus .payfileprovider. getUriForFile throws
            // IllegalArgumentException if no FileProvider with that authority covers the cache
            // folder.
            fileProviderUri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".payfileprovider", photo);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, fileProviderUri);
        } else {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
        }
        activity.startActivityForResult(intent, 50);
    }

    public void openGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        activity.startActivityForResult(intent, 60);
    }

    public void openVideoCamera() {
        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        // Quality 1 asks the recorder for high quality.
        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
        activity.startActivityForResult(intent, 70);
    }

    /** Crops uri to the aspect aspectX:aspectY into temporary{tempIndex}.png of the cache folder. */
    public void cropImage(Uri uri, int aspectX, int aspectY, int requestCode) {
        cropUri = Uri.fromFile(new File(activity.getExternalCacheDir(), "temporary" + tempIndex + ".png"));
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", aspectX);
        intent.putExtra("aspectY", aspectY);
        // return-data false makes the crop write into cropUri instead of returning a bitmap in the
        // result Intent.
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cropUri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());
        activity.startActivityForResult(intent, requestCode);
    }

    /** Decodes the image at path scaled down by a power of two to about width x height. */
    public Bitmap decodeSampledBitmap(String path, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the image size, without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int inSampleSize = 1;
        // The factor doubles while the halved image still covers the target. For 4000x3000 into
        // 1000x750 it goes to 2, then 4, and stops before 8 because 500 < 1000, so the image
        // decodes at 1000x750. A failed first pass leaves the size at -1 and the factor at 1.
        while (options.outWidth / (inSampleSize * 2) >= width && options.outHeight / (inSampleSize * 2) >= height) {
            inSampleSize *= 2;
        }
        options.inSampleSize = inSampleSize;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    /** Tells the page that nothing was chosen, so its upload field can be used again. */
    public void cancelUpload() {
        // Each callback is answered once and then cleared, so a second call does nothing.
        if (uploadCallback != null) {
            uploadCallback.onReceiveValue(null);
            uploadCallback = null;
        }
        if (uploadCallbacks != null) {
            uploadCallbacks.onReceiveValue(null);
            uploadCallbacks = null;
        }
    }

    public ValueCallback<Uri> getUploadCallback() {
        return uploadCallback;
    }

    public void setUploadCallback(ValueCallback<Uri> uploadCallback) {
        this.uploadCallback = uploadCallback;
    }

    public ValueCallback<Uri[]> getUploadCallbacks() {
        return uploadCallbacks;
    }

    public void setUploadCallbacks(ValueCallback<Uri[]> uploadCallbacks) {
        this.uploadCallbacks = uploadCallbacks;
    }

    public Uri getCameraUri() {
        return cameraUri;
    }

    public Uri getFileProviderUri() {
        return fileProviderUri;
    }

    public Uri getCropUri() {
        return cropUri;
    }

    public int getTempIndex() {
        return tempIndex;
    }

    public void setTempIndex(int tempIndex) {
        this.tempIndex = tempIndex;
    }
}

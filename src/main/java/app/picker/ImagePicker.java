/*
 * Launches the system content picker, the camera, or a chooser offering both, and turns whatever
 * comes back into ImagePickerResult objects for a single stored callback. Each public entry point
 * records its callback and starts an activity under one of the request codes. The host must then
 * forward onActivityResult and onRequestPermissionsResult, which match on those codes. Web file
 * requests use a separate ValueCallback and bypass the result conversion. Only the latest callback
 * of each kind is kept, so starting a new pick before the previous one returns redirects that
 * earlier result to the new callback.
 */
package app.picker;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.ValueCallback;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import upload.CompressOptions;
import upload.ImageCompressionRequest;

/**
 * Lets the person pick images or files with the system pickers or take a photo, and hands each
 * picked file to the callback as an ImagePickerResult. The host activity passes its activity and
 * permission results on; results of requests this picker did not make are ignored.
 */
public class ImagePicker {
    /**
     * The request codes are how the forwarded results are recognised. A host that uses these
     * numbers for its own requests would have its results consumed here.
     */
    static final int REQUEST_PICK = 7301;
    static final int REQUEST_CAPTURE = 7302;
    static final int REQUEST_FILE = 7303;
    static final int REQUEST_CAMERA_PERMISSION = 7304;

    private final ImageCompressionRequest request;
    /**
     * This callback is shared by every pick and capture path and is overwritten on each call. It
     * is never cleared, so a later unrelated result with a matching code would still reach it.
     */
    private ImagePickerCallback callback;
    /**
     * This callback is cleared after its one delivery, so a repeated REQUEST_FILE result cannot
     * reach it again.
     */
    private ValueCallback<Uri> fileCallback;

    public ImagePicker() {
        this(new ImageCompressionRequest(new String[0]));
    }

    public ImagePicker(ImageCompressionRequest request) {
        this.request = request;
    }

    /**
     * A photo from the gallery, or a new one from the camera.
     */
    public void chooseImage(Activity activity, ImagePickerCallback callback) {
        this.callback = callback;
        // The chooser wraps the content picker and adds the camera as an extra entry. Both come
        // back under REQUEST_PICK, and a camera thumbnail arrives as the "data" bitmap extra that
        // onActivityResult handles.
        Intent chooser = Intent.createChooser(contentIntent(false), null);
        chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{new Intent(MediaStore.ACTION_IMAGE_CAPTURE)});
        activity.startActivityForResult(chooser, REQUEST_PICK);
    }

    /**
     * An image file from the device's files.
     */
    public void uploadImage(Activity activity, ImagePickerCallback callback) {
        this.callback = callback;
        activity.startActivityForResult(contentIntent(false), REQUEST_PICK);
    }

    public void captureImage(Activity activity, ImagePickerCallback callback) {
        this.callback = callback;
        // The system refuses the capture intent when the manifest declares CAMERA but the user has
        // not granted it, so permission is asked for first. An app that does not declare CAMERA
        // can launch the camera app directly.
        if (declares(activity, Manifest.permission.CAMERA)
                && ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA_PERMISSION);
        } else {
            activity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAPTURE);
        }
    }

    /**
     * Any file, for a web page's file input; the callback gets its address, or null.
     */
    public void chooseFile(Activity activity, ValueCallback<Uri> fileCallback) {
        this.fileCallback = fileCallback;
        activity.startActivityForResult(contentIntent(false), REQUEST_FILE);
    }

    /**
     * One file of the request's types.
     */
    public void requestFiles(Activity activity, ImagePickerCallback callback) {
        this.callback = callback;
        activity.startActivityForResult(contentIntent(false), REQUEST_PICK);
    }

    /**
     * Several files at once where the request allows it; each is handed over on its own.
     */
    public void chooseMultiple(Activity activity, ImagePickerCallback callback) {
        this.callback = callback;
        // Multiple selection is offered only when the request allows it. The other pick paths
        // always pass false.
        activity.startActivityForResult(contentIntent(request.isAllowMultiple()), REQUEST_PICK);
    }

    private Intent contentIntent(boolean multiple) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        List<String> types = request.getMimeTypes();
        intent.setType(types.size() == 1 ? types.get(0) : "*/*");
        if (types.size() > 1) {
            intent.putExtra(Intent.EXTRA_MIME_TYPES, types.toArray(new String[0]));
        }
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, multiple);
        return intent;
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_FILE) {
            if (fileCallback != null) {
                // A cancelled pick, or one with no data, yields null rather than no call.
                fileCallback.onReceiveValue(resultCode == Activity.RESULT_OK && data != null ? data.getData() : null);
                fileCallback = null;
            }
            return;
        }
        // Results with other codes belong to the host, and without a callback there is nowhere to
        // deliver them.
        if ((requestCode != REQUEST_PICK && requestCode != REQUEST_CAPTURE) || callback == null) {
            return;
        }
        List<Uri> uris = new ArrayList<>();
        Bitmap photo = null;
        if (resultCode == Activity.RESULT_OK && data != null) {
            // ClipData is checked first because a multiple pick lists all its items there and may
            // also set getData. The bitmap extra is the camera's thumbnail when no address is
            // returned.
            ClipData clip = data.getClipData();
            if (clip != null) {
                for (int i = 0; i < clip.getItemCount(); i++) {
                    uris.add(clip.getItemAt(i).getUri());
                }
            } else if (data.getData() != null) {
                uris.add(data.getData());
            } else if (data.getExtras() != null && data.getExtras().get("data") instanceof Bitmap) {
                photo = (Bitmap) data.getExtras().get("data");
            }
        }
        // Cancellation, no data and an empty selection all end in onCancel(null), and onPreExecute
        // is skipped.
        if (uris.isEmpty() && photo == null) {
            callback.onCancel(null);
            return;
        }
        callback.onPreExecute();
        if (photo != null) {
            // Without request options the thumbnail is encoded as JPEG at quality 90.
            CompressOptions options = request.getOptions() != null ? request.getOptions() : new CompressOptions(Bitmap.CompressFormat.JPEG, 90, null);
            callback.onResult(ImagePickerResult.fromBitmap(photo, "photo.jpg", "image/jpeg", options));
        }
        for (Uri uri : uris) {
            // Each address is read in full inside this call, and each yields its own onResult, in
            // the order the picker returned them.
            callback.onResult(ImagePickerResult.fromUri(activity, uri, request));
        }
    }

    /**
     * A granted camera permission goes on to take the photo; a refused one closes the picker.
     */
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_CAMERA_PERMISSION && callback != null) {
            // Only CAMERA was requested, so the first grant result decides. An empty array counts
            // as refused.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                activity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAPTURE);
            } else {
                callback.onCancel(null);
            }
        }
    }

    /**
     * This reads the requested permissions of the app's own manifest. A missing list or an unknown
     * package name gives false.
     */
    private static boolean declares(Activity activity, String permission) {
        try {
            PackageInfo info = activity.getPackageManager().getPackageInfo(activity.getPackageName(), PackageManager.GET_PERMISSIONS);
            return info.requestedPermissions != null && Arrays.asList(info.requestedPermissions).contains(permission);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}

/*
 * Base activity that screens extend for shared progress dialogs, image and file picking, QR
 * scanning, keep-screen-on control and scheduled feature prompts. It keeps one ProgressDialog and
 * one ImagePicker field. Each start method replaces the picker, and the activity and permission
 * results are forwarded to whichever picker is current, so only the most recent request receives
 * them. QR scans use request code 10001 together with the callback stored by startQrScan. On each
 * resume it walks every TaskScheduler.TaskType and runs the ones a subclass opts into through
 * shouldShowFeature.
 */
package app.resources2;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.view.MenuItem;
import android.view.WindowManager;
import android.webkit.ValueCallback;

import androidx.appcompat.app.AppCompatActivity;

import com.mallcommapp.savills.brightonmarina.R;
import com.fenvaza.mallcomm.Helpers.ApiHelper;
import com.fenvaza.mallcomm.Helpers.FilePickerConfig;
import com.fenvaza.mallcomm.Helpers.UploadCallback;
import com.fenvaza.mallcomm.Helpers.UploadResult;
import com.fenvaza.mallcomm.MallcommApplication;
import com.fenvaza.mallcomm.QrReader.ScanningActivity;

import java.util.Arrays;

import app.task.TaskScheduler;
import app.layout.MaxSizeRule;
import upload.CompressOptions;
import upload.ImageCompressionRequest;
import app.picker.ImagePicker;
import app.picker.ImagePickerCallback;
import app.picker.ImagePickerResult;
import permissions.PermissionChecker;

public class BaseActivity extends AppCompatActivity {

    /**
     * The dialog shown by the show methods, or null once dismissed. Each show method dismisses the
     * old dialog first, so two dialogs do not stack through this field.
     */
    private ProgressDialog progressDialog;

    private ImagePicker imagePicker;
    /**
     * Set by startQrScan and read when the result with code 10001 arrives. A later scan replaces
     * it.
     */
    private ScanningActivity.ScanResultCallback scanCallback;

    /**
     * A null or empty title falls back to the generic fetching message; otherwise the title is
     * appended after a space. Back presses cannot cancel this dialog.
     */
    public void showProgressDialog(String title) {
        dismissProgressDialog();
        // A finishing activity cannot show a new window, so no dialog is created then.
        if (isFinishing()) {
            return;
        }
        if (title != null && title.length() != 0) {
            progressDialog = ProgressDialog.show(this, MallcommApplication.getStringRes(R.string.please_wait), MallcommApplication.getStringRes(R.string.fetching_data_for) + " " + title);
        } else {
            progressDialog = ProgressDialog.show(this, MallcommApplication.getStringRes(R.string.please_wait), MallcommApplication.getStringRes(R.string.fetching_data));
        }
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    public void showDefaultProgressDialog() {
        dismissProgressDialog();
        if (isFinishing()) {
            return;
        }
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.please_wait));
        progressDialog.setCancelable(false);
        progressDialog.show();
    }


    /**
     * Unlike the other show methods, this dialog can be cancelled with back, which calls
     * onCancelListener. Touches outside the dialog are ignored.
     */
    public void showCancellableProgressDialog(String message, DialogInterface.OnCancelListener onCancelListener) {
        dismissProgressDialog();
        if (isFinishing()) {
            return;
        }
        if (message != null && message.length() != 0) {
            progressDialog = ProgressDialog.show(BaseActivity.this, MallcommApplication.getStringRes(R.string.please_wait), message);
        } else {
            progressDialog = ProgressDialog.show(BaseActivity.this, MallcommApplication.getStringRes(R.string.please_wait), MallcommApplication.getStringRes(R.string.fetching_data));
        }
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setOnCancelListener(onCancelListener);
        progressDialog.show();
    }

    /**
     * Skipped while the activity is finishing. The field is cleared only when the dialog was
     * actually showing.
     */
    public void dismissProgressDialog() {
        if (isFinishing()) {
            return;
        }
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * The three image methods differ only in which ImagePicker action they start. Each accepts
     * JPEG and PNG and applies the given format, quality and size rule.
     */
    public void startImageChooser(Bitmap.CompressFormat compressFormat, int quality, MaxSizeRule maxSizeRule, ImagePickerCallback imagePickerCallback) {
        ImageCompressionRequest imageRequest = createImageOptions(compressFormat, quality, maxSizeRule);
        imagePicker = new ImagePicker(imageRequest);
        imagePicker.chooseImage(this, imagePickerCallback);
    }

    public void startImageUpload(Bitmap.CompressFormat compressFormat, int quality, MaxSizeRule maxSizeRule, ImagePickerCallback imagePickerCallback) {
        ImageCompressionRequest imageRequest = createImageOptions(compressFormat, quality, maxSizeRule);
        imagePicker = new ImagePicker(imageRequest);
        imagePicker.uploadImage(this, imagePickerCallback);
    }

    public void startImageCapture(Bitmap.CompressFormat compressFormat, int quality, MaxSizeRule maxSizeRule, ImagePickerCallback imagePickerCallback) {
        ImageCompressionRequest imageRequest = createImageOptions(compressFormat, quality, maxSizeRule);
        imagePicker = new ImagePicker(imageRequest);
        imagePicker.captureImage(this, imagePickerCallback);

    }

    /**
     * File picking builds no compression request, and results go to the ValueCallback.
     */
    public void startFileChooser(ValueCallback<Uri> imagePickerCallback) {
        imagePicker = new ImagePicker();
        imagePicker.chooseFile(this, imagePickerCallback);
    }

    /**
     * Wraps the permission list in an ImageCompressionRequest so the picker can request the
     * permissions. The answer returns through onRequestPermissionsResult and then the callback.
     */
    public void startPermissionRequest(String[] permissions, ImagePickerCallback imagePickerCallback) {
        ImageCompressionRequest request = new ImageCompressionRequest(permissions);
        imagePicker = new ImagePicker(request);
        imagePicker.requestFiles(this, imagePickerCallback);
    }

    public void startQrScan(ScanningActivity.ScanResultCallback callback) {
        scanCallback = callback;
        // The request code 10001 must match the code checked in onActivityResult.
        ScanningActivity.start(this, 10001);
    }

    private static ImageCompressionRequest createImageOptions(Bitmap.CompressFormat compressFormat, int quality, MaxSizeRule maxSizeRule) {
        return new ImageCompressionRequest(Arrays.asList("image/jpeg", "image/png"), new CompressOptions(compressFormat, quality, maxSizeRule));
    }

    /**
     * On API 21 the asset manager is taken from the resources.
     *
     * @return Asset manager
     */
    @Override
    public AssetManager getAssets() {
        // Only API level 21 takes the asset manager from the resources; every other level uses the
        // default.
        if(Build.VERSION.SDK_INT >= 21 && Build.VERSION.SDK_INT < 22) {
            return getResources().getAssets();
        }
        return super.getAssets();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picker is still notified after a scan result, so it has to ignore request codes it
        // did not issue.
        if (requestCode == 10001) {
            ScanningActivity.deliverResult(resultCode, data, scanCallback);
        }
        if (imagePicker != null) {
            imagePicker.onActivityResult(this, requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        dismissProgressDialog();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        //Handle when a user presses the back button in the action bar...
        if (item.getItemId() == android.R.id.home) {
            ApiHelper.hideKeyboard(this);
        }

        return super.onOptionsItemSelected(item);
    }



    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if(imagePicker != null) {
            imagePicker.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        }

        // PermissionChecker sees every result, including the results already passed to the picker.
        PermissionChecker.handleResult(requestCode, permissions, grantResults);
    }

    public void setKeepScreenOn(boolean shouldKeepScreenOn) {
        if (shouldKeepScreenOn) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    public boolean isKeepScreenOn() {
        // Reads the window flag directly, so it also reflects the flag when it was set somewhere
        // other than setKeepScreenOn.
        final boolean isScreenKeptOn = (getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0;
        return isScreenKeptOn;
    }

    @Override
    protected void onResume() {
        super.onResume();

        TaskScheduler.logTask("onResume, time_now:" + System.currentTimeMillis());

        // Checks the task types in declaration order. A subclass that returns true for several
        // types can trigger several features in a single resume.
        for(TaskScheduler.TaskType type : TaskScheduler.TaskType.values()) {
            if(shouldShowFeature(type)) {
                showFeature(type);
            }
        }
    }

    /**
     * By default no feature is enabled; subclasses override this to opt in per task type.
     */
    public boolean shouldShowFeature(TaskScheduler.TaskType type) {
        return false;
    }

    /**
     * Returns what TaskScheduler reports, whether the task ran; onResume ignores the value.
     */
    public boolean showFeature(TaskScheduler.TaskType type) {
        return TaskScheduler.runTaskIfDue(type, this);
    }

    /**
     * Updates only a dialog that is currently showing; otherwise the message is dropped.
     */
    public void updateProgressMessage(String message) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.setMessage(message);
        }
    }

    /**
     * ACTION_DIAL opens the dialer with the number filled in but does not place the call.
     */
    public void dialPhone(String phoneNumber) {
        startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber)));
    }

    /**
     * Multi-file pick that applies the config's file limits. If nothing more can be selected, it
     * reports EXCEEDED_MULTIPLE_LIMIT at once and opens no picker.
     */
    public void startLimitedScan(final FilePickerConfig config, final UploadCallback callback) {
        if(!config.getFileRules().canSelectMore()) {
            callback.onUploadResult(new UploadResult(UploadResult.UploadError.EXCEEDED_MULTIPLE_LIMIT));
            return;
        }

        imagePicker = new ImagePicker(config.getFileRules());
        imagePicker.chooseMultiple(this, new ImagePickerCallback() {
            // Ensures the over-limit error reaches the callback at most once per pick.
            boolean limitReported = false;
            // Files accepted so far in this pick, counted on top of those already stored.
            int accepted = 0;
            @Override
            public void onResult(ImagePickerResult result) {
                // Checks run in a fixed order and the first error found wins: file rules against
                // stored plus accepted count, then image rules, then any picker exception. For
                // example, with 3 files stored and 1 accepted, the next file is validated with a
                // count of 4.
                UploadResult.UploadError error = config.validateFile(config.getFileRules().getFilesCurrentlyStored() + accepted, result.getFileSize(), result.mimeType);
                if(error == null) {
                    error = config.validateImage(result.mimeType, result.dimensions);
                }
                if(error == null && result.exception != null) {
                    error = UploadResult.UploadError.UNKNOWN_EXCEPTION;
                }
                // only the first over-limit result is reported
                if(error == UploadResult.UploadError.EXCEEDED_MULTIPLE_LIMIT) {
                    if(limitReported) {
                        return;
                    }
                    limitReported = true;
                }
                // Only results with no error count toward the limit, so rejected files do not use
                // up slots.
                if(error == null) {
                    accepted++;
                }
                callback.onUploadResult(new UploadResult(result, error));
            }

            @Override
            public void onCancel(ImagePickerResult result) {
                // A cancel that carries a result is ignored; only a null result reports CANCELLED.
                if(result == null) {
                    callback.onUploadResult(new UploadResult(UploadResult.UploadError.CANCELLED));
                }
            }
        });
    }
}

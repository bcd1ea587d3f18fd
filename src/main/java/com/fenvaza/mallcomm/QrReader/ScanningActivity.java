/*
 * Shows a camera scanner that accepts only QR codes and hands each decoded code either to a web
 * page or back to the activity that launched it. Callers open it with start() and pass the data
 * from their result callback to deliverResult(), which routes it to a ScanResultCallback. onCreate
 * reads the category extras, and baseUrl is set only when extras are present. The scanner view is
 * built only after camera permission is confirmed under request code 989. After that, onResume and
 * onPause start and stop the camera, and handleResult ends the activity once a QR code is read.
 */
package com.fenvaza.mallcomm.QrReader;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.fenvaza.mallcomm.Helpers.ApiHelper;
import com.fenvaza.mallcomm.Helpers.Logger;
import com.fenvaza.mallcomm.Helpers.MessageDialogs;
import com.fenvaza.mallcomm.Helpers.RegionHelper;
import com.fenvaza.mallcomm.MallcommApplication;
import com.fenvaza.mallcomm.WebViewActivity;
import com.fenvaza.mallcomm.api.managers.CategoryManager;

import app.resources2.AnalyticsTracker;
import app.resources2.BaseActivity;

import app.model.Category;

import scanner.BarcodeFormat;
import scanner.ScanResult;
import scanner.ScannerView;

import permissions.PermissionHelper;

public class ScanningActivity extends Activity implements ScannerView.ResultHandler {

    /**
     * Extra key used both when setting the result in finishWithResult and when reading it in
     * deliverResult.
     */
    public static String RESULT_KEY = "KEY_RESULT";

    private ScannerView scanner;
    private String categoryName;
    private int categoryId;
    private String baseUrl;
    private Category category;

    public interface ScanResultCallback {
        void onScanSuccess(String code);
        void onScanFailure(String code);
    }

    /**
     * Does nothing when the callback, the intent or its extras are null. RESULT_OK goes to
     * onScanSuccess and any other code goes to onScanFailure. A missing key yields "", so a back
     * press arrives as onScanFailure("cancelled").
     */
    public static void deliverResult(int resultCode, Intent data, ScanResultCallback callback){
        if(callback != null && data != null){
            Bundle bundle = data.getExtras();
            if(bundle != null){
                if(resultCode == Activity.RESULT_OK){
                    callback.onScanSuccess(bundle.getString(RESULT_KEY, ""));
                }else{
                    callback.onScanFailure(bundle.getString(RESULT_KEY, ""));
                }
            }
        }
    }

    /**
     * Launching for a result makes getCallingActivity() non-null, so onCreate continues even
     * without extras.
     */
    public static void start(BaseActivity activity, int requestCode){
        Intent launchIntent = new Intent(activity, ScanningActivity.class);
        activity.startActivityForResult(launchIntent, requestCode);;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.log("ScanningActivity", "onCreate");
        Intent intent = getIntent();

        if(intent != null){
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                // A non-null baseUrl marks web-view mode, which handleResult checks.
                baseUrl = RegionHelper.getInstance().getRegion().getPluginsUrl()+"/qr_reader";
                categoryName = bundle.getString("categoryName");
                // getInt returns 0 when the extra is absent, so the category lookup then uses id
                // 0.
                categoryId =  bundle.getInt("categoryid");
                category = CategoryManager.getInstance().getCategoryById(categoryId);
                Logger.log("ScanningActivity", baseUrl);
                Logger.log("ScanningActivity", categoryName + " " + categoryId);
            }
        }

        // Continues only when launched for a result or with extras; otherwise the activity closes
        // at once. If checkPermission returns false, the scan view is created only from
        // onRequestPermissionsResult with the same code, 989.
        if(getCallingActivity() != null || baseUrl != null){
            if (PermissionHelper.checkPermission(this, Manifest.permission.CAMERA, 989)) {
                initScanner();
            }
        }else{
            finish();
        }
    }

    /**
     * Content and title are set only here. Analytics and the category message run only when the
     * lookup in onCreate found a category.
     */
    public void initScanner(){
        Logger.log("ScanningActivity", "Initialize scanner view");
        scanner = new ScannerView(this);
        Logger.log("ScanningActivity", "setContentView");
        setContentView(scanner);
        setTitle(categoryName);
        if(category != null) {
            AnalyticsTracker.logCategory(this, category);
            MessageDialogs.showMessage(this, category);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // 989 must match the code passed in onCreate. Only the first permission and grant entries
        // are examined, and a denial closes the activity.
        if (requestCode == 989) {
            if (permissions.length >= 1 && permissions[0].equals(Manifest.permission.CAMERA)) {
                // Received permission result for camera permission.
                // Check if the only required permission has been granted
                if (grantResults.length >= 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Camera permissions have been granted, start the camera scanning
                    initScanner();
                } else {
                    // Permission request was denied.
                    finish();
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.log("ScanningActivity", "onResume");
        // scanner stays null until initScanner runs, so the camera is not started before
        // permission is confirmed.
        if(scanner != null) {

            scanner.setResultHandler(this);
            scanner.startCamera();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.log("ScanningActivity", "onPause");
        if(scanner != null) {
            scanner.stopCamera();
        }
    }

    /**
     * Sets the result only when a caller is waiting for it. It does not finish the activity, so
     * callers follow it with finish().
     */
    public void finishWithResult(boolean success, String data){
        if(this.getCallingActivity() != null){
            Intent intent = new Intent();
            intent.putExtra(RESULT_KEY, data);
            setResult(success ? Activity.RESULT_OK : RESULT_CANCELED, intent);
        }
    }

    @Override
    public void onBackPressed() {
        // The failure result must be set before super.onBackPressed() finishes the activity, or
        // the caller would not receive it.
        finishWithResult(false, "cancelled");
        super.onBackPressed();
    }

    @Override
    public void handleResult(ScanResult rawResult) {

        try {
            // Other formats are ignored: the preview resumes and the activity stays open to scan
            // again.
            if (rawResult.getBarcodeFormat().equals(BarcodeFormat.QR_CODE)) {
                String data = rawResult.getContents();

                // In web-view mode the code is sent as a query parameter along with the base URL
                // and category id. The result is still set afterwards for any waiting caller.
                if(this.baseUrl != null){
                    ApiHelper helper = new ApiHelper(this);
                    String params = helper.defaultApiUrl("", "baseURL="+this.baseUrl, "categoryid="+this.categoryId, "qr_code="+data);
                    WebViewActivity.open(this, params, this.categoryName);
                }
                finishWithResult(true, data);
                finish();

            } else {
                if (scanner != null) {
                    scanner.resumeCameraPreview(this);
                }
            }
        }catch (Exception e){
            // Any exception is reported and returned as a failure whose text is "Exception: " plus
            // the message.
            MallcommApplication.reportException(e);
            finishWithResult(false, "Exception: " + e.getMessage());
            finish();
        }
    }


}

package com.fenvaza.mallcomm.Helpers;

/**
 * Receives the checked result of each file picked for a web page's upload.
 */
public interface UploadCallback {
    void onUploadResult(UploadResult result);
}

package app.picker;

/**
 * Receives what a picker picked. Before a picked file is read, onPreExecute runs; a closed picker
 * gives onCancel with no result.
 */
public interface ImagePickerCallback {
    void onResult(ImagePickerResult result);

    default void onCancel(ImagePickerResult result) {
    }

    default void onPreExecute() {
    }
}

package scanner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

/**
 * The camera preview that reads codes. While the camera runs, the first code read goes to the
 * result handler on the main thread and the preview pauses until resumeCameraPreview.
 */
public class ScannerView extends FrameLayout implements ScanCamera.Listener {

    public interface ResultHandler {
        void handleResult(ScanResult rawResult);
    }

    private final Handler main = new Handler(Looper.getMainLooper());
    private ResultHandler resultHandler;
    private boolean previewing;

    public ScannerView(Context context) {
        super(context);
    }

    public void setResultHandler(ResultHandler resultHandler) {
        this.resultHandler = resultHandler;
    }

    public void startCamera() {
        previewing = true;
        ScanCamera.open(this);
    }

    public void stopCamera() {
        previewing = false;
        ScanCamera.close(this);
    }

    public void resumeCameraPreview(ResultHandler resultHandler) {
        this.resultHandler = resultHandler;
        previewing = true;
    }

    @Override
    public void onScanned(ScanResult result) {
        ResultHandler handler = resultHandler;
        if (previewing && handler != null) {
            previewing = false;
            main.post(() -> handler.handleResult(result));
        }
    }
}

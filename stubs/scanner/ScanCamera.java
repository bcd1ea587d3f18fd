/*
 * Stand-in for the device camera and the barcode decoder behind scanner.ScannerView. This host has
 * no camera, so the codes the camera "reads" are the ones handed in with ScanCamera.scan(...), by a
 * test or by whoever drives the app.
 */
package scanner;

public class ScanCamera {

    public interface Listener {
        void onScanned(ScanResult result);
    }

    private static Listener open;

    public static synchronized void open(Listener listener) {
        open = listener;
    }

    public static synchronized void close(Listener listener) {
        if (open == listener) {
            open = null;
        }
    }

    /**
     * Hands a code to the open camera; false when no camera is open.
     */
    public static boolean scan(BarcodeFormat format, String contents) {
        Listener listener;
        synchronized (ScanCamera.class) {
            listener = open;
        }
        if (listener == null) {
            return false;
        }
        listener.onScanned(new ScanResult(format, contents));
        return true;
    }
}

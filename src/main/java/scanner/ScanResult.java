package scanner;

/**
 * A code the scanner read: its kind and its text.
 */
public class ScanResult {
    private final BarcodeFormat barcodeFormat;
    private final String contents;

    public ScanResult(BarcodeFormat barcodeFormat, String contents) {
        this.barcodeFormat = barcodeFormat;
        this.contents = contents;
    }

    public BarcodeFormat getBarcodeFormat() {
        return barcodeFormat;
    }

    public String getContents() {
        return contents;
    }
}

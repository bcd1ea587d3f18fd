package scanner;

/**
 * The kinds of code the scanner reads.
 */
public enum BarcodeFormat {
    QR_CODE, EAN_13, CODE_128
}

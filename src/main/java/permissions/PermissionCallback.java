package permissions;

/**
 * Receives the answer to one permission request, told apart by its request code.
 */
public abstract class PermissionCallback {
    private final int requestCode;

    public PermissionCallback(int requestCode) {
        this.requestCode = requestCode;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public abstract void onResult(String[] permissions, int[] grantResults);
}

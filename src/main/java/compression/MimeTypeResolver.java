package compression;

import android.content.Context;
import android.net.Uri;
import android.webkit.MimeTypeMap;

/**
 * The mime type of a content: as its provider reports it, else from its file extension.
 */
public class MimeTypeResolver {
    public static String resolve(Context context, Uri uri) {
        String mimeType = context.getContentResolver().getType(uri);
        if (mimeType == null) {
            String extension = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
            if (extension != null) {
                mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase());
            }
        }
        return mimeType;
    }
}

/*
 * Builds a picked file's result in two ways. One reads every byte behind a content address and,
 * for images, decodes them to find the size. The other compresses a bitmap as the options say.
 * When the request carries compression options, a decodable image is routed through the bitmap
 * path, so the stored bytes and MIME type describe the re-encoded image, not the file. Fields are
 * public and final. The accessors derive size, base64, a data URI and a JSON form from the one
 * byte array.
 */
package app.picker;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.util.Base64;

import app.layout.Dimensions;

import compression.MimeTypeResolver;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

import upload.CompressOptions;
import upload.ImageCompressionRequest;

/**
 * One picked file: its type, name, content and, for an image, its size. An image is re-encoded
 * as the request's options say. A file that could not be read carries the exception instead.
 */
public class ImagePickerResult {
    /**
     * The fields are null when they do not apply: dimensions is null for non-images or undecodable
     * images. Only exception is set when reading failed.
     */
    public final String mimeType;
    public final String name;
    public final Dimensions dimensions;
    public final byte[] data;
    public final Exception exception;

    private ImagePickerResult(String mimeType, String name, Dimensions dimensions, byte[] data, Exception exception) {
        this.mimeType = mimeType;
        this.name = name;
        this.dimensions = dimensions;
        this.data = data;
        this.exception = exception;
    }

    public static ImagePickerResult fromUri(Context context, Uri uri, ImageCompressionRequest request) {
        try {
            String mimeType = MimeTypeResolver.resolve(context, uri);
            ByteArrayOutputStream os = new ByteArrayOutputStream();
            // openInputStream may return null, which the loop guard turns into an empty byte array
            // instead of a failure.
            try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                byte[] buffer = new byte[8192];
                int read;
                while (in != null && (read = in.read(buffer)) != -1) {
                    os.write(buffer, 0, read);
                }
            }
            byte[] bytes = os.toByteArray();
            String name = displayName(context, uri);
            if (mimeType != null && mimeType.startsWith("image/")) {
                Bitmap image = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                // With options, a decodable image is re-encoded and the original bytes are
                // dropped. Without options, or when decoding fails, the original bytes are kept as
                // read.
                if (image != null && request != null && request.getOptions() != null) {
                    return fromBitmap(image, name, mimeType, request.getOptions());
                }
                Dimensions dimensions = image != null ? new Dimensions(image.getWidth(), image.getHeight()) : null;
                return new ImagePickerResult(mimeType, name, dimensions, bytes, null);
            }
            return new ImagePickerResult(mimeType, name, null, bytes, null);
        } catch (Exception e) {
            return new ImagePickerResult(null, null, null, null, e);
        }
    }

    /**
     * The image scaled and encoded as the options say.
     */
    public static ImagePickerResult fromBitmap(Bitmap image, String name, String sourceMimeType, CompressOptions options) {
        Bitmap.CompressFormat format = options.formatFor(sourceMimeType);
        Bitmap scaled = options.scale(image);
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        scaled.compress(format, options.quality, os);
        // The MIME type follows the output format: PNG gives image/png, and every other format is
        // labelled image/jpeg.
        String mimeType = format == Bitmap.CompressFormat.PNG ? "image/png" : "image/jpeg";
        return new ImagePickerResult(mimeType, name, new Dimensions(scaled.getWidth(), scaled.getHeight()), os.toByteArray(), null);
    }

    private static String displayName(Context context, Uri uri) {
        // The provider's display name is preferred. A null cursor, an empty cursor or a query
        // error falls through to the address's last path segment.
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (Exception e) {
            // no name from the provider; the path's last segment is used
        }
        return uri.getLastPathSegment();
    }

    public byte[] getData() {
        return data;
    }

    public int getFileSize() {
        return data != null ? data.length : 0;
    }

    public String toBase64() {
        return data != null ? Base64.encodeToString(data, Base64.NO_WRAP) : null;
    }

    public String toDataUri() {
        // The string is built as "data:" + mimeType + ";base64," + the unwrapped base64 of the
        // bytes, for example "data:image/png;base64,iVBOR…".
        return data != null ? "data:" + mimeType + ";base64," + toBase64() : null;
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("name", name);
            json.put("mimeType", mimeType);
            json.put("size", getFileSize());
            if (dimensions != null) {
                json.put("width", dimensions.width);
                json.put("height", dimensions.height);
            }
            // org.json removes a key when put is given null, so a failed read has no "data" key. A
            // missing name or type is also absent rather than null.
            json.put("data", toDataUri());
        } catch (JSONException e) {
            // put fails only for non-finite numbers, which none of these are
        }
        return json;
    }
}

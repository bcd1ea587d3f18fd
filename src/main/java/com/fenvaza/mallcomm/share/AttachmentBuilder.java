/*
 * Turns a list of content URIs into one query-string-style payload of base64 data URIs, filtered
 * by the category's quick-share limits. createAttachmentsTask wraps buildAttachments in an
 * ApiCall. buildAttachments resolves each URI's MIME type and checks it against the config's
 * allowed types and per-type counts. It then calls toDataUri to read and encode the bytes: images
 * are recompressed to a size limit first, and other content is copied raw. Each accepted data URI
 * is URL-encoded and joined as attachment_0=...&attachment_1=..., in input order.
 */
package com.fenvaza.mallcomm.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Base64;

import com.fenvaza.mallcomm.Helpers.DisplayUtils;
import com.fenvaza.mallcomm.MallcommApplication;

import app.layout.MaxSizeRule;
import app.model.Category;
import app.model.QuickShareConfig;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import upload.CompressOptions;
import upload.ImageCompressionRequest;
import compression.MimeTypeResolver;
import app.picker.ImagePickerResult;

import network.ApiCall;
import api.ApiResponse;
import network.ResultStatus;

class AttachmentBuilder {

    /**
     * Reads the content behind uri and returns it as "data:<mime>;base64,<bytes>", or null when
     * reading fails or yields no data; any exception is reported through the application and
     * swallowed, so callers only ever see null.
     */
    private static String toDataUri(Context context, Uri uri, String mimeType, int maxImageSize) {
        try {
            byte[] data;

            QuickShareConfig.MediaType mediaType = QuickShareConfig.MediaType.fromMimeType(mimeType);
            switch (mediaType) {
                case Image:
                    // PNG sources stay PNG; every other image MIME type, for example "image/webp",
                    // is re-encoded as JPEG at quality 90.
                    Bitmap.CompressFormat compressFormat = mimeType.contains("png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
                    // The image path goes through the picker's compression with
                    // MaxSizeRule(maxImageSize); if the returned data is null, the method falls
                    // through to return null.
                    data = ImagePickerResult.fromUri(context, uri, new ImageCompressionRequest(
                            Collections.singletonList(mimeType),
                            new CompressOptions(compressFormat, 90, new MaxSizeRule(maxImageSize))
                    )).data;
                    break;
                default:
                    ByteArrayOutputStream os = new ByteArrayOutputStream();
                    // Non-image content is copied unchanged in 1 KB chunks; a null stream from the
                    // resolver leaves the buffer empty, giving a data URI with an empty payload
                    // rather than null.
                    try (InputStream inputStream = context.getContentResolver().openInputStream(uri)) {
                        if (inputStream != null) {
                            byte[] buffer = new byte[1024];
                            int bytesRead;
                            while ((bytesRead = inputStream.read(buffer)) != -1) {
                                os.write(buffer, 0, bytesRead);
                            }
                        }
                    }
                    data = os.toByteArray();
            }
            if (data != null) {
                // NO_WRAP keeps the base64 on one line, so the data URI has no line breaks before
                // URL encoding.
                return "data:" + mimeType + ";base64," + Base64.encodeToString(data, Base64.NO_WRAP);
            }
        } catch (Exception ex) {
            MallcommApplication.reportException(ex);
        }
        return null;
    }

    /**
     * Holds one accepted attachment; only the encoded value is read back when the payload is
     * joined.
     */
    static class AttachmentItem {
        private final Uri uri;
        private final String mimeType;
        private final String encodedValue;

        public AttachmentItem(Uri uri, String mimeType, String encodedValue) {
            this.mimeType = mimeType;
            this.uri = uri;
            this.encodedValue = encodedValue;
        }

        public String getEncodedValue() {
            return encodedValue;
        }
    }

    /**
     * Returns Unknown status when the category has no quick-share config; otherwise returns
     * Success with the joined string, which is empty if no URI was accepted.
     */
    private static ApiResponse<String> buildAttachments(Category category, List<Uri> uriList, Context context) {
        QuickShareConfig pickerOptions = category.getQuickShare();
        if (pickerOptions != null) {
            int maxImageSize = pickerOptions.getMaxImageSize();
            int maxFileSize = pickerOptions.getTotalCount();
            int maxImages = pickerOptions.countFor(QuickShareConfig.MediaType.Image);
            int maxDocuments = pickerOptions.countFor(QuickShareConfig.MediaType.Document);
            int totalImages = 0;
            int totalDocuments = 0;
            List<AttachmentItem> attachments = new ArrayList<>();
            for (Uri uri : uriList) {
                String mimeType = MimeTypeResolver.resolve(context, uri);
                // URIs whose MIME type can't be resolved are skipped, and once the total count is
                // reached every later URI is skipped too, so the earliest accepted items win.
                if (mimeType != null && attachments.size() < maxFileSize) {
                    QuickShareConfig.MediaType type = QuickShareConfig.MediaType.fromMimeType(mimeType);
                    boolean valid = pickerOptions.supportsMimeType(mimeType);
                    // Per-type limits apply only to Image and Document; any other supported media
                    // type is bounded only by the total count. Example: with maxImages 2 and three
                    // images in a row, the third sees totalImages 2 and is rejected.
                    if (valid) {
                        if (type == QuickShareConfig.MediaType.Image) {
                            if (totalImages >= maxImages) {
                                valid = false;
                            }
                        } else if (type == QuickShareConfig.MediaType.Document) {
                            if (totalDocuments >= maxDocuments) {
                                valid = false;
                            }
                        }
                    }
                    if (valid) {
                        String dataUri = toDataUri(context, uri, mimeType, maxImageSize);
                        // The list and the type counters grow only after a successful encoding, so
                        // a URI that fails to read uses up no slot.
                        if (dataUri != null) {
                            try {
                                // URL encoding makes '+', '/' and '=' from the base64 payload, and
                                // the data URI's ':' and ';', safe inside the key=value pairs
                                // joined below.
                                dataUri = URLEncoder.encode(dataUri, "UTF-8");
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                            attachments.add(new AttachmentItem(uri, mimeType, dataUri));
                            if (type == QuickShareConfig.MediaType.Image) {
                                ++totalImages;
                            } else if (type == QuickShareConfig.MediaType.Document) {
                                ++totalDocuments;
                            }
                        }
                    }
                }
            }
            // Keys are numbered by position among accepted items, not among the input URIs, so
            // they run attachment_0, attachment_1, and so on, without gaps.
            StringBuilder result = new StringBuilder();
            int index = 0;
            for (AttachmentItem item : attachments) {
                if (index > 0) {
                    result.append('&');
                }
                result.append("attachment_").append(index).append('=').append(item.getEncodedValue());
                ++index;
            }
            return ResultStatus.Success.toResponse().withData(result.toString());
        }
        return ResultStatus.Unknown.toResponse();
    }

    /**
     * No work happens here; buildAttachments runs only when the returned ApiCall executes the
     * lambda, using the context, category and uris captured now.
     */
    static ApiCall<String> createAttachmentsTask(Context context, Category category, List<Uri> uris) {
        return new ApiCall<>(() -> buildAttachments(category, uris, context));
    }
}

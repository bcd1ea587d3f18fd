/*
 * Carries the outcome of an image pick for upload: the file's details, a data URI of its content
 * on success, and an error kind otherwise. The picker-result constructor always builds details and
 * fills the message only when no error is passed; the error-only constructor leaves both null.
 * FileDetails and ImageDimensions turn the details into JSON with mimeType, image width and
 * height, name and size.
 */
package com.fenvaza.mallcomm.Helpers;

import app.layout.Dimensions;

import app.json.JsonSerializable;

import app.picker.ImagePickerResult;

import org.json.JSONObject;

public class UploadResult {

  private final FileDetails details;
  private final String message;
  private final UploadError error;

  public enum UploadError {
    CANCELLED,
    FILE_SIZE_EXCEEDED,
    ASPECT_RATIO_INCORRECT,
    FILE_TYPE_MISMATCH,
    IMAGE_TOO_SMALL,
    IMAGE_TOO_LARGE,
    UNKNOWN_EXCEPTION,
    EXCEEDED_MULTIPLE_LIMIT
  }

  public UploadResult(ImagePickerResult result, UploadError error) {
    // Dimensions are wrapped only when the picker reported them; otherwise the details carry no
    // image.
    FileDetails.ImageDimensions dims = result.dimensions != null
        ? new FileDetails.ImageDimensions(result.dimensions)
        : null;
    this.details = new FileDetails(result.mimeType, result.name, dims, result.getFileSize());
    // With an error the content is not encoded, so message is null even though details are filled.
    this.message = error == null ? result.toDataUri() : null;
    this.error = error;
  }

  public UploadResult(UploadError error) {
    this.details = null;
    this.message = null;
    this.error = error;
  }

  public String getErrorName() {
    // Uses the enum constant's name, e.g. "FILE_SIZE_EXCEEDED".
    return error != null ? error.toString() : null;
  }

  public JSONObject getDetailsJson() {
    return details != null ? details.toJson() : null;
  }

  public String getMessage() {
    return message;
  }

  public static class FileDetails implements JsonSerializable {
    String mimeType;
    String name;
    ImageDimensions image;
    int size;

    public static class ImageDimensions implements JsonSerializable {
      Dimensions dimensions;

      public ImageDimensions(Dimensions dimensions) {
        this.dimensions = dimensions;
      }

      @Override
      public JSONObject toJson() {
        JSONObject resultJson = new JSONObject();
        try {
          // Null dimensions throw here and are caught, leaving an empty object.
          resultJson.put("width", dimensions.width);
          resultJson.put("height", dimensions.height);
        } catch (Exception e) {
          e.printStackTrace();
        }
        return resultJson;
      }
    }

    public FileDetails(String mimeType, String name, ImageDimensions dims, int size) {
      this.mimeType = mimeType;
      this.name = name;
      this.image = dims;
      this.size = size;
    }

    @Override
    public JSONObject toJson() {
      JSONObject resultJson = new JSONObject();
      try {
        resultJson.put("mimeType", mimeType);
        ImageDimensions image = this.image;
        // In org.json, putting a null value removes the key, so a missing image, name or mimeType
        // means no such key instead of a JSON null.
        resultJson.put("image", image != null ? image.toJson() : null);
        resultJson.put("name", name);
        // An exception stops filling, so keys after the failing one are missing from the returned
        // object.
        resultJson.put("size", size);
      } catch (Exception e) {
        e.printStackTrace();
      }
      return resultJson;
    }
  }
}

/*
 * OkHttp interceptor that rewrites requests for document URLs to the file's real URL. Each
 * request's original URL is looked up in an LRU cache of 100 entries; on a miss, for URLs
 * DocumentDownloadTask accepts, it fetches that URL with "&display=json" appended and reads
 * "filename" and "url" from the reply. A found entry is cached and its url replaces the request's;
 * otherwise the request proceeds unchanged.
 */
package com.fenvaza.mallcomm.Helpers;

import android.util.LruCache;

import com.fenvaza.mallcomm.MallcommApplication;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import app.task.DocumentDownloadTask;

import org.json.JSONObject;

import network.ApiCall;
import api.ApiResponse;
import network.ResultStatus;

public class RemoteFileInfo {

  private String fileName;
  private String url;

  static class FileInfoCacheInterceptor implements Interceptor {

    /**
     * Keyed by the full original URL string; each interceptor instance has its own cache.
     */
    LruCache<String, RemoteFileInfo> cache = new LruCache<>(100);

    @Override
    public Response intercept(Chain chain) throws IOException {
      Request request = chain.request();
      String sfUrl = request.url().toString();
      // check cache
      RemoteFileInfo fileInfo = cache.get(sfUrl);
      // cache miss
      if (fileInfo == null) {
        ApiCall<RemoteFileInfo> futureFileInfo = createLoader(sfUrl);
        if (futureFileInfo != null)
          fileInfo = unwrapInfo(futureFileInfo);
      }

      // Putting a cache hit again also refreshes its recency, keeping often-used URLs from
      // eviction.
      if (fileInfo != null) {
        cache.put(sfUrl, fileInfo);
        request = request.newBuilder().url(fileInfo.getUrl()).build();
      }

      return chain.proceed(request);
    }
  }

  private static RemoteFileInfo unwrapInfo(ApiCall<RemoteFileInfo> call) {
    // A failed response, or data of another type, yields null, so the request then goes through
    // unchanged.
    ApiResponse apiResponse = call.execute();
    if (apiResponse.isSuccess() && apiResponse.getData() instanceof RemoteFileInfo)
      return (RemoteFileInfo) apiResponse.getData();
    else
      return null;
  }

  private static ApiCall<RemoteFileInfo> createLoader(String url) {
    ApiCall<RemoteFileInfo> call = null;
    if (DocumentDownloadTask.isDocumentUrl(url))
      call = new ApiCall<RemoteFileInfo>(() -> fetchInfo(url));

    return call;
  }

  private static ApiResponse fetchInfo(String url) {
    try {
      // The suffix starts with '&', so it presumes the URL already carries a query string.
      String displayUrl = url + "&display=json";
      ApiResponse json = JsonHelper.executeRequest(displayUrl, true);
      // Data is attached only for a successful reply with a JSON object; otherwise the response is
      // returned without it and unwrapInfo yields null.
      if (json.isSuccess() && json.getObject() != null) {
        JSONObject o = json.getObject();
        RemoteFileInfo info = new RemoteFileInfo();
        info.fileName = JsonHelper.getString(o, "filename");
        info.url = JsonHelper.getString(o, "url");
        json.setData(info);
      }
      return json;
    } catch (Exception e) {
      MallcommApplication.reportException(e);
    }
    // Reached only after an exception was reported.
    return ResultStatus.Unknown.toResponse();
  }

  public String getUrl() {
    return url;
  }
}

package app.task;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.view.Gravity;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.mallcommapp.savills.brightonmarina.R;
import com.fenvaza.mallcomm.DataBaseWithORM.Document;
import com.fenvaza.mallcomm.Helpers.JsonHelper;
import com.fenvaza.mallcomm.Helpers.Logger;
import com.fenvaza.mallcomm.Helpers.RegionHelper;
import com.fenvaza.mallcomm.MallcommApplication;
import com.fenvaza.mallcomm.WebViewActivity;

import app.model.FeedItem;
import app.resources2.BaseActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.List;

import network.HttpClientProvider;

import org.json.JSONObject;

public class DocumentDownloadTask extends AsyncTask<Void, Void, File> {

    /**
     * Activity that shows and dismisses the progress dialog, serves as the context for cache paths
     * and starts the view or share intents.
     */
    BaseActivity host;

    String title;
    /**
     * Stays 0 when the task is built from a URL, so Document records are then keyed by category
     * alone; doInBackground refuses to run when this and categoryId are both 0 or less.
     */
    int streamId = 0;
    int categoryId = 0;

    /**
     * Source address; when it contains "/media?" it is first resolved through a JSON lookup before
     * anything is downloaded.
     */
    String url;

    public enum DocumentAction
    {
        ShareDocument,
        OpenDocument
    }

    /**
     * Consulted only for PDFs and only when no callback is set; non-PDF files go to the web view
     * whatever the action.
     */
    DocumentAction action;

    /**
     * When null the task handles the result itself with intents, the web view or a toast; when
     * set, every outcome is passed to it instead.
     */
    DocumentCallback callback = null;

    public static abstract class DocumentCallback
    {
        boolean showProgress;

        public abstract void onFileUrl(String file);
        public abstract void onFileOpened(Uri uri, String mimeType);

        public DocumentCallback(boolean showProgress)
        {
            this.showProgress = showProgress;
        }
    }

    public DocumentDownloadTask(BaseActivity host, FeedItem streamItem, DocumentAction action)
    {
        this.title = streamItem.getDisplayTitle();
        this.host = host;
        this.streamId = streamItem.getId();
        this.categoryId = streamItem.getCategoryId();
        this.url = streamItem.getFile();
        this.action = action;
    }

    /**
     * Leaves streamId at 0 and title unset; only the category id and the URL identify the
     * document.
     */
    public DocumentDownloadTask(BaseActivity host, String fileUrl, int categoryId, DocumentAction action)
    {
        this.host = host;
        this.categoryId = categoryId;
        this.url = fileUrl;
        this.action = action;
    }

    /**
     * Returns this for chaining; it must be called before execution because onPreExecute already
     * reads the callback.
     */
    public DocumentDownloadTask setCallback(DocumentCallback documentCallback)
    {
        this.callback = documentCallback;

        return this;
    }

    private static String getFileName(final String fileUrl) {
        try {

            Logger.log("GetMyFileTask.GetFilename", fileUrl);

            String urlPath = fileUrl;

            if (urlPath.contains("?")) {

                urlPath = urlPath.substring(0, urlPath.indexOf('?'));

                Logger.log("GetMyFileTask.GetFilename", urlPath);
            }

            return urlPath.substring(urlPath.lastIndexOf('/') + 1);
        }
        catch (Exception ignore) {
            ignore.printStackTrace();
            Logger.log("GetMyFileTask.GetFilename", "Error");
        }

        return null;
    }

    /**
     * A null context skips the toast but still returns false; toast failures are swallowed so
     * validation itself never throws.
     */
    public static boolean validateFileName(final Context context, final String filename) {
        if (filename == null || filename.length() == 0)
        {
            try {
                if (context != null) {
                    Toast toast = Toast.makeText(context, context.getString(R.string.no_file_to_download), Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
            } catch (Exception ignore) {
                ignore.printStackTrace();
            }

            return false;
        }
        return true;
    }

    /**
     * Uses the application instance as context, so it can be called without an activity at hand.
     */
    public static boolean validateDocument(FeedItem document) {
        return validateFileName(MallcommApplication.getInstance(), document.file);
    }

    /**
     * Every cached document lives below this "documents" folder inside the app cache directory.
     */
    private static File getCacheDataPath(final Context context) {
        return new File(context.getCacheDir(), "documents");
    }

    /**
     * Deletes only the direct children of the documents folder; File.delete does not remove a
     * directory that still holds files, so such folders stay in place.
     */
    public static void clearCache()
    {
        File cacheFile = getCacheDataPath(MallcommApplication.getInstance());
        File[] files = cacheFile.listFiles();
        if (files != null) {
            for (File child : files) {
                child.delete();
            }
        }
    }

    /**
     * Copies the response body to the file in 1 KB chunks, overwriting any earlier content. Both
     * streams are closed even when the copy throws, and the exception still reaches the caller. A
     * copy that fails part way removes the file.
     */
    private void downloadToFile(final String fileUrl, File file) throws IOException {
        Logger.log("GetMyFileTask", "downloading: " + fileUrl);

        InputStream inputStream = null;
        FileOutputStream fileOutputStream = null;
        // Set only after the final flush, so the finally block can tell a finished copy from one
        // that broke part way.
        boolean complete = false;
        try {

            URL url = new URL(fileUrl);
            inputStream = HttpClientProvider.getInstance().openConnection(url).getInputStream();
            fileOutputStream = new FileOutputStream(file);
            int read;
            byte[] bytes = new byte[1024];
            // read returns -1 at end of stream, which ends the loop.
            while ((read = inputStream.read(bytes)) > 0) {
                fileOutputStream.write(bytes, 0, read);
            }

            fileOutputStream.flush();
            complete = true;
        }
        finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception ignore) {
                    ignore.printStackTrace();
                }
            }
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (Exception ignore) {
                    ignore.printStackTrace();
                }
                // Deletion happens only when the output stream was opened; if the connection
                // itself fails, an existing file at that path is left untouched.
                if (!complete) {
                    file.delete();
                }
            }
        }
    }

    /**
     * Resolves a relative path such as region/folder/name.pdf under the documents folder, rejects
     * any path that escapes it and creates the missing parent folders before returning.
     */
    public static File getCacheFile(Context context, String filename)
    {
        File filesPath = getCacheDataPath(context);

        File file = new File(filesPath, filename);

        // A name such as "../other.pdf" canonicalizes to a path outside the folder and makes this
        // throw IllegalArgumentException.
        if (!isWithinFolder(filesPath, file)) {
            throw new IllegalArgumentException("File path outside documents folder: " + filename);
        }

        File parent = file.getParentFile();

        // make sure the folders exist
        parent.mkdirs();

        Logger.log("GetMyFileTask", "getFile() " + file.toString());

        return file;
    }

    /**
     * The trailing separator stops a sibling such as "documents2/x" from passing the prefix test
     * against "documents"; a path that cannot be canonicalized counts as outside.
     */
    private static boolean isWithinFolder(File folder, File file)
    {
        try {
            String folderPath = folder.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(folderPath);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Case-insensitive; these four extensions are the only files doInBackground stores.
     */
    public static boolean isDocumentFileName(String file)
    {
        if (file == null)
            return false;
        file = file.toLowerCase();

        return file.endsWith(".pdf") || file.endsWith(".png") || file.endsWith(".jpg") || file.endsWith(".jpeg");
    }
    /**
     * True for a media URL whose mt parameter names an image type, or for any URL ending in an
     * image extension; "/media?" is matched on the original case.
     */
    public static boolean isImageUrl(String url)
    {
        if (url == null || url.length() <= 0)
            return false;

        String lower = url.toLowerCase();

        return ((url.contains("/media?") && (lower.contains("mt=png") || lower.contains("mt=jpg") || lower.contains("mt=jpeg")))
                || (lower.endsWith(".png") || lower.endsWith(".jpg") || lower.endsWith(".jpeg")));
    }

    /**
     * Only media URLs qualify; a plain link ending in ".pdf" returns false here.
     */
    public static boolean isDocumentUrl(String url)
    {
        if (url == null || url.length() <= 0)
            return false;

        String lower = url.toLowerCase();

        return (url.contains("/media?") && (lower.contains("mt=pdf") || lower.contains("mt=png") || lower.contains("mt=jpg") || lower.contains("mt=jpeg")));
    }

    public static boolean isPdfUrl(String url)
    {
        if (url == null || url.length() <= 0)
            return false;

        String lower = url.toLowerCase();

        return ((url.contains("/media?") && url.contains("mt=pdf"))
                || lower.contains(".pdf") && !lower.contains("pdfviewer"));
    }

    public static boolean isViewableUrl(String url)
    {
        return isDocumentUrl(url) || isPdfUrl(url);
    }

    @Override
    protected void onPreExecute() {

        // The dialog appears when there is no callback or the callback asks for progress.
        if (callback == null || callback.showProgress) {
            host.showCancellableProgressDialog(host.getString(R.string.downloading), new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    // cancel(false) does not interrupt the worker thread; doInBackground stops
                    // only when it next checks isCancelled.
                    cancel(false);
                }
            });
        }
    }

    /**
     * The filename is a path relative to the documents folder and goes through the same
     * containment check as getCacheFile.
     */
    private File getFileFor(String filename)
    {
        return getCacheFile(host, filename);
    }

    @Override
    protected File doInBackground(Void... voids) {
        File file = null;

        Logger.log("GetMyFileTask", "start");

        if (isCancelled())
        {
            return null;
        }

        // Without either id there is no key for the Document table, so the task returns null and
        // the failure branch of onPostExecute runs.
        if (categoryId <= 0 && streamId <= 0)
        {
            MallcommApplication.reportException(new Exception("GetMyFileTask called with no category or stream id"));
            return null;
        }

        // let's hit the db
        List<Document> existing = Document.getExpired();

        if (existing != null)
        {
            for (Document document : existing)
            {
                try {

                    File existingFile = getFileFor(document.getFilePath());

                    Logger.log("GetMyFileTask", existingFile.delete() + " deleting " + existingFile.toString());

                    File parent = existingFile.getParentFile();

                    // Each document sits in its own folder, so the folder is removed once its last
                    // file is gone.
                    if (parent.list().length == 0) {
                        Logger.log("GetMyFileTask", parent.delete() + " deleting " + parent.toString());
                    }

                    document.delete();
                }
                catch (Exception e)
                {
                    MallcommApplication.reportException(e);
                }
            }
        }

        if (isCancelled())
        {
            return null;
        }

        // A null result means this document has not been cached before; a new record is created
        // further down.
        Document document = Document.find(categoryId, streamId);

        if (isCancelled())
        {
            return null;
        }

        String filename = null;

        String getFileUrl = url;

        // if we are using media we need to first fetch the url of the media file
        if (getFileUrl.contains("/media?"))
        {
            // Appending display=json makes the media endpoint answer with JSON whose results
            // object supplies the real filename and download URL; without results the filename
            // stays null and nothing is stored.
            getFileUrl = getFileUrl + "&display=json";

            try {

                JSONObject mediaJsonObject = JsonHelper.fetchJson(getFileUrl);

                if (mediaJsonObject.has("results"))
                {
                    JSONObject results = mediaJsonObject.getJSONObject("results");

                    filename = results.getString("filename");
                    getFileUrl = results.getString("url");
                }
            }
            catch (Exception ex)
            {
                // On a failed lookup the original media URL is downloaded under the filename
                // remembered from an earlier run; with no earlier record the filename stays null.
                getFileUrl = url;
                if (document != null)
                {
                    filename = document.getFilename();
                }
            }
        }
        else
        {
            filename = getFileName(getFileUrl);
        }

        if (isCancelled())
        {
            return null;
        }

        try {

            // Any other file type leaves file null, which onPostExecute treats as a failed
            // download.
            if (filename != null && isDocumentFileName(filename)) {
                // the file is the right type

                boolean needsDownload;

                // Does the entry need update
                if (document != null) {

                    // needsUpdate compares the stored filename and source URL with the freshly
                    // resolved ones.
                    needsDownload = document.needsUpdate(filename, getFileUrl);

                } else {
                    // The record is saved first so its folder name can be read; the relative path
                    // then has three parts, the lower-cased region, that folder name and the
                    // filename, and is persisted by the save further down.
                    document = new Document(filename, getFileUrl, categoryId, streamId);
                    document.save();

                    // store the file under the region's folder
                    String region = RegionHelper.getInstance().getRegion().toString().toLowerCase();

                    String filePath = region + File.separatorChar + document.getFolderName();

                    document.setFilePath(filePath + File.separatorChar + filename);

                    needsDownload = true;
                }

                File filesPath = getFileFor(document.getFilePath());

                Logger.log("GetMyFileTask", "file: " + filesPath.toString());

                // A cached file under 3000 bytes is fetched again even when the record is current;
                // a missing file has length 0, so it is fetched too.
                if (needsDownload || filesPath.length() < 3000) {

                    // Download
                    try {

                        // A failed download is only printed: the record is still saved and the
                        // path returned, and onPostExecute decides by whether the file exists.
                        downloadToFile(getFileUrl, filesPath);

                        document.setSource(filename, getFileUrl);
                        document.markDownloaded();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // The access time is updated on every lookup, whether or not a download took
                // place.
                document.markAccessed();
                document.save();

                file = filesPath;
            }
        }
        catch (Exception e)
        {
            MallcommApplication.reportException(e);
        }

        return file;
    }

    @Override
    protected void onPostExecute(File file)
    {
        Logger.log("GetMyFileTask", "onPostExecute");

        // Dismissed before the cancel check so the dialog closes on every path that reaches this
        // method.
        host.dismissProgressDialog();

        if (isCancelled()) {
            return;
        }

        if (file != null && file.exists()) {

            Logger.log("GetMyFileTask", "File: " + file.toString());

            if (file.getName().endsWith(".pdf")) {

                try {
                    String authority = "com.mallcommapp.savills.brightonmarina.provider";
                    // A content URI lets other apps read the cached file through the
                    // read-permission grant added to the intents.
                    Uri uri = FileProvider.getUriForFile(host, authority, file);

                    // Used only for logging.
                    String path = Uri.fromFile(file).getPath();

                    Logger.log("GetMyFileTask4", path);

                    if (callback != null)
                    {
                        callback.onFileOpened(uri, "application/pdf");
                    }
                    else {

                        if (action == DocumentAction.ShareDocument) {

                            Intent shareIntent = new Intent(Intent.ACTION_SEND);
                            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                            shareIntent.setType("application/pdf");
                            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                            host.startActivity(Intent.createChooser(shareIntent, "Share"));

                        } else if (action == DocumentAction.OpenDocument) {

                            Intent pdfViewIntent = new Intent(Intent.ACTION_VIEW);
                            pdfViewIntent.setDataAndType(uri, "application/pdf");
                            // setFlags replaces all earlier flags, so the read grant is added
                            // after it to survive.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                pdfViewIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                            }
                            pdfViewIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                            host.startActivity(pdfViewIntent);
                        }
                    }
                }
                catch (ActivityNotFoundException ex)
                {
                    // Reached when no installed app can handle the intent; the user sees a short
                    // toast instead of a crash.
                    Logger.log("GetMyFileTask4", "activity not found");

                    Toast.makeText(host, host.getString(R.string.unable_to_open_pdf), Toast.LENGTH_SHORT).show();
                }
                catch (Exception ex)
                {
                    ex.printStackTrace();
                }
            }
            else {

                String filename = "file://" + file.toString();

                if (callback != null)
                {
                    callback.onFileUrl(filename);
                }
                else {

                    Logger.log("GetMyFileTask", "empty callback");

                    openWebView(filename);
                }
            }
        }
        else
        {
            if (callback != null)
            {
                // A null URL tells the callback that nothing could be fetched.
                callback.onFileUrl(null);
            }
            else {

                Toast toast = Toast.makeText(host, host.getString(R.string.failed_to_download), Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        }
    }

    public void openWebView(String filename)
    {
        Logger.log("GetMyFileTask", "openWebView: " + filename);

        WebViewActivity.open(host, filename);
    }

    /**
     * Static Calls
     */

    public static void openDocument(final BaseActivity host, final FeedItem streamItem)
    {
        // The thread pool executor runs downloads in parallel rather than queued behind other
        // AsyncTasks on the serial executor.
        new DocumentDownloadTask(host, streamItem, DocumentAction.OpenDocument).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public static void openDocumentWithCallback(final BaseActivity host, final FeedItem streamItem, DocumentCallback callback)
    {
        new DocumentDownloadTask(host, streamItem, DocumentAction.OpenDocument).setCallback(callback).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public static void openDocumentById(final BaseActivity host, String url, final int categoryId)
    {
        // Built from a URL, so the record is keyed by category with streamId 0.
        new DocumentDownloadTask(host, url, categoryId, DocumentAction.OpenDocument).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public static void openDocumentByIdWithCallback(final BaseActivity host, String url, final int categoryId, DocumentCallback callback)
    {
        new DocumentDownloadTask(host, url, categoryId, DocumentAction.OpenDocument).setCallback(callback).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public static void shareDocument(final BaseActivity host, String url, final int categoryId)
    {
        // No callback can be attached here, so a PDF goes to the share chooser and any other file
        // to the web view.
        DocumentDownloadTask task = new DocumentDownloadTask(host, url, categoryId, DocumentAction.ShareDocument);

        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}

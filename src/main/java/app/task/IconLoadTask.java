/*
 * Loads an icon bitmap from a URL through a file cache in the app's cache directory: a missing or
 * empty cache file is downloaded first, then the file is decoded. The task form runs loadIcon on a
 * background thread and applies the callback's optional transform there. Then, on the UI thread,
 * it stores the result in the in-memory image cache before calling onLoaded.
 */
package app.task;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.fenvaza.mallcomm.Helpers.ImageLoader;
import com.fenvaza.mallcomm.Helpers.Logger;
import com.fenvaza.mallcomm.MallcommApplication;

import network.HttpClientProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

public class IconLoadTask extends AsyncTask<String, Void, Bitmap> {

	private String url;
	private IconCallback listener = null;

	public static abstract class IconCallback {

		public Bitmap transform(Bitmap b) {
			return b;
		}

		public abstract void onLoaded(Bitmap bitmap);
	}

	public IconLoadTask(IconCallback listener) {
		this.listener = listener;
	}

	public static Bitmap loadIcon(String url) {
		try {
			// Slashes become underscores so the whole URL works as one file name, for example
			// a/b.png becomes a_b.png.
			String filename = url.replaceAll("/", "_");

			File iconCache = getIconCacheDir();
			iconCache.mkdirs();
			File file = new File(iconCache, filename);

			// Downloads only when the cached file is missing or empty, and only if the directory
			// exists after mkdirs.
			if (!iconCache.exists() || !file.exists() || file.length() <= 0) {
				if (iconCache.exists()) {
					URL link = new URL(url);
					Logger.log("ICON", link.toString());
					InputStream input = HttpClientProvider.getInstance().openConnection(link).getInputStream();
					try {
						byte[] buffer = new byte[1024];
						int len;

						FileOutputStream fileOutput = new FileOutputStream(file);
						// A copy that stops on an exception leaves no partial file behind, so a
						// later call downloads again instead of decoding a truncated image.
						boolean complete = false;
						try {
							while ((len = input.read(buffer)) > 0) {
								fileOutput.write(buffer, 0, len);
							}
							complete = true;
						} finally {
							if (!complete) {
								file.delete();
							}
							fileOutput.close();
						}
					} finally {
						input.close();
					}
				}
			}

			// decodeFile can still yield null for undecodable data; a null result skips the
			// transform and the callback.
			if (file.exists() && file.canRead()){
				Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
				return bitmap;
			}
		} catch (Exception e) {
			// Any failure is reported and the method returns null.
			MallcommApplication.reportException(e);
		}
		return null;
	}

	@Override
	protected Bitmap doInBackground(String... params) {
		// Kept for onPostExecute, which caches the bitmap under this URL.
		url = params[0];
		Bitmap bitmap = loadIcon(url);
		if (bitmap != null && listener != null) {
			bitmap = listener.transform(bitmap);
		}
		return bitmap;
	}

	@Override protected void onPostExecute(Bitmap bitmap) {
		if (bitmap != null) {
			ImageLoader.cacheBitmap(url, bitmap);
			if (listener != null) {
				listener.onLoaded(bitmap);
			}
		}
	}

	public static File getIconCacheDir() {
		return new File(MallcommApplication.getInstance().getCacheDir(), "icons");
	}

}

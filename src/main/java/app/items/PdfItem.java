/*
 * Item for PDF documents with both button sections turned off, plus a binder for the download
 * preview image.
 */
package app.items;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;

import app.model.Category;
import app.task.DocumentDownloadTask;

import com.mallcommapp.savills.brightonmarina.R;
import com.fenvaza.mallcomm.Helpers.MediaScanner;

import java.io.File;

public class PdfItem extends ContentItem
{
	public PdfItem(int id, Category category, app.model.FeedItem item)
	{
		super(id, category, item);
	}

	private static void onPdfClicked(PdfItem item, View view)
	{
		item.open();
	}

	/**
	 * Clicks always open the item. When isFetching is true, the current drawable is kept as
	 * placeholder while the preview loads from the local file if it exists, otherwise through
	 * download.
	 */
	public static void bindPdf(LinearLayout mainView, PdfItem item)
	{
		if (item == null) {
			return;
		}
		final AppCompatImageView pdfImage = mainView.findViewById(R.id.download_pdf_image);

		pdfImage.setOnClickListener(view -> onPdfClicked(item, view));

		if (item.isFetching()) {
			final Drawable placeholder = pdfImage.getDrawable();
			pdfImage.setImageDrawable(null);
			File file = item.getLocalFile();
			if (file != null && file.exists()) {
				MediaScanner.getInstance()
					.loadFile(file)
					.placeholderDrawable(placeholder)
					.into(pdfImage);
			} else {
				// download also marks the item read and logs a content view, so binding an item
				// with no local file does both.
				item.download(new DocumentDownloadTask.DocumentCallback(false)
				{
					@Override
					public void onFileUrl(String url)
					{
						MediaScanner.getInstance()
							.loadUrl(url)
							.placeholderDrawable(placeholder)
							.into(pdfImage);
					}

					@Override
					public void onFileOpened(Uri uri, String mime)
					{
					}
				});
			}
		}
	}

	@Override
	public boolean isTopButtonsEnabled()
	{
		return false;
	}

	@Override
	public boolean isBottomButtonsEnabled()
	{
		return false;
	}
}

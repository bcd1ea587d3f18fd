/*
 * Detail view of a PDF item. The shared feed binding draws the common parts, and applyExtra hands
 * the pdf_container view and the item to PdfItem.bindPdf.
 */
package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.mallcommapp.savills.brightonmarina.R;

import app.items.PdfItem;

public class ItemStreamDetailsDocumentBinding extends FeedItemBinding<PdfItem> {
    public ItemStreamDetailsDocumentBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, PdfItem.class, false);
    }

    @Override
    protected void applyExtra(PdfItem item) {
        PdfItem.bindPdf(find(R.id.pdf_container), item);
    }
}

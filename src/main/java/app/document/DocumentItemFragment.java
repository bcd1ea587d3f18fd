/*
 * Shows one document attached to a category as a screen whose image opens the document when
 * tapped, and whose Share action shares it when a boolean resource allows. newInstance packs the
 * category id, title and analytics flag into the arguments; onCreate reads them back to resolve
 * the category, file name and title, and onCreateView then uses the file name. When the file name
 * is judged an image, the view loads a cached copy or asks DocumentDownloadTask for a URL and
 * loads that. Flags make the category message and the category analytics run only once per
 * fragment instance.
 */
package app.document;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.mallcommapp.savills.brightonmarina.R;
import com.fenvaza.mallcomm.ActionMenu;
import com.fenvaza.mallcomm.Helpers.MessageDialogs;
import com.fenvaza.mallcomm.Helpers.Logger;
import com.fenvaza.mallcomm.Helpers.MediaScanner;
import com.fenvaza.mallcomm.MallcommApplication;
import com.fenvaza.mallcomm.api.managers.CategoryManager;

import app.fragment.MallcommFragment;
import app.model.Category;
import app.resources2.AnalyticsTracker;
import app.task.DocumentDownloadTask;

import java.io.File;

public class DocumentItemFragment extends MallcommFragment {


    /**
     * Only the category id goes into the arguments, so onCreate must find the category again
     * through CategoryManager; if it is not found there, fileName becomes an empty string.
     */
    public static DocumentItemFragment newInstance(Category category, String title, boolean runAnalytics)
    {
        DocumentItemFragment fragment = new DocumentItemFragment();

        Bundle args = new Bundle();
        args.putInt("category_id", category.id);
        args.putString("title", title);
        args.putBoolean("runCategoriesAnalytics", runAnalytics);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public boolean isListEmpty() {
        return false;
    }

    /**
     * Null and the empty string both end up as an empty text, and a view id missing from the
     * layout is skipped, so callers can pass ids that some layouts lack.
     */
    public static void setTextOrEmpty(View view, int viewId, String text)
    {
        TextView textView = view.findViewById(viewId);
        boolean fieldIsRequired = text != null && !text.equals("");

        if (textView != null)
        {
            if (fieldIsRequired)
            {
                textView.setText(text);
            }
            else
            {
                textView.setText("");
            }
        }
    }

    /***********************************************************************************************
     * ListView Methods
     **********************************************************************************************/

    @Override
    public boolean canRefreshShort() { return false; }

    @Override
    public boolean canRefreshLong() {
        return false;
    }



    @Override
    public String getScreenName() {
        // fileName is the category url, or null when no category_id argument was given, which
        // yields "DOCUMENT:null".
        return "DOCUMENT:" + fileName;
    }

    @Override
    public String getTitle() {
        return title2;
    }


    /***********************************************************************************************
     * Fragment Methods
     **********************************************************************************************/
    private Category category;
    private int categoryId;
    /**
     * Set only in onCreate, so onCreateView and the share paths depend on onCreate having run
     * first.
     */
    private String fileName;
    private String title2;

    /**
     * Starts true and is cleared after the first onActivityCreated, so MessageDialogs.showMessage
     * is called once per instance even if the activity is recreated around it.
     */
    boolean analyticsPending = true;
    /**
     * Cleared after logging so later resumes of the same fragment do not log the category again.
     */
    boolean runAnalytics;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (analyticsPending) {
            MessageDialogs.showMessage(getActivity(), category);
            analyticsPending = false;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // With a null category the flag stays set and nothing is logged.
        if (runAnalytics && category != null) {
            AnalyticsTracker.logCategory(getActivity(), category);
            runAnalytics = false;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();

        if(args != null) {
            if (args.containsKey("category_id")) {
                categoryId = args.getInt("category_id");
                this.category = CategoryManager.getInstance().getCategoryById(categoryId);
                this.fileName = this.category != null ? this.category.url : "";
            }

            // newInstance always stores a title key, even a null title, so the category name
            // fallback applies only to arguments built elsewhere; for example, newInstance(cat,
            // null, true) leaves title2 null.
            if (args.containsKey("title")) {
                title2 = args.getString("title");
            } else if (this.category != null) {
                title2 = category.name;
            }

            if (args.containsKey("runCategoriesAnalytics")) {
                // Defaults to false when the stored value is not a boolean.
                runAnalytics = args.getBoolean("runCategoriesAnalytics", false);
            }
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        Logger.log("DocumentItemFragment", 	"document view");
        View view = inflater.inflate(R.layout.fragment_item_document, container, false);

        // The title shows a fixed download prompt from resources, and the subtitle and age are
        // blanked rather than hidden.
        setTextOrEmpty(view, R.id.itemTitle, MallcommApplication.getStringRes(R.string.download_attached_document));
        setTextOrEmpty(view, R.id.itemSubtitle, "");
        setTextOrEmpty(view, R.id.itemAge, "");

        // Assumed present in the layout; there is no null check here, unlike the icons below.
        AppCompatImageView downloadImageView = view.findViewById(R.id.download_pdf_image);
        downloadImageView.setOnClickListener(this::onDownloadClick);

        if (DocumentDownloadTask.isImageUrl(fileName)) {
            // The layout's drawable is kept before clearing the view so it can serve as the
            // placeholder while the preview loads.
            final Drawable placeholder = downloadImageView.getDrawable();
            downloadImageView.setImageDrawable(null);
            File src = DocumentDownloadTask.getCacheFile(getContext(), fileName);
            // A previously downloaded copy is loaded from disk, which avoids a network request.
            if (src != null && src.exists()) {
                MediaScanner.getInstance()
                        .loadFile(src)
                        .placeholderDrawable(placeholder)
                        .into(downloadImageView);
            }
            else {
                // Without a cached copy, the download task is asked for the file and only the URL
                // callback is used, loading that URL into the same image view.
                DocumentDownloadTask.openDocumentByIdWithCallback(getHostActivity(), fileName, categoryId, new DocumentDownloadTask.DocumentCallback(false) {
                    @Override
                    public void onFileUrl(String uri) {
                        Logger.log("DocumentItemFragment", "onResult for image");
                        Logger.log("DocumentItemFragment", "uri: " + uri);

                        MediaScanner.getInstance()
                                .loadUrl(uri)
                                .placeholderDrawable(placeholder)
                                .into(downloadImageView);
                    }

                    @Override
                    public void onFileOpened(Uri uri, String path) {}
                });
            }
        }

        ImageView attachedIcon = view.findViewById(R.id.document_attached_icon);
        if (attachedIcon != null) attachedIcon.setVisibility(View.VISIBLE);

        ImageView importantIcon = view.findViewById(R.id.importance_icon);
        if (importantIcon != null) importantIcon.setVisibility(View.GONE);


        return view;
    }

    private void onDownloadClick(View view) {
        // Tapping the image goes through shareDocument, which opens the document rather than
        // sharing it.
        shareDocument();
    }


    /***********************************************************************************************
     *
     *
     * Share Functionality
     *
     *
     **********************************************************************************************/

    public void shareDocument() {
        // When validation fails nothing is opened; any user feedback is left to validateFileName.
        if (DocumentDownloadTask.validateFileName(getContext(), fileName)) {

            DocumentDownloadTask.openDocumentById(getHostActivity(), fileName, categoryId);
        }
    }

    /***********************************************************************************************
     *
     *
     * Action Sheet Methods
     *
     *
     **********************************************************************************************/
    @Override
    public boolean canHandleAction(ActionMenu.ActionType action) {
        switch (action) {
            case Share:
                // Share availability is fixed per build by a boolean resource, not by whether a
                // file name exists.
                return MallcommApplication.getBooleanRes(R.bool.document_attachment_share);
            default:
                return super.canHandleAction(action);
        }
    }

    @Override
    public void handleAction(ActionMenu.ActionType action) {
        switch (action) {

            // The order of cases does not matter; Share is matched by its own label and every
            // other action goes to the parent.
            default:
                super.handleAction(action);
                break;
            case Share: {

                if (DocumentDownloadTask.validateFileName(getContext(), fileName)) {

                    // Unlike this class's shareDocument, this calls
                    // DocumentDownloadTask.shareDocument, after the same file name check.
                    DocumentDownloadTask.shareDocument(getHostActivity(), fileName, categoryId);
                }


                break;
            }
        }
    }


}

/*
 * A SearchView subclass that forwards query submits, query edits and closing to one optional
 * SearchCallback, and hides the soft keyboard when the search closes. Static helpers act on a
 * given instance: they set the button icons, set the query only when it differs, attach the
 * callback, and map a nullable Boolean onto visibility. Each listener reads the callback field at
 * the moment it fires and skips it while it is null, so the callback can be set or replaced at any
 * time.
 */
package com.fenvaza.mallcomm.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import androidx.appcompat.widget.SearchView;
import androidx.core.util.ObjectsCompat;

import com.mallcommapp.savills.brightonmarina.R;
import com.fenvaza.mallcomm.MallcommApplication;

public class AppSearchView extends SearchView {

	private SearchCallback searchCallback = null;

	public AppSearchView(final Context context, final AttributeSet attrs) {
		// Delegates with the searchViewStyle attribute so that an instance inflated from XML is
		// styled like the standard widget.
		this(context, attrs, R.attr.searchViewStyle);
	}

	public AppSearchView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		this.setOnQueryTextListener(new OnQueryTextListener() {
			@Override public boolean onQueryTextSubmit(final String s) {
				if (searchCallback != null) {
					searchCallback.onQueryTextSubmit(s);
				}
				// Returning false leaves SearchView to carry on with its own submit handling after
				// the callback has run.
				return false;
			}

			@Override public boolean onQueryTextChange(final String s) {
				if (searchCallback != null) {
					searchCallback.onQueryTextChange(s);
				}
				return false;
			}
		});

		// closeSearch returns false, so the default close behaviour still runs after the keyboard
		// is hidden and the callback is told.
		this.setOnCloseListener(this::closeSearch);

		this.setOnClickListener(this::onViewClicked);
	}

	private void onViewClicked(final View view) {
		// A click anywhere on the view expands it, as if it had been opened as an action view.
		onActionViewExpanded();
	}

	public static String getQueryString(final AppSearchView view) {
		CharSequence q = view.getQuery();
		return q == null ? null : q.toString();
	}

	private boolean closeSearch() {
		this.hideKeyboard();
		if (searchCallback != null) {
			searchCallback.onClose();
		}
		return false;
	}

	public static void setCloseButtonDrawable(final AppSearchView view, final Drawable drawable) {
		// A missing child makes the call fail on null, and a wrong type fails the cast. Either
		// exception is reported and swallowed, so the icon simply stays as it was.
		try {
			((ImageView) view.findViewById(R.id.search_close_btn)).setImageDrawable(drawable);
		} catch (Exception e) {
			MallcommApplication.reportException(e);
		}
	}

	public static void setSearchButtonDrawable(final AppSearchView view, final Drawable drawable) {
		try {
			((ImageView) view.findViewById(R.id.search_button)).setImageDrawable(drawable);
		} catch (Exception e) {
			MallcommApplication.reportException(e);
		}
	}

	public static void setQueryIfChanged(AppSearchView view, String query) {
		// ObjectsCompat.equals treats two nulls as equal, so repeating the same query, or null
		// against a null query, does nothing. Otherwise setQuery updates the text, which reaches
		// onQueryTextChange, and with submit true it also submits.
		if (!ObjectsCompat.equals(getQueryString(view), query)) {
			view.setQuery(query, true);
		}
	}

	public void hideKeyboard() {
		// Focus is cleared first so the text field does not keep focus once the keyboard has gone.
		this.clearFocus();

		InputMethodManager imm =
				(InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.hideSoftInputFromWindow(getWindowToken(), 0);
		}
	}

	public static void bindSearchCallback(AppSearchView view, SearchCallback callback) {
		view.setSearchCallback(callback);
	}

	public SearchCallback getSearchCallback() {
		return searchCallback;
	}

	public void setSearchCallback(final SearchCallback searchCallback) {
		this.searchCallback = searchCallback;
	}

	/** Returns null when gone, otherwise whether the view is visible. */
	public Boolean getVisible() {
		int vis = getVisibility();
		return vis == View.GONE ? null : vis == View.VISIBLE;
	}

	public static void bindVisible(AppSearchView view, Boolean visible) {
		view.setVisible(visible);
	}

	public void setVisible(Boolean visible) {
		// Inverse of getVisible: null gives GONE, true gives VISIBLE and false gives INVISIBLE, so
		// each of the three values survives a round trip.
		setVisibility(visible == null ? View.GONE : (visible ? View.VISIBLE : View.INVISIBLE));
	}

	/**
	 * Receives the three events forwarded by the listeners set in the constructor; implementers
	 * must supply all three methods.
	 */
	public interface SearchCallback {
		void onQueryTextSubmit(String query);

		void onQueryTextChange(String query);

		void onClose();
	}

}

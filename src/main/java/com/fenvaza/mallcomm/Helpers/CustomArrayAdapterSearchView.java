/*
 * Makes a support SearchView show autocomplete suggestions from an ArrayAdapter set on its inner
 * SearchAutoComplete text field, instead of the cursor-based suggestions adapter.
 */
package com.fenvaza.mallcomm.Helpers;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

public class CustomArrayAdapterSearchView extends androidx.appcompat.widget.SearchView{

    private androidx.appcompat.widget.SearchView.SearchAutoComplete searchText;

    public CustomArrayAdapterSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // searchText must be resolved here, because every other method dereferences it.
        initViews();
    }

    public void initViews() {
        searchText = (androidx.appcompat.widget.SearchView.SearchAutoComplete)findViewById(com.mallcommapp.savills.brightonmarina.R.id.search_src_text);
        // Starts with no adapter and no click listener on the text field.
        setAdapter(null);
        setOnItemClickListener(null);
    }

    public void setText(String text) {
        searchText.setText(text);
        // Moves the cursor to the end of the newly set text.
        searchText.setSelection(searchText.getText().length());
    }
    public void setAdapter(ArrayAdapter<?> adapter) {
        searchText.setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        searchText.setOnItemClickListener(listener);
    }

    /**
     * Cursor adapters are discarded, so suggestions come only from the ArrayAdapter given to
     * setAdapter.
     */
    @Override
    public void setSuggestionsAdapter(androidx.cursoradapter.widget.CursorAdapter adapter){
        //Don't set adapter!!!
    }
}

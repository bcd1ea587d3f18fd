/*
 * A spinner that, on a tap, first runs an optional callback and then shows its adapter's choices
 * in an AlertDialog instead of the default popup. Picking a row sets the selection, and the title
 * and close button come from fields set beforehand.
 */
package com.fenvaza.mallcomm.Registration;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListAdapter;
import android.widget.SpinnerAdapter;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatSpinner;

/**
 * A spinner whose choices open in a dialog with a title and a close button. A click listener runs
 * first, so the choices can be refreshed just before they show.
 */
public class MySpinner extends AppCompatSpinner {
    private Runnable spinnerClickListener;
    private String title;
    private String positiveButton;

    public MySpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSpinnerClickListener(Runnable listener) {
        this.spinnerClickListener = listener;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setPositiveButton(String positiveButton) {
        this.positiveButton = positiveButton;
    }

    @Override
    public boolean performClick() {
        // Runs before the adapter is read, so a listener that swaps or refills the adapter has its
        // new choices shown.
        if (spinnerClickListener != null) {
            spinnerClickListener.run();
        }
        SpinnerAdapter adapter = getAdapter();
        // Only a ListAdapter can back a dialog list; any other adapter gets the stock spinner
        // popup.
        if (!(adapter instanceof ListAdapter)) {
            return super.performClick();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext())
                .setAdapter((ListAdapter) adapter, (dialog, which) -> setSelection(which));
        if (title != null && title.length() > 0) {
            builder.setTitle(title);
        }
        if (positiveButton != null) {
            builder.setPositiveButton(positiveButton, (dialog, which) -> dialog.dismiss());
        }
        builder.show();
        return true;
    }
}

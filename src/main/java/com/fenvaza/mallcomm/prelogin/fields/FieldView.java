/*
 * Builds the child views for one PreloginField and binds them both ways to its LiveData. setField
 * drops the old bindings and views, then creates a CheckBox, a tappable TextView for selections or
 * an EditText for other types. Each subscription is made with observeForever through observe,
 * which records an unbinder. Edits flow back by writing the field's text or checked state, and
 * equality checks on both sides stop the two directions from looping. Bindings are removed when
 * the view leaves the window and rebuilt on return.
 */
package com.fenvaza.mallcomm.prelogin.fields;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import java.util.ArrayList;
import java.util.List;

import forms.FieldType;
import forms.FieldValue;
import formfields.CheckboxField;

/**
 * Shows one PreloginField and keeps it in step with the field both ways: a text box for text,
 * e-mail, password and phone fields, a tappable choice for selections, a check box for check
 * boxes; the label above, the field's error under its input.
 */
public class FieldView extends LinearLayout {
    private PreloginField field;
    private TextView labelView;
    private TextView inputView;
    /**
     * One entry per observeForever call; running them detaches the view from every LiveData it
     * follows.
     */
    private final List<Runnable> unbinders = new ArrayList<>();

    public FieldView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public FieldView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public PreloginField getField() {
        return field;
    }

    public void setField(PreloginField newField) {
        // The old field's observers must go first, or its LiveData would keep writing into views
        // that are about to be removed.
        for (Runnable unbind : unbinders) unbind.run();
        unbinders.clear();
        removeAllViews();
        field = newField;
        labelView = null;
        inputView = null;
        if (field == null) return;

        if (field.getType() == FieldType.Checkbox) {
            CheckBox checkBox = new CheckBox(getContext());
            checkBox.setText(field.getLabel());
            inputView = checkBox;
            addView(checkBox);
            // Assumes every field whose type is Checkbox is a CheckboxField; any other class with
            // that type would throw here.
            CheckboxField checkboxField = (CheckboxField) field;
            observe(checkboxField.valueLiveData(), checked -> {
                boolean isChecked = checked != null && checked;
                if (checkBox.isChecked() != isChecked) checkBox.setChecked(isChecked);
            });
            checkBox.setOnCheckedChangeListener((b, checked) -> checkboxField.setChecked(checked));
        } else {
            // The label is added only when non-empty; a checkbox carries its label as its own text
            // instead.
            if (field.getLabel() != null && field.getLabel().length() > 0) {
                labelView = new TextView(getContext());
                labelView.setText(field.getLabel());
                addView(labelView);
            }
            if (field.getType() == FieldType.Selection) {
                inputView = new TextView(getContext());
                inputView.setHint(field.getHint());
                inputView.setOnClickListener(v -> showChoices());
                observe(field.text(), value -> inputView.setText(value));
            } else {
                EditText editText = new EditText(getContext());
                editText.setHint(field.getHint());
                editText.setInputType(inputTypeFor(field.getType()));
                inputView = editText;
                observe(field.text(), value -> {
                    String current = editText.getText().toString();
                    String next = value != null ? value : "";
                    // Setting the text only when it differs keeps the cursor in place while typing
                    // and stops afterTextChanged from echoing the same value.
                    if (!current.equals(next)) editText.setText(next);
                });
                editText.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // The equality check breaks the loop with the observer above; any real
                        // edit also clears the error shown.
                        if (field != null && !s.toString().equals(field.text().getValue())) {
                            field.text().setValue(s.toString());
                            field.error().setValue(null);
                        }
                    }
                });
                // A null listener from the field clears any earlier focus listener.
                observe(field.focusListener(), editText::setOnFocusChangeListener);
            }
            addView(inputView);
        }
        observe(field.error(), inputView::setError);
        observe(field.promptRequest(), requested -> {
            // The flag is set back to false before acting, so a rebind, which delivers the current
            // value again, does not prompt a second time.
            if (requested != null && requested) {
                field.promptRequest().setValue(false);
                if (field.getType() == FieldType.Selection) {
                    showChoices();
                } else {
                    inputView.requestFocus();
                }
            }
        });
    }

    public void setTypeface(Typeface typeface, int style) {
        if (labelView != null) labelView.setTypeface(typeface, style);
        if (inputView != null) inputView.setTypeface(typeface, style);
    }

    private void showChoices() {
        // Does nothing for a field that is not an enabled DropdownField, so a selection of any
        // other class opens no dialog.
        if (!(field instanceof DropdownField) || !((DropdownField) field).isEnabled()) return;
        DropdownField dropdown = (DropdownField) field;
        FieldValue[] items = dropdown.getItems();
        String[] labels = new String[items.length];
        // Rows show each item's label, and the tapped position goes straight to setSelectedIndex,
        // so it indexes the same items array.
        for (int i = 0; i < items.length; i++) labels[i] = items[i].label;
        new AlertDialog.Builder(getContext())
                .setTitle(field.getLabel())
                .setItems(labels, (dialog, which) -> dropdown.setSelectedIndex(which))
                .show();
    }

    private static int inputTypeFor(FieldType type) {
        switch (type) {
            case Email:
                return InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS;
            case Password:
                return InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
            case Phone:
                return InputType.TYPE_CLASS_PHONE;
            default:
                return InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS;
        }
    }

    /**
     * Follows the value while the view is attached to a window (observers are dropped when the
     * field changes), and applies the current value at once.
     */
    private <T> void observe(LiveData<T> liveData, Observer<T> observer) {
        liveData.observeForever(observer);
        unbinders.add(() -> liveData.removeObserver(observer));
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Observers added with observeForever are not tied to a lifecycle, so without this the
        // field would keep the detached view alive and updated.
        for (Runnable unbind : unbinders) unbind.run();
        unbinders.clear();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // An empty unbinder list means the bindings were dropped on detach, so setField rebuilds
        // views and observers for the same field.
        if (unbinders.isEmpty() && field != null) {
            setField(field);
        }
    }
}

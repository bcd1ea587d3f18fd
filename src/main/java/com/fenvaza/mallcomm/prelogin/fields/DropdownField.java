/*
 * Holds a fixed array of options for a selection-type prelogin field and tracks the chosen one by
 * index, where -1 means nothing is selected. Selecting by object identity, by data value or by
 * index all end in setSelectedIndex. That method writes the chosen item's label into the field
 * text and then reports the new value to the change listener, if one is set.
 */
package com.fenvaza.mallcomm.prelogin.fields;

import androidx.core.util.ObjectsCompat;

import com.fenvaza.mallcomm.Helpers.Logger;

import forms.FieldConfig;
import forms.FieldType;
import forms.FieldValue;

public class DropdownField extends PreloginField {
    private final FieldValue[] items;
    /**
     * -1 means no selection, and getValue then returns FieldValue.empty() instead of indexing the
     * array.
     */
    private int selectedIndex;
    private common.Callback<FieldValue> changeListener;

    public DropdownField(String title, String defaultValue, String config, FieldConfig emptyParam, FieldValue[] items) {
        this(title, defaultValue, config, emptyParam, items, -1);
    }

    public DropdownField(String title, String defaultValue, String config, FieldConfig emptyParam, FieldValue[] items, int selectedIndex) {
        super(FieldType.Selection, title, defaultValue, config, emptyParam);

        this.items = items;
        this.selectedIndex = selectedIndex;
    }

    @Override
    public void reset() {
        super.reset();

        // Clears the selection to -1 without touching the displayed text or firing the change
        // listener.
        this.selectedIndex = -1;
    }

    @Override
    public FieldValue getValue() {
        if (selectedIndex >= 0) {
            return items[selectedIndex];
        }
        return FieldValue.empty();
    }

    @Override
    public void selectOption(FieldValue option) {
        // Matches by reference, so only the exact instance held in items counts; an equal but
        // distinct FieldValue falls through to selectByData on its data.
        for (int i = 0; i < items.length; ++i) {
            if (items[i] == option) {
                setSelectedIndex(i);
                return;
            }
        }
        Logger.warn("SelectionField", "Warning, SelectionField delegating to selectData()");
        selectByData(option.data);
    }

    public void setSelectedIndex(int index) {
        this.selectedIndex = index;
        // index must lie in 0..items.length-1, because the array access here throws for -1 or
        // anything past the end.
        text().setValue(items[index].label);
        if (changeListener != null) {
            changeListener.onResult(getValue());
        }
    }

    @Override
    public boolean isOptional() {
        return false;
    }

    public FieldValue[] getItems() {
        return items;
    }

    public DropdownField selectByData(Object identifier) {
        for (int i = 0; i < items.length; ++i) {
            // ObjectsCompat.equals treats two nulls as equal, so a null identifier matches items
            // whose data is null; with no match the selection is left unchanged.
            if (ObjectsCompat.equals(identifier, items[i].data)) {
                setSelectedIndex(i);
            }
        }
        return this;
    }

    public DropdownField setChangeListener(common.Callback<FieldValue> changeListener) {
        this.changeListener = changeListener;
        return this;
    }

    public DropdownField setEnabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    boolean isEnabled() {
        return enabled;
    }

    private boolean enabled = true;
}

package databinding;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.core.util.ObjectsCompat;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import common.PageListState;
import pages.PageAdapter;

/**
 * What the layout bindings share: one main variable of type T (id 8, or 6 for a form field), the
 * page adapter for nested rows (id 1), view lookup, LiveData reads that rebind on change, included
 * bindings and two-way text and check state.
 */
public abstract class RowBinding<T> extends ViewDataBinding {
    static final int ID_ADAPTER = 1;
    static final int ID_FIELD = 6;
    static final int ID_MAIN = 8;

    private final Class<T> type;
    private final int variableId;
    private final Map<View, Object> twoWay = new HashMap<>();
    private final Map<RecyclerView, List<?>> shownRows = new HashMap<>();
    protected T item;
    protected PageAdapter adapter;

    protected RowBinding(DataBindingComponent component, View root, Class<T> type, int variableId) {
        super(component, root);
        this.type = type;
        this.variableId = variableId;
    }

    protected RowBinding(DataBindingComponent component, View root, Class<T> type) {
        this(component, root, type, ID_MAIN);
    }

    public void setItem(T item) {
        this.item = item;
        requestRebind();
    }

    public void setAdapter(PageAdapter adapter) {
        this.adapter = adapter;
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        if (variableId == this.variableId && (value == null || type.isInstance(value))) {
            setItem(type.cast(value));
            return true;
        }
        if (variableId == ID_ADAPTER && usesAdapter() && (value == null || value instanceof PageAdapter)) {
            setAdapter((PageAdapter) value);
            return true;
        }
        return false;
    }

    /**
     * Bindings that show nested rows take the page adapter.
     */
    protected boolean usesAdapter() {
        return false;
    }

    @Override
    protected void executeBindings() {
        if (item != null) {
            apply(item);
        }
    }

    protected abstract void apply(T item);

    protected <V extends View> V find(int id) {
        return getRoot().findViewById(id);
    }

    /**
     * The binding of an included layout (its root keeps its "layout/..._0" tag), or null. An included
     * layout's root carries the include's id, so a binding never includes its own root.
     */
    protected ViewDataBinding include(int id) {
        View view = getRoot().findViewById(id);
        return view == null || view == getRoot() ? null : DataBindingUtil.bind(view);
    }

    protected void bindInclude(ViewDataBinding binding, int variableId, Object value) {
        if (binding != null) {
            binding.setVariable(variableId, value);
            binding.setLifecycleOwner(getLifecycleOwner());
            binding.executePendingBindings();
        }
    }

    /**
     * Reads data under field slot `slot`; while a lifecycle owner is started, a change rebinds.
     */
    protected <V> V live(int slot, LiveData<V> data) {
        updateLiveDataRegistration(slot, data);
        return data == null ? null : data.getValue();
    }

    protected boolean isTrue(int slot, LiveData<Boolean> data) {
        return Boolean.TRUE.equals(live(slot, data));
    }

    /**
     * Shows rows in a nested list through the page adapter; unchanged rows are not rebuilt.
     */
    protected void showRows(RecyclerView view, List<?> rows) {
        if (view == null || adapter == null || rows == null) {
            return;
        }
        if (shownRows.get(view) != rows) {
            shownRows.put(view, rows);
            PageListState.attach(view, adapter, getLifecycleOwner(), rows);
        }
    }

    /**
     * Shows data's text and writes what the user types back into it.
     */
    protected void twoWayText(TextView view, MutableLiveData<String> data, int slot) {
        if (view == null || data == null) {
            return;
        }
        BindingAdapters.text(view, live(slot, data));
        if (twoWay.get(view) != data) {
            twoWay.put(view, data);
            view.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (twoWay.get(view) == data && !ObjectsCompat.equals(data.getValue(), s.toString())) {
                        data.setValue(s.toString());
                    }
                }
            });
        }
    }

    /**
     * Shows data's state and writes the user's changes back into it.
     */
    protected void twoWayChecked(CompoundButton view, MutableLiveData<Boolean> data, int slot) {
        if (view == null || data == null) {
            return;
        }
        view.setChecked(Boolean.TRUE.equals(live(slot, data)));
        if (twoWay.get(view) != data) {
            twoWay.put(view, data);
            view.setOnCheckedChangeListener((button, checked) -> {
                if (twoWay.get(view) == data && !Boolean.valueOf(checked).equals(data.getValue())) {
                    data.setValue(checked);
                }
            });
        }
    }
}

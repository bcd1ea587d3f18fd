/*
 * Exposes the height of a binding's root view as LiveData. The value is refreshed from the
 * layout-change callbacks this object registers on the view at construction.
 */
package uistate;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import common.Identifiable;

public class HeightObserver implements Identifiable, View.OnLayoutChangeListener {

    private ViewDataBinding binding;
    private MutableLiveData<Integer> height = new MutableLiveData<>();

    public HeightObserver(ViewDataBinding binding) {
        this.binding = binding;
        binding.getRoot().addOnLayoutChangeListener(this);
        // Seeds the current height synchronously; a view not yet laid out reports 0.
        this.height.setValue(binding.getRoot().getHeight());
    }

    @Override
    protected void finalize() throws Throwable {
        // Unregisters from the root view when this object is garbage-collected.
        binding.getRoot().removeOnLayoutChangeListener(this);
        super.finalize();
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        int newHeight = v.getHeight();
        // Posts only when a value is already held and it differs, e.g. 0 then a layout at 120
        // posts 120, while a repeat layout at 120 posts nothing.
        if (height.getValue() != null && height.getValue() != newHeight) {
            height.postValue(v.getHeight());
        }
    }

    public LiveData<Integer> getHeight2() {
        return height;
    }

    @Override
    public int getId() {
        return binding.getRoot().getId();
    }
}

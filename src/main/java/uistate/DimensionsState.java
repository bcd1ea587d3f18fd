/*
 * Bindable holder for a tint, two integer values, an enabled flag and a pixel size. The size is
 * converted from dp, and each value is LiveData set synchronously at construction.
 */
package uistate;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;

import com.fenvaza.mallcomm.Helpers.DisplayUtils;

import common.Identifiable;

public class DimensionsState implements Identifiable {
    private final MutableLiveData<Integer> first;
    private final MutableLiveData<Integer> second;
    private final MutableLiveData<Boolean> enabled;
    private final MutableLiveData<Integer> tint;
    private final MutableLiveData<Integer> sizePx;

    /**
     * setValue is used throughout, so this must be constructed on the main thread; enabled always
     * starts true.
     */
    public DimensionsState(Context context, int tint, int first, int sizeDp, int second) {
        this.tint = new MutableLiveData<>();
        this.first = new MutableLiveData<>();
        this.second = new MutableLiveData<>();
        this.sizePx = new MutableLiveData<>();
        this.enabled = new MutableLiveData<>();
        this.tint.setValue(tint);
        this.first.setValue(first);
        this.second.setValue(second);
        // Adding 0.5 before the int cast rounds to the nearest pixel, e.g. 7 dp at density 1.5
        // gives 10.5 + 0.5 = 11.
        this.sizePx.setValue((int) (DisplayUtils.dpToPx(sizeDp, context) + 0.5f));
        this.enabled.setValue(Boolean.TRUE);
    }

    /**
     * Returns the LiveData filled from the constructor's second argument.
     */
    public MutableLiveData<Integer> getTint() {
        return second;
    }

    /**
     * Returns the LiveData filled from the constructor's tint argument.
     */
    public MutableLiveData<Integer> getFirst() {
        return tint;
    }

    /**
     * Returns the LiveData filled from the constructor's first argument.
     */
    public MutableLiveData<Integer> getSecond() {
        return first;
    }

    public MutableLiveData<Integer> getSizePx() {
        return sizePx;
    }

    public MutableLiveData<Boolean> getEnabled() {
        return enabled;
    }


    @Override
    public int getId() {
        // Every instance reports the same id, 0.
        return 0;
    }
}

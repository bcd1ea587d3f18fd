/*
 * Action row whose checked state is held in LiveData, so bound switches follow changes.
 */
package uistate;

import androidx.lifecycle.MutableLiveData;

public class SwitchItem extends ActionItem {

    private MutableLiveData<Boolean> checked = new MutableLiveData<>();

    public SwitchItem(int id, String label, boolean checked, ActionListener listener) {
        super(id, label, listener);
        this.checked.setValue(checked);
    }

    public boolean isChecked() {
        Boolean b = checked.getValue();
        // An unset value counts as unchecked.
        return b != null ? b : false;
    }

    /**
     * Writes only on change, so observers are not re-notified; uses setValue, so call on the main
     * thread, and returns this for chaining.
     */
    public SwitchItem setChecked(boolean checked) {
        if (checked != isChecked())
            this.checked.setValue(checked);
        return this;
    }

    public MutableLiveData<Boolean> getCheckedData() {
        return checked;
    }
}

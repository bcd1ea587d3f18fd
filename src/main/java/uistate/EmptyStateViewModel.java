/*
 * Drives an empty-list placeholder through LiveData for its title, message, action text, colour
 * and visibility. update either fills the content or hides it. When filling, it substitutes
 * default strings derived from the category when title or message is null. Every setter uses
 * postValue, so calls may come from any thread. Observers get the values later on the main thread,
 * and rapid posts may collapse to the latest value only.
 */
package uistate;

import androidx.lifecycle.MutableLiveData;

import com.mallcommapp.savills.brightonmarina.R;
import com.fenvaza.mallcomm.MallcommApplication;

import app.model.Category;

public class EmptyStateViewModel {
    private final MutableLiveData<String> title = new MutableLiveData<>();
    private final MutableLiveData<String> message = new MutableLiveData<>();
    private final MutableLiveData<String> actionText = new MutableLiveData<>();
    private final MutableLiveData<Integer> colour = new MutableLiveData<>();
    private final MutableLiveData<Boolean> visible = new MutableLiveData<>();

    /**
     * visible is unboxed, so null throws. When shown, list must be non-null, since its colour is
     * always read. In the default title, the "?1" placeholder is replaced by the category type's
     * display name.
     */
    public void update(Boolean visible, Category list, String title, String msg, String action) {
        if (visible) {
            setContent(title != null ? title : MallcommApplication.getStringRes(R.string.empty_no_x_yet).replace("?1", list.getType().getDisplayName()),
                    msg != null ? msg : MallcommApplication.getStringRes(R.string.empty_check_back_later),
                    action, list.colour);
        } else {
            hide();
        }
    }

    public void setContent(String title, String message, String action, int colour) {
        setTitle(title);
        setMessage(message);
        setActionText(action);
        setColour(colour);
        // Visibility is posted after the content values.
        makeVisible();
    }

    public MutableLiveData<Integer> getColour() {
        return colour;
    }

    public MutableLiveData<String> getActionText() {
        return actionText;
    }

    public MutableLiveData<String> getMessage() {
        return message;
    }

    public MutableLiveData<String> getTitle() {
        return title;
    }

    public MutableLiveData<Boolean> getVisible() {
        return visible;
    }

    public void hide() {
        // Posts null rather than false, so observers must treat null as hidden.
        visible.postValue(null);
    }

    public void setColour(int colour) {
        this.colour.postValue(colour);
    }

    public void setActionText(String text) {
        actionText.postValue(text);
    }

    public void setMessage(String message) {
        this.message.postValue(message);
    }

    public void setTitle(String title) {
        this.title.postValue(title);
    }

    public void makeVisible() {
        visible.postValue(true);
    }
}

/*
 * Shows one BaseDialog inside the dialog_container frame and acts as the lifecycle owner for its
 * bound views. show links the content to this controller, inflates and binds the content, then
 * moves the lifecycle to RESUMED so LiveData observers deliver values. Dismissing clears that link
 * and moves the lifecycle to DESTROYED, which removes the observers. open chains a new controller
 * on the same context.
 */
package dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import com.mallcommapp.savills.brightonmarina.R;

/**
 * Shows one BaseDialog in the dialog frame (dialog_container). Its views observe their data while
 * the dialog is shown.
 */
public class DialogController implements LifecycleOwner {
    private final BaseDialog content;
    /**
     * This registry is owned by the controller; the content's binding gets this object as its
     * lifecycle owner in createView.
     */
    private final LifecycleRegistry lifecycle = new LifecycleRegistry(this);
    private Context context;
    private Dialog dialog;

    private DialogController(BaseDialog content) {
        this.content = content;
    }

    public static DialogController create(BaseDialog content) {
        return new DialogController(content);
    }

    public DialogController show(Context context) {
        this.context = context;
        // The controller is set before createView binds the layout, so getController already
        // returns this controller during that first binding.
        content.setController(this);
        dialog = new DelegatedDialog(context, 0);
        View frame = LayoutInflater.from(context).inflate(R.layout.dialog_container, null, false);
        ((ViewGroup) frame.findViewById(R.id.dialog_content)).addView(content.createView(context, this));
        dialog.setContentView(frame);
        dialog.setOnDismissListener(d -> onDismissed());
        // RESUMED is set before show, so observers registered by the binding start receiving data
        // at once.
        lifecycle.setCurrentState(Lifecycle.State.RESUMED);
        dialog.show();
        return this;
    }

    public void dismiss() {
        // Before show, dialog is null and dismiss does nothing.
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Closes this dialog and shows the next one in its place.
     */
    public DialogController open(BaseDialog next) {
        dismiss();
        // This reuses the context saved by show, so open is meant for a controller that has been
        // shown.
        return create(next).show(context);
    }

    private void onDismissed() {
        content.setController(null);
        lifecycle.setCurrentState(Lifecycle.State.DESTROYED);
    }

    @Override
    public Lifecycle getLifecycle() {
        return lifecycle;
    }
}

/*
 * Stand-in for androidx.databinding.ViewDataBinding (androidx data-binding runtime, not served by the
 * registries used here). A binding holds a layout's views and variables; a change of a variable, or of
 * a LiveData it reads while the lifecycle owner is started, schedules a rebind on the main thread, and
 * executePendingBindings applies pending changes at once.
 */
package androidx.databinding;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import java.util.HashMap;
import java.util.Map;

public abstract class ViewDataBinding {
    private static final Handler sUiHandler = new Handler(Looper.getMainLooper());

    protected final DataBindingComponent mBindingComponent;
    private final View mRoot;
    private final Map<Integer, LiveDataListener> mLocalFieldObservers = new HashMap<>();
    private final Runnable mRebindRunnable = this::onScheduledRebind;
    private final LifecycleEventObserver mOnStartListener = (source, event) -> {
        if (event == Lifecycle.Event.ON_START) {
            executePendingBindings();
        }
    };
    private LifecycleOwner mLifecycleOwner;
    private boolean mPendingRebind = true;
    private boolean mRebindScheduled;
    private boolean mIsExecutingPendingBindings;

    protected ViewDataBinding(DataBindingComponent bindingComponent, View root) {
        this.mBindingComponent = bindingComponent;
        this.mRoot = root;
        // The root's layout tag has been read by the mapper; from now on the tag holds the binding.
        root.setTag(this);
    }

    static ViewDataBinding getBinding(View root) {
        Object tag = root == null ? null : root.getTag();
        return tag instanceof ViewDataBinding ? (ViewDataBinding) tag : null;
    }

    public View getRoot() {
        return mRoot;
    }

    public LifecycleOwner getLifecycleOwner() {
        return mLifecycleOwner;
    }

    /**
     * LiveData read by the binding is observed under this owner: it rebinds the views while the
     * owner is started. Without an owner, LiveData values are read only when bindings execute.
     */
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        if (mLifecycleOwner == lifecycleOwner) {
            return;
        }
        if (mLifecycleOwner != null) {
            mLifecycleOwner.getLifecycle().removeObserver(mOnStartListener);
        }
        mLifecycleOwner = lifecycleOwner;
        if (lifecycleOwner != null) {
            lifecycleOwner.getLifecycle().addObserver(mOnStartListener);
        }
        for (LiveDataListener listener : mLocalFieldObservers.values()) {
            listener.setLifecycleOwner(lifecycleOwner);
        }
    }

    public abstract boolean setVariable(int variableId, Object value);

    protected abstract void executeBindings();

    public boolean hasPendingBindings() {
        return mPendingRebind;
    }

    public void invalidateAll() {
        requestRebind();
    }

    public void executePendingBindings() {
        if (mIsExecutingPendingBindings) {
            requestRebind();
            return;
        }
        if (!mPendingRebind) {
            return;
        }
        mPendingRebind = false;
        mIsExecutingPendingBindings = true;
        try {
            executeBindings();
        } finally {
            mIsExecutingPendingBindings = false;
        }
    }

    /**
     * Marks the bindings dirty and schedules them on the main thread, unless the lifecycle owner is
     * not started yet (they run when it starts, or on executePendingBindings).
     */
    protected void requestRebind() {
        mPendingRebind = true;
        if (mLifecycleOwner != null
                && !mLifecycleOwner.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
            return;
        }
        if (!mRebindScheduled) {
            mRebindScheduled = true;
            sUiHandler.post(mRebindRunnable);
        }
    }

    private void onScheduledRebind() {
        mRebindScheduled = false;
        executePendingBindings();
    }

    /**
     * Has the binding observe data under field slot localFieldId (replacing what that slot observed
     * before). Returns true when the slot changed.
     */
    protected boolean updateLiveDataRegistration(int localFieldId, LiveData<?> data) {
        LiveDataListener listener = mLocalFieldObservers.get(localFieldId);
        if (listener != null) {
            if (listener.data == data) {
                return false;
            }
            listener.unregister();
            mLocalFieldObservers.remove(localFieldId);
        }
        if (data == null) {
            return listener != null;
        }
        listener = new LiveDataListener(data);
        mLocalFieldObservers.put(localFieldId, listener);
        listener.setLifecycleOwner(mLifecycleOwner);
        return true;
    }

    public void unbind() {
        for (LiveDataListener listener : mLocalFieldObservers.values()) {
            listener.unregister();
        }
        mLocalFieldObservers.clear();
    }

    private class LiveDataListener implements Observer<Object> {
        final LiveData<?> data;
        private LifecycleOwner owner;

        LiveDataListener(LiveData<?> data) {
            this.data = data;
        }

        @SuppressWarnings("unchecked")
        void setLifecycleOwner(LifecycleOwner newOwner) {
            if (owner == newOwner) {
                return;
            }
            unregister();
            owner = newOwner;
            if (newOwner != null) {
                ((LiveData<Object>) data).observe(newOwner, this);
            }
        }

        @SuppressWarnings("unchecked")
        void unregister() {
            ((LiveData<Object>) data).removeObserver(this);
            owner = null;
        }

        @Override
        public void onChanged(Object value) {
            // A value delivered while bindings execute is the one they are reading already.
            if (!mIsExecutingPendingBindings) {
                requestRebind();
            }
        }
    }
}

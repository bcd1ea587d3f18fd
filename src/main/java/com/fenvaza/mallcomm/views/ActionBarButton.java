/*
 * Custom action-bar button that inflates a layout holding a text label and an icon view, then
 * shows one of them based on the bound ActionBarButtonData. bind stores the data and shows the
 * icon drawable, the icon resource or the text, in that order of preference. It also fades the
 * button in and wires the click listener. A long press shows the data's text as a toast.
 * ActionBarView fills its slots with this class and hides unused ones through hide.
 */
package com.fenvaza.mallcomm.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mallcommapp.savills.brightonmarina.R;

import app.resources2.ResourceIds;

public class ActionBarButton extends FrameLayout {
    /**
     * Describes one button; icon takes priority over iconResId, and iconResId 0 means no resource
     * icon.
     */
    public static class ActionBarButtonData {
        CharSequence text;
        View.OnClickListener listener;
        int iconResId = 0;
        Drawable icon = null;
        public boolean selected = false;

        public ActionBarButtonData(CharSequence text, View.OnClickListener clickListener) {
            this.text = text;
            listener = clickListener;
        }

        public ActionBarButtonData(CharSequence text, int iconResId, View.OnClickListener clickListener) {
            this(text, clickListener);
            this.iconResId = iconResId;
        }

        public ActionBarButtonData(CharSequence text, Drawable icon, View.OnClickListener clickListener) {
            this(text, clickListener);
            this.icon = icon;
        }

        @Override
        public String toString() {
            return "{ " + text + " }";
        }
    }

    /**
     * The only constructor takes XML attributes, so the view is built by layout inflation.
     */
    public ActionBarButton(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private TextView label;
    private DrawableImageView icon;
    private ActionBarButtonData data;

    public void hide() {
        ActionBarView.setVisibilityAnimated(this, GONE);
        forceLayout();
    }

    /**
     * An XML attribute may swap the inflated layout; any replacement must still contain
     * button_text_view and button_image_view, which are looked up below.
     */
    public void init(@NonNull Context context, @Nullable AttributeSet attrs) {
        int layoutResId = R.layout.custom_action_bar_button;
        if (attrs != null) {
            final TypedArray styledAttributes = context.obtainStyledAttributes(
                    attrs, ResourceIds.actionBarButtonAttrs);
            // recycle returns the TypedArray to the system pool, so the array must not be read
            // after this.
            layoutResId = styledAttributes.getResourceId(0, R.layout.custom_action_bar_button);
            styledAttributes.recycle();
        }

        LayoutInflater.from(context).inflate(layoutResId, this, true);

        label = findViewById(R.id.button_text_view);
        icon = findViewById(R.id.button_image_view);

        setOnLongClickListener(this::onLongClick);
    }

    /**
     * The text is always set on the label and as the icon's content description, even when only
     * the icon shows, so accessibility services still get a name.
     */
    public void bind(ActionBarButtonData data) {
        this.data = data;
        label.setText(data.text);
        icon.setContentDescription(data.text);
        if (data.icon != null) {
            label.setVisibility(GONE);
            icon.setVisibility(VISIBLE);
            icon.setImageDrawable(data.icon);
        } else if (data.iconResId != 0) {
            label.setVisibility(GONE);
            icon.setVisibility(VISIBLE);
            icon.setDrawableNormal(data.iconResId);
        } else {
            icon.setVisibility(GONE);
            label.setVisibility(VISIBLE);
        }
        ActionBarView.setVisibilityAnimated(this, VISIBLE);
        setOnClickListener(data.listener);
        setSelected(data.selected);
        forceLayout();
    }

    /**
     * Returns false, leaving the long press unhandled, when the text is null or empty.
     */
    private boolean onLongClick(View v) {
        return ActionBarView.showToast(this, data.text);
    }

    public String getText() {
        return label.getText().toString();
    }
}

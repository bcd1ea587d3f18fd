/*
 * Custom toolbar with a left button, three action slots, a centred title and a logo, inflated from
 * a fixed layout. showTitleText, showLogoDrawable and showLogoUrl switch between title and logo,
 * falling back from URL image to named drawable resource to text. showActions and
 * showActionButtons map menu items or button data onto the three slots. Static helpers fade views
 * in, show toasts and log only when debugEnabled is set.
 */
package com.fenvaza.mallcomm.views;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Space;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mallcommapp.savills.brightonmarina.R;
import com.fenvaza.mallcomm.Helpers.MediaScanner;
import com.fenvaza.mallcomm.Helpers.Logger;
import com.fenvaza.mallcomm.views.ActionBarButton.ActionBarButtonData;

import com.squareup.picasso.Callback;

import java.util.ArrayList;
import java.util.List;

public class ActionBarView extends FrameLayout {
    /**
     * False by default, so log calls do nothing.
     */
    private static boolean debugEnabled = false;

    public static void log(String message) {
        if (debugEnabled) {
            Logger.log("ActionBarView", message);
        }
    }

    /**
     * Showing fades alpha to 1 over 150 ms and resets alpha to 0 first only if the view was not
     * already visible; hiding is instant.
     */
    public static void setVisibilityAnimated(View view, int visibility) {
        if (visibility == VISIBLE) {
            if (view.getVisibility() != VISIBLE) {
                view.setAlpha(0.f);
                view.setVisibility(VISIBLE);
            }
            view.animate().setDuration(150).alpha(1f).start();
        } else {
            view.setVisibility(visibility);
        }
    }

    /**
     * Returns true when a toast was shown, so long-click handlers report the event as consumed.
     */
    public static boolean showToast(View view, CharSequence text) {
        if (text != null && text.length() > 0) {
            Toast.makeText(view.getContext(), text, Toast.LENGTH_SHORT).show();
            return true;
        }
        return false;
    }

    /**
     * A toast appears only when the title is cut off with an ellipsis.
     */
    public static boolean showTitleToast(CenteringTextLayout titleLayout) {
        if (titleLayout.hasEllipsis()) {
            return showToast(titleLayout, titleLayout.getText());
        }
        return false;
    }

    public ActionBarView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    FrameLayout centerFrame;
    ActionBarButton leftButton;
    Space leftSpace;
    List<ActionBarButton> actionButtons;
    CenteringTextLayout titleLayout;
    CenteringFrameLayout logoFrame;
    DrawableImageView logoImage;

    public void hide() {
        log("hide");
        setVisibilityAnimated(this, GONE);
    }

    /**
     * leftSpace takes the hidden button's place; showLeft reverses both.
     */
    public void hideLeft() {
        log("hideLeft()");
        leftButton.hide();
        leftSpace.setVisibility(VISIBLE);
        requestLayout();
    }

    public void hideTitle() {
        log("hideTitle");
        titleLayout.setContentDescription(null);
        setVisibilityAnimated(titleLayout, GONE);
    }

    public void init(@NonNull Context context) {
        LayoutInflater.from(context).inflate(R.layout.custom_action_bar_view, this, true);

        centerFrame = findViewById(R.id.center_frame);

        leftButton = findViewById(R.id.left_button);
        leftSpace = findViewById(R.id.left_space);

        actionButtons = new ArrayList<>();

        // The layout provides three fixed slots, and showActionButtons bases its logic on the size
        // of this list.
        actionButtons.add(findViewById(R.id.action_button_0));
        actionButtons.add(findViewById(R.id.action_button_1));
        actionButtons.add(findViewById(R.id.action_button_2));

        // Every action slot starts hidden until showActionButtons binds it.
        for (ActionBarButton button : actionButtons) {
            button.hide();
        }

        titleLayout = findViewById(R.id.title_text_layout);
        titleLayout.setOnLongClickListener(this::onTitleLongClick);

        logoFrame = findViewById(R.id.logo_image_frame);
        logoImage = findViewById(R.id.logo_image_view);
    }

    public void show() {
        log("show");
        setVisibilityAnimated(this, VISIBLE);
    }

    public void showActions(Activity activity, Menu menu) {
        log("showActions(menu)");
        List<ActionBarButtonData> buttons = new ArrayList<>();
        for (int i = 0; i < menu.size(); ++i) {
            MenuItem item = menu.getItem(i);
            if (item.isVisible()) {
                // Hidden menu items are dropped; each visible item's click is forwarded to the
                // activity's onOptionsItemSelected.
                buttons.add(new ActionBarButtonData(item.getTitle(), item.getIcon(), v -> invokeMenuItem(activity, item, v)));
            }
        }
        showActionButtons(buttons);
    }

    public void showActionButtons(List<ActionBarButtonData> newButtonsData) {
        log("showActions(actionButtonsData)");
        int buttonCount = actionButtons.size();
        int newButtonCount = newButtonsData.size();
        // With more items than slots, the first two slots get items and the last shows a more
        // icon; for example, four items give buttons for items 0 and 1 plus the more button, and
        // items 2 and 3 get no button.
        if (newButtonCount > buttonCount) {
            // Replace the last one.
            ActionBarButtonData moreButton = new ActionBarButtonData(
                    "",
                    R.drawable.ic_menu_more_vert_white_32dp,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    });

            for (int i = 0; i < buttonCount - 1; ++i) {
                actionButtons.get(i).bind(newButtonsData.get(i));
            }
            // Add more button
            actionButtons.get(buttonCount - 1).bind(moreButton);
        } else {
            // When the items fit, slot i shows item i, and any leftover slot is hidden with its
            // content description cleared.
            for (int i = 0; i < buttonCount; ++i) {
                ActionBarButton button = actionButtons.get(i);
                if (i < newButtonCount) {
                    button.bind(newButtonsData.get(i));
                    button.setContentDescription(newButtonsData.get(i).text);
                } else {
                    button.hide();
                    button.setContentDescription(null);
                }
            }
        }
        // forceLayout marks the centre frame so it is measured again on the pass this
        // requestLayout schedules, instead of reusing a cached measure.
        centerFrame.forceLayout();
        requestLayout();
    }

    public void showLeft(ActionBarButtonData buttonData) {
        log("showLeft(buttonData = " + buttonData.toString() + ")");
        leftButton.bind(buttonData);
        // Hiding leftSpace swaps the button back in, reversing hideLeft.
        leftSpace.setVisibility(GONE);
        requestLayout();
    }

    public void showLogoDrawable(String fallbackDrawable, String fallbackText) {
        log("showLogo(fallbackDrawable = " + (fallbackDrawable != null ? "yes" : "null") + ", fallbackText = " + fallbackText + " )");
        // The drawable is looked up by name in this app's package; getIdentifier returns 0 when no
        // such resource exists, which routes to the text title.
        int logoDrawableId = fallbackDrawable != null ? getResources().getIdentifier(fallbackDrawable, "drawable", getContext().getPackageName()) : 0;
        if (logoDrawableId != 0) {
            logoImage.setImageResource(logoDrawableId);
            // A resource that resolves but yields a null drawable also falls back to the text
            // title.
            if (logoImage.getDrawable() != null) {
                hideTitle();
                logoImage.setContentDescription(fallbackText);
                setVisibilityAnimated(logoFrame, VISIBLE);
                show();
            } else {
                showTitleText(fallbackText);
            }
        } else {
            showTitleText(fallbackText);
        }
    }

    public void showLogoUrl(String url, String fallbackDrawable, String fallbackText) {
        log("showLogo(url = " + url + ", fallbackDrawable = " + (fallbackDrawable != null ? "yes" : "null") + ", fallbackText = " + fallbackText + " )");
        if (url != null) {
            // Loading is asynchronous, so the title and logo keep their current state until a
            // callback runs; on error, the named drawable is tried and then the text.
            MediaScanner.getInstance().loadUrl(url).loadWithOfflineCheck(logoImage, new Callback() {
                @Override
                public void onSuccess() {
                    // Logo loaded, update the UI
                    ActionBarView.this.hideTitle();
                    logoImage.setContentDescription(fallbackText);
                    ActionBarView.setVisibilityAnimated(logoFrame, VISIBLE);
                    show();
                }

                @Override
                public void onError(Exception e) {
                    showLogoDrawable(fallbackDrawable, fallbackText);
                }
            });
        } else {
            showLogoDrawable(fallbackDrawable, fallbackText);
        }
    }

    public void showTitle() {
        log("showTitle");
        titleLayout.setContentDescription(titleLayout.getText());
        setVisibilityAnimated(titleLayout, VISIBLE);
    }

    public void showTitleText(CharSequence title) {
        log("showTitle(text = " + title + ")");
        logoImage.setContentDescription(null);
        // Text mode always hides the logo first, so this call never leaves the title and the logo
        // showing together.
        setVisibilityAnimated(logoFrame, GONE);
        if (title != null && title.length() > 0) {
            // The text is set only when it differs, so the same title is not set again.
            if (!title.equals(titleLayout.getText())) {
                titleLayout.setText(title);
            }
            showTitle();
        } else {
            hideTitle();
        }
        show();
    }

    private boolean onTitleLongClick(View v) {
        return showTitleToast(titleLayout);
    }

    private static void invokeMenuItem(Activity activity, MenuItem item, View v) {
        activity.onOptionsItemSelected(item);
    }

    public ActionBarButton getLeftButton() {
        return leftButton;
    }

    /**
     * Forwards the flag to the logo frame, which applies or drops centering for the logo.
     */
    public void setLogoCentering(boolean logoCentering) {
        logoFrame.setEnableCentering(logoCentering);
    }
}

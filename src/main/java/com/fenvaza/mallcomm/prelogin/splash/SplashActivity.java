package com.fenvaza.mallcomm.prelogin.splash;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;

import com.mallcommapp.savills.brightonmarina.R;
import com.fenvaza.mallcomm.Helpers.MediaScanner;
import com.fenvaza.mallcomm.MainActivity;
import com.fenvaza.mallcomm.MallcommApplication;
import com.fenvaza.mallcomm.ScreenSlidePagerActivity;
import com.fenvaza.mallcomm.prelogin.intro.IntroActivity;

import app.resources2.BaseActivity;
import theme.Background;

/**
 * The launcher. With a valid stored session it opens the main screen; otherwise the prelogin
 * intro (new login and registration process) or the walkthrough (older process).
 */
public class SplashActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        loadBackground(this, Background.getCached("introBackground"), R.drawable.intro_background);

        if (MallcommApplication.isCentreSet()) {
            MainActivity.start(this);
        } else {
            openPrelogin(this);
        }
        finish();
    }

    /**
     * The first screen for a person without a session.
     */
    public static void openPrelogin(Context context) {
        if (MallcommApplication.getBooleanRes(R.bool.new_login_registration_process)) {
            IntroActivity.start(context);
        } else {
            ScreenSlidePagerActivity.launch(context);
        }
    }

    /**
     * Draws the background into the screen's prelogin_background image, or behind its content when
     * the layout has none. The server's image is loaded over the fallback drawable; a colour
     * replaces the fallback; without a background the fallback alone is drawn.
     */
    public static void loadBackground(Activity activity, Background background, @DrawableRes int fallback) {
        Drawable fallbackDrawable = ContextCompat.getDrawable(activity, fallback);
        if (background != null && background.getColour() != null) {
            fallbackDrawable = new ColorDrawable(background.getColour());
        }

        View view = activity.findViewById(R.id.prelogin_background);
        if (view instanceof ImageView) {
            ImageView imageView = (ImageView) view;
            imageView.setImageDrawable(fallbackDrawable);
            if (background != null && background.hasImage()) {
                MediaScanner.getInstance().loadUrl(background.image).placeholderDrawable(fallbackDrawable).into(imageView);
            }
            return;
        }

        ViewGroup content = activity.findViewById(android.R.id.content);
        View root = content != null && content.getChildCount() > 0 ? content.getChildAt(0) : null;
        if (root != null) {
            root.setBackground(fallbackDrawable);
        } else {
            activity.getWindow().setBackgroundDrawable(fallbackDrawable);
        }
    }
}

/*
 * Shows a swipeable walkthrough whose page count comes from a resource. A boolean resource chooses
 * a layout with or without an embedded login fragment. When that login view is present, the page
 * listener fades the login view and menu in as the pager nears a configured index. A return button
 * then jumps back to page 0, and the adapter gives the page at that index a touch listener that
 * forwards touches to the login view. On first launch, selecting page 0 or page 2 shows a dialog
 * that stays hidden once its Ok button is pressed, with that choice saved in "screenslidersPrefs".
 * Buttons on the walkthrough lead to login, to registration or centre search, and to the About
 * screen.
 */
package com.fenvaza.mallcomm;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.mallcommapp.savills.brightonmarina.R;
import com.fenvaza.mallcomm.Helpers.ActionBarHelper;
import com.fenvaza.mallcomm.Helpers.DeviceUtils;
import com.fenvaza.mallcomm.Helpers.LifecycleTracker;
import com.fenvaza.mallcomm.LoginActivity.AboutActivity;
import com.fenvaza.mallcomm.LoginActivity.LoginActivity;
import com.fenvaza.mallcomm.Registration.RegisterActivity;

import app.resources2.SlidePageFragment;

public class ScreenSlidePagerActivity extends AppCompatActivity {
    /**
     * The pager widget, which handles animation and allows swiping horizontally to access previous
     * and next wizard steps.
     */
    private ViewPager pager;

    /**
     * The pager adapter, which provides the pages to the view pager widget.
     */
    private PagerAdapter pagerAdapter;
    /**
     * Non-null only when the chosen layout contains the embedded login fragment; the fading, the
     * return button, the touch forwarding and goToLogin all depend on it.
     */
    private View loginView;
    private View menuView;
    private View returnView;

    /**
     * Read in a static initialiser through MallcommApplication, so the application instance must
     * already be set when this class loads.
     */
    private static final int pageCount = MallcommApplication.getIntegerRes(R.integer.walkthrough_number_of_pages);
    /**
     * Created lazily in showOnceDialog. suppressDialog can rely on it because only a dialog shown
     * by that method calls it.
     */
    private SharedPreferences prefs;

    /**
     * Leaves every page unchanged; the pager still receives it through setPageTransformer.
     */
    public class WalkthroughPageTransformer implements ViewPager.PageTransformer {
        public WalkthroughPageTransformer() {
        }

        @Override
        public void transformPage(View view, float position) {
        }
    }

    /**
     * Stores false under the dialog's key with a synchronous commit, so showOnceDialog will not
     * show that dialog again.
     */
    private void suppressDialog(String key, DialogInterface dialog, int i) {
        prefs.edit().putBoolean(key, false).commit();
        dialog.dismiss();
    }

    /**
     * ViewPager does not call onPageSelected for the initial page, so this sends page 0 by hand so
     * that its first-launch dialog can appear.
     */
    private static void triggerPageSelected(ViewPager.OnPageChangeListener pageChangeListener) {
        pageChangeListener.onPageSelected(0);
    }

    /**
     * The flags clear any existing task, so the walkthrough becomes the only activity and Back
     * leaves the app from here.
     */
    public static void launch(Context context){
        Intent intent = new Intent(context,ScreenSlidePagerActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    /**
     * With the embedded login, this jumps straight to page 2 without animation; otherwise it opens
     * the separate login screen.
     */
    public void goToLogin(final View v) {
        if (loginView != null) {
            pager.setCurrentItem(2, false);
        }
        else {
            Intent loginIntent = new Intent(this, LoginActivity.class);
            startActivity(loginIntent);
        }
    }

    /**
     * A search_centres value of 1 opens the centre search. Any other value opens registration,
     * passing centreid only when the resource is positive.
     */
    public void goToRegister(final View v) {
        Intent intent;
        if (getResources().getInteger(R.integer.search_centres) == 1) {
            // Display the centre search screen
            intent = new Intent(this, SearchCentreActivity.class);
        }
        else {
            // Display the simple registration screen
            intent = new Intent(this, RegisterActivity.class);
            if (getResources().getInteger(R.integer.centreid) > 0) {
                intent.putExtra("centreid", getResources().getInteger(R.integer.centreid));
            }
        }
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // Back steps one page toward the start and only closes the activity from page 0.
        if (pager.getCurrentItem() == 0) {
            // If the user is currently looking at the first step, allow the system to handle the
            // Back button. This calls finish() on this activity and pops the back stack.
            super.onBackPressed();
        } else {
            // Otherwise, select the previous step.
            pager.setCurrentItem(pager.getCurrentItem() - 1);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (MallcommApplication.getBooleanRes(R.bool.walkthrough_login_page))
            setContentView(R.layout.activity_screen_slide_with_login);
        else
            setContentView(R.layout.activity_screen_slide);
        ActionBarHelper.setupToolbarDefault(this, false);

        // Instantiate a ViewPager and a PagerAdapter.
        pager = (ViewPager) findViewById(R.id.walkthroughPager);
        pagerAdapter = new ScreenSlideAdapter(getSupportFragmentManager());
        pager.setPageTransformer(true, new WalkthroughPageTransformer());
        pager.setAdapter(pagerAdapter);

        // When the login fragment is embedded, show the button that returns to the walkthrough
        loginView = findViewById(R.id.fragment_login_activity);
        if (loginView != null) {
            menuView = findViewById(R.id.screenslide_menu);
            returnView = findViewById(R.id.return_walkthrough);
            if (returnView != null) {
                returnView.setVisibility(View.VISIBLE);
                returnView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pager.setCurrentItem(0, false);
                    }
                });
            }
        }

        // Fade the login view and menu in as the pager reaches the login page
        final int pagerIndex = getResources().getInteger(R.integer.screen_slide_pager_index);
        ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (loginView == null) return;
                if (position >= pagerIndex) {
                    loginView.setAlpha(1.0f);
                    if (menuView != null) menuView.setAlpha(1.0f);
                }
                else if (position == pagerIndex - 1) {
                    loginView.setAlpha(positionOffset);
                    if (menuView != null) menuView.setAlpha(positionOffset);
                }
                else {
                    loginView.setAlpha(0.0f);
                    if (menuView != null) menuView.setAlpha(0.0f);
                }
            }

            @Override
            public void onPageSelected(int position) {
                // The dialogs appear only on first launch and only for pages 0 and 2.
                if (DeviceUtils.isFirstLaunch()) {
                    if (position == 0)
                        showOnceDialog("showScreen1Dialog", R.string.walkthrough1_text3);
                    else if (position == 2)
                        showOnceDialog("showScreen3Dialog", R.string.walkthrough3_text1_C);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        };
        pager.addOnPageChangeListener(pageChangeListener );
        // Posting delays the initial call until the pager has been laid out and the activity is
        // showing, so the dialog has a window to attach to.
        pager.post(()->triggerPageSelected(pageChangeListener));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_information, menu);
        // mutate gives each icon its own drawable state, so the tint does not change the same icon
        // used elsewhere.
        for (int i = 0; i < menu.size(); i++) {
            Drawable drawable = menu.getItem(i).getIcon();
            if (drawable != null) {
                drawable.mutate();
                drawable.setColorFilter(getResources().getColor(R.color.menuIconsColor), PorterDuff.Mode.SRC_ATOP);
            }
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_information) {
            Intent intent = new Intent(ScreenSlidePagerActivity.this, AboutActivity.class);
            startActivity(intent);
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports this activity to the lifecycle tracker each time it comes to the front.
        LifecycleTracker.getInstance().trackActivity(this);
    }

    /**
     * A missing key counts as true, so the dialog shows until its Ok button saves false. Closing
     * it any other way, such as with Back, leaves the key unset, and the dialog shows again next
     * time.
     */
    public void showOnceDialog(String key, int resourceId) {
        if (prefs == null) prefs = MallcommApplication.getInstance().getSharedPreferences("screenslidersPrefs", MODE_PRIVATE);
        if (prefs.getBoolean(key, true)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getString(R.string.app_name));
            builder.setMessage(getString(resourceId));
            builder.setPositiveButton("Ok", (dialog, which) -> suppressDialog(key, dialog, which));
            builder.show();
        }
    }

    /**
     * A pager adapter that supplies the walkthrough page fragments.
     */
    private class ScreenSlideAdapter extends FragmentStatePagerAdapter {
        /**
         * FragmentStatePagerAdapter throws away fragments for pages that are off screen and calls
         * getItem again when they return.
         */
        public ScreenSlideAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // The position argument tells each fragment which walkthrough page to render.
            final SlidePageFragment pageFragment = new SlidePageFragment();
            Bundle args = new Bundle();
            args.putInt("position", position);
            pageFragment.setArguments(args);

            // Redirect touches to login fields when they overlap
            if (loginView != null) {
                // Only the page at the login index gets the listener. Returning true consumes the
                // touch, so the page itself never handles it and the login fields underneath
                // receive it.
                if (position == getResources().getInteger(R.integer.screen_slide_pager_index)) {
                    pageFragment.setTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            loginView.dispatchTouchEvent(event);
                            return true;
                        }
                    });
                }
            }

            return pageFragment;
        }

        @Override
        public int getCount() {
            // Taken from the walkthrough_number_of_pages resource.
            return pageCount;
        }
    }
}

/*
 * One page of the intro slide pager. The zero-based "position" argument selects the layout.
 * Positions 1 and 2 become pages 2 and 3, which use the transparent layout when DeviceUtils
 * reports transparent slide mode, and every other position uses page 1. Login and register
 * buttons, where the layout has them, pass clicks to the host when it is a
 * ScreenSlidePagerActivity. setTouchListener has to be called before the view is created for the
 * transparent page to receive the listener.
 */
package app.resources2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.mallcommapp.savills.brightonmarina.R;
import com.fenvaza.mallcomm.Helpers.DeviceUtils;
import com.fenvaza.mallcomm.MallcommApplication;
import com.fenvaza.mallcomm.ScreenSlidePagerActivity;

public class SlidePageFragment extends Fragment {

    /**
     * Root view of the page most recently created by onCreateView.
     */
    View pageView;
    View.OnTouchListener touchListener;

    /**
     * Does nothing when the host is another kind of activity or the fragment is detached.
     */
    private void onRegisterClicked(View view) {
        FragmentActivity activity = getActivity();
        if (activity instanceof ScreenSlidePagerActivity) {
            ((ScreenSlidePagerActivity) activity).goToRegister(view);
        }
    }

    private void onLoginClicked(View view) {
        FragmentActivity activity = getActivity();
        if (activity instanceof ScreenSlidePagerActivity) {
            ((ScreenSlidePagerActivity) activity).goToLogin(view);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Pages 2 and 3 use the transparent view when enabled
        int pagerIndex = getArguments().getInt("position") + 1;
        // A missing "position" key reads as 0 and gives page 1, but a fragment with no arguments
        // bundle fails before this switch.
        switch (pagerIndex) {
            case 3: {
                if(DeviceUtils.isTransparentSlideMode()){
                    pageView = inflateTransparentPage(inflater, container);
                } else {
                    pageView = inflatePage3(inflater, container);
                }
                break;
            }
            case 2: {
                if(DeviceUtils.isTransparentSlideMode()){
                    pageView = inflateTransparentPage(inflater, container);
                } else {
                    pageView = inflatePage2(inflater, container);
                }
                break;
            }
            default:
                pageView = inflatePage1(inflater, container);
                break;
        }

        try {
            // Each button is looked up and wired in its own try block, so a failure with one still
            // lets the other be wired. Layouts without a button skip it.
            View loginButton = pageView.findViewById(R.id.login_button);
            if(loginButton != null) {
                loginButton.setOnClickListener(view -> onLoginClicked(view));
            }
        }
        catch (Exception ex) {
            MallcommApplication.reportException(ex);
        }

        try {
            // Despite the variable name, this holds the register button.
            View loginButton = pageView.findViewById(R.id.register_button);
            if(loginButton != null) {
                loginButton.setOnClickListener(view -> onRegisterClicked(view));
            }
        }
        catch (Exception ex) {
            MallcommApplication.reportException(ex);
        }

        return pageView;
    }

    ViewGroup inflatePage3(LayoutInflater inflater, ViewGroup container) {
        return (ViewGroup) inflater.inflate(R.layout.fragment_screen_slide_page3, container, false);
    }

    ViewGroup inflatePage2(LayoutInflater inflater, ViewGroup container) {
        return (ViewGroup) inflater.inflate(R.layout.fragment_screen_slide_page2, container, false);
    }

    ViewGroup inflatePage1(LayoutInflater inflater, ViewGroup container) {
        return (ViewGroup) inflater.inflate(R.layout.fragment_screen_slide_page1, container, false);
    }

    /**
     * Unlike the other inflaters, this returns a plain View, and only this layout gets the touch
     * listener.
     */
    View inflateTransparentPage(LayoutInflater inflater, ViewGroup container) {
        View rootView = inflater.inflate(R.layout.activity_kenburns_transparent_view, container, false);

        // Only a listener that was set before onCreateView is attached.
        if (touchListener != null) {
            rootView.setOnTouchListener(touchListener);
        }

        return rootView;
    }

    public void setTouchListener(View.OnTouchListener touchListener) {
        this.touchListener = touchListener;
    }
}

package content;

import android.view.View;

import com.fenvaza.mallcomm.MainActivity;

/**
 * Brings the main screen's content in once the person may see it: the content frame fades in and
 * the main screen loads its tabs and side bar.
 */
public class ContentRouter {
    private static ContentRouter instance;

    public static synchronized ContentRouter getInstance() {
        if (instance == null) {
            instance = new ContentRouter();
        }
        return instance;
    }

    public void showContent(MainActivity activity, View contentFrame) {
        if (contentFrame.getVisibility() != View.VISIBLE) {
            contentFrame.setAlpha(0f);
            contentFrame.setVisibility(View.VISIBLE);
            contentFrame.animate().alpha(1f).setDuration(250).start();
        }
        activity.showShell();
    }
}

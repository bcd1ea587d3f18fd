/*
 * Placeholder screen for absent content that shows the centre logo when one is configured, plus
 * either the message given to setMessage or a no-permission text. Both refresh kinds are switched
 * off. A refresh request only schedules a login refresh, and only when the attached navigation
 * target is on tab position 0, which is what isListEmpty reports.
 */
package app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.mallcommapp.savills.brightonmarina.R;
import com.fenvaza.mallcomm.Helpers.ApiHelper;
import com.fenvaza.mallcomm.Helpers.MediaScanner;
import com.fenvaza.mallcomm.Helpers.LoginHelper;
import com.fenvaza.mallcomm.MallcommApplication;

public class EmptyFragment extends MallcommFragment
{
    private String title3;
    private String message;

    @Override
    public void onRefresh()
    {
        super.onRefresh();

        if (isListEmpty())
        {
            LoginHelper.getInstance().scheduleRefresh();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View layout = inflater.inflate(R.layout.fragment_empty, container, false);

        AppCompatImageView view = (AppCompatImageView) layout.findViewById(R.id.centerLogo);
        if (view != null)
        {
            // Hidden first so no empty image slot shows when no centre is set or the logo URL is
            // null or empty.
            view.setVisibility(View.GONE);

            if (MallcommApplication.isCentreSet())
            {
                String url = ApiHelper.getLogoUrl();
                if (url != null && url.length() > 0)
                {
                    MediaScanner.getInstance().loadUrl(url).into(view);
                    view.setVisibility(View.VISIBLE);
                }
            }
        }

        TextView messageTextView = (TextView) layout.findViewById(R.id.messageTextView);
        if (messageTextView != null)
        {
            // Read once while the view is built, so setMessage must run before onCreateView; a
            // later call does not change the shown text.
            if (this.message != null)
                messageTextView.setText(this.message);
            else
                messageTextView.setText(R.string.no_permission_to_content);
        }

        return layout;
    }

    @Override
    public String getScreenName()
    {
        return "Empty";
    }

    @Override
    public String getTitle()
    {
        // Returns only the value given to setTitle2 and ignores the base class title set by
        // setTitle.
        return title3;
    }

    @Override
    public boolean canRefreshShort()
    {
        return false;
    }

    @Override
    public boolean canRefreshLong()
    {
        return false;
    }

    @Override
    public boolean isListEmpty()
    {
        return getListData() != null && getListData().getTabPosition() == 0;
    }

    public void setMessage(String message)
    {
        this.message = message;
    }

    public void setTitle2(String title)
    {
        this.title3 = title;
    }
}

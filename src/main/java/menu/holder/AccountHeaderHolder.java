/*
 * Binds the menu's account header row. Profile text and the centre logo come from the
 * SessionManager2 singleton, colours come from a MenuConfig's header section, and the arrow's
 * visibility and icon depend on the account count and the MenuAdapter's expanded flag. applyTheme
 * is the full entry point: it runs bindProfile first and then updateArrow, so calling updateArrow
 * alone refreshes only the arrow. Tapping the avatar navigates to the profile tab through the
 * NavigationTarget given to the constructor.
 */
package menu.holder;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.mallcommapp.savills.brightonmarina.R;
import com.fenvaza.mallcomm.Helpers.ApiHelper;
import com.fenvaza.mallcomm.Helpers.DeviceUtils;
import com.fenvaza.mallcomm.Helpers.MediaScanner;
import com.fenvaza.mallcomm.Helpers.Logger;
import com.fenvaza.mallcomm.Helpers.NavigationTarget;
import com.fenvaza.mallcomm.Helpers.SessionManager2;
import com.fenvaza.mallcomm.MallcommApplication;
import com.fenvaza.mallcomm.views.AvatarView;

import app.menu.MenuAdapter;
import app.menu2.MenuConfig;
import app.menu2.TabActionType;

/**
 * Menu header showing the store name, the user's name, the avatar and an arrow for switching
 * between accounts when there is more than one.
 */
public class AccountHeaderHolder extends ListItemHolder {
    private final TextView storeView;
    private final TextView nameView;
    private final AvatarView avatarView;
    private final AppCompatImageView logoView;
    private final AppCompatImageView arrowView;
    private final View separatorView;

    private static final String TAG = "HeaderGroupHolder";

    public AccountHeaderHolder(View itemView, NavigationTarget navigationTarget) {
        super(itemView);
        // Every child view is looked up inside the container FrameLayout rather than in the whole
        // item view.
        FrameLayout container = itemView.findViewById(R.id.container);
        storeView = container.findViewById(R.id.store);
        nameView = container.findViewById(R.id.name);
        arrowView = container.findViewById(R.id.arrowImageView);
        avatarView = container.findViewById(R.id.profile_image);
        logoView = container.findViewById(R.id.centre_logo);
        separatorView = container.findViewById(R.id.separating_line);

        // The listener captures navigationTarget; the tapped view is passed on, but openProfile
        // does not use it.
        avatarView.setOnClickListener(v -> openProfile(navigationTarget, v));
        avatarView.setContentDescription(MallcommApplication.getStringRes(R.string.change_avatar));
    }

    // chevron
    public void updateArrow(MenuAdapter header, int accentColor) {
        Logger.debug(TAG, "openList: " + header.expanded);
        // With zero or one account there is nothing to switch to, so the arrow is hidden and keeps
        // whatever drawable it had. With two or more accounts it is shown. A collapsed header
        // shows the switch-account icon on tablets and a down arrow on phones, and an expanded
        // header shows an up arrow, each tinted with accentColor.
        if (SessionManager2.getInstance().accounts.size() <= 1) {
            arrowView.setVisibility(View.GONE);
        } else {
            arrowView.setVisibility(View.VISIBLE);


            if (!header.expanded) {
                if (DeviceUtils.isTablet()) {

                    arrowView.setImageDrawable(ApiHelper.tintDrawable(MallcommApplication.getDrawableRes(R.drawable.icon_switch_account_no_margin), accentColor));
                } else {
                    arrowView.setImageDrawable(ApiHelper.tintDrawable(MallcommApplication.getDrawableRes(R.drawable.ic_arrow_down), accentColor));
                }
            } else {
                arrowView.setImageDrawable(ApiHelper.tintDrawable(MallcommApplication.getDrawableRes(R.drawable.ic_arrow_up), accentColor));
            }
        }
    }

    public void bindProfile() {
        SessionManager2 instance = SessionManager2.getInstance();
        // When the session singleton is missing, nothing is bound and the views keep their
        // previous contents; only a warning is logged.
        if (instance != null) {
            nameView.setText(instance.getFullName());
            storeView.setText(instance.getAccountName());
            avatarView.setVisibility(View.VISIBLE);
            // The logo is loaded from the active account's centreLogo URL, and avatar editing is
            // then turned off by refreshing the avatar with false.
            MediaScanner.getInstance().loadUrl(instance.activeAccount.centreLogo).into(logoView);
            disableAvatarEdit();
        } else {
            Logger.warn("MoreMenuFragment", "ProfileHelper is empty?");
        }
    }

    public void applyTheme(MenuConfig config, MenuAdapter header) {
        bindProfile();
        nameView.setTextColor(config.header.textColour);
        separatorView.setBackgroundColor(config.header.separatorColour);
        // The header's icons colour serves as the accent for both the store name and the arrow.
        int accentColor = config.header.iconsColour;
        storeView.setTextColor(accentColor);
        // This tints whatever drawable the arrow already holds. With two or more accounts,
        // updateArrow replaces it, and the last updateArrow call decides the final icon. With one
        // account or none, the arrow stays hidden and keeps this tinted drawable.
        arrowView.setImageDrawable(ApiHelper.tintDrawable(arrowView.getDrawable(), accentColor));
        updateArrow(header, accentColor);
        arrowView.setImageDrawable(ApiHelper.tintDrawable(arrowView.getDrawable(), accentColor));
        itemView.setBackgroundColor(config.header.backgroundColour);
        updateArrow(header, accentColor);
    }

    private static void openProfile(NavigationTarget navigationTarget, View v) {
        // Navigation always goes to MY_PROFILE with null and two zeros as the remaining arguments,
        // whichever view was tapped.
        TabActionType.MY_PROFILE.navigate(navigationTarget, null, 0, 0);
    }

    public void disableAvatarEdit() {
        avatarView.refresh(false);
    }

}

/*
 * Renders a dashboard tile that opens the item's action when tapped. initViews runs from the base
 * constructor: it caches the title, image and icon views and registers the tile as its own click
 * listener. setDashboardItem then sets the title text and colours. It lets the image run under a
 * translucent title, loads or hides the image and icon, and paints the tile background. The image
 * and icon views are null-checked, so a layout may leave either out.
 */
package dashboard.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import app.dashboard.DashboardItem;

import com.mallcommapp.savills.brightonmarina.R;
import com.fenvaza.mallcomm.Helpers.ApiHelper;
import com.fenvaza.mallcomm.Helpers.ColorUtils;
import com.fenvaza.mallcomm.Helpers.DeviceUtils;
import com.fenvaza.mallcomm.Helpers.ImageLoader;
import com.fenvaza.mallcomm.Helpers.MediaScanner;
import com.fenvaza.mallcomm.MallcommApplication;

public class ActionsView extends DashboardItemView implements View.OnClickListener {
    AppCompatTextView titleView;
    AppCompatImageView imageView;
    AppCompatImageView iconView;

    @Override
    public void initViews(Context context) {
        super.initViews(context);
        // config custom view
        titleView = findViewById(R.id.titleTextView);
        // The typeface is named by a string resource rather than fixed in code.
        Typeface typeface = DeviceUtils.loadTypeface(context,
                MallcommApplication.getStringRes(R.string.font_dashboard_plus_header));
        titleView.setTypeface(typeface);

        imageView = findViewById(R.id.imageView);
        iconView = findViewById(R.id.iconImageView);

        setOnClickListener(this);
    }

    public void onClick(View v) {
        // dashboardItem is read without a null check, so setDashboardItem must have run before a
        // tap arrives.
        dashboardItem.getAction().open(dashboardItem.getTitle());
    }

    public void setDashboardItem(DashboardItem item) {
        super.setDashboardItem(item);

        // Colors
        // ----------------------------------------------------------
        titleView.setText(item.getTitle());
        titleView.setTextColor(item.getTextColor());

        int titleBackground = item.getBackgroundColor();

        if(DeviceUtils.isTablet()) {
            // tablet = slightly transparent (70%)
            if(Color.alpha(titleBackground) == 255) {
                // 178 of 255 is about 70% opacity, so an opaque 0xFF2266AA becomes 0xB22266AA. A
                // colour that is already translucent keeps its own alpha.
                titleBackground = ColorUtils.withAlpha(titleBackground, 178);
            }
        }
        // Only a translucent title background is painted on the title view. An opaque one leaves
        // the layout's own title background and image anchoring as they are.
        if(imageView != null && Color.alpha(titleBackground) < 255) {
            // the title background is translucent, so let the image reach the bottom behind the title
            RelativeLayout.LayoutParams titleParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
            // remove the image anchoring, if any
            titleParams.removeRule(RelativeLayout.ABOVE);
            // align the image to the bottom
            titleParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            imageView.setLayoutParams(titleParams);
            titleView.setBackgroundColor(titleBackground);
        }
        // ----------------------------------------------------------

        // Image
        // ----------------------------------------------------------
        if(imageView != null) {
            if(item.hasImage()) {
                MediaScanner.getInstance().loadUrl(item.getImageUrl()).into(imageView);
            } else {
                // GONE rather than INVISIBLE, so the image takes no space in the tile.
                imageView.setVisibility(GONE);
            }
        }
        // ----------------------------------------------------------

        // Icon
        // ----------------------------------------------------------
        if(iconView != null) {
            // The icon shows only on screens that are neither tablet nor small. Visibility is set
            // in every branch, so binding another item never leaves a stale icon visible.
            if (!DeviceUtils.isTablet() && !DeviceUtils.isSmallScreen()) {
                if (item.hasIcon()) {
                    iconView.setVisibility(VISIBLE);
                    iconView.setBackgroundColor(item.getIconBackground());
                    ImageLoader.loadImage(ApiHelper.resolveImageUrl(item.getIconUrl()), iconView, item.getIconColor());
                } else {
                    iconView.setVisibility(GONE);
                }
            } else {
                // hidden on tablets and small screens
                iconView.setVisibility(GONE);
            }

        }
        // ----------------------------------------------------------
        setBackgroundColor(item.getBackgroundColor());
    }

    /**
     * The base constructor has already inflated and wired the views through initViews, so nothing
     * is left to do here.
     */
    public ActionsView(Context context) {
        super(context);
    }

    /**
     * The base initViews reads this during construction, so it must return a constant that doesn't
     * depend on this class's fields.
     */
    public int getLayoutId() {
        return R.layout.dashboard_plus_view_actions;
    }
}

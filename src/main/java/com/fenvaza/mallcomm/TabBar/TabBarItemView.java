/*
 * A tab-bar cell that inflates its own layout, shows a Tab's icon, optional label, separator lines
 * and badge, and reports taps back to a TabBarView. bind must run before selection has any effect,
 * because setActive, setInActive and onClick do nothing while no tab is bound. The active flag
 * records the last applied state, so updateSelection restyles only when the selected position
 * moves onto or off this tab's index. bind re-applies whichever state the flag holds, without
 * animation, so a rebound cell keeps its selection look but takes the new tab's colours.
 */
package com.fenvaza.mallcomm.TabBar;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.mallcommapp.savills.brightonmarina.R;
import com.fenvaza.mallcomm.Badging.BadgeFrame;
import com.fenvaza.mallcomm.Helpers.DeviceUtils;
import com.fenvaza.mallcomm.Helpers.ApiHelper;
import com.fenvaza.mallcomm.Helpers.ImageLoader;
import com.fenvaza.mallcomm.MallcommApplication;

import tabbar.view.TabBarView;

import app.menu2.Position;
import app.menu2.Tab;

public class TabBarItemView extends FrameLayout implements View.OnClickListener
{
  /**
   * Last applied selection state; it is changed only inside setActive and setInActive once a tab
   * is bound, so it stays false until then.
   */
  boolean active = false;
  TabBarView listener;
  Tab item;
  View separatorTop;
  View separatorBottom;
  FrameLayout frameLayout;
  BadgeFrame badgeFrame;
  AppCompatTextView label;
  AppCompatImageView icon;

  public TabBarItemView( Context context, AttributeSet attrs )
  {
    super( context, attrs );
    init( context );
  }

  /**
   * Active uses 1.1 and inactive 1.0. With animate, one-millisecond animations reach the target
   * almost at once, and a hidden label keeps its old scale; without animate, both views are set
   * directly, hidden or not.
   */
  private void applyScale( float scale, boolean animate )
  {
    if ( animate )
    {
      icon.animate().setDuration( 1 ).scaleX( scale ).scaleY( scale ).start();
      if(label.getVisibility() == VISIBLE) {
        label.animate().setDuration(1).scaleX(scale).scaleY(scale).start();
      }
    }
    else
    {
      icon.setScaleX( scale );
      icon.setScaleY( scale );
      label.setScaleX( scale );
      label.setScaleY( scale );
    }
  }

  public void updateSelection( int position, boolean animate )
  {
    // For example, item.index 2 with position 2 gives true, while position 0 or no bound tab gives
    // false.
    boolean active = item != null && position == item.index;
    // Skips restyling when the state already matches, so repeated calls with the same position
    // change nothing.
    if ( this.active != active )
    {
      if ( active ) setActive( animate );
      else setInActive( animate );
    }
  }

  /**
   * Runs from the constructor; the child views are looked up once and cached in fields that bind
   * and the styling methods rely on.
   */
  public void init( Context context )
  {
    LayoutInflater.from( context ).inflate( R.layout.tab_bar_item_view, this, true );

    separatorTop = findViewById(R.id.separating_line_top);
    separatorBottom = findViewById(R.id.separating_line_bottom);
    frameLayout = findViewById(R.id.frame_layout);
    badgeFrame = findViewById(R.id.badge_frame);
    label = findViewById(R.id.label);
    icon = findViewById(R.id.icon);

    // Resolves the theme's selection drawable and sets it as foreground, so the pressed state
    // draws above the background colour; the borderless variant is used from API 21, and older
    // versions use the bounded one.
    TypedValue outValue = new TypedValue();
    if(Build.VERSION.SDK_INT  >= Build.VERSION_CODES.LOLLIPOP)
    {
      context.getTheme().resolveAttribute( R.attr.selectableItemBackgroundBorderless, outValue, true );
      setForeground( context.getDrawable( outValue.resourceId ));
    }
    else
    {
      context.getTheme().resolveAttribute( R.attr.selectableItemBackground, outValue, true );
      setForeground(context.getResources().getDrawable(outValue.resourceId));
    }
    setClickable( true );
    setFocusable( true );
    setOnClickListener( this );
  }

  /**
   * Replaces the listener and tab, then rebuilds every visual part from the tab's fields, so the
   * same cell can be rebound to a different tab.
   */
  public void bind( TabBarView listener, Tab item )
  {
    this.listener = listener;
    this.item = item;

    String iconUrl = ApiHelper.resolveImageUrl(item.icon);

    ImageLoader.loadImage(iconUrl, icon, -1);
    // The badge is shown only when the tab's details report badging as enabled; otherwise it is
    // hidden.
    if(item.details.isEnabled()) {
      badgeFrame.bind(item.details);
      badgeFrame.show();
    } else {
      badgeFrame.hide();
    }

    // linePosition selects at most one separator; any other value hides both.
    separatorTop.setVisibility( item.linePosition == Position.TOP ? VISIBLE : GONE );
    separatorBottom.setVisibility( item.linePosition == Position.BOTTOM ? VISIBLE : GONE );
    // A null or empty label collapses the label view, and its text is cleared so text from an
    // earlier bind does not linger.
    if(item.tabLabel != null && item.tabLabel.length() > 0) {
      Typeface tf = DeviceUtils.loadTypeface(getContext(), MallcommApplication.getStringRes(R.string.bottom_bar_title_font));
      // If the configured font can't be loaded, the label keeps its current typeface.
      if(tf != null) {
        label.setTypeface(tf);
      }
      label.setVisibility(VISIBLE);
      label.setText(item.getTabLabel());
    } else {
      label.setVisibility(GONE);
      label.setText(null);
    }
    // Applies the held state without animation, using the newly bound tab's colours.
    if ( active )
    {
      setActive( false );
    }
    else
    {
      setInActive( false );
    }
    updateBadge();
  }

  @Override
  public void onClick( View v )
  {
    // Taps before bind are ignored; otherwise the tab's index is passed on with true as the second
    // argument.
    if ( listener != null && item != null )
    {
      listener.onTabSelected( item.index, true );
    }
  }

  /**
   * Uses the tab's active colours for separators, background, label and icon tint; with no tab
   * bound nothing changes, not even the active flag.
   */
  public void setActive( boolean animate )
  {
    if ( item != null )
    {
      separatorTop.setBackgroundColor( item.activeLineColour );
      separatorBottom.setBackgroundColor( item.activeLineColour );
      frameLayout.setBackgroundColor( item.activeBackgroundColour );
      label.setTextColor( item.activeIconColour);
      icon.setColorFilter( item.activeIconColour);
      applyScale( 1.1f, animate );
      active = true;
    }
  }

  public void setInActive( boolean animate )
  {
    if ( item != null )
    {
      separatorTop.setBackgroundColor( item.inactiveLineColour );
      separatorBottom.setBackgroundColor( item.inactiveLineColour );
      frameLayout.setBackgroundColor( item.inactiveBackgroundColour);
      label.setTextColor( item.inactiveIconColour);
      icon.setColorFilter( item.inactiveIconColour);
      applyScale( 1.0f, animate );
      active = false;
    }
  }
  /**
   * Sets the badge count to zero without touching the bound tab.
   */
  public void clearBadge()
  {
    badgeFrame.setBadgeCount(0);
  }
  /**
   * The count comes from item.getTabHeight(), or 0 when no tab is bound.
   */
  public void updateBadge()
  {
    badgeFrame.setBadgeCount(item != null ? item.getTabHeight() : 0);
  }
}

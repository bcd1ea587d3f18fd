package com.fenvaza.mallcomm.Helpers;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.drawerlayout.widget.DrawerLayout;

import com.mallcommapp.savills.brightonmarina.R;
import com.fenvaza.mallcomm.views.ActionBarView;
import com.fenvaza.mallcomm.views.DrawableImageView;

import app.menu2.LinkItem;
import drawer.ActionType;

/**
 * Keeps the drawer locked closed except while it is open, so it can't be swiped open. It also
 * fades the action bar's left button out while the drawer shows and back in when it hides.
 */
public class NavDrawerHelper implements DrawerLayout.DrawerListener
{
	private int drawerGravity; 
	private FrameLayout drawerContent;
	private ViewGroup drawerContainer;
	private DrawableImageView drawerButton;
	private DrawerLayout drawerLayout;
	private ActionBarView actionBar;
	private ActionType menuView;
	
	public NavDrawerHelper( ActionBarView actionBarView, DrawerLayout drawerLayout )
	{
		this.actionBar = actionBarView;
		this.drawerLayout = drawerLayout;
		// The drawer starts locked so only code can open it. onDrawerOpened unlocks it and
		// onDrawerClosed locks it again.
		this.drawerLayout.setDrawerLockMode( DrawerLayout.LOCK_MODE_LOCKED_CLOSED );
		this.drawerLayout.setDrawerListener( this );
		this.drawerLayout.setScrimColor( Color.TRANSPARENT );

		drawerContainer = drawerLayout.findViewById( R.id.drawer_container );
		drawerContent = drawerLayout.findViewById( R.id.drawer_content );
		// The gravity is read from the container's layout params, so drawer_container must be a
		// direct child of the DrawerLayout or this cast fails. Every open, close and isOpen call
		// uses this value.
		drawerGravity = ((DrawerLayout.LayoutParams)drawerContainer.getLayoutParams()).gravity;
		drawerButton = drawerLayout.findViewById( R.id.drawer_button );
		drawerButton.setOnClickListener( this::onDrawerButtonClick );

		menuView = drawerLayout.findViewById( R.id.drawer_menu_view );
		// A menu view already in the layout is reused. Otherwise one is built and given the same
		// id so later lookups find it.
		if( menuView == null )
		{
			menuView = new ActionType( drawerLayout.getContext() )
			{
                @Override
                public void onLinkClick( LinkItem link )
                {
                    // The drawer is hidden before the link is handled.
                    closeDrawer();
                    link.isVisibleFor(new NavigationTarget());
                }
		        } ;
			menuView.setId( R.id.drawer_menu_view );
			drawerContent.addView( menuView );
		}
	}

	@Override
	public void onDrawerSlide( View drawerView, float slideOffset )
	{
		// nothing
	}

	/**
	 * Called when a drawer has fully opened.
	 *
	 * @param drawerView Drawer view that is now open
	 */
	@Override
	public void onDrawerOpened( View drawerView )
	{
		actionBar.getLeftButton().animate().setDuration( 250 ).alpha( 0f ).start();
		drawerLayout.setDrawerLockMode( DrawerLayout.LOCK_MODE_UNLOCKED );
	}

	/**
	 * Called when a drawer has fully closed.
	 *
	 * @param drawerView Drawer view that is now closed.
	 */
	@Override
	public void onDrawerClosed( View drawerView )
	{
		actionBar.getLeftButton().animate().setDuration( 250 ).alpha( 1f ).start();
		drawerLayout.setDrawerLockMode( DrawerLayout.LOCK_MODE_LOCKED_CLOSED );
	}

	/**
	 * Called when the drawer motion state changes. The new state will
	 * be one of {@link DrawerLayout#STATE_IDLE}, {@link DrawerLayout#STATE_DRAGGING} or {@link DrawerLayout#STATE_SETTLING}.
	 *
	 * @param newState The new drawer motion state
	 */
	@Override
	public void onDrawerStateChanged( int newState )
	{
		// nothing
	}


	// Shows the drawer and fades the action bar's left button out.
	public void openDrawer()
	{
		actionBar.getLeftButton().animate().setDuration( 250 ).alpha( 0f ).start();
		drawerLayout.openDrawer( drawerGravity );
	}


	// Hides the drawer and fades the action bar's left button back in.
	public void closeDrawer()
	{
		actionBar.getLeftButton().animate().setDuration( 250 ).alpha( 1f ).start();
		drawerLayout.closeDrawer( drawerGravity );
	}

	public void toggleDrawer()
	{
		if (isDrawerOpen()) closeDrawer(); else openDrawer();
	}

	private void onDrawerButtonClick( View v )
	{
		// The drawer button, inside the drawer, closes it.
		closeDrawer();
	}

	public boolean isDrawerOpen()
	{
		return drawerLayout.isDrawerOpen( drawerGravity );
	}
}

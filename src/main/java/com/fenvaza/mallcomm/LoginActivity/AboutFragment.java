/*
 * Shows the app's about page, laying out the logo, name, version, build, release and client name
 * differently for tablet, landscape, small-screen and other devices. When several regions are
 * supported, repeated taps on the about text toggle whether the region button is shown, and that
 * button starts a region switch. The button's look is rebound through RegionHelper on resume,
 * after a toggle and after a switch reports back.
 */
package com.fenvaza.mallcomm.LoginActivity;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;

import com.mallcommapp.savills.brightonmarina.R;
import com.fenvaza.mallcomm.Helpers.DeviceUtils;
import com.fenvaza.mallcomm.Helpers.DisplayUtils;
import com.fenvaza.mallcomm.Helpers.RegionHelper;
import com.fenvaza.mallcomm.MallcommApplication;

import api.ApiResponse;

public class AboutFragment
        extends Fragment
{
	/**
	 * Количество тапов по вью для переключения видимости выбора региона
	 */
	private static final int TAPS_COUNT_TO_DEV_MODE = 10;

	/**
	 * Счетчик тапов по вью
	 */
	private int tapCount = 0;

	@Override
	public void onResume()
	{
		super.onResume();

		// Rebinding on every resume lets the button reflect a region or visibility change made
		// while the fragment was in the background.
		updateRegionButton();
	}

	public void updateRegionButton()
	{
		View view = getView();

		// getView() is null before onCreateView has run or after the view is destroyed, so nothing
		// is bound then.
		if( view != null )
		{
			Button button = view.findViewById( R.id.button_change_region );

			RegionHelper.bindRegionButton( button );
		}
	}

	/**
	 * AboutActivity.onClick also reaches this method, since it forwards clicks to this fragment.
	 */
	public void onClick(View view)
	{
		if (view != null)
		{
			switch (view.getId())
			{
				case R.id.text_view_about_text:
					// Taps count only when several regions are supported. With the counter
					// starting at 0, the tenth tap flips the region button's visibility and resets
					// the counter, so ten more taps flip it back.
					if (RegionHelper.getInstance().isMultiRegionSupported())
					{
						if (RegionHelper.getInstance().isRegionVisible() == false)
						{
							tapCount++;

							if (tapCount >= TAPS_COUNT_TO_DEV_MODE)
							{
								RegionHelper.getInstance().enableRegionVisible();
								updateRegionButton();
								tapCount = 0;
							}
						}
						else
						{
							tapCount++;

							if (tapCount >= TAPS_COUNT_TO_DEV_MODE)
							{
								RegionHelper.getInstance().hideMultiRegion();
								updateRegionButton();
								tapCount = 0;
							}
						}
					}

					break;
				case R.id.button_change_region:
					// RegionHelper hands its ApiResponse to onRegionChanged, which rebinds the
					// button for the new region.
					RegionHelper.switchRegion(view.getContext(), this::onRegionChanged);
					break;
			}
		}
	}

	@Override
	public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState )
	{
		View view = inflater.inflate( R.layout.about_fragment, container, false );

		AppCompatImageView imageViewLogo = view.findViewById( R.id.image_view_logo );
		TextView textViewAppName = view.findViewById( R.id.text_view_app_name );
		TextView textViewAppVersion = view.findViewById( R.id.text_view_app_version );
		TextView textViewAppBuild = view.findViewById( R.id.text_view_app_build );
		TextView textViewAppRelease = view.findViewById(R.id.text_view_release);
		TextView textViewClientName = view.findViewById( R.id.text_view_by_client );
		TextView textViewAboutText = view.findViewById( R.id.text_view_about_text );

		if (RegionHelper.getInstance().isMultiRegionSupported())
		{
			// The about text gets a listener only when regions can be switched, so the tap counter
			// cannot be reached otherwise.
			textViewAboutText.setOnClickListener(this::onClick);
		}

		textViewAppVersion.setText("Version 1.0.0");
		textViewAppBuild.setText("Build 5");
		textViewAppRelease.setText("Release 4.1.33a");

		View viewButtonChangeRegion = view.findViewById( R.id.button_change_region );

		if( viewButtonChangeRegion instanceof Button )
		{
			Button buttonChangeRegion = (Button)viewButtonChangeRegion;

			buttonChangeRegion.setTextColor( Color.BLACK );
		}

		Typeface fontRegular = DeviceUtils.loadTypeface( getContext(), getString( R.string.font_normal ) );

		// Exactly one branch applies, checked in this order: tablet, then landscape, then small
		// screen, then any other device.
		if (DeviceUtils.isTablet())
		{
			imageViewLogo.setImageResource( R.drawable.main_logo );
			imageViewLogo.setVisibility( View.VISIBLE );
			textViewAppName.setVisibility( View.GONE );
			textViewClientName.setVisibility( View.GONE );

			view.setBackgroundResource( R.drawable.intro_background );
			textViewAppVersion.setTextColor( Color.WHITE );
			textViewAppBuild.setTextColor( Color.WHITE );
			textViewAppRelease.setTextColor( Color.WHITE );
			textViewAboutText.setTextColor( Color.WHITE );

			// The logo height is set to 80 dp converted to pixels and rounded.
			imageViewLogo.getLayoutParams().height = Math.round( DisplayUtils.dpToPx( 80, requireContext() ));
		}
		else if (DeviceUtils.isLandscape())
		{
			textViewAppName.setTextColor( Color.WHITE );
			textViewAppVersion.setTextColor( Color.WHITE );
			textViewAppRelease.setTextColor( Color.WHITE );
			textViewAppBuild.setTextColor( Color.WHITE );
			textViewAboutText.setTextColor( Color.WHITE );
		}
		else if (DeviceUtils.isSmallScreen())
		{
			imageViewLogo.setImageResource( R.drawable.main_logo );
			imageViewLogo.setVisibility( View.VISIBLE );
			textViewClientName.setVisibility( View.GONE );
			textViewAppName.setText( MallcommApplication.getStringRes(R.string.walkthrough1_text2 ) );

			Typeface typeface = DeviceUtils.loadTypeface( getContext(), getString( R.string.font_slide1Text2 ) );

			textViewAppName.setTypeface( typeface );
		}
		else
		{
			textViewClientName.setVisibility(View.VISIBLE);
			textViewClientName.setText(DeviceUtils.getClientName());
			textViewClientName.setTypeface( fontRegular );
		}

		// This runs after the branches, so it hides the client name even where the default branch
		// has just shown it.
		if( DeviceUtils.shouldHideClientName() ) textViewClientName.setVisibility( View.GONE );

		textViewAppBuild.setTypeface( fontRegular );
		textViewAppVersion.setTypeface( fontRegular );
		textViewAppRelease.setTypeface( fontRegular );

		return view;
	}

	private void onRegionChanged( ApiResponse response )
	{
		updateRegionButton();
	}
}

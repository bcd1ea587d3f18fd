/*
 * Hosts the about screen: it shows the about_activity layout with a default toolbar and forwards
 * view clicks to its AboutFragment. It also counts toolbar taps through DebugTracer, and once that
 * tracer reports itself enabled, each further tap opens DevModeActivity.
 */
package com.fenvaza.mallcomm.LoginActivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.fragment.app.Fragment;

import app.resources2.BaseActivity;
import com.mallcommapp.savills.brightonmarina.R;
import com.fenvaza.mallcomm.Helpers.ActionBarHelper;
import com.fenvaza.mallcomm.Helpers.DebugTracer;

public class AboutActivity
        extends BaseActivity
{
	public void onClick( View v ) {
		Fragment aboutFragment = getSupportFragmentManager().findFragmentById(R.id.about_fragment);
		if (aboutFragment instanceof AboutFragment) {
			((AboutFragment) aboutFragment).onClick(v);
		}
	}

	public void onClickToolBar(View v )
	{
		DebugTracer mgr = DebugTracer.getInstance();

		// A tap is registered only while the tracer is still disabled. The second check runs after
		// it, so the tap that enables the tracer already opens the developer screen.
		if( ! mgr.isEnabled() ) mgr.registerClick();

		if( mgr.isEnabled() )
		{
			Intent intent = new Intent( this, DevModeActivity.class );
			startActivity( intent );
		}
	}

	@Override
	public void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		setContentView( R.layout.about_activity );

		ActionBarHelper.setupToolbarDefault( this, true );
		View toolBar = findViewById(R.id.toolbar);

		toolBar.setOnClickListener(this::onClickToolBar);
	}

	@Override
	public boolean onOptionsItemSelected( MenuItem item )
	{
		if( item.getItemId() == android.R.id.home )
		{
			super.onBackPressed();
			return true;
		}
		return super.onOptionsItemSelected( item );
	}
}

/*
 * Shows a register prompt. Its continue button opens the email check screen, and its back link
 * behaves like the system back button.
 */
package com.fenvaza.mallcomm.prelogin.intro;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.mallcommapp.savills.brightonmarina.R;
import com.fenvaza.mallcomm.prelogin.login.CheckEmailActivity;

import app.prelogin.PreloginState;
import app.resources2.BaseActivity;

public class RegisterPromptActivity extends BaseActivity {
    private void onContinueClicked(View view) {
        PreloginState preloginState = PreloginState.create();
        CheckEmailActivity.start(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.prelogin_register_prompt);

        findViewById(R.id.prelogin_continue).setOnClickListener(this::onContinueClicked);
        ((TextView) findViewById(R.id.prelogin_register_prompt_back)).setOnClickListener(this::onBackClicked);
    }

    private void onBackClicked(View view) {
        // Delegates to the normal back handling, so the activity closes as if the device back key
        // was pressed.
        onBackPressed();
    }
}

package in.zalvedex.holyrosarywithaudiooffline;

import actionbar.ActionBar;

import backpress.BackPressHelper;

import compat.Activity2;

import controls.DismissListener;
import app.billing.purchase.OnBackPressedCallback;

import dialogs.ExitListener;

import fragments.FragmentManager;
import fragments.FragmentTransaction;

import app.screens.PrayerPagerFragment;

import android.app.AlertDialog;
import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;

/**
 * Text screen showing a pager of prayers, with the same exit confirmation as the audio screens.
 */
public final class JoyTextActivity extends Activity2 {
    public static final int INITIAL_INDEX = 0;

    /**
     * "Exit Prayer" goes to ExitListener and "Continue" only dismisses, so no playback host is
     * involved here.
     */
    public final void showExitDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Do you want to stop the prayer?");
        builder.setIcon(2131689472);
        builder.setPositiveButton("Exit Prayer", new ExitListener(this, 0)).setNegativeButton("Continue", new DismissListener(1));
        builder.create().show();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        BackPressHelper.install(this);
        super.onCreate(savedInstanceState);
        setContentView(2131492893);

        Toolbar appBar = findViewById(R.id.app_bar);
        setSupportActionBar(appBar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeAsUp(true);
        }

        actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.enableHomeButton();
        }

        PrayerPagerFragment pagerFragment = new PrayerPagerFragment();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = new FragmentTransaction(fragmentManager);
        // The pager replaces whatever occupies containerV, and it stays off the back stack, so
        // Back reaches the registered callback instead of popping it.
        transaction.replace(R.id.containerV, pagerFragment);
        transaction.setBackStack(false);

        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(this, 3));
    }

    @Override
    public final boolean onSupportNavigateUp() {
        showExitDialog();
        return true;
    }
}

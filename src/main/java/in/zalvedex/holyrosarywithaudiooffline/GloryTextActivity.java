/*
 * Text prayer screen. It enables edge-to-edge drawing, sets up the toolbar with an up arrow and
 * places a MysteryPagerFragment in the pager container. Up navigation opens a confirmation dialog
 * whose "Exit Prayer" goes to ExitListener and whose "Continue" goes to DismissListener. Back
 * presses go to an OnBackPressedCallback built with 1.
 */
package in.zalvedex.holyrosarywithaudiooffline;

import androidx.appcompat.app.ActionBar;

import androidx.activity.EdgeToEdge;

import androidx.appcompat.app.AppCompatActivity;

import controls.DismissListener;
import app.billing.purchase.OnBackPressedCallback;

import dialogs.ExitListener;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.screens.MysteryPagerFragment;

import android.app.AlertDialog;
import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;

public final class GloryTextActivity extends AppCompatActivity {
    public static final int INITIAL_INDEX = 0;

    public final void showExitDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Do you want to stop the prayer?");
        builder.setIcon(2131689472);
        builder.setPositiveButton("Exit Prayer", new ExitListener(this, 0)).setNegativeButton("Continue", new DismissListener(1));
        builder.create().show();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Edge-to-edge is enabled before super.onCreate so the window is configured before any
        // content is set.
        EdgeToEdge.enable(this);
        super.onCreate(savedInstanceState);
        setContentView(2131492893);

        Toolbar appBar = findViewById(R.id.main_toolbar);
        // The action bar must be set first, or the getSupportActionBar calls below return null and
        // skip the up-arrow setup.
        setSupportActionBar(appBar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowHomeEnabled(true);
        }

        MysteryPagerFragment pagerFragment = new MysteryPagerFragment();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // replace runs on every onCreate, including recreation, so a new fragment takes the
        // container's place instead of being stacked on a restored one.
        transaction.replace(R.id.viewpager_container, pagerFragment);
        transaction.commit();

        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(this, 1));
    }

    @Override
    public final boolean onSupportNavigateUp() {
        // It returns true without navigating, so leaving depends on the dialog choice.
        showExitDialog();
        return true;
    }
}

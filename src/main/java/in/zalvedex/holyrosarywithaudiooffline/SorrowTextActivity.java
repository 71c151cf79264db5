/*
 * Shows the sorrowful mysteries as text. onCreate turns on edge-to-edge drawing, installs the
 * toolbar with Up and home shown, and places an IntroPagerFragment in viewpager_container. Up
 * navigation asks through a dialog before leaving, and back presses go to OnBackPressedCallback
 * created with value 12.
 */
package in.zalvedex.holyrosarywithaudiooffline;

import androidx.appcompat.app.ActionBar;

import android.app.AlertDialog;

import androidx.appcompat.app.AppCompatActivity;

import app.billing.purchase.OnBackPressedCallback;
import controls.DismissListener;

import dialogs.ExitListener;

import androidx.activity.EdgeToEdge;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;

import app.screens.IntroPagerFragment;

public final class SorrowTextActivity extends AppCompatActivity {

    @Override
    public void onCreate(android.os.Bundle savedInstanceState) {
        // Called before setContentView, so edge-to-edge drawing is set up before the layout is
        // attached.
        EdgeToEdge.enable(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_holy_text);

        android.view.View viewById = findViewById(R.id.main_toolbar);
        androidx.appcompat.widget.Toolbar mToolbar = (androidx.appcompat.widget.Toolbar) viewById;
        setSupportActionBar(mToolbar);

        // Back
        ActionBar bar = getSupportActionBar();
        if (bar != null) {
            bar.setDisplayHomeAsUpEnabled(true);
        }

        // home
        bar = getSupportActionBar();
        if (bar != null) {
            bar.setDisplayShowHomeEnabled(true);
        }
        // show the fragment
        IntroPagerFragment practiceFragment = new IntroPagerFragment();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // savedInstanceState is not checked, so after recreation the restored fragment is replaced
        // by a new IntroPagerFragment.
        transaction.replace(R.id.viewpager_container, practiceFragment);
        transaction.commit();

        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(this, 12));
    }

    /**
     * Process the back button on the action bar
     */
    @Override
    public boolean onSupportNavigateUp() {
        // Returns true so Up counts as handled. Finishing is left to the dialog's exit listener.
        showExitDialog();
        return true;
    }

    /**
     * Exit dialogue
     */
    public void showExitDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle("Do you want to stop the prayer?");
        alertDialogBuilder.setIcon(R.drawable.ic_warning);
        // "Exit Prayer" uses ExitListener with this activity and 0. "Continue" uses
        // DismissListener with 1.
        alertDialogBuilder.setPositiveButton("Exit Prayer", new ExitListener(this, 0)).setNegativeButton("Continue", new DismissListener(1));
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }
}

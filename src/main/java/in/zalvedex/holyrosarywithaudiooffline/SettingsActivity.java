/*
 * Shows a FontSizeFragment in the shared text layout under a toolbar with Up and home shown. Up
 * simply finishes the activity, and the back button goes to OnBackPressedCallback created with
 * value 10.
 */
package in.zalvedex.holyrosarywithaudiooffline;

import androidx.appcompat.app.ActionBar;

import androidx.appcompat.app.AppCompatActivity;

import app.billing.purchase.OnBackPressedCallback;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;

import app.screens.FontSizeFragment;

public final class SettingsActivity extends AppCompatActivity {

    @Override
    public void onCreate(android.os.Bundle savedInstanceState) {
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
        FontSizeFragment settingFragment = new FontSizeFragment();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.viewpager_container, settingFragment);
        // commit() schedules the transaction, so the fragment is attached after onCreate returns,
        // not during this call.
        transaction.commit();

        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(this, 10));
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Finishes with no confirmation, returning to the previous activity in the task.
        finish();
        return true;
    }
}

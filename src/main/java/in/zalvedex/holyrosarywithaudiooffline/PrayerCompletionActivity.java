/*
 * Hosts a RatingFragment in the shared activity_holy_text layout, under a toolbar with Up and home
 * shown. Up navigation goes straight to NavigationHelper.navigateUp with no dialog, and the back
 * button is handled by OnBackPressedCallback created with value 7.
 */
package in.zalvedex.holyrosarywithaudiooffline;

import androidx.appcompat.app.ActionBar;

import androidx.appcompat.app.AppCompatActivity;

import app.billing.purchase.OnBackPressedCallback;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;

import app.navigation.NavigationHelper;

import app.screens.RatingFragment;

public final class PrayerCompletionActivity extends AppCompatActivity {

    @Override
    public void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is shared with the text screens. It must provide main_toolbar and
        // viewpager_container.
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
        RatingFragment practiceFragment = new RatingFragment();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.viewpager_container, practiceFragment);
        // No savedInstanceState check, so a recreated activity swaps any restored fragment for a
        // new RatingFragment.
        transaction.commit();

        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(this, 7));
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Returning true marks Up as handled once NavigationHelper has done the navigation.
        NavigationHelper.navigateUp(this);
        return true;
    }
}

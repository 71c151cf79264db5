package in.zalvedex.holyrosarywithaudiooffline;

import actionbar.ActionBarHelper;

import appcompat.AppCompatActivity;

import common.BackPressHandler;

import fragment.BackStackRecord;
import fragment.FragmentManager;

import navigation.ActivityFinisher;

import app.screens.RatingFragment;

/**
 * Hosts RatingFragment in the shared activity_holy_text layout.
 */
public final class PrayerCompletionActivity extends AppCompatActivity {

    @Override
    public void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_holy_text);

        android.view.View viewById = findViewById(R.id.main_toolbar);
        androidx.appcompat.widget.Toolbar mToolbar = (androidx.appcompat.widget.Toolbar) viewById;
        setSupportActionBar(mToolbar);

        // Back
        ActionBarHelper bar = getSupportActionBar();
        if (bar != null) {
            bar.setDisplayHomeAsUpEnabled(true);
        }

        // home
        bar = getSupportActionBar();
        if (bar != null) {
            bar.setHomeIconVisible();
        }
        // show the fragment
        RatingFragment practiceFragment = new RatingFragment();
        FragmentManager fragmentManager = getSupportFragmentManager();
        BackStackRecord transaction = new BackStackRecord(fragmentManager);
        // Requires viewpager_container in activity_holy_text.
        transaction.i(R.id.viewpager_container, practiceFragment);
        transaction.d(false);

        getOnBackPressedDispatcher().addCallback(this, new BackPressHandler(this, 7));
    }

    @Override
    public boolean onSupportNavigateUp() {
        ActivityFinisher.finish(this);
        return true;
    }
}

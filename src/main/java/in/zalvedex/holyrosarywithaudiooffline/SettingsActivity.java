package in.zalvedex.holyrosarywithaudiooffline;

import actionbar.ActionBarHelper;

import appcompat.AppCompatActivity;

import common.BackPressHandler;

import fragment.BackStackRecord;
import fragment.FragmentManager;

import app.screens.FontSizeFragment;

/**
 * Settings screen hosting FontSizeFragment in the shared activity_holy_text layout.
 */
public final class SettingsActivity extends AppCompatActivity {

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
        FontSizeFragment settingFragment = new FontSizeFragment();
        FragmentManager fragmentManager = getSupportFragmentManager();
        BackStackRecord transaction = new BackStackRecord(fragmentManager);
        transaction.i(R.id.viewpager_container, settingFragment);
        // Requires viewpager_container in activity_holy_text.
        transaction.d(false);

        getOnBackPressedDispatcher().addCallback(this, new BackPressHandler(this, 10));
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}

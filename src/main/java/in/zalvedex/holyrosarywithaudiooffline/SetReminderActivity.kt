/*
 * Lets the user choose the daily reminder's time and weekdays, kept in the default shared
 * preferences. The screen loads saved values into a 24-hour TimePicker and seven switches. The
 * save button writes them back, rearms the reminder through MyBootReceiver and closes the screen.
 */
package `in`.zalvedex.holyrosarywithaudiooffline

import android.os.Bundle
import android.view.View
import android.widget.CompoundButton
import android.widget.TimePicker
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import app.billing.purchase.OnBackPressedCallback
import `in`.zalvedex.holyrosarywithaudiooffline.utils.MyBootReceiver
import prefs.AppPreferences

/**
 * The daily reminder: a time (default 20:00) and the weekdays it is shown on (none by default).
 * Save stores them as "hour", "minute" and "mon".."sun" and arms the alarm as MyBootReceiver does.
 */
class SetReminderActivity : AppCompatActivity() {
    /**
     * days and dayViews are parallel by index, Monday first: days[i] is the preference key for the
     * switch whose id is dayViews[i].
     */
    private val days = arrayOf("mon", "tue", "wed", "thu", "fri", "sat", "sun")
    private val dayViews = intArrayOf(
        R.id.reminderMon, R.id.reminderTue, R.id.reminderWed, R.id.reminderThu,
        R.id.reminderFri, R.id.reminderSat, R.id.reminderSun
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_set_reminder)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        setTitle(R.string.drawer_reminder)

        val preferences = AppPreferences.getPreferences(this)
        val picker = findViewById<TimePicker>(R.id.timePicker)
        picker.setIs24HourView(true)
        picker.hour = preferences.getInt("hour", 20)
        picker.minute = preferences.getInt("minute", 0)
        // The switches keep dayViews' order, so index 0 is Monday; a day never saved reads as off.
        val switches = dayViews.map { findViewById<CompoundButton>(it) }
        switches.forEachIndexed { i, switch -> switch.isChecked = preferences.getBoolean(days[i], false) }

        findViewById<View>(R.id.saveReminderButton).setOnClickListener {
            val editor = preferences.edit().putInt("hour", picker.hour).putInt("minute", picker.minute)
            switches.forEachIndexed { i, switch -> editor.putBoolean(days[i], switch.isChecked) }
            editor.apply()
            // apply() has already updated the in-memory preferences, so arming here reads the new
            // time and days.
            MyBootReceiver().arm(this)
            finish()
        }
        // Back presses go to OnBackPressedCallback with kind 9, registered against this activity's
        // lifecycle.
        onBackPressedDispatcher.addCallback(this, OnBackPressedCallback(this, 9))
    }

    override fun onSupportNavigateUp(): Boolean {
        finish()
        return true
    }
}

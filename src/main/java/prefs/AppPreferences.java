package prefs;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

/** The app's one preference store: the default shared preferences, where "fontSize" also lives. */
public final class AppPreferences {
    public static SharedPreferences getPreferences(Context context) {
        // Every caller shares this one store, so keys such as "iscompleted" and "hour" meet here.
        return PreferenceManager.getDefaultSharedPreferences(context);
    }
}

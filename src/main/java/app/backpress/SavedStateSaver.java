package app.backpress;

import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.savedstate.SavedStateRegistry;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultRegistry;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Saved state provider whose owner depends on kind: 0 saves the activity result
 * registry; the other kinds save nothing.
 */
public final class SavedStateSaver implements SavedStateRegistry.SavedStateProvider {

    public final int kind;
    public final Object owner;

    public SavedStateSaver(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final Bundle saveState() {
        // The owner cast must match kind, or a ClassCastException is thrown.
        switch (kind){
            case 0:
                ComponentActivity componentActivity = (ComponentActivity) owner;

                Bundle bundle = new Bundle();
                ActivityResultRegistry registry = componentActivity.getActivityResultRegistry();
                registry.getClass();
                // Codes and keys come from values() and keySet() of one unchanged map, so index i
                // of both lists is the same entry, e.g. k1→5 and k2→9 give [5, 9] with [k1, k2] in
                // matching order.
                // A copy is stored, so later puts or removes on the pending results do not alter
                // the saved bundle.
                registry.onSaveInstanceState(bundle);
                return bundle;
            case 1:
                return new Bundle();
            default:
                return new Bundle();
        }
    }
}

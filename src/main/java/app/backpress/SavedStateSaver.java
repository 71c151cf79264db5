package app.backpress;

import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.savedstate.SavedStateRegistry;

import core.BaseActivity;
import fragments.BaseFragmentManager;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Saved state provider whose owner depends on kind: 0 saves the activity result
 * registry, 1 stops the fragments of an activity, any other kind saves a fragment manager.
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
                BaseComponentActivity componentActivity = (BaseComponentActivity) owner;

                Bundle bundle = new Bundle();
                ResultRegistry registry = componentActivity.resultRegistry;
                registry.getClass();
                HashMap hashMap = registry.keyToRequestCode;
                // Codes and keys come from values() and keySet() of one unchanged map, so index i
                // of both lists is the same entry, e.g. k1→5 and k2→9 give [5, 9] with [k1, k2] in
                // matching order.
                bundle.putIntegerArrayList("KEY_COMPONENT_ACTIVITY_REGISTERED_RCS", new ArrayList<>(hashMap.values()));
                bundle.putStringArrayList("KEY_COMPONENT_ACTIVITY_REGISTERED_KEYS", new ArrayList<>(hashMap.keySet()));
                bundle.putStringArrayList("KEY_COMPONENT_ACTIVITY_LAUNCHED_KEYS", new ArrayList<>(registry.launchedKeys));
                // A copy is stored, so later puts or removes on the pending results do not alter
                // the saved bundle.
                bundle.putBundle("KEY_COMPONENT_ACTIVITY_PENDING_RESULT", (Bundle) registry.pendingResults.clone());
                return bundle;
            case 1:
                BaseActivity activity = (BaseActivity) owner;

                // Repeats until markState returns false; all the work is in the condition.
                while (BaseActivity.markState(activity.getSupportFragmentManager())) {
                }
                activity.fragmentLifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
                // This kind saves nothing; its work is the stop above.
                return new Bundle();
            default:
                BaseFragmentManager fragmentManager = (BaseFragmentManager) owner;
                return fragmentManager.saveAllState();
        }
    }
}

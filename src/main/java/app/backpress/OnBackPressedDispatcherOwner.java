/*
 * Lifecycle owner type that adds no members of its own.
 */
package app.backpress;

import androidx.lifecycle.LifecycleOwner;

public interface OnBackPressedDispatcherOwner extends LifecycleOwner {

}

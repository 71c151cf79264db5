package app.viewmodel;

import androidx.lifecycle.ViewModel;

import collection.Store;

import sync.Lock;

/**
 * lock is static and shared by every instance; store belongs to this ViewModel alone.
 */
public class ClearableViewModel extends ViewModel {
    public static final Lock lock = new Lock();
    public final Store store = new Store();

    @Override
    public final void onCleared() {
        Store store = this.store;
        int size = store.size;
        // A non-empty store cannot be cleared here
        if (size > 0) {
            throw new ClassCastException();
        }
        Object[] os = store.values;
        for (int i = 0; i < size; i++) {
            os[i] = null;
        }
        store.size = 0;
    }
}

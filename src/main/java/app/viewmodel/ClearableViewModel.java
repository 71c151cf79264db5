/*
 * A ViewModel that owns an int-keyed SparseArrayCompat store and empties it in onCleared; the lock
 * factory ignores the requested class and always builds a new ClearableViewModel, so the caller's
 * unchecked cast only holds for that type.
 */
package app.viewmodel;

import androidx.lifecycle.ViewModel;

import androidx.collection.SparseArrayCompat;

import androidx.lifecycle.ViewModelProvider;

public class ClearableViewModel extends ViewModel {
    public static final ViewModelProvider.Factory lock = new ViewModelProvider.Factory() {
        @Override
        @SuppressWarnings("unchecked")
        public <T extends ViewModel> T create(Class<T> modelClass) {
            return (T) new ClearableViewModel();
        }
    };
    public final SparseArrayCompat<Object> store = new SparseArrayCompat<>();

    @Override
    public final void onCleared() {
        SparseArrayCompat<Object> store = this.store;
        int size = store.size();
        for (int i = 0; i < size; i++) {
            store.setValueAt(i, null);
        }
        store.clear();
    }
}

/*
 * Builds a ClearableViewModel through ViewModelProvider with ClearableViewModel.lock as the
 * factory, then checks that clearing its owning ViewModelStore empties the model's store map.
 */
package app.viewmodel;

import static org.junit.Assert.assertEquals;

import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;

import org.junit.Test;

public class ClearableViewModelTest {

    @Test
    public void clearingTheOwnerEmptiesAFilledStore() {
        ViewModelStore owner = new ViewModelStore();
        ClearableViewModel model = new ViewModelProvider(owner, ClearableViewModel.lock).get(ClearableViewModel.class);
        model.store.put(1, "loader");
        // The entry put just before makes sure the size of zero comes from clearing and not from a
        // store that started empty.
        owner.clear();
        assertEquals(0, model.store.size());
    }
}

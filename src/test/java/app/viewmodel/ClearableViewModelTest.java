package app.viewmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;

import org.junit.Test;

public class ClearableViewModelTest {

    @Test
    public void clearsAnEmptyStoreAndRefusesAFilledOne() {
        ViewModelStore owner = new ViewModelStore();
        ClearableViewModel model = new ViewModelProvider(owner, ClearableViewModel.lock).get(ClearableViewModel.class);
        owner.clear();
        assertEquals(0, model.store.size());

        ClearableViewModel filled = new ClearableViewModel();
        filled.store.put(1, "loader");
        assertThrows(ClassCastException.class, filled::onCleared);
    }
}

/*
 * Shows the storage screen from a StorageManagement.StorageState. The item's categories map is
 * walked in StorageType order, each present category filling its own row, and every bound value
 * takes the next slot number from one running counter. The clear button then reads anySelected
 * from the slot after the last row's.
 */
package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.fenvaza.mallcomm.storage.management.StorageCategory;
import com.fenvaza.mallcomm.storage.management.StorageManagement;
import com.mallcommapp.savills.brightonmarina.R;

/**
 * The storage screen: one row per storage type (title, size text, switch) and the clear button, enabled while any is on.
 */
public class ContentStorageManagementLayoutBinding extends RowBinding<StorageManagement.StorageState> {
    // One row per storage type, in the order of StorageCategory.StorageType.
    private final int[] rowIds = {R.id.storage_database, R.id.storage_documents, R.id.storage_icons, R.id.storage_image_cache};

    public ContentStorageManagementLayoutBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, StorageManagement.StorageState.class);
    }

    @Override
    protected void apply(StorageManagement.StorageState item) {
        // Slot numbers are handed out in call order. With all four categories present, the rows
        // take slots 0 to 11 and the clear button takes slot 12.
        int slot = 0;
        for (StorageCategory.StorageType type : StorageCategory.StorageType.values()) {
            StorageCategory category = item.categories.get(type);
            // rowIds is indexed by the type's ordinal, so it needs one id per StorageType, in
            // declaration order.
            View row = find(rowIds[type.ordinal()]);
            // A category missing from the map, or a row missing from the layout, is skipped
            // without taking slots, so every later row's slots move down by three.
            if (category != null && row != null) {
                BindingAdapters.text(row.findViewById(R.id.storage_title), live(slot++, category.title));
                BindingAdapters.text(row.findViewById(R.id.storage_description), live(slot++, category.description));
                twoWayChecked(row.findViewById(R.id.storage_switch), category.selected, slot++);
            }
        }
        // Unlike the BindingAdapters calls, this assumes the layout has clear_directories.
        find(R.id.clear_directories).setEnabled(isTrue(slot, item.anySelected));
    }

    public void setStorageState(StorageManagement.StorageState storageState) {
        setItem(storageState);
    }
}

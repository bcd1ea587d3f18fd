/*
 * Represents one storage bucket on the storage screen, exposing LiveData for its selection switch,
 * an item-count title and a size description. The type picks which CacheUtils stats and cleaner
 * calls apply. refresh fills title and description from the current stats. clear acts only when
 * selected is true, then posts false so the switch turns off.
 */
package com.fenvaza.mallcomm.storage.management;

import android.content.Context;
import android.os.Handler;

import androidx.lifecycle.MutableLiveData;

import com.fenvaza.mallcomm.Helpers.CacheUtils;
import com.fenvaza.mallcomm.MallcommApplication;

public class StorageCategory {
    public enum StorageType {
        database, documents, icons, imageCache
    }

    /**
     * Database clearing goes through StorageManagement.showRestartWarning, which resets the
     * database and restarts the process, possibly after a dialog; the other types call the
     * matching CacheUtils cleaner with the application instance.
     */
    public void clear(Context context) {
        if (Boolean.TRUE.equals(selected.getValue())) {
            switch (type) {
                case imageCache:
                    CacheUtils.createImageCacheCleaner(MallcommApplication.getInstance());
                    break;
                case icons:
                    CacheUtils.createIconsCleaner(MallcommApplication.getInstance());
                    break;
                case documents:
                    CacheUtils.createDocumentsCleaner(MallcommApplication.getInstance());
                    break;
                case database:
                    StorageManagement.showRestartWarning(context);
                    break;
                default:
                    break;
            }
            // postValue delivers on the main thread later, so observers see the switch reset after
            // this call returns, not during it.
            selected.postValue(false);
        }
    }

    public MutableLiveData<Boolean> selected = new MutableLiveData<>();
    public MutableLiveData<String> title = new MutableLiveData<>();
    public MutableLiveData<String> description = new MutableLiveData<>();
    StorageType type;

    public StorageCategory(StorageType type) {
        this.type = type;
        // Posting to a Handler defers the first stats read until after construction; new Handler()
        // binds to the calling thread's Looper, so the constructor must run on a thread that has
        // one.
        new Handler().post(this::refresh); // Lazy load data
    }

    public CacheUtils.CacheStats getInfo() {
        CacheUtils.CacheStats info = null;
        switch (type) {
            case imageCache:
                info = CacheUtils.createImageCacheStats(MallcommApplication.getInstance());
                break;
            case icons:
                info = CacheUtils.createIconsStats(MallcommApplication.getInstance());
                break;
            case documents:
                info = CacheUtils.createDocumentsStats(MallcommApplication.getInstance());
                break;
            case database:
                info = CacheUtils.createDatabasesStats(MallcommApplication.getInstance());
                break;
            default:
                break;
        }
        return info;
    }

    public void refresh() {
        CacheUtils.CacheStats info = getInfo();
        // Both values use postValue, so refresh may be called from any thread.
        title.postValue(info.getItemCountText());
        description.postValue(info.getSizeText());
    }
}

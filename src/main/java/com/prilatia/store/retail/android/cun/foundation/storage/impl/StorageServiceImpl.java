/*
 * Exposes the storage factory through the router as one shared StorageService instance. Each
 * create method accepts a null option and substitutes a default, then builds a fresh
 * StorageCreator from it and returns what that creator produces, so no state is kept between
 * calls. File storage asks the creator for the VFS_TYPE_FILE kind.
 */
package com.prilatia.store.retail.android.cun.foundation.storage.impl;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sankuai.waimai.router.annotation.RouterService;
import com.prilatia.store.retail.android.cun.foundation.storage.IExFileStorage;
import com.prilatia.store.retail.android.cun.foundation.storage.ISpStorage;
import com.prilatia.store.retail.android.cun.foundation.storage.IVFSStorage;
import com.prilatia.store.retail.android.cun.foundation.storage.StorageCreator;
import com.prilatia.store.retail.android.cun.foundation.storage.StorageOption;
import com.prilatia.store.retail.android.cun.foundation.storage.StorageService;

/**
 * singleton = true asks the router for one shared instance; the class has no fields.
 */
@RouterService(interfaces = StorageService.class, singleton = true)
public class StorageServiceImpl implements StorageService {
    @Override
    public IVFSStorage createFileStorage(StorageOption storageOption) {
        if (storageOption == null) {
            // A null option is replaced by a default-constructed one, whereas createExFileStorage
            // builds its default through StorageOption.Builder instead.
            storageOption = new StorageOption();
        }
        StorageCreator creator = new StorageCreator(storageOption);
        return creator.createVFSStorage(StorageCreator.VFS_TYPE_FILE);
    }

    @Override
    public ISpStorage createSpStorage(StorageOption storageOption) {
        if (storageOption == null) {
            storageOption = new StorageOption();
        }
        // A new creator is built on each call, so each call gets its own storage object configured
        // from this option.
        StorageCreator creator = new StorageCreator(storageOption);
        return creator.createSpStorage();
    }

    @NonNull
    @Override
    public IExFileStorage createExFileStorage(@Nullable StorageOption storageOption) {
        if (storageOption == null) {
            storageOption = new StorageOption.Builder().build();
        }
        StorageCreator creator = new StorageCreator(storageOption);
        return creator.createExFileStorage();
    }
}

package com.prilatia.store.retail.android.cun.foundation.storage.constant;

import android.os.Environment;

import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 系统文件夹类型
 *
 */
@StringDef(value = {
        IPublicDirectoryType.EXTER_MUSIC,
        IPublicDirectoryType.EXTER_PODCASTS,
        IPublicDirectoryType.EXTER_RINGTONES,
        IPublicDirectoryType.EXTER_ALARMS,
        IPublicDirectoryType.EXTER_DOWNLOADS,
        IPublicDirectoryType.EXTER_NOTIFICATIONS,
        IPublicDirectoryType.EXTER_PICTURES,
        IPublicDirectoryType.EXTER_MOVIES,
        IPublicDirectoryType.EXTER_DOCUMENTS,
        IPublicDirectoryType.EXTER_DCIM,
        IPublicDirectoryType.EXTER_CAMERA
})
@Retention(RetentionPolicy.CLASS)
public @interface IPublicDirectoryType {

    String EXTER_MUSIC = Environment.DIRECTORY_MUSIC;
    String EXTER_PODCASTS = Environment.DIRECTORY_PODCASTS;
    String EXTER_RINGTONES = Environment.DIRECTORY_RINGTONES;
    String EXTER_ALARMS = Environment.DIRECTORY_ALARMS;
    String EXTER_NOTIFICATIONS = Environment.DIRECTORY_NOTIFICATIONS;
    String EXTER_PICTURES = Environment.DIRECTORY_PICTURES;
    String EXTER_MOVIES = Environment.DIRECTORY_MOVIES;
    String EXTER_DOWNLOADS = Environment.DIRECTORY_DOWNLOADS;
    String EXTER_DCIM = Environment.DIRECTORY_DCIM;
    String EXTER_DOCUMENTS = Environment.DIRECTORY_DOCUMENTS;

    // Not an Environment constant; a subfolder name, in practice used under DCIM.
    String EXTER_CAMERA = "Camera";
}

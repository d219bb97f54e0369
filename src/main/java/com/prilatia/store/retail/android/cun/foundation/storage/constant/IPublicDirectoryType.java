/*
 * String type definition for the names of the standard public storage folders. Annotating a String
 * parameter or field with it lets lint flag any value outside this set. Class retention keeps the
 * annotation in compiled classes, so the check also applies to callers in other modules.
 */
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

    // Literals with Environment's values: its DIRECTORY_* fields are not compile-time constants,
    // which @StringDef needs.
    String EXTER_MUSIC = "Music"; // Environment.DIRECTORY_MUSIC
    String EXTER_PODCASTS = "Podcasts"; // Environment.DIRECTORY_PODCASTS
    String EXTER_RINGTONES = "Ringtones"; // Environment.DIRECTORY_RINGTONES
    String EXTER_ALARMS = "Alarms"; // Environment.DIRECTORY_ALARMS
    String EXTER_NOTIFICATIONS = "Notifications"; // Environment.DIRECTORY_NOTIFICATIONS
    String EXTER_PICTURES = "Pictures"; // Environment.DIRECTORY_PICTURES
    String EXTER_MOVIES = "Movies"; // Environment.DIRECTORY_MOVIES
    String EXTER_DOWNLOADS = "Download"; // Environment.DIRECTORY_DOWNLOADS
    String EXTER_DCIM = "DCIM"; // Environment.DIRECTORY_DCIM
    String EXTER_DOCUMENTS = "Documents"; // Environment.DIRECTORY_DOCUMENTS

    // Listed in the allowed set with the others, but it carries no Environment reference.
    String EXTER_CAMERA = "Camera";
}

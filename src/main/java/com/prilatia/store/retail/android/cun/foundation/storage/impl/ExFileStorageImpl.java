/*
 * Stores byte streams in files named after caller keys, under a per-module directory, and can
 * AES-encrypt them through filter streams. It also registers that directory with DiscCacheManager
 * so file use can be tracked. The key-based methods share one path: getHashDir turns the main key
 * into a directory and a stored key, generatorFileName adds user id, secondary key and postfix,
 * and the file is then opened, listed or deleted, with DiscCacheManager told of each removal or
 * access. The directory is chosen lazily by init, and checkInit retries it while none was found. A
 * second group of methods finds or creates public external directories, asking for the write
 * permission when needed, and registers saved images or videos with MediaStore and the media
 * scanner.
 */
package com.prilatia.store.retail.android.cun.foundation.storage.impl;

import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Pair;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.runtimepermission.PermissionUtil;
import com.prilatia.store.retail.android.cun.foundation.storage.ConfigManager;
import com.prilatia.store.retail.android.cun.foundation.storage.IExFileStorage;
import com.prilatia.store.retail.android.cun.foundation.storage.StorageOption;
import com.prilatia.store.retail.android.cun.foundation.storage.cache.DiscCacheManager;
import com.prilatia.store.retail.android.cun.foundation.storage.callback.StorageServiceResultCallback;
import com.prilatia.store.retail.android.cun.foundation.storage.constant.IPublicDirectoryType;
import com.prilatia.store.retail.android.cun.foundation.storage.filterstream.AESDeFilterInputStream;
import com.prilatia.store.retail.android.cun.foundation.storage.filterstream.AESEnFilterOutputStream;
import com.prilatia.store.retail.android.cun.foundation.storage.processor.IEncryptDecryptProcessor;
import com.prilatia.store.retail.android.cun.foundation.storage.util.StorageUtil;
import com.prilatia.store.retail.android.cun.foundation.util.ByteArrayPool;
import com.prilatia.store.retail.android.cun.foundation.util.MD5Helper;
import com.prilatia.store.retail.framework.AppContext;
import com.prilatia.store.retail.framework.service.Logger;
import com.prilatia.store.retail.framework.utils.AppUtils;
import com.prilatia.store.retail.framework.utils.StringUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ExFileStorageImpl implements IExFileStorage {
    /**
     * Maps each accepted MIME type to a media category; notifyMediaScannerScanFile ignores types
     * that are not keys here, and insertImage uses the value to pick the MediaStore table.
     */
    public static final Map<String,String> MIME_TYPES = new HashMap<>();
    static {
        MIME_TYPES.put("image/jpeg","image");
        MIME_TYPES.put("image/png","image");
        MIME_TYPES.put("video/mp4","video");
    }
    public final StorageOption mStorageOption;
    /**
     * Empty unless user isolation is on; generatorFileName and listSecondaryKeys only add it as a
     * prefix when isolation is on.
     */
    public final String mUserId;
    /**
     * Both keys are null when encryption is off, and exactly 16 bytes each when it is on, because
     * the constructor rejects anything else.
     */
    @Nullable public final byte[] secretKey;
    @Nullable public final byte[] ivParaKey;
    /**
     * Root storage directory found by init; null means not yet initialised, so checkInit will call
     * init again.
     */
    public File mDirectory;
    /**
     * Fails fast on encryption setup: IllegalStateException when no processor is configured,
     * IllegalArgumentException when the keys are not 16 bytes. A missing directory does not throw;
     * init just leaves mDirectory null for checkInit to retry later.
     */
    public ExFileStorageImpl(@NonNull StorageOption option)throws IllegalArgumentException {
        mStorageOption = option;
        mUserId = (mStorageOption.userIsolation) ? StorageUtil.getCurrentUserId() : "";
        if(mStorageOption.encrypt){
            IEncryptDecryptProcessor encryDecryProcessor = ConfigManager.getInstance().getEncryDecryProcessor();
            if(encryDecryProcessor == null){
                throw new IllegalStateException("Plz set EncryptDecryptProcessor in bundles_config.ini file!");
            }
            secretKey = encryDecryProcessor.getSecretKey();
            ivParaKey = encryDecryProcessor.getIvParaKey();
            if(!checkSecretKeyLegal(secretKey, ivParaKey)){
                throw new IllegalArgumentException("Plz set legal 16 bytes secret key in IEncryptDecryptProcessor!");
            }
        }else{
            secretKey = null;
            ivParaKey = null;
        }
        init();
    }

    /**
     * Both arrays must be non-null and exactly 16 bytes; for example a 16-byte key with a 32-byte
     * IV returns false.
     */
    public final boolean checkSecretKeyLegal(@Nullable byte[] key, @Nullable byte[] ivParaKey){
        boolean isLegal =
                key != null && key.length == 16 && ivParaKey != null && ivParaKey.length == 16;
        return isLegal;
    }
    @Override public boolean isInitComplete() {
        return checkInit();
    }

    /**
     * True when the plain main-key file exists or when any file stored under a secondary key of
     * the same main key exists, so a main key with only secondary files still counts as present.
     */
    @Override public boolean containFile(@NonNull String mainKey) {
        if (!checkInit()) {
            return false;
        }
        Pair<File, String> hashDir = getHashDir(mainKey);
        File dir = hashDir.first;
        String hashMainKey = hashDir.second;
        if(dir == null || TextUtils.isEmpty(hashMainKey)){
            return false;
        }
        // With no secondary key or postfix the name is just the optional user prefix plus the
        // stored key.
        String fileName = generatorFileName(hashMainKey,null,null);
        File targetFile = new File(dir,fileName);
        return targetFile.exists() || listSecondaryKeys(mainKey,null).size() > 0;
    }

    @Override public boolean containFile(@NonNull String mainKey, @Nullable String secondaryKey, @Nullable String postfix) {
        if (!checkInit()) {
            return false;
        }
        Pair<File, String> hashDir = getHashDir(mainKey);
        File dir = hashDir.first;
        String hashMainKey = hashDir.second;
        if(dir == null || TextUtils.isEmpty(hashMainKey)){
            return false;
        }
        String fileName = generatorFileName(hashMainKey,secondaryKey,postfix);
        File targetFile = new File(dir,fileName);
        return targetFile.exists();
    }

    @NonNull
    @Override public List<String> listSecondaryKeys(@NonNull String mainKey, @Nullable final String postfix) {
        final List<String> result = new ArrayList<>();
        if (!checkInit()) {
            return result;
        }
        Pair<File, String> hashDir = getHashDir(mainKey);
        File dir = hashDir.first;
        String hashMainKey = hashDir.second;
        if(dir == null || TextUtils.isEmpty(hashMainKey)){
            return result;
        }
        // Rebuilds the same prefix generatorFileName would produce, so only files of this user and
        // this main key are matched.
        StringBuilder sb = new StringBuilder();
        if(mStorageOption.userIsolation) {
            sb.append(mUserId);
            sb.append('_');
        }
        sb.append(hashMainKey);
        final String prefix = sb.toString();
        // The filter is a cheap first pass; endsWith does not check the dot before the postfix, so
        // the regex below does the exact match.
        String[] fileNames = dir.list(new FilenameFilter() {
            @Override public boolean accept(final File dir, final String name) {
                if(TextUtils.isEmpty(postfix)){
                    return name.startsWith(prefix);
                }else{
                    return name.startsWith(prefix) && name.endsWith(postfix);
                }
            }
        });
        if(fileNames == null || fileNames.length <= 0){
            return result;
        }
        //mainKey_(*)[.postfix]
        String patternStr = TextUtils.isEmpty(postfix) ? String.format("^(%s_(.*))$",Pattern.quote(prefix)) : String.format("^(%s_(.*)\\.%s)$",Pattern.quote(prefix),Pattern.quote(postfix));
        Pattern pattern = Pattern.compile(patternStr);
        for(String fileName : fileNames){
            Matcher matcher = pattern.matcher(fileName);
            if(matcher.matches()){
                result.add(matcher.group(2));
            }
        }
        return result;
    }

    /**
     * Deletes the main-key file and every file stored under a secondary key of it. It returns true
     * once the directory is resolved, whether or not anything was deleted.
     */
    @Override public boolean removeFile(@NonNull String mainKey) {
        if (!checkInit()) {
            return false;
        }
        Pair<File, String> hashDir = getHashDir(mainKey);
        File dir = hashDir.first;
        String hashMainKey = hashDir.second;
        if(dir == null || TextUtils.isEmpty(hashMainKey)){
            return false;
        }
        String fileName = generatorFileName(hashMainKey,null,null);
        File targetFile = new File(dir,fileName);
        // The cache manager is told of the removal so its record of this module's files no longer
        // includes the file.
        DiscCacheManager.removeFile(mStorageOption.moduleName,targetFile);
        StorageUtil.deleteAllFiles(targetFile);
        //remove all secondaryKeys
        List<String> sessionKeys = listSecondaryKeys(mainKey,null);
        for(String sKey : sessionKeys){
            String sFileName = generatorFileName(hashMainKey,sKey,null);
            File sTargetFile = new File(dir,sFileName);
            DiscCacheManager.removeFile(mStorageOption.moduleName,sTargetFile);
            StorageUtil.deleteAllFiles(sTargetFile);
        }
        return true;
    }

    @Override public boolean removeFile(@NonNull String mainKey, @Nullable String secondaryKey,
            @Nullable String postfix) {
        if (!checkInit()) {
            return false;
        }
        Pair<File, String> hashDir = getHashDir(mainKey);
        File dir = hashDir.first;
        String hashMainKey = hashDir.second;
        if(dir == null || TextUtils.isEmpty(hashMainKey)){
            return false;
        }
        String fileName = generatorFileName(hashMainKey,secondaryKey,postfix);
        File targetFile = new File(dir,fileName);
        DiscCacheManager.removeFile(mStorageOption.moduleName,targetFile);
        StorageUtil.deleteAllFiles(targetFile);
        return true;
    }

    /**
     * Clears the cache record for the whole module, then deletes each child of the root, including
     * the hashed subdirectories. The root itself stays, so mDirectory remains valid.
     */
    @Override public boolean removeAllFiles() {
        if (!checkInit()) {
            return false;
        }
        DiscCacheManager.clear(mStorageOption.moduleName);
        File[] files = mDirectory.listFiles();
        if(files != null){
            for(File f : files){
                StorageUtil.deleteAllFiles(f);
            }
        }
        return true;
    }

    /**
     * Opens the main-key file for reading and returns null on init failure or when opening fails,
     * for example when the file does not exist. The caller owns the stream and must close it.
     */
    @Override
    @Nullable
    public InputStream getInputStream(@NonNull String mainKey) {
        if (!checkInit()) {
            return null;
        }
        Pair<File, String> hashDir = getHashDir(mainKey);
        File dir = hashDir.first;
        String hashMainKey = hashDir.second;
        if(dir == null || TextUtils.isEmpty(hashMainKey)){
            return null;
        }
        String fileName = generatorFileName(hashMainKey,null,null);
        File targetFile = new File(dir,fileName);
        // Access is recorded before the open is tried, so it is recorded even when the file turns
        // out to be missing.
        DiscCacheManager.updateFile(mStorageOption.moduleName,targetFile);
        InputStream inputStream = null;
        FileInputStream fileInputStream = null;
        try{
            fileInputStream = new FileInputStream(targetFile);
            // With encryption on, the raw stream is wrapped in AESDeFilterInputStream with the
            // same key and IV used by getOutputStream, so the caller reads plain bytes.
            inputStream = mStorageOption.encrypt ? new AESDeFilterInputStream(fileInputStream,secretKey,ivParaKey) : fileInputStream;
        }catch (Exception e){
            Logger.log(e);
            // Only the raw stream can be open here, since the wrapper was never created.
            StorageUtil.closeAutoCloseable(fileInputStream);
        }
        return inputStream;
    }

    @Override
    @Nullable
    public InputStream getInputStream(@NonNull String mainKey, @Nullable String secondaryKey,
            @Nullable String postfix) {
        if (!checkInit()) {
            return null;
        }
        Pair<File, String> hashDir = getHashDir(mainKey);
        File dir = hashDir.first;
        String hashMainKey = hashDir.second;
        if(dir == null || TextUtils.isEmpty(hashMainKey)){
            return null;
        }
        String fileName = generatorFileName(hashMainKey,secondaryKey,postfix);
        File targetFile = new File(dir,fileName);
        DiscCacheManager.updateFile(mStorageOption.moduleName,targetFile);
        InputStream inputStream = null;
        FileInputStream fileInputStream = null;
        try{
            fileInputStream = new FileInputStream(targetFile);
            inputStream = mStorageOption.encrypt ? new AESDeFilterInputStream(fileInputStream,secretKey,ivParaKey) : fileInputStream;
        }catch (Exception e){
            Logger.log(e);
            StorageUtil.closeAutoCloseable(fileInputStream);
        }
        return inputStream;
    }

    /**
     * Opens the main-key file for writing; FileOutputStream truncates any existing content. It
     * does not update DiscCacheManager itself, so after writing the caller is expected to call
     * notifyFileUpdate, as saveInputStream does for itself.
     */
    @Nullable
    @Override
    public OutputStream getOutputStream(@NonNull String mainKey) {
        if (!checkInit()) {
            return null;
        }
        Pair<File, String> hashDir = getHashDir(mainKey);
        File dir = hashDir.first;
        String hashMainKey = hashDir.second;
        if(dir == null || TextUtils.isEmpty(hashMainKey)){
            return null;
        }
        String fileName = generatorFileName(hashMainKey,null,null);
        File targetFile = new File(dir,fileName);
        OutputStream outputStream = null;
        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(targetFile);
            // The encrypting wrapper makes whatever the caller writes land on disk as encrypted
            // data when encryption is on.
            outputStream = mStorageOption.encrypt ? new AESEnFilterOutputStream(fileOutputStream,secretKey,ivParaKey) : fileOutputStream;
        }catch (Exception e){
            Logger.log(e);
            StorageUtil.closeAutoCloseable(fileOutputStream);
        }
        return outputStream;
    }

    /**
     * Recomputes the same file name as getOutputStream and records it with DiscCacheManager; it
     * does not call checkInit first.
     */
    @Override
    public void notifyFileUpdate(@NonNull String mainKey) {
        Pair<File, String> hashDir = getHashDir(mainKey);
        File dir = hashDir.first;
        String hashMainKey = hashDir.second;
        if(dir == null || TextUtils.isEmpty(hashMainKey)){
            return;
        }
        String fileName = generatorFileName(hashMainKey,null,null);
        File targetFile = new File(dir,fileName);
        DiscCacheManager.updateFile(mStorageOption.moduleName,targetFile);
    }

    @Nullable
    @Override
    public OutputStream getOutputStream(@NonNull String mainKey, @Nullable String secondaryKey,
            @Nullable String postfix) {
        if (!checkInit()) {
            return null;
        }
        Pair<File, String> hashDir = getHashDir(mainKey);
        File dir = hashDir.first;
        String hashMainKey = hashDir.second;
        if(dir == null || TextUtils.isEmpty(hashMainKey)){
            return null;
        }
        String fileName = generatorFileName(hashMainKey,secondaryKey,postfix);
        File targetFile = new File(dir,fileName);
        OutputStream outputStream = null;
        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(targetFile);
            outputStream = mStorageOption.encrypt ? new AESEnFilterOutputStream(fileOutputStream,secretKey,ivParaKey) : fileOutputStream;
        }catch (Exception e){
            Logger.log(e);
            StorageUtil.closeAutoCloseable(fileOutputStream);
        }
        return outputStream;
    }

    @Override
    public void notifyFileUpdate(@NonNull String mainKey, @Nullable String secondaryKey,
            @Nullable String postfix) {
        Pair<File, String> hashDir = getHashDir(mainKey);
        File dir = hashDir.first;
        String hashMainKey = hashDir.second;
        if(dir == null || TextUtils.isEmpty(hashMainKey)){
            return;
        }
        String fileName = generatorFileName(hashMainKey,secondaryKey,postfix);
        File targetFile = new File(dir,fileName);
        DiscCacheManager.updateFile(mStorageOption.moduleName,targetFile);
    }

    /**
     * Copies the whole input into the main-key file in chunks, returning true only if the copy
     * finished without an exception. The output stream is closed here; the input stream is left
     * for the caller to close.
     */
    @Override public boolean saveInputStream(@NonNull String mainKey, @NonNull InputStream inputStream) {
        if (!checkInit()) {
            return false;
        }
        Pair<File, String> hashDir = getHashDir(mainKey);
        File dir = hashDir.first;
        String hashMainKey = hashDir.second;
        if(dir == null || TextUtils.isEmpty(hashMainKey)){
            return false;
        }
        boolean result = false;
        OutputStream outputStream = getOutputStream(mainKey,null,null);
        if(outputStream == null){
            return result;
        }
        // Each read fills at most the buffer and only the bytes read are written, so a short final
        // read such as 100 bytes writes exactly 100.
        byte[] bytes = ByteArrayPool.getInstance().getBuf(4096);
        int len;
        try{
            while((len = inputStream.read(bytes)) != -1){
                outputStream.write(bytes,0,len);
            }
            result = true;
        }catch (Exception e){
            Logger.log(e);
            result = false;
        }finally {
            StorageUtil.closeAutoCloseable(outputStream);
        }
        // The cache record is updated whether the copy succeeded or not, since a partial file may
        // still be on disk.
        String fileName = generatorFileName(hashMainKey, null, null);
        File targetFile = new File(dir, fileName);
        DiscCacheManager.updateFile(mStorageOption.moduleName, targetFile);
        return result;
    }

    /**
     * Same as the main-key version, but writes through the three-part getOutputStream, so
     * encryption and the file name match the three-part readers.
     */
    @Override public boolean saveInputStream(@NonNull String mainKey, @Nullable String secondaryKey,
            @Nullable String postfix, @NonNull InputStream inputStream) {
        if (!checkInit()) {
            return false;
        }
        Pair<File, String> hashDir = getHashDir(mainKey);
        File dir = hashDir.first;
        String hashMainKey = hashDir.second;
        if(dir == null || TextUtils.isEmpty(hashMainKey)){
            return false;
        }
        boolean result = false;
        OutputStream outputStream = getOutputStream(mainKey,secondaryKey,postfix);
        if(outputStream == null){
            return result;
        }
        byte[] bytes = ByteArrayPool.getInstance().getBuf(4096);
        int len;
        try{
            while((len = inputStream.read(bytes)) != -1){
                outputStream.write(bytes,0,len);
            }
            result = true;
        }catch (Exception e){
            Logger.log(e);
            result = false;
        }finally {
            StorageUtil.closeAutoCloseable(outputStream);
        }
        String fileName = generatorFileName(hashMainKey, secondaryKey, postfix);
        File targetFile = new File(dir, fileName);
        DiscCacheManager.updateFile(mStorageOption.moduleName, targetFile);
        return result;
    }

    /**
     * Returns the absolute path only when the file exists; the cache record is updated first in
     * either case.
     */
    @Override
    @Nullable
    public String getFilePath(@NonNull String mainKey) {
        if (!checkInit()) {
            return null;
        }
        Pair<File, String> hashDir = getHashDir(mainKey);
        File dir = hashDir.first;
        String hashMainKey = hashDir.second;
        if(dir == null || TextUtils.isEmpty(hashMainKey)){
            return null;
        }
        String fileName = generatorFileName(hashMainKey,null,null);
        File targetFile = new File(dir,fileName);
        DiscCacheManager.updateFile(mStorageOption.moduleName,targetFile);
        return targetFile.exists() ? targetFile.getAbsolutePath() : null;
    }

    @Override
    @Nullable
    public String getFilePath(@NonNull String mainKey, @Nullable String secondaryKey,
            @Nullable String postfix) {
        if (!checkInit()) {
            return null;
        }
        Pair<File, String> hashDir = getHashDir(mainKey);
        File dir = hashDir.first;
        String hashMainKey = hashDir.second;
        if(dir == null || TextUtils.isEmpty(hashMainKey)){
            return null;
        }
        String fileName = generatorFileName(hashMainKey, secondaryKey,postfix);
        File targetFile = new File(dir,fileName);
        DiscCacheManager.updateFile(mStorageOption.moduleName,targetFile);
        return targetFile.exists() ? targetFile.getAbsolutePath() : null;
    }

    /**
     * Gives -1 when the path is unavailable or the file is missing. Otherwise it gives the size on
     * disk, which with encryption on is the size of the encrypted data, not of the plain bytes.
     */
    @Override public long getFileLength(@NonNull String mainKey) {
        String path = getFilePath(mainKey);
        if(TextUtils.isEmpty(path)){
            return -1;
        }
        File file = new File(path);
        return file.exists() ? file.length() : -1;
    }

    @Override public long getFileLength(@NonNull String mainKey, @Nullable String secondaryKey,
            @Nullable String postfix) {
        String path = getFilePath(mainKey,secondaryKey,postfix);
        if(TextUtils.isEmpty(path)){
            return -1;
        }
        File file = new File(path);
        return file.exists() ? file.length() : -1;
    }

    /**
     * Changes only the postfix of a stored file, keeping the main and secondary keys.
     */
    @Override
    public boolean renameFile(@NonNull String mainKey, @Nullable String secondaryKey,
            @Nullable String oldPostfix, @Nullable String newPostfix) {
        // Equal postfixes return true before any init or existence check, even if the file does
        // not exist.
        if(StringUtil.equals(oldPostfix,newPostfix)){
            return true;
        }
        if (!checkInit()) {
            return false;
        }
        Pair<File, String> hashDir = getHashDir(mainKey);
        File dir = hashDir.first;
        String hashMainKey = hashDir.second;
        if(dir == null || TextUtils.isEmpty(hashMainKey)){
            return false;
        }
        String oldFileName = generatorFileName(hashMainKey,secondaryKey,oldPostfix);
        File oldFile = new File(dir,oldFileName);
        String newFileName = generatorFileName(hashMainKey,secondaryKey,newPostfix);
        File newFile = new File(dir,newFileName);
        // On success the old name is dropped from the cache record and the new one added; on
        // failure the record is left as it was.
        boolean result = oldFile.renameTo(newFile);
        if(result){
            DiscCacheManager.removeFile(mStorageOption.moduleName,oldFile);
            DiscCacheManager.updateFile(mStorageOption.moduleName,newFile);
        }
        return result;
    }

    /**
     * When the data need not be user-visible, the app's own files directory is tried first; if
     * that gives no directory, the storage files directory is used, with the userVisible flag
     * passed on. The Pair's second value picks the cache limit: true uses maxExternalCacheSize,
     * false uses maxInternalCacheSize. Returns whether a directory was obtained.
     */
    public final boolean init(){
        Pair<File,Boolean> hasStoragePermissionRs = null;
        if (!mStorageOption.userVisible) {
            hasStoragePermissionRs = StorageUtil.getAppFilesDir(AppContext.getApplication(),mStorageOption.moduleName, ConfigManager.getInstance().getAppName(), true);//先看应用的files下面有没有
        }
        if(hasStoragePermissionRs == null || hasStoragePermissionRs.first == null){
            hasStoragePermissionRs = StorageUtil.getStorageFilesDir(AppContext.getApplication(),mStorageOption.moduleName, ConfigManager.getInstance().getAppName(), true,mStorageOption.userVisible);//不能存到应用内部，就只能存到外部
        }
        if(hasStoragePermissionRs != null){
            mDirectory = hasStoragePermissionRs.first;
            if(mDirectory != null){
                DiscCacheManager.registerExStorageModule(mStorageOption.moduleName,mDirectory,hasStoragePermissionRs.second ? mStorageOption.maxExternalCacheSize : mStorageOption.maxInternalCacheSize);
            }
        }
        return mDirectory != null;
    }
    /**
     * Cheap once mDirectory is set; until then every call attempts init again, so a directory that
     * later becomes available is picked up.
     */
    public final boolean checkInit(){
        return mDirectory != null || init();
    }

    /**
     * For user-visible storage the raw key is used in the root directory so names stay readable.
     * Otherwise the key is hashed and the first two characters of the hash name a subdirectory; a
     * hash beginning "7c" is stored under mDirectory/7c. Returns (null, null) when that
     * subdirectory cannot be built, which every caller checks.
     */
    @NonNull
    public final Pair<File,String> getHashDir(@NonNull String mainKey){
        if(mStorageOption.userVisible){
            return new Pair<>(mDirectory, mainKey);
        }
        String hashMainKey = MD5Helper.md5(mainKey);
        String dirName = hashMainKey.substring(0, 2);
        File hashDir = new File(mDirectory,dirName);
        if(!StorageUtil.buildDirAndNoMediaFile(hashDir)){
            return new Pair<>(null,null);
        }
        return new Pair<>(hashDir,hashMainKey);
    }

    /**
     * Builds [userId_]mainKey[_secondaryKey][.postfix], skipping empty parts. Example: user "u1",
     * key "ab", secondary "s", postfix "png" gives "u1_ab_s.png"; with isolation off and no
     * secondary key it gives "ab.png".
     */
    public final String generatorFileName(String mainKey,@Nullable String secondaryKey,@Nullable String postfix){
        StringBuilder sb = new StringBuilder();
        if(mStorageOption.userIsolation) {
            sb.append(mUserId);
            sb.append('_');
        }
        sb.append(mainKey);
        if(!TextUtils.isEmpty(secondaryKey)) {
            sb.append('_');
            sb.append(secondaryKey);
        }
        if(!TextUtils.isEmpty(postfix)){
            sb.append('.');
            sb.append(postfix);
        }
        return sb.toString();
    }

    /**
     * Synchronous lookup that never asks for permission: it returns null unless the external
     * storage permission is already held. It then returns the app-named folder under the public
     * directory of the given type, creating it if needed, or null if it cannot be made.
     */
    @Nullable
    @Override public String getExternalStoragePublicDirectory(String type) {
        if (TextUtils.isEmpty(type)) {
            return null;
        }
        Application application = AppContext.getApplication();
        if (application == null) {
            return null;
        }
        boolean hasStoragePermissionRs = StorageUtil.hasExternalStoragePermission(application);
        boolean success = false;
        if (!hasStoragePermissionRs) {
            return null;
        }
        File file = null;
        File publicDirectory = Environment.getExternalStoragePublicDirectory(type);
        if (publicDirectory != null) {
            file = new File(publicDirectory, ConfigManager.getInstance().getAppName());
        }
        if (file != null && (file.exists() || file.mkdirs())) {
            success = true;
        }
        return success ? file.getAbsolutePath() : null;
    }

    /**
     * Asynchronous version that requests the write permission through PermissionUtil. An empty
     * type throws in debug mode and reports 10001 otherwise. A missing Application reports 10002.
     * On grant it resolves the app-named folder as the synchronous version does, reporting 10003
     * on failure. On denial it shows a toast and reports 10004.
     */
    @Override
    public void getExternalStoragePublicDirectory(@IPublicDirectoryType final String type,
            @NonNull final StorageServiceResultCallback<String> callback) {
        if (TextUtils.isEmpty(type)) {
            if (AppUtils.isDebugMode()) {
                throw new IllegalArgumentException();
            } else {
                callback.onStorageServiceFailure(10001, "类型参数不可为空");
                return;
            }
        }
        final Context context = AppContext.getApplication();
        if (context == null) {
            callback.onStorageServiceFailure(10002, "Application不可为空");
            return;
        }
        PermissionUtil
                .buildPermissionTask(context, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"})
                .setRationalStr("保存文件需要使用您的存储访问权限")
                .setTaskOnPermissionGranted(new Runnable() {
                    @Override public void run() {
                        File file = null;
                        File publicDirectory = Environment.getExternalStoragePublicDirectory(type);
                        if (publicDirectory != null) {
                            file = new File(publicDirectory, ConfigManager.getInstance().getAppName());
                        }
                        if (file != null && (file.exists() || file.mkdirs())) {
                            String path = file.getAbsolutePath();
                            if (TextUtils.isEmpty(path)) {
                                callback.onStorageServiceFailure(10003, "SD不存在，请检查SD卡");
                            } else {
                                callback.onStorageServiceSuccess(path);
                            }
                        } else {
                            callback.onStorageServiceFailure(10003, "SD不存在，请检查SD卡");
                        }
                    }
                })
                .setTaskOnPermissionDenied(new Runnable() {
                    @Override public void run() {
                        Toast.makeText(context, "请到设置中开启存储访问权限", Toast.LENGTH_LONG).show();
                        callback.onStorageServiceFailure(10004, "无存储卡访问权限");
                    }
                })
                .execute();
    }

    /**
     * Like the two-argument version, but the folder is named by the caller instead of the app.
     */
    @Override
    public void getExternalStoragePublicDirectory(final String type, final String directoryName,
            @NonNull final StorageServiceResultCallback<String> callback) {
        if (TextUtils.isEmpty(type)) {
            if (AppUtils.isDebugMode()) {
                throw new IllegalArgumentException();
            } else {
                callback.onStorageServiceFailure(10001, "类型参数不可为空");
                return;
            }
        }
        final Context context = AppContext.getApplication();
        if (context == null) {
            callback.onStorageServiceFailure(10002, "Application不可为空");
            return;
        }
        PermissionUtil
                .buildPermissionTask(context, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"})
                .setRationalStr("保存文件需要使用您的存储访问权限")
                .setTaskOnPermissionGranted(new Runnable() {
                    @Override public void run() {
                        File publicDir = Environment.getExternalStoragePublicDirectory(type);
                        File file = null;
                        // A blank directoryName leaves file null, so the code below falls back to
                        // the public directory.
                        if (publicDir != null && StringUtil.isNotBlank(directoryName)) {
                            file = new File(publicDir, directoryName);
                        }
                        String path = null;
                        if (file != null && (file.exists() || file.mkdirs())) {
                            path = file.getAbsolutePath();
                        }
                        if (TextUtils.isEmpty(path)) {
                            // fall back to the public directory itself
                            if (publicDir != null && publicDir.exists()) {
                                callback.onStorageServiceSuccess(publicDir.getPath());
                            } else {
                                callback.onStorageServiceFailure(10003, "SD不存在，请检查SD卡");
                            }
                        } else {
                            callback.onStorageServiceSuccess(path);
                        }
                    }
                })
                .setTaskOnPermissionDenied(new Runnable() {
                    @Override public void run() {
                        Toast.makeText(context, "请到设置中开启存储访问权限", Toast.LENGTH_LONG).show();
                        callback.onStorageServiceFailure(10004, "无存储卡访问权限");
                    }
                })
                .execute();
    }
    /**
     * Only an existing regular file whose MIME type is a key in MIME_TYPES gets through. A
     * MediaStore row is inserted for it, then the media scanner is asked to scan its path.
     */
    @Override
    public void notifyMediaScannerScanFile(@Nullable File file, @NonNull String mimeType, boolean isExternal){
        if(file == null || !file.exists() || file.isDirectory() || TextUtils.isEmpty(mimeType) || !MIME_TYPES.containsKey(mimeType)){
            return;
        }
        Context context = AppContext.getApplication();
        if (context == null) {
            return;
        }
        insertImage(context.getContentResolver(),file.getName(),file.getAbsolutePath(),mimeType,isExternal);
        MediaScannerConnection.scanFile(context, new String[] {file.getAbsolutePath()},
                null,null);
    }
    /**
     * Fills the title, file path and MIME type columns, then chooses the images or videos table,
     * external or internal by isExternal, from the category in MIME_TYPES. A type with no matching
     * category leaves url null and inserts nothing. Insert failures are logged, not thrown.
     */
    public static void insertImage(ContentResolver cr, String title, String filename,
            String mimitype, boolean isExternal) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.TITLE, title);
        values.put(MediaStore.MediaColumns.DATA,
                filename);
        values.put(MediaStore.MediaColumns.MIME_TYPE,
                mimitype);
        String insertIntoType = MIME_TYPES.get(mimitype);
        Uri url = null;
        if("image".equals(insertIntoType)){
            url = isExternal ? MediaStore.Images.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.INTERNAL_CONTENT_URI;
        }else if("video".equals(insertIntoType)){
            url = isExternal ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Video.Media.INTERNAL_CONTENT_URI;
        }else if("audio".equals(insertIntoType)){
            url = isExternal ? MediaStore.Audio.Media.EXTERNAL_CONTENT_URI : MediaStore.Audio.Media.INTERNAL_CONTENT_URI;
        }
        if(url != null){
            try {
                cr.insert(url, values);
            }catch (Exception e){
                Logger.log(e);
            }
        }
    }
}

/*
 * Keeps one launch-ad image on disk for each user and role. fetchAd asks the server for the
 * logged-in role's current ad and then takes one of three paths. With no ad, it wipes the cache
 * directory. If the file is already saved, it keeps it. Otherwise it downloads the image through
 * Glide and writes it as a PNG, deleting the older files beside it. AdActivity later reads the
 * first file of that directory through getAdFile. File names are the MD5 of the image URL, so a
 * changed URL means a new download, and the directory is named from the login user id plus the
 * roleId.
 */
package com.prilatia.store.retail.android.main.ad;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.taobao.login4android.Login;
import com.prilatia.store.retail.android.RxMtop;
import com.prilatia.store.retail.android.cun.foundation.util.IoUtil;
import com.prilatia.store.retail.android.cun.foundation.util.MD5Helper;
import com.prilatia.store.retail.android.login.UserStorage;
import com.prilatia.store.retail.android.login.YPLoginService;
import com.prilatia.store.retail.android.login.account.TmStoreRoleDto;
import com.prilatia.store.retail.framework.AppContext;
import com.prilatia.store.retail.framework.BundlePlatform;
import com.prilatia.store.retail.framework.service.Logger;
import com.prilatia.store.retail.framework.utils.AppUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.domain.MethodEnum;

public class AdManager {
    /**
     * Eagerly built singleton, shared by every caller.
     */
    public static final AdManager INSTANCE = new AdManager();

    public static final String API_NAME = "mtop.cuntaoic.tmyplaunchquery.querycommonlaunch";
    public static final String API_VERSION = "1.0";
    public static final String AD_DIR_NAME = ".advertisement";
    public static final String MODULE = "AdManager";

    public static AdManager getInstance() {
        return INSTANCE;
    }

    /**
     * Current fetch subscription; each new fetchAd disposes the previous one first.
     */
    public Disposable subscribe;

    @SuppressLint("CheckResult")
    public void fetchAd() {
        if (subscribe != null) {
            subscribe.dispose();
        }
        // The cache work runs in doOnNext, before the subscriber receives the item.
        subscribe = getImage().doOnNext(new Consumer<AdResponse.ImageRes>() {
            @Override
            public void accept(@Nullable AdResponse.ImageRes imageRes) throws Exception {
                // With no ad, the whole per-user directory is removed. getAdFile then finds no
                // file, and AdActivity goes straight to the main page.
                if (imageRes == null || TextUtils.isEmpty(imageRes.image)) {
                    File directory = getUserCacheDir();
                    if (directory != null) {
                        // Deletes the ad files too; File.delete alone keeps a directory that holds files.
                        IoUtil.deleteFileOrDirectory(directory);
                        Logger.e(MODULE, "FetchAd", "cache deleted.");
                    }
                    return;
                }
                File cacheFile = getImageFile(imageRes.image);
                if (cacheFile == null) {
                    Logger.e(MODULE, "FetchAd", "cache dir is null");
                    return;
                }
                // The same URL always hashes to the same name, so an existing file means this ad
                // is already cached.
                if (cacheFile.exists()) {
                    Logger.d(MODULE, "FetchAd", "cache file exists " + cacheFile.getAbsolutePath());
                    return;
                }
                // The download finishes after this callback returns; the file is written later, in
                // onResourceReady.
                Glide.with(AppContext.getContext())
                        .asBitmap()
                        .load(imageRes.image)
                        .into(new CustomTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                saveBitmap(imageRes.image, resource);
                            }

                            @Override
                            public void onLoadCleared(@Nullable Drawable placeholder) {
                                Logger.d(MODULE, "FetchAd", "onLoadCleared");
                            }
                        });
            }
        })
        .subscribe(new Consumer<AdResponse.ImageRes>() {
            @Override
            public void accept(@Nullable AdResponse.ImageRes imageRes) throws Exception {
                // The stream emits one item, so after it arrives the subscription disposes itself.
                if (subscribe != null) {
                    subscribe.dispose();
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                Logger.e(MODULE, "FetchAd", throwable.getMessage(), throwable);
            }
        });
    }

    /**
     * Writes the bitmap under the MD5 name of the url. It returns early when there is no user
     * directory or when the file already exists.
     */
    public final void saveBitmap(String url, Bitmap bitmap) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        FileOutputStream fos = null;
        try {
            File imageFile = getImageFile(url);
            if (imageFile == null) {
                Logger.e(MODULE, "SaveAd", "image file is null.");
                return;
            }
            if (imageFile.exists()) {
                Logger.e(MODULE, "SaveAd", "image file is exist.");
                return;
            }
            // Deletes every other file in the directory first, so that only the new ad remains
            // when the deletions succeed; getAdFile takes the first listed file and relies on
            // this.
            File[] oldFiles = imageFile.getParentFile().listFiles();
            if (oldFiles != null) {
                for (File oldFile : oldFiles) {
                    if (!oldFile.equals(imageFile)) {
                        oldFile.delete();
                    }
                }
            }
            fos = new FileOutputStream(imageFile);
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
        } catch (Throwable e) {
            Logger.e(MODULE, "SaveAd", e.getMessage(), e);
        } finally {
            // Runs on every path, including the early returns where fos is still null.
            IoUtil.close(fos);
        }
    }

    @Nullable
    public File getAdFile() {
        try {
            File userCacheDir = getUserCacheDir();
            if (userCacheDir == null || !userCacheDir.exists()) {
                return null;
            }

            File[] fileList = userCacheDir.listFiles();
            if (fileList == null || fileList.length <= 0) {
                return null;
            }
            // The order of listFiles is not specified, which is why saveBitmap keeps just one file
            // here.
            File adFile = fileList[0];
            if (adFile != null && adFile.exists()) {
                Logger.d(MODULE, "getAdFile", adFile.getAbsolutePath());
                return adFile;
            }
            return null;
        } catch (Throwable e) {
            Logger.e(MODULE, "getAdFile", e.getMessage(), e);
        }
        return null;
    }

    public final File getUserCacheDir() {
        TmStoreRoleDto roleInfo = UserStorage.getInstance().getCurrentRoleInfo();
        String userId = Login.getUserId();
        // Needs a login user id and a current role with a roleId; otherwise it returns null, and
        // every caller then skips caching.
        if (roleInfo == null || TextUtils.isEmpty(userId) || TextUtils.isEmpty(roleInfo.roleId)) {
            Logger.e(MODULE, "getImageFile", "no user info");
            return null;
        }
        Context context = AppContext.getApplication();
        File oldCacheBase;
        // Uses the external cache when shared storage is mounted, otherwise the app's internal
        // cache; both paths end in the AD_DIR_NAME folder.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) { // 优先保存到SD卡中
            oldCacheBase = new File(context.getExternalCacheDir(), AD_DIR_NAME);
        } else { // 如果SD卡不存在就保存到文件系统
            oldCacheBase = new File(context.getCacheDir(), AD_DIR_NAME);
        }

        // The folder name is the user id followed directly by the roleId, for example user "12"
        // and role "34" give "1234".
        File directory = new File(oldCacheBase, userId + roleInfo.roleId);
        if (!directory.exists()) {
            // The directory is created as a side effect, so even a lookup through getAdFile leaves
            // an empty directory behind.
            directory.mkdirs();
        }

        return directory;
    }

    @Nullable
    public final File getImageFile(String url) {
        if (TextUtils.isEmpty(url)) {
            Logger.e(MODULE, "getImageFile", "no user info");
            return null;
        }

        File directory = getUserCacheDir();
        if (directory == null) {
            return null;
        }

        // Using the URL hash as the name makes any change of URL a cache miss.
        String name = MD5Helper.md5(url);
        return new File(directory, name);
    }

    public final Observable<AdResponse.ImageRes> getImage() {
        // The chain checks the role first, then queries the ad for that role, then reduces the
        // reply to one ImageRes.
        return getRoleInfo().flatMap(new Function<TmStoreRoleDto, ObservableSource<AdResponse>>() {
            @Override
            public ObservableSource<AdResponse> apply(TmStoreRoleDto roleInfo) throws Exception {
                Map<String, String> params = new HashMap<>(16);
                params.put("resourceType", "block");
                params.put("resourceData", "yyj_fs");
                params.put("resourceSource", "0");
                // Sent as a literal string, not as a list.
                params.put("planStateList", "[1,3]");
                params.put("appType", "android");
                params.put("appVersion", AppUtils.getAppInfo().getVersionName());
                params.put("launchChannel", "bigstore");
                params.put("roleType", "endor_bigstore");
                // The role's roleName is the value sent as roleData.
                params.put("roleData", roleInfo.roleName);
                return RxMtop.syncRequest(API_NAME, API_VERSION, true,  true, MethodEnum.GET,
                        params, AdResponse.class);
            }
        }).map(new Function<AdResponse, AdResponse.ImageRes>() {
            @Override
            public AdResponse.ImageRes apply(AdResponse adResponse) throws Exception {
                // RxJava does not carry null, so "no ad" travels as an ImageRes without an image.
                AdResponse.ImageRes imageRes = adResponse.getImage();
                return imageRes != null ? imageRes : new AdResponse.ImageRes();
            }
        });
    }

    public final Observable<TmStoreRoleDto> getRoleInfo() {
        return Observable.create(new ObservableOnSubscribe<TmStoreRoleDto>() {
            @Override
            public void subscribe(ObservableEmitter<TmStoreRoleDto> emitter) throws Exception {
                // These errors end the stream; fetchAd's error consumer logs them, and nothing is
                // cached.
                if (!BundlePlatform.getService(YPLoginService.class).isLogin()) {
                    emitter.onError(new IllegalArgumentException("未登录"));
                    return;
                }

                TmStoreRoleDto roleInfo = UserStorage.getInstance().getCurrentRoleInfo();
                if (roleInfo == null) {
                    emitter.onError(new IllegalArgumentException("未设置角色"));
                    return;
                }
                emitter.onNext(roleInfo);
            }
        });
    }
}

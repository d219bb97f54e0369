// Stand-in for the AUS uploader (not served): an upload copies the file into the mtop gateway stand-in's data folder (uploads/<bizType>/) and reports progress and a file URL.
package com.uploader.export;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import mtopsdk.gateway.MtopGateway;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class UploaderCreator {

    /** Folder under the gateway's data folder where uploaded files are kept. */
    public static final String UPLOAD_DIR = "uploads";

    private static final Manager MANAGER = new Manager();

    public static IUploaderManager get() {
        return MANAGER;
    }

    /** Where uploads are stored: the gateway's data folder, else files/mtop-gateway. */
    public static File uploadRoot(Context context) {
        File folder = MtopGateway.getDataFolder();
        if (folder == null && context != null) {
            folder = new File(context.getFilesDir(), "mtop-gateway");
        }
        return folder == null ? null : new File(folder, UPLOAD_DIR);
    }

    static final class Manager implements IUploaderManager {

        private final ExecutorService mExecutor = Executors.newCachedThreadPool();
        private final Set<IUploaderTask> mCancelled = ConcurrentHashMap.newKeySet();
        private final Set<IUploaderTask> mRunning = ConcurrentHashMap.newKeySet();

        @Override
        public boolean uploadAsync(final IUploaderTask task, final ITaskListener listener, Handler handler) {
            if (task == null || listener == null) {
                return false;
            }
            final Handler target = handler != null ? handler : new Handler(Looper.getMainLooper());
            mCancelled.remove(task);
            mRunning.add(task);
            target.post(new Runnable() {
                @Override
                public void run() {
                    listener.onWait(task);
                }
            });
            mExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    upload(task, listener, target);
                }
            });
            return true;
        }

        @Override
        public boolean cancelAsync(IUploaderTask task) {
            if (task == null || !mRunning.contains(task)) {
                return false;
            }
            mCancelled.add(task);
            return true;
        }

        private void upload(final IUploaderTask task, final ITaskListener listener, Handler handler) {
            Context context = UploaderGlobal.retrieveContext();
            // Only the presence of the dependency is checked: its environment and app key are
            // never read, and the task's meta info is unused, so no server is chosen as a real
            // upload would.
            if (context == null || UploaderGlobal.getDependency() == null) {
                finishWithError(task, listener, handler, "100", "not_initialized", "uploader is not initialized");
                return;
            }
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onStart(task);
                }
            });
            File source = new File(task.getFilePath());
            if (!source.isFile()) {
                finishWithError(task, listener, handler, "200", "file_not_found", "file not found: " + task.getFilePath());
                return;
            }
            File root = uploadRoot(context);
            String bizType = task.getBizType() == null ? "default" : task.getBizType().replaceAll("[^A-Za-z0-9_.-]", "_");
            String type = task.getFileType() == null ? "" : task.getFileType();
            String objectKey = bizType + "/" + UUID.randomUUID().toString() + (type.startsWith(".") || type.isEmpty() ? type : "." + type);
            File target = root == null ? null : new File(root, objectKey);
            if (target == null || !(target.getParentFile().mkdirs() || target.getParentFile().isDirectory())) {
                finishWithError(task, listener, handler, "300", "storage_error", "cannot create upload folder");
                return;
            }
            long total = Math.max(1, source.length());
            long copied = 0;
            int lastPercent = -1;
            byte[] buffer = new byte[8192];
            try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(target)) {
                int len;
                while ((len = in.read(buffer)) != -1) {
                    if (mCancelled.contains(task)) {
                        break;
                    }
                    out.write(buffer, 0, len);
                    copied += len;
                    final int percent = (int) (copied * 100 / total);
                    if (percent != lastPercent) {
                        lastPercent = percent;
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onProgress(task, percent);
                            }
                        });
                    }
                }
            } catch (IOException e) {
                target.delete();
                finishWithError(task, listener, handler, "300", "io_error", e.getMessage());
                return;
            }
            if (mCancelled.remove(task)) {
                target.delete();
                mRunning.remove(task);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onCancel(task);
                    }
                });
                return;
            }
            mRunning.remove(task);
            final ITaskResult result = new Result(Uri.fromFile(target).toString(), objectKey);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onSuccess(task, result);
                }
            });
        }

        private void finishWithError(final IUploaderTask task, final ITaskListener listener, Handler handler,
                String code, String subcode, String info) {
            mRunning.remove(task);
            mCancelled.remove(task);
            final TaskError error = new TaskError(code, subcode, info);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onFailure(task, error);
                }
            });
        }
    }

    static final class Result implements ITaskResult {

        private final String mFileUrl;
        private final String mBizResult;
        private final Map<String, String> mResult = new HashMap<>();

        Result(String fileUrl, String objectKey) {
            mFileUrl = fileUrl;
            // the stored object's key, as an OSS-backed upload reports it
            mBizResult = "{\"ossObjectKey\":\"" + objectKey + "\"}";
            mResult.put("url", fileUrl);
            mResult.put("bizResult", mBizResult);
        }

        @Override
        public String getFileUrl() {
            return mFileUrl;
        }

        @Override
        public String getBizResult() {
            return mBizResult;
        }

        @Override
        public Map<String, String> getResult() {
            return mResult;
        }
    }
}

/*
 * Adapts an AusFileInfo to the uploader's IUploaderTask interface. Each overridden getter forwards
 * straight to the wrapped file info, so biz type, path, file type and metadata all come from it.
 */
package com.prilatia.store.retail.android.cun.foundation.network.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.uploader.export.IUploaderTask;
import com.prilatia.store.retail.android.cun.foundation.network.upload.AusFileInfo;

import java.util.Map;

/**
 * AUS 任务实现
 */
public class AusUploaderTaskImpl implements IUploaderTask {

  /**
   * Final, so a task stays bound to the one AusFileInfo given at construction, which getFileInfo
   * returns as is.
   */
  @NonNull
  public final AusFileInfo fileInfo;

  public AusUploaderTaskImpl(@NonNull AusFileInfo fileInfo) {
    this.fileInfo = fileInfo;
  }

  @NonNull
  public AusFileInfo getFileInfo() {
    return fileInfo;
  }

  @NonNull
  @Override
  public String getBizType() {
    return fileInfo.getBizType();
  }

  @NonNull
  @Override
  public String getFilePath() {
    return fileInfo.getFilePath();
  }

  @NonNull
  @Override
  public String getFileType() {
    return fileInfo.getFileType();
  }

  @Nullable
  @Override
  public Map<String, String> getMetaInfo() {
    return fileInfo.getMetaInfo();
  }

}

package com.prilatia.store.retail.android.cun;

import androidx.core.content.FileProvider;

/**
 * 扩展FileProvider
 */
public class CunFileProvider extends FileProvider {
}

/*
 * Subclasses AndroidX FileProvider unchanged, giving the app its own provider class name.
 */
package com.prilatia.store.retail.framework.browser;

import androidx.core.content.FileProvider;

public class WindVanFileProvider extends FileProvider {
}

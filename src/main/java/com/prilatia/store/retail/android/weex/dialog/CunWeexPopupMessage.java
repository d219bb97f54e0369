/*
 * Empty event; posting it dismisses every registered CunWeexPopupDialog.
 */
package com.prilatia.store.retail.android.weex.dialog;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class CunWeexPopupMessage implements Serializable {
}

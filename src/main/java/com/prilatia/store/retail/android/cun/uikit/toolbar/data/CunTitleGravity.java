/*
 * Two title placements, left or centered, chosen by toolbar attributes and defaults.
 */
package com.prilatia.store.retail.android.cun.uikit.toolbar.data;

public enum CunTitleGravity {
    //居左：展示内容宽度小于安卓系统Toolbar宽度时，进行居左展示
    //居中：展示宽度居中
    Left, Center;
    CunTitleGravity() {
    }
}

/*
 * A RelativeLayout that inflates its own layout and paints a watermark drawable onto the inner
 * watermark view, using a text color resource and a transparent background color resource.
 */
package com.prilatia.store.retail.android.cun.uikit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.prilatia.store.retail.android.R;
import com.prilatia.store.retail.android.cun.uikit.util.WatermarkUtils;

public class WaterMaskView extends RelativeLayout{

	public WaterMaskView(Context context) {
		super(context);
		initView(context);
	}

	public WaterMaskView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public WaterMaskView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(context);
	}

	public WaterMaskView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		initView(context);
	}

	/**
	 * Every constructor ends here; inflating with attachToRoot true returns this view itself, so
	 * the lookup searches the children just added.
	 */
	private void initView(Context ctx){
		View view = LayoutInflater.from(ctx).inflate(R.layout.cun_water_mask_view_layout, this, true);
		//设置WatermarkView的背景
		WatermarkUtils.setWatermarkDrawableRes(view.findViewById(R.id.cun_water_mask_view)
				,R.color.waster_mask_text_color
				,R.color.transparent);
	}

}

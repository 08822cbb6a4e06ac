/*
 * ImageView that shows one drawable resource, scaled to fill the view with its aspect ratio kept
 * and its edges cropped.
 */
package com.solsatra.android.PackageUtils;

import android.app.Activity;
import android.widget.ImageView;

public final class CenterCropImageView extends ImageView
{
    public CenterCropImageView(final Activity activity,
	    final int rid, int width, int height)
    {
	super(activity);

	this.setImageResource(rid);
	super.setScaleType(ScaleType.CENTER_CROP);

	// Setting minimum and maximum to the same values pins the size to width by height.
	this.setMinimumWidth(width);
	this.setMinimumHeight(height);

	this.setMaxWidth(width);
	this.setMaxHeight(height);
    }

}

/*
 * Builds an image button on the UI thread and places it at a fixed position inside the owner's web
 * view. The constructor only stores its arguments; note that it takes width and height before x
 * and y. run decodes the image bytes into a bitmap and gives the button the stored id and a
 * transparent, unpadded, center-cropped look. It then records the button in the owner's buttons
 * under that id and adds it with absolute layout coordinates.
 */
package com.solsatra.glads;

import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.widget.AbsoluteLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

final class AddImageButtonTask implements Runnable {
	final AndroidWebView owner;
	private byte[] imageData;
	private int buttonId, layoutX, layoutY, layoutWidth, layoutHeight;

	AddImageButtonTask(AndroidWebView owner, int buttonId, byte[] imageData, int layoutWidth, int layoutHeight, int layoutX,
			int layoutY) {
		this.owner = owner;
		this.buttonId = buttonId;
		this.imageData = imageData;
		this.layoutWidth = layoutWidth;
		this.layoutHeight = layoutHeight;
		this.layoutX = layoutX;
		this.layoutY = layoutY;
	}

	@Override
	public final void run() {
		ImageButton imageButton = new ImageButton(Utils.GetContext());
		imageButton.setId(this.buttonId);
		imageButton.setOnClickListener(new ImageButtonClickListener(this));
		imageButton.setBackgroundColor(Color.TRANSPARENT);
		imageButton.setScaleType(ImageView.ScaleType.CENTER_CROP);
		imageButton.setPadding(0, 0, 0, 0);
		imageButton.setImageBitmap(BitmapFactory.decodeByteArray(this.imageData, 0, this.imageData.length));
		this.owner.buttons.put(buttonId, imageButton);
		this.owner.webView.addView(imageButton, new AbsoluteLayout.LayoutParams(this.layoutWidth, this.layoutHeight,
				this.layoutX, this.layoutY));
	}
}

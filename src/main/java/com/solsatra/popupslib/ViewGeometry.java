package com.solsatra.popupslib;

/**
 * The popup's frame on the host layout, set by SetPopUpsViewSize. The owner is not kept.
 */
final class ViewGeometry
{
	final int x, y, width, height;
	ViewGeometry(PopUpsViewComponent owner,int _x,int _y,int _width,int _height)
	{
		x = _x;
		y = _y;
		width = _width;
		height = _height;
	}
}

package com.solsatra.popupslib;

/**
 * The popup's frame on the host layout, set by SetPopUpsViewSize.
 */
final class ViewGeometry
{
	final int x, y, width, height;
	ViewGeometry(int _x,int _y,int _width,int _height)
	{
		x = _x;
		y = _y;
		width = _width;
		height = _height;
	}
}

/*
 * Callback from SizeBarDrawable to its owner for brush size and eraser.
 */
package com.selverel.nails;

public interface SizebarListener 
{
	int T_SIZE_SMALL = 0;
	int T_SIZE_MEDIUM = 1;
	int T_SIZE_LARGE = 2;

	void setSize(int size);
	void setEraser(boolean state);
}

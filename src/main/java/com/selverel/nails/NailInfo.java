/*
 * A mutable holder pairing a path with a colour and a pattern flag; set overwrites all three
 * fields, as the constructor does.
 */
package com.selverel.nails;

import android.graphics.Path;

class NailInfo {
	 public Path path;
	
	 public int color;
	 public boolean isPattern;
	 public NailInfo(Path path_, int color_, boolean isPattern_)
	 {
		 path = path_;
		 color = color_;
		 isPattern = isPattern_;
	 }
	
     public void set(Path path_, int color_, boolean isPattern_)
     {
		 path = path_;
		 color = color_;
		 isPattern = isPattern_;
     }
}

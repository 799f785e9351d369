/*
 * Double-precision counterpart of Vector2D with the same in-place operations, plus overloads that
 * accept a Vector2D directly and widen its float components. Unlike Vector2D, it is not
 * Serializable, and its equals only overloads Object.equals with no hashCode, so hash-based
 * collections compare instances by identity. Conversions cover flat double arrays and arrays of
 * Vector2D.
 */
package com.selverel.math;

import android.graphics.Point;
import android.view.MotionEvent;

/** 
 * Vector class for accurate calculations, use Vector2D for vertex work.
 */
public class Vectord2D {
	
	public double x;
	public double y;
	
	public Vectord2D() {
		x = 0;
		y = 0;
	}
	
	public Vectord2D(Vector2D other) {
		this.x = other.x;
		this.y = other.y;
	}
	
	public Vectord2D(Vectord2D other) {
		x = other.x;
		y = other.y;
	}
	
	public Vectord2D(double ox, double oy) {
		x = ox;
		y = oy;
	}	
	
	public Vectord2D(double[] value) {
		this(value[0], value[1]);
	}

	/**
	 * Constructs a 2D vector from a point.
	 * 
	 * @param[in] p The initializing point.
	 */
	public Vectord2D(Point p) {
		this(p.x, p.y);
	}

	/**
	 * Exact comparison; the epsilon overload below gives a tolerance.
	 */
	public boolean equals(Vectord2D vect) {
		return ((vect.x == x) && (vect.y == y));
	}
	
	/**
	 * epsilon is compared with the squared distance, so a tolerance of d needs epsilon d*d: for
	 * points 0.01 apart the squared distance is 1.0e-4.
	 */
	public boolean equals(Vectord2D vect, double epsilon) {
		double dx = x - vect.x;
		double dy = y - vect.y;
		double distsq = (dx * dx) + (dy * dy);
		if (distsq <= epsilon) {
			return true;
		}
		
		return false;
	}
	
	public void set(double ox, double oy) {
		x = ox;
		y = oy;
	}
	
	public void set(Vectord2D other){
		set(other.x, other.y);
	}
	
	/**
	 * Float components widen to double exactly, so converting back to a Vector2D restores the same
	 * values.
	 */
	public void set(Vector2D other) {
		set(other.x, other.y);
	}

	public void zero() {
		this.x = this.y = 0.0;
	}
	
	/**
	 * Vectors shorter than Vector2D.EPSILON are left unchanged, as in Vector2D.
	 */
	public void normalize() {
		double m = length();
		if (m >= Vector2D.EPSILON) {
			x /= m;
			y /= m;
		}
	}
	
	public double dot(Vectord2D other) {
		return other.x * x + other.y * y;
	}

	public double cross(Vectord2D other) {
		return x * other.y - y * other.x;
	}
	
	/**
	 * Copies len vectors from src, starting at startIndex, into dest from index 0, setting
	 * existing non-null dest elements in place.
	 */
	public static void memcpy(Vectord2D[] dest, Vectord2D src[], int startIndex, int len) {
		for (int i = startIndex, j= 0; i < startIndex + len; i++, j++) {
			dest[j].set(src[i]);
		}
	}
	
	/**
	 * Computes difference vector.
	 * 
	 * @param[in] u First vector to subtract from.
	 * @param[in] v Second vector to subtract from first.
	 */
	public void diff(Vectord2D u, Vectord2D v) {
		this.x = u.x - v.x;
		this.y = u.y - v.y;
	}

	public void sub(Vectord2D v) {
		diff(this, v);
	}

	public double dis2() {
		return ((x) * (x)) + ((y) * (y));
	}
	
	/**
	 * MotionEvent coordinates are floats, so these values carry only float precision.
	 */
	public void event(MotionEvent event) {
		x = event.getX();
		y = event.getY();
	}
	
	public double dis2(Vectord2D v) {
		double dx = (v.x - x);
		double dy = (v.y - y);
		return (dx * dx) + (dy * dy);
	}
	
	/**
	 * Mixed-type squared distance that lets a float vertex be measured against this without
	 * converting it first.
	 */
	public double dis2(Vector2D v) {
		double dx = (v.x - x);
		double dy = (v.y - y);
		return (dx * dx) + (dy * dy);
	}
	
	public double length() {
		return Math.sqrt(dis2());
	}

	public void to(Vectord2D b) {
		this.set(b.x - x, b.y - y);
	}
	
	public void move(Vectord2D b) {
		add(b);
	}
	
	public void move(double bx, double by) {
		this.x += bx;
		this.y += by;
	}
	
	/**
	 * Adds b divided by c; a c of zero gives infinite or NaN components.
	 */
	public void move(Vectord2D b, double c) {
		this.set(x + (b.x / c), y + (b.y / c));
	}
	
	public void add(Vectord2D b) {
		this.set(b.x + x, b.y + y);
	}
	
	public void add(Vector2D b) {
		this.set(b.x + x, b.y + y);
	}
	
	/**
	 * Gives the same result as move(double, double), written through set.
	 */
	public void add(double bx, double by) {
		set(x + bx, y + by);
	}

	public void scale(double b) {
		this.x = x * b;
		this.y = y * b;
	}

	public void divide(double b) {
		this.x = x / b;
		this.y = y / b;
	}
	
	public static void scale(Vectord2D a[], double b) {
		for (int i = 0; i < a.length; i++) {
			a[i].x *= b;
			a[i].y *= b;
		}
	}
	
	public double[] toArray() {
		double[] foo = { x, y };
		return foo;
	}
	
	public static double[] toArray(Vectord2D[] a) {
		return toArray(a, 0, a.length-1);
	}
	
	/**
	 * start and end are inclusive: start 0 and end 1 give [a[0].x, a[0].y, a[1].x, a[1].y].
	 */
	public static double[] toArray(Vectord2D[] a, int start, int end) {
		double[] flist = new double[((end-start)+1)*2];
		
		for (int i = start; i <= end; i++) { 
			int y = (i-start)*2;
			flist[y] = a[i].x;
			flist[y+1] = a[i].y;
		}
		
		return flist;
	}
	
	/**
	 * Consumes f in x, y pairs, so f needs an even length.
	 */
	public static Vectord2D[] toVectord2Ds(double[] f) {
		Vectord2D[] a = new Vectord2D[f.length/2];
		
		for (int x = 0; x < f.length; x+=2) {
			Vectord2D temp = new Vectord2D();
			temp.x = f[x];
			temp.y = f[x+1];
			a[x/2] = temp;
		}
	
		return a;
	}

	public static Vectord2D[] toVectord2Ds(Vector2D[] list) {
		Vectord2D[] array = new Vectord2D[list.length];
		for (int i=0; i < list.length; i++) {
			array[i] = new Vectord2D(list[i]);
		}
		return array;
	}
	
	@Override
	public String toString() {
		return "Vector(" + x + ", " + y + ")";
	}
	
	@Override
	public Vectord2D clone() {
		return new Vectord2D(this);
	}
	
	/**
	 * Parses the same way as Vector2D.fromString: non-numeric runs become spaces, and exactly two
	 * parts must remain, otherwise RuntimeException is thrown.
	 */
	public void fromString(String str) {
		final String orig = str;
		str = str.replaceAll("[^0-9\\.-]+", " ");
		str = str.replaceAll("  ", " ");
		String[] parts = str.split(" ");
		
		if (parts.length != 2) {
			throw new RuntimeException("couldn't convert string to Vector2D '" + orig + "'");
		}
		
		x = Double.parseDouble(parts[0]);
		y = Double.parseDouble(parts[1]);
	}

}

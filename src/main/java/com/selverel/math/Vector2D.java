/*
 * Mutable single-precision 2D vector used both as a point and as a direction: most operations
 * overwrite x and y in place (set, add, sub, scale, normalize, to), while dot, cross, dis2 and
 * length return scalars. It converts to and from Vectord2D, Android Point and MotionEvent
 * coordinates, flat float or double arrays and a text form. Exact equality and hashCode agree, and
 * a separate epsilon comparison works on squared distance.
 */
package com.selverel.math;

import android.graphics.Point;
import android.view.MotionEvent;

import java.io.Serializable;

public class Vector2D implements Serializable{
	private final static long serialVersionUID = 1L;

	/**
	 * Public and mutable; Vectord2D.normalize reads this same threshold, so changing it affects
	 * both classes.
	 */
	public static float EPSILON = 1.0e-7f;

	public float x;
	public float y;

	/**
	 * Constructs a 2D vector, initializing it at zero.
	 */
	public Vector2D() {
		this.x = 0;
		this.y = 0;
	}
	
	public Vector2D(Vector2D other) {
		this.x = other.x;
		this.y = other.y;
	}

	public Vector2D(Vectord2D other) {
		this.x = (float)other.x;
		this.y = (float)other.y;
	}
	
	/**
	 * Constructs a 2D vector,
	 * using the given components: [x, y].
	 */
	public Vector2D(float x, float y) {
		this.x = x;
		this.y = y;
	}	
	
	/**
	 * Constructs a 2D vector from an array of floats.
	 * 
	 * @param[in] value The initializing values: [ x, y ].
	 */
	public Vector2D(float value[]) {
		this(value[0], value[1]);
	}
	
	/**
	 * Constructs a 2D vector from a point.
	 * 
	 * @param[in] p The initializing point.
	 */
	public Vector2D(Point p) {
		this(p.x, p.y);
	}

	
	public boolean equals(Vector2D vect) {
		return ((vect.x == x) && (vect.y == y));
	}

	@Override
	public boolean equals( Object obj )
	{
		if (!(obj instanceof Vector2D)) return false;
		Vector2D vect = (Vector2D) obj;
		return equals(vect);
	}

	/**
	 * Equal vectors hash alike: adding 0.0f turns -0.0 into 0.0, which equals treats as the same.
	 */
	@Override
	public int hashCode() {
		return 31 * Float.hashCode(x + 0.0f) + Float.hashCode(y + 0.0f);
	}

	public static boolean isFinite(float v) {
		if (Float.isInfinite(v)) return false;
		if (Float.isNaN(v)) return false;
		return true;
	}
	
	public boolean isFinite() {
		if (!isFinite(x)) return false;
		if (!isFinite(y)) return false;
		return true;
	}
	
	/**
	 * Compares the squared distance with epsilon, so epsilon is a squared tolerance: points 0.001
	 * apart give 1.0e-6, which passes for epsilon 1.0e-5 but fails for 1.0e-7.
	 */
	public boolean equals(Vector2D vect, float epsilon) {
		float dx = x - vect.x;
		float dy = y - vect.y;
		float distsq = (dx * dx) + (dy * dy);
		if (distsq <= epsilon) {
			return true;
		}
		
		return false;
	}
	
	public void set(float ox, float oy) {
		this.x = ox;
		this.y = oy;
	}
	
	public void set(Vector2D other){
		set(other.x, other.y);
	}

	public void set(Vectord2D other){
		set((float)other.x, (float)other.y);
	}

	public void zero() {
		this.x = this.y = 0.0f;
	}
	
	public void normalize() {
		float len = this.length();
		// Vectors shorter than EPSILON, including the zero vector, are left unchanged instead of
		// being divided by a tiny or zero length, which would give huge or NaN components.
		if (len >= EPSILON) {
			x /= len;
			y /= len;
		}
	}
	
	public float dot(Vector2D other) {
		return (other.x * this.x) + (other.y * this.y);
	}

	/**
	 * Returns the z component of the 3D cross product; for example (1,0) cross (0,1) is 1, and the
	 * reverse order gives -1.
	 */
	public float cross(Vector2D other) {
		return (this.x * other.y) - (this.y * other.x);
	}
	
	/**
	 * Copies len vectors from src, starting at startIndex, into dest starting at index 0; existing
	 * dest elements are set in place, so they must be non-null.
	 */
	public static void memcpy(Vector2D[] dest, Vector2D src[], int startIndex, int len) {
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
	public void diff(Vector2D u, Vector2D v) {
		this.x = u.x - v.x;
		this.y = u.y - v.y;
	}

	public void sub(Vector2D v) {
		diff(this, v);
	}

	/**
	 * Squared length, which avoids the square root when only comparisons are needed.
	 */
	public float dis2() {
		return ((x) * (x)) + ((y) * (y));
	}
	
	public void event(MotionEvent event) {
		x = event.getX();
		y = event.getY();
	}
	
	public float dis2(Vector2D v) {
		float dx = (v.x - x);
		float dy = (v.y - y);
		return (dx * dx) + (dy * dy);
	}
	
	public float length() {
		return (float)Math.sqrt(dis2());
	}

	/**
	 * Replaces this point with the vector from it to b: from (1,2) to (4,6) it becomes (3,4).
	 */
	public void to(Vector2D b) {
		this.set(b.x - x, b.y - y);
	}
	
	public void move(Vector2D b) {
		add(b);
	}
	
	public void move(float bx, float by) {
		this.x += bx;
		this.y += by;
	}
	
	/**
	 * Adds b divided by c; a c of zero yields infinite or NaN components.
	 */
	public void move(Vector2D b, float c) {
		this.set(x + (b.x / c), y + (b.y / c));
	}
	
	public void add(Vector2D b) {
		this.set(b.x + x, b.y + y);
	}

	public void scale(float b) {
		x = x * b;
		y = y * b;
	}

	public void divide(float b) {
		x = x / b;
		y = y / b;
	}
	
	public static void scale(Vector2D a[], float b) {
		for (int i = 0; i < a.length; i++) {
			a[i].x *= b;
			a[i].y *= b;
		}
	}
	
	public float[] toFloatArray() {
		float[] foo = { x, y };
		return foo;
	}

	public static float[] toFloats(Vector2D[] a) {
		return toFloats(a, 0, a.length-1);
	}
	
	/**
	 * start and end are both inclusive, so start 1 and end 2 give four floats [a[1].x, a[1].y,
	 * a[2].x, a[2].y]; with end = start - 1, as toFloats passes for an empty array, the result is
	 * empty.
	 */
	public static float[] toFloats(Vector2D[] a, int start, int end) {
		float[] flist = new float[((end-start)+1)*2];
		
		for (int i = start; i <= end; i++) { 
			int y = (i-start)*2;
			flist[y] = a[i].x;
			flist[y+1] = a[i].y;
		}
		
		return flist;
	}
	
	/**
	 * Reads consecutive pairs as x then y, so f must hold an even number of values.
	 */
	public static Vector2D[] toVector2Ds(float[] f) {
		Vector2D[] a = new Vector2D[f.length/2];
		
		for (int x = 0; x < f.length; x+=2) {
			Vector2D temp = new Vector2D();
			temp.x = f[x];
			temp.y = f[x+1];
			a[x/2] = temp;
		}
	
		return a;
	}

	public static Vector2D[] toVector2Ds(double[] f) {
		Vector2D[] a = new Vector2D[f.length/2];
		
		for (int x = 0; x < f.length; x+=2) {
			Vector2D temp = new Vector2D();
			temp.x = (float)f[x];
			temp.y = (float)f[x+1];
			a[x/2] = temp;
		}
	
		return a;
	}

	public static Vector2D[] toVector2Ds(Vectord2D[] list) {
		Vector2D[] array = new Vector2D[list.length];
		for (int i=0; i < list.length; i++) {
			array[i] = new Vector2D(list[i]);
		}
		return array;
	}
	
	@Override
	public String toString() {
		return "Vector(" + x + ", " + y + ")";
	}
	
	@Override
	public Vector2D clone() {
		return new Vector2D(this);
	}
	
	/**
	 * Turns each run of characters other than digits, dots and minus signs into one space,
	 * collapses double spaces and splits on spaces; anything other than exactly two parts throws
	 * RuntimeException, and Float.parseFloat rejects malformed parts.
	 */
	public void fromString(String str) {
		final String orig = str;
		str = str.replaceAll("[^0-9\\.-]+", " ");
		str = str.replaceAll("  ", " ");
		String[] parts = str.split(" ");
		
		if (parts.length != 2) {
			throw new RuntimeException("Couldn't convert string to Vector2D '" + orig + "'. Number of parts: " + parts.length);
		}
		
		x = Float.parseFloat(parts[0]);
		y = Float.parseFloat(parts[1]);
	}
	
}

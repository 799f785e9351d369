package com.selverel.nails;

/**
 * A value within a range that follows a drag and keeps sliding with momentum after release.
 * curSpeed is exactly 0 at rest.
 */
public class ValueSlide {
	private static final double FRAME_SECONDS = 1.0 / 60.0;
	private static final double FRICTION = 0.92;
	private static final double MIN_SPEED = 0.01;

	public double curSpeed = 0;

	private double value = 0;
	private double min = 0, max = 0;
	private boolean dragging = false;
	private double lastTime, lastAngle, dragSpeed;

	public void setValueRange(double min, double max) {
		this.min = min;
		this.max = max;
		setValue(value);
	}

	public void setValue(double v) {
		value = Math.max(min, Math.min(max, v));
	}

	public double getValue() {
		return value;
	}

	/**
	 * Takes the finger's absolute angle at the given time. The first sample after a release starts
	 * a new drag; later ones move the value by the change in angle.
	 */
	public void add(double timeSeconds, double angle) {
		if (!dragging) {
			dragging = true;
			curSpeed = 0;
			dragSpeed = 0;
		} else {
			double delta = angle - lastAngle;
			// The angle wraps at 2 pi; the shorter way round is the finger's move.
			if (delta > Math.PI)
				delta -= 2 * Math.PI;
			else if (delta < -Math.PI)
				delta += 2 * Math.PI;
			setValue(value + delta);
			double dt = timeSeconds - lastTime;
			if (dt > 0)
				dragSpeed = delta / dt;
		}
		lastTime = timeSeconds;
		lastAngle = angle;
	}

	/** Ends the drag; the value keeps moving at the drag's last speed. */
	public void beginSliding() {
		dragging = false;
		curSpeed = dragSpeed;
		dragSpeed = 0;
	}

	/**
	 * Advances one frame and slows down. Returns whether the value still moves.
	 */
	public boolean update() {
		if (curSpeed == 0)
			return false;
		double next = value + curSpeed * FRAME_SECONDS;
		setValue(next);
		curSpeed *= FRICTION;
		if (value != next || Math.abs(curSpeed) < MIN_SPEED)
			curSpeed = 0;
		return curSpeed != 0;
	}
}

package com.selverel.nails;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The wheel's rotation: a drag within the range, then momentum that comes to rest. */
public class ValueSlideTest {

	@Test
	public void dragMovesByTheChangeInAngleWithinTheRange() {
		ValueSlide s = new ValueSlide();
		s.setValueRange(0, Math.PI);
		s.add(0.0, 2.0);
		assertEquals(0, s.getValue(), 1e-9);
		s.add(0.1, 2.5);
		assertEquals(0.5, s.getValue(), 1e-9);
		s.add(0.2, 5.0);
		s.add(0.3, 6.0);
		assertEquals(Math.PI, s.getValue(), 1e-9);
		// Across the wrap at 2 pi the short way round counts.
		s.add(0.4, 0.1);
		assertEquals(Math.PI, s.getValue(), 1e-9);
		s.beginSliding();
		s.add(1.0, 5.0);
		assertEquals(Math.PI, s.getValue(), 1e-9);
		assertEquals(0, s.curSpeed, 0);
	}

	@Test
	public void releaseSlidesThenComesExactlyToRest() {
		ValueSlide s = new ValueSlide();
		s.setValueRange(0, Math.PI);
		s.setValue(1);
		s.add(0.0, 1.0);
		s.add(0.1, 1.1);
		s.beginSliding();
		assertEquals(1.0, s.curSpeed, 1e-9);
		int frames = 0;
		while (s.update())
			frames++;
		assertTrue(frames > 0);
		assertEquals(0, s.curSpeed, 0);
		assertTrue(s.getValue() > 1.1);
		assertFalse(s.update());
	}
}

package com.selverel.nails;

import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;

import org.junit.Test;

import java.io.File;

/**
 * Starts the app under Robolectric from its launcher, runs the steps given in -Dsteps (separated by
 * ';') and writes what the screen shows to -Dout (default target/screen.png), then the open photo's
 * size. Not part of the test run; README says how to start it.
 *
 * Steps: model N (gallery entry), wheel N (wheel item), menu N (bottom menu hot spot), click ID (tap
 * the view's centre), tap ID X Y and stroke ID X1 Y1 X2 Y2 (fractions of the view's size), item N
 * and yes / no (the newest dialog), key BACK|MENU, camera FILE and album FILE (answer the pending
 * request with an image file), shot FILE (a screenshot now).
 */
public class StartApp extends AppTestBase {

	@Test
	public void run() throws Exception {
		launch();
		for (String step : System.getProperty("steps", "").split(";")) {
			String[] a = step.trim().split("\\s+");
			if (a[0].isEmpty())
				continue;
			System.out.println("Step: " + step.trim());
			switch (a[0]) {
			case "model": pickModel(Integer.parseInt(a[1])); break;
			case "wheel": wheel(Integer.parseInt(a[1])); break;
			case "menu": menu(Integer.parseInt(a[1])); break;
			case "click": tap(view(a[1]), view(a[1]).getWidth() / 2f, view(a[1]).getHeight() / 2f); break;
			case "tap": tap(view(a[1]), f(a[1], a[2], true), f(a[1], a[3], false)); break;
			case "stroke":
				stroke(view(a[1]), new float[][] { { f(a[1], a[2], true), f(a[1], a[3], false) },
						{ (f(a[1], a[2], true) + f(a[1], a[4], true)) / 2, (f(a[1], a[3], false) + f(a[1], a[5], false)) / 2 },
						{ f(a[1], a[4], true), f(a[1], a[5], false) } });
				break;
			case "item": chooseItem(Integer.parseInt(a[1])); break;
			case "yes": pressButton(DialogInterface.BUTTON_POSITIVE); break;
			case "no": pressButton(DialogInterface.BUTTON_NEGATIVE); break;
			case "key":
				key(a[1].equals("MENU") ? KeyEvent.KEYCODE_MENU : KeyEvent.KEYCODE_BACK);
				break;
			case "camera":
			case "album": answer(new File(a[1])); break;
			case "shot": System.out.println("Screen: " + screenshot(new File(a[1]))); break;
			default: throw new IllegalArgumentException("unknown step " + step);
			}
		}
		System.out.println("Screen: " + screenshot(new File(System.getProperty("out", "target/screen.png"))));
		if (activity.nd != null)
			System.out.println("Photo: " + activity.nd.modelW + " x " + activity.nd.modelH);
	}

	private View view(String id) {
		return activity.findViewById(activity.getResources().getIdentifier(id, "id", activity.getPackageName()));
	}

	private float f(String id, String fraction, boolean x) {
		View v = view(id);
		return Float.parseFloat(fraction) * (x ? v.getWidth() : v.getHeight());
	}
}

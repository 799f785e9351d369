package com.selverel.nails;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.selverel.libs.nativelink.JNIHelper;
import com.selverel.nails.utils.NailPolishAdapter;

/**
 * The launcher. It loads the polish list and the native colour and pattern tables, then hands
 * over to MainActivity.
 */
public class SplashScreenActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		JNIHelper.init(this);
		NailPolishAdapter.setup(this);
		startActivity(new Intent(this, MainActivity.class));
		finish();
	}
}

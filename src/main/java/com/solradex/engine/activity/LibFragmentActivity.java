/*
 * FragmentActivity base that runs xUtils view injection on itself right after the platform
 * onCreate, the same way the plain base does.
 */
package com.solradex.engine.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import org.xutils.x;

@SuppressLint("NewApi")
public class LibFragmentActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		x.view().inject(this);
	}
}

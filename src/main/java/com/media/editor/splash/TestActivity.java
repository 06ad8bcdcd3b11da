/*
 * Bare activity that shows a centered blue "TestActivity" label on white with no title bar; the
 * many listener and navigator interfaces it implements are satisfied by empty methods or ones
 * returning zero or null.
 */
package com.media.editor.splash;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.dratalia.videoplayer.videomanage.meta.EnumShareType;
import com.media.editor.advotes.AdVoteListener;
import com.media.editor.flowWindow.OverlayPermissionHelper;
import com.media.editor.flowWindow.FreeSwipeLayout;
import com.media.editor.fragment.FragmentNavigator;
import com.media.editor.material.collect.FavoriteManager;
import com.media.editor.widget.TabTitleView;

public class TestActivity extends AppCompatActivity implements com.dratalia.videoplayer.tracker.TrackerCallback, AdVoteListener, FreeSwipeLayout.SwipeListener, FreeSwipeLayout.OnExtraMotionEventListener, OverlayPermissionHelper.FlowWindowListener, FragmentNavigator, FavoriteManager.FavoriteListener, TabTitleView.OnTabClickListener {
@Override
protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	// Window features must be requested before content is set, so this precedes setContentView.
	requestWindowFeature(Window.FEATURE_NO_TITLE);
	TextView text = new TextView(this);
	text.setBackgroundColor(Color.WHITE);
	text.setText("TestActivity");
	text.setTextColor(Color.BLUE);
	// The size is taken in scaled pixels, the TextView default unit.
	text.setTextSize(36);
	text.setGravity(Gravity.CENTER);
	// The label alone is the whole content view; no layout resource is inflated.
	setContentView(text);

}

/**
 * Vote results and errors are received and ignored.
 */
@Override
public void onVoteResult(String s) {

}

@Override
public void onVoteError(String s) {

}

@Override
public void onExtraMotion(MotionEvent ev) {

}

/**
 * Swipe progress, finish and state changes have no effect on this screen.
 */
@Override
public void onSwipeProgress(float progress) {

}

public void onSwipeFinish() {

}

public void onCheckedChanged(boolean checked) {

}

/**
 * Always reports direction 0 to whoever asks.
 */
public int getSwipeDirection() {
	return 0;
}

/**
 * Share type and share click events are ignored.
 */
@Override
public void onShareType(EnumShareType type) {

}

@Override
public void onShareClicked(int result) {

}

@Override
public void onSwipeStateChanged(int state) {

}

public void onLayoutChanged(int layoutId) {

}

/**
 * Animated fragment additions are accepted and ignored, so no fragment is ever added here.
 */
@Override
public void addFragmentAnimated(Fragment next, View shareElement, int enter, int exit, int addEnter, int addExit) {

}

/**
 * Favorite collect and cancel outcomes, successful or failed, are ignored.
 */
@Override
public void onCollectSuccess(int materialId) {

}

@Override
public void onCollectFail(int materialId) {

}

@Override
public void onCancelSuccess(int materialId) {

}

@Override
public void onCancelFail(int materialId) {

}

/**
 * Overlay permission grants and denials change nothing.
 */
@Override
public void onGranted() {

}

@Override
public void onDenied() {

}

public void onWindowClose() {

}

@Override
public Fragment getCurrentFragment() {
	// Returns null, so callers get no current fragment from this activity.
	return null;
}

@Override
public Fragment findFragment(Class clazz) {
	// Returns null for any class, so lookups never find a fragment.
	return null;
}

/**
 * Add, show, detach, remove and visibility requests all do nothing.
 */
@Override
public void addFragment(Fragment next) {

}

@Override
public void showFragment(Fragment shown) {

}

@Override
public void detachFragment(Fragment detached) {

}

@Override
public void removeFragment(Class visibleClzz) {

}

@Override
public void setFragmentVisible(Fragment fragment, boolean isShow) {

}

@Override
public void setFragmentHidden(Fragment fragment, boolean isHidden) {

}

/**
 * Tab selection and reselection are ignored.
 */
@Override
public void onTabReselected(int index) {

}

@Override
public void onTabSelected(int index) {

}
}

package com.media.editor.Course;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.media.editor.MainActivity;
import com.media.editor.R;

import java.lang.ref.WeakReference;

/**
 * The editing course: pages with a short muted clip of each editing gesture (cut a clip, adjust
 * the frame, trim start/end, reorder), run by CourseVideoControl. Opened from the edit screen's tip
 * (AddCourseClickListener).
 */
public class CourseActivity extends AppCompatActivity {

    /** Course pages shown: indices into CourseVideoControl's course list. */
    private static final int[] COURSES = {0, 1, 2, 3};

    private static WeakReference<CourseActivity> sCurrent;

    private CourseVideoControl control;

    public static void start(Activity activity) {
        if (activity == null) {
            return;
        }
        activity.startActivity(new Intent(activity, CourseActivity.class));
    }

    /** Closes the course screen if it is open. */
    public static void close() {
        CourseActivity current = sCurrent == null ? null : sCurrent.get();
        if (current != null && !current.isFinishing()) {
            current.finish();
        }
    }

    /** Goes on to editing: back to the main screen. */
    public static void advancePlay(Activity activity) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sCurrent = new WeakReference<>(this);
        setContentView(R.layout.activity_course);
        LinearLayout bottomLayout = findViewById(R.id.course_bottom_layout);
        TextView actionButton = findViewById(R.id.course_action);
        control = new CourseVideoControl(this, findViewById(android.R.id.content), COURSES, true, bottomLayout, actionButton);
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (control != null) {
            control.onStart();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (control != null) {
            control.onResume();
        }
    }

    @Override
    protected void onPause() {
        if (control != null) {
            control.onPause();
        }
        super.onPause();
    }

    @Override
    protected void onStop() {
        if (control != null) {
            control.onStop();
        }
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        if (control != null) {
            control.onBackPressed();
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        if (sCurrent != null && sCurrent.get() == this) {
            sCurrent = null;
        }
        super.onDestroy();
    }
}

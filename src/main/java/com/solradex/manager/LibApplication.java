package com.solradex.manager;

import android.app.Application;

/**
 * Base application of the solradex framework (GPApplication builds on it).
 */
public class LibApplication extends Application {
}

/*
 * Gives each Robolectric test a fresh MainActivity taken through its launch lifecycle, plus a
 * DartSide bound to that activity's Flutter engine. After the test, the activity is torn down.
 */
package com.example.shinny_flutter_module;

import io.flutter.console.DartSide;
import io.flutter.console.Device;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** MainActivity started as the app starts it, on a device, with the Dart side that plays its channels. */
@RunWith(RobolectricTestRunner.class)
public abstract class MainActivityFixture {
    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;
    protected DartSide dart;

    @Before
    public void start() {
        // The device is set up before the activity is built, so the activity starts against it.
        Device.setUp(RuntimeEnvironment.getApplication());
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        dart = new DartSide(activity.getFlutterEngine());
    }

    @After
    public void stop() {
        // Tears down whatever activity the controller field holds at the end. A test that swaps in
        // a new activity therefore gets that one destroyed.
        controller.pause().stop().destroy();
    }
}

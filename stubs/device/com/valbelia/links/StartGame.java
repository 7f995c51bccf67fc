// The start on this machine, where Robolectric is the Android host: it starts MainActivity as
// Android would, on the stand-in device (Device), renders frames of the main menu, prints which
// screen is up, then pauses and destroys the activity. Run: mvn -q test -Dtest=StartGame
package com.valbelia.links;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.backends.android.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class StartGame {
	@Test
	public void start() throws Exception {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity activity = controller.get();
		Device.surface(activity, 640, 960);
		for (int i = 0; i < 30; i++)
			Device.frame(activity);
		System.out.println("Screen up: " + ((Game) activity.getApplicationListener()).getScreen().getClass().getSimpleName());
		activity.finish();
		Device.glThreadDuring(activity, () -> controller.pause().stop().destroy());
		System.out.println("Activity paused and destroyed");
	}
}

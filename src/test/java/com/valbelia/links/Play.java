package com.valbelia.links;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.badlogic.gdx.Screen;
import com.badlogic.gdx.backends.android.Device;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.valbelia.links.based.BallActor;
import com.valbelia.links.based.Save;
import com.valbelia.links.based.Sounds;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Assume;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts MainActivity on the stand-in device and plays it as a user would, through touches and
 * keys on the game view. The surface is 640x960, so screen x is stage x and screen y is 960 - y.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class Play {
	ActivityController<MainActivity> controller;
	MainActivity activity;
	View view;

	@Before
	public void launchOnANewInstall() throws Exception {
		// The one place that skips for the machine: libGDX 0.9.9 ships no natives for Arm.
		Assume.assumeFalse("libGDX 0.9.9 has no native library for aarch64",
				System.getProperty("os.arch").equals("aarch64"));
		launch();
		// Save keeps the Preferences of the JVM's first activity; each test gets its own new store.
		Field preferences = Save.class.getDeclaredField("preferences");
		preferences.setAccessible(true);
		preferences.set(null, activity.getPreferences("linkconn"));
		// The sound flag is static and outlives a test, so it is set again from the new store,
		// where no choice gives sound on, as StartTest's first check shows.
		Sounds.setisPlay(Save.getSound());
	}

	void launch() throws Exception {
		// setup runs the activity's create, start and resume.
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		// Child 0 of the layout is the game view, the one that gets every event; StartTest shows
		// the banner at child 1.
		view = activity.layout.getChildAt(0);
		Device.surface(activity, 640, 960);
		// Two frames let the first screen show and render before any input.
		frames(2);
	}

	@After
	public void finish() throws InterruptedException {
		// A test that has finished the activity itself sets activity to null, and this skips a
		// second finish.
		if (activity == null) return;
		activity.finish();
		// Pause and destroy wait for the GL thread to acknowledge them, which glThreadDuring
		// provides.
		Device.glThreadDuring(activity, () -> controller.pause().stop().destroy());
	}

	MyGdxGame game() {
		return (MyGdxGame) activity.getApplicationListener();
	}

	Screen screen() {
		return game().getScreen();
	}

	void frames(int n) {
		for (int i = 0; i < n; i++)
			Device.frame(activity);
		// Idling the main looper runs the Android work that frames post, such as dialogs and
		// visibility changes.
		shadowOf(Looper.getMainLooper()).idle();
	}

	void touch(int action, Vector2 at) {
		// One pointer with no real times; stage y 400 becomes screen y 560 on the 960-high
		// surface.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, at.x, 960 - at.y, 0));
	}

	static Vector2 centre(Actor actor) {
		// The result is in stage units, which match screen pixels only because the surface is the
		// stage's size.
		return actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
	}

	void click(Actor actor) {
		touch(MotionEvent.ACTION_DOWN, centre(actor));
		// A down and an up at the same point make the stage's ClickListener fire.
		touch(MotionEvent.ACTION_UP, centre(actor));
		frames(1);
	}

	void click(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, new Vector2(x, y));
		touch(MotionEvent.ACTION_UP, new Vector2(x, y));
		frames(1);
	}

	void back() {
		view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// MainScreen acts on the key's release, so both halves are sent.
		view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		frames(1);
	}

	/** The column change of a move R, L, U or D. */
	static int dx(char move) {
		return move == 'R' ? 1 : move == 'L' ? -1 : 0;
	}

	/** The row change of a move R, L, U or D. */
	static int dy(char move) {
		// U adds 1 to the row, as stage y grows upwards.
		return move == 'U' ? 1 : move == 'D' ? -1 : 0;
	}

	/** Touches cell (x, y), drags through the moves (R, L, U, D) and lets go. */
	void drag(BallActor[][] balls, int x, int y, String moves) {
		// With no moves this is a touch and release on one cell, which the tests use to cut or
		// restart a line.
		touch(MotionEvent.ACTION_DOWN, centre(balls[x][y]));
		for (char move : moves.toCharArray()) {
			x += dx(move);
			y += dy(move);
			// One move event for each cell centre with nothing in between, so each move must go to
			// an adjacent cell.
			touch(MotionEvent.ACTION_MOVE, centre(balls[x][y]));
		}
		touch(MotionEvent.ACTION_UP, centre(balls[x][y]));
		frames(1);
	}

	/** Each colour's solving moves from its first dot, from the test data solutions.txt. */
	static String[] solution(int size, int id) throws Exception {
		BufferedReader reader = new BufferedReader(new InputStreamReader(
				Play.class.getResourceAsStream("/solutions.txt")));
		// A line "7.12:RRU LD" gives {"RRU", "LD"} for size 7, level 12; the colon keeps "5.1:"
		// from matching a "5.12:" line.
		for (String line; (line = reader.readLine()) != null;)
			if (line.startsWith(size + "." + id + ":"))
				return line.substring(line.indexOf(':') + 1).split(" ");
		throw new AssertionError("no solution for " + size + "." + id);
	}

	/** The index x * size + y of the first cell that holds this colour. */
	static int firstDot(int[][] map, int colour) {
		// Scans rows in order on a square map, so on a 5x5 board i = 22 is cell (4, 2); a colour
		// that is not on the map runs off the end and throws.
		for (int i = 0;; i++)
			if (map[i / map.length][i % map.length] == colour) return i;
	}

	/** Draws every colour's solution, colour 1 first. */
	void solve(BallActor[][] balls, int[][] map, int id) throws Exception {
		String[] moves = solution(map.length, id);
		// Colours are numbered from 1, so colour c uses moves[c - 1].
		for (int colour = 1; colour <= moves.length; colour++) {
			int dot = firstDot(map, colour);
			drag(balls, dot / map.length, dot % map.length, moves[colour - 1]);
		}
	}
}

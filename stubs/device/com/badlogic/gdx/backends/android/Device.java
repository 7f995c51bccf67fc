// Stand-in for the device, which Robolectric doesn't have: EGL can't load there, so there is no
// GL driver and no GL thread. This gives libGDX's AndroidGraphics a GL10 that draws nothing and
// plays the GL thread: the surface, one onDrawFrame a frame, and the acknowledgement that pause
// and destroy wait for. It lives in libGDX's package to reach AndroidGraphics' flags.
package com.badlogic.gdx.backends.android;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.microedition.khronos.opengles.GL10;

public class Device {
	private static int textureNames;

	/** Draws nothing; glGenTextures hands out fresh names and glGetString a string. */
	static final GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(),
			new Class<?>[] { GL10.class }, (proxy, method, args) -> {
				if (method.getName().equals("glGenTextures")) {
					IntBuffer names = (IntBuffer) args[1];
					for (int i = 0; i < (Integer) args[0]; i++)
						names.put(names.position() + i, ++textureNames);
				}
				Class<?> type = method.getReturnType();
				if (type == String.class) return "no-op GL10";
				if (type == boolean.class) return false;
				if (type == int.class) return 0;
				return null;
			});

	/** Hands the game its GL and a width x height surface: create() and resize() run here. */
	public static void surface(AndroidApplication app, int width, int height) throws Exception {
		Method setupGL = AndroidGraphics.class.getDeclaredMethod("setupGL", GL10.class);
		setupGL.setAccessible(true);
		setupGL.invoke(app.graphics, gl);
		app.graphics.onSurfaceChanged(gl, width, height);
	}

	/** One frame: queued input, runnables and render(). */
	public static void frame(AndroidApplication app) {
		app.graphics.onDrawFrame(gl);
	}

	/** Runs a lifecycle step while a short-lived GL thread acknowledges its pause and destroy. */
	public static void glThreadDuring(AndroidApplication app, Runnable step) throws InterruptedException {
		AndroidGraphics graphics = app.graphics;
		AtomicBoolean done = new AtomicBoolean();
		Thread glThread = new Thread(() -> {
			while (!done.get()) {
				if (graphics.pause || graphics.destroy) graphics.onDrawFrame(gl);
				else Thread.yield();
			}
		});
		glThread.start();
		try {
			step.run();
		} finally {
			done.set(true);
			glThread.join();
		}
	}
}

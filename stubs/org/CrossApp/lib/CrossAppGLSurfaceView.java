package org.CrossApp.lib;

/**
 * Stand-in for the CrossApp engine's GL view. The engine runs queued events on its GL thread;
 * with no engine here, an event runs at once on the caller's thread.
 */
public class CrossAppGLSurfaceView {
	private static final CrossAppGLSurfaceView sInstance = new CrossAppGLSurfaceView();

	public static CrossAppGLSurfaceView getInstance() {
		return sInstance;
	}

	public void queueEvent(Runnable event) {
		event.run();
	}
}

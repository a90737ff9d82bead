/*
 * Timer tick that redraws the view only if its crossfader exists and is dirty, holding the surface
 * holder's lock meanwhile.
 */
package com.belbenex.sf.tv.view;

import java.util.TimerTask;

final class SurfaceRefreshTask extends TimerTask {
	final MSurfaceView view;

	SurfaceRefreshTask(MSurfaceView view) {
		this.view = view;
	}

	@Override
	public final void run() {
		if (view.crossfader == null) {
			return;
		}
		if (view.crossfader.dirty) {
			synchronized (view.surfaceHolder) {
				view.drawFrame();
			}
		}
	}
}

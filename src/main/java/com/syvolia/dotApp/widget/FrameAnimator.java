/*
 * Cycles an ImageView through drawable resource ids, one every 50 ms, looping back to the first. A
 * Timer task advances a shared frame counter under this object's lock and posts each change to the
 * main looper, where views must be updated. The view is held weakly; once it is gone, the posted
 * runnable stops the timer.
 */
package com.syvolia.dotApp.widget;

import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

public class FrameAnimator {
	private final int frameCount;
	private WeakReference<ImageView> viewRef;
	private int[] frameIds;
	private TimerTask timerTask;
	private Timer timer;
	private int currentFrame;
	public FrameAnimator(ImageView view, int[] frameIds) {
		this.viewRef = new WeakReference<>(view);
		this.frameIds = frameIds;
		this.frameCount = frameIds.length;
		this.currentFrame = 0;
		this.timer = new Timer();

	}

	private synchronized void showFrame(final int frameIndex) {
		Handler handler = new Handler(Looper.getMainLooper());
		handler.post(new Runnable() {
			@Override
			public void run() {
				ImageView imageView = viewRef.get();
				if (imageView == null) {
					stop();
					return;
				}
				imageView.setImageResource(frameIds[frameIndex]);
			}
		});
	}

	private TimerTask createTask() {
		return new TimerTask() {
			@Override
			public void run() {
				// Shares the lock with start, so resetting currentFrame never interleaves with an
				// advance; with three frames the order is 0, 1, 2, 0.
				synchronized (FrameAnimator.this) {
					showFrame(currentFrame);
					currentFrame++;
					if (currentFrame >= frameCount)
						currentFrame = 0;
				}
			}
		};
	}

	private synchronized void restartTimer() {
		if (this.timer != null) {
			this.timer.cancel();
			this.timer.purge();
			this.timer = null;
		}

		if (this.timerTask != null) {
			this.timerTask.cancel();
			this.timerTask = null;
		}

		// Timer.cancel makes an old timer unusable, so a new one is always built.
		this.timerTask = createTask();
		this.timer = new Timer();
		// Delay 0 shows the first frame at once; a 50 ms period gives 20 frames per second.
		this.timer.schedule(this.timerTask, 0, 50);
	}

	private synchronized void stopTimer() {
		if (timerTask != null) {
			timerTask.cancel();
			timerTask = null;
		}

		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	public synchronized void start() {
		currentFrame = 0;
		restartTimer();
	}

	public void stop() {
		stopTimer();
	}

	public void release() {
		stop();
	}

	@Override
	protected void finalize() throws Throwable {
		super.finalize();
		release();
	}
}

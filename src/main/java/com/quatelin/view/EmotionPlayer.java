package com.quatelin.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Plays an animated emotion: shows the frames (local image files) one after another in a loop
 * until stop is called.
 */
public class EmotionPlayer extends AppCompatImageView {

	private static final long FRAME_MILLIS = 150;

	private final List<String> frames = new ArrayList<String>();
	private final List<Bitmap> decoded = new ArrayList<Bitmap>();
	private int frameIndex = 0;
	private boolean playing = false;

	private final Runnable nextFrame = new Runnable() {
		@Override
		public void run() {
			if (!playing || decoded.isEmpty()) {
				return;
			}
			setImageBitmap(decoded.get(frameIndex % decoded.size()));
			frameIndex = (frameIndex + 1) % decoded.size();
			postDelayed(this, FRAME_MILLIS);
		}
	};

	public EmotionPlayer(Context context) {
		super(context);
	}

	public EmotionPlayer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public EmotionPlayer(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	/**
	 * @param paths frame files in playing order; frames that can not be decoded are skipped
	 */
	public void setImageList(List<String> paths) {
		stop();
		frames.clear();
		decoded.clear();
		if (null == paths) {
			return;
		}
		frames.addAll(paths);
		for (String path : frames) {
			if (null == path) {
				continue;
			}
			Bitmap bitmap = BitmapFactory.decodeFile(path);
			if (null != bitmap) {
				decoded.add(bitmap);
			}
		}
		if (!decoded.isEmpty()) {
			setImageBitmap(decoded.get(0));
		}
	}

	public void play() {
		if (playing || decoded.isEmpty()) {
			return;
		}
		playing = true;
		frameIndex = 0;
		post(nextFrame);
	}

	public void stop() {
		playing = false;
		removeCallbacks(nextFrame);
	}

	public boolean isPlaying() {
		return playing;
	}

	@Override
	protected void onDetachedFromWindow() {
		stop();
		super.onDetachedFromWindow();
	}
}

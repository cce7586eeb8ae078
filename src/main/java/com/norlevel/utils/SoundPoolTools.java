/*
 * Loads one sound asset into a sound pool at construction. It plays that sound once at full volume
 * on each play() call.
 */
package com.norlevel.utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import java.io.IOException;

public class SoundPoolTools {
	private Context context = null;
	private SoundPool sndPool;
	private int soundID;

	public SoundPoolTools(Context context) {
		this.context = context;
		loadSound();
	}

	private void loadSound() {
		sndPool = new SoundPool(2, AudioManager.STREAM_SYSTEM, 5);

		try {
			// If the asset cannot be opened, soundID stays 0.
			soundID = sndPool.load(this.context.getAssets().openFd(
					"sound/good.mp3"), 1);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * SoundPool loads asynchronously, so a call made before loading finishes plays nothing.
	 */
	public void play() {
		// 播放音效

		sndPool.play(soundID, 1, 1, 0, 0, 1);

	}

}

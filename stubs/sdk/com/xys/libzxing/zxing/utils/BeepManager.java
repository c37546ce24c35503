/*
 * Replacement for the beep manager of the "libzxing" scan module (not on a registry): a short beep
 * and vibration when a code has been read.
 */
package com.xys.libzxing.zxing.utils;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Vibrator;

import java.io.Closeable;

public class BeepManager implements Closeable {

	private final Activity activity;
	private ToneGenerator tone;

	public BeepManager(Activity activity) {
		this.activity = activity;
	}

	public synchronized void playBeepSoundAndVibrate() {
		try {
			if (tone == null) {
				tone = new ToneGenerator(AudioManager.STREAM_MUSIC, 80);
			}
			tone.startTone(ToneGenerator.TONE_PROP_BEEP, 150);
		} catch (RuntimeException e) {
			tone = null; // no audio output: vibrate only
		}
		Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
		if (vibrator != null) {
			vibrator.vibrate(200L);
		}
	}

	@Override
	public synchronized void close() {
		if (tone != null) {
			tone.release();
			tone = null;
		}
	}
}

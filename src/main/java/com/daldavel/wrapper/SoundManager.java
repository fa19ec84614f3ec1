/*
 * Keeps MediaPlayer objects by integer id in one process-wide instance and tracks which id is the
 * current BGM and which the current effect. A MediaPlayer only reports whether it is playing, so
 * paused and stopped are told apart by whether the id is still in one of those two slots. Pause,
 * resume and stop consult that derived state, and the state-changing and state-reading methods
 * synchronize on the instance.
 */
package com.daldavel.wrapper;

import android.media.MediaPlayer;
import android.util.SparseArray;

import com.daldavel.game.MainActivity;

// 엔진이 재생하는 사운드(BGM, 효과음)를 id로 관리한다 (Singleton).
public class SoundManager {

	// GetCurrentState 값
	public static final int STATE_PLAYING = 0;
	public static final int STATE_PAUSED = 1;
	public static final int STATE_STOPPED = 2;
	public static final int STATE_NONE = -1;

	private static SoundManager soundManager = new SoundManager();

	private MainActivity activity = null;
	private final SparseArray<MediaPlayer> players = new SparseArray<MediaPlayer>();
	private int currentBGM = -1;
	private int currentEffect = -1;

	private SoundManager() {
	}

	public static SoundManager getInstance() {
		return soundManager;
	}

	public void setActivity(MainActivity activity) {
		this.activity = activity;
	}

	// 현재 재생중인 BGM(bgm == true) 또는 효과음의 id, 없으면 -1
	public synchronized int GetCurrentPlaying(boolean bgm) {
		int id = bgm ? currentBGM : currentEffect;
		// The slot counts only while its player is actually playing, so a paused current BGM gives
		// -1.
		if (id != -1 && GetCurrentState(id) == STATE_PLAYING)
			return id;
		return -1;
	}

	public synchronized int GetCurrentState(int id) {
		MediaPlayer player = players.get(id);
		if (player == null)
			return STATE_NONE;
		try {
			if (player.isPlaying())
				return STATE_PLAYING;
		} catch (IllegalStateException e) {
			return STATE_STOPPED;
		}
		// A non-playing player is treated as paused only while it is still the current BGM or
		// effect; for example, after StopCurrent(true) resets currentBGM, the old id reads
		// STATE_STOPPED.
		return (id == currentBGM || id == currentEffect) ? STATE_PAUSED : STATE_STOPPED;
	}

	public synchronized void SoundPause(int id) {
		MediaPlayer player = players.get(id);
		if (player != null && GetCurrentState(id) == STATE_PLAYING)
			player.pause();
	}

	public synchronized void SoundResume(int id) {
		MediaPlayer player = players.get(id);
		// Only a paused player is restarted, because a MediaPlayer that was stopped would need to
		// be prepared again before start.
		if (player != null && GetCurrentState(id) == STATE_PAUSED)
			player.start();
	}

	// 현재 재생중인 BGM(bgm == true) 또는 효과음을 멈춘다
	public synchronized void StopCurrent(boolean bgm) {
		int id = bgm ? currentBGM : currentEffect;
		// When the slot is already -1, stop finds no player under that id and does nothing.
		stop(id);
		if (bgm)
			currentBGM = -1;
		else
			currentEffect = -1;
	}

	// 모든 사운드를 멈추고, release가 true면 MediaPlayer도 해제한다
	public synchronized void StopAll(boolean release) {
		// Stop and release happen per index, and the map is cleared only after the loop so keyAt
		// and valueAt stay valid during iteration.
		for (int i = 0; i < players.size(); i++) {
			stop(players.keyAt(i));
			if (release)
				players.valueAt(i).release();
		}
		if (release) {
			players.clear();
		}
		currentBGM = -1;
		currentEffect = -1;
	}

	/**
	 * Called only from the synchronized methods above, so it runs under the instance lock.
	 */
	private void stop(int id) {
		MediaPlayer player = players.get(id);
		if (player == null)
			return;
		try {
			if (player.isPlaying())
				player.stop();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
	}
}

/*
 * Keeps one shared MediaPlayer behind a synchronized static accessor and plays audio files through
 * it. playAudio resets and prepares the player synchronously, then registers listeners that
 * release it and null the field on completion or error. onlyMediaplayer re-creates the player when
 * it finds the field null, so callers should fetch the instance through it before each playAudio.
 */
package com.dravelia.seller.utils;

import android.media.MediaPlayer;

import java.io.IOException;

public class DPMediaPlayer {
	private static DPMediaPlayer mDPMediaPlayer;
	
	private static final String TAG = DPMediaPlayer.class.getSimpleName();
	
	public MediaPlayer mMediaPlayer = new MediaPlayer();
	
	private DPMediaPlayer() {
	}
	
	public static synchronized DPMediaPlayer onlyMediaplayer() {
		if (mDPMediaPlayer == null) {
			mDPMediaPlayer = new DPMediaPlayer();
		} else if (mDPMediaPlayer.mMediaPlayer == null) {
			mDPMediaPlayer.mMediaPlayer = new MediaPlayer();
		}
		return mDPMediaPlayer;
	}
	
	/**
	 * Always acts on the shared instance, not this. prepare() blocks until ready. Setup exceptions
	 * are only logged, and start() is then skipped.
	 */
	public void playAudio(String path) {
		DPLog.d(TAG, "the music path="+path);
		
		try {
			// reset returns a player that has already played to its idle state, so a new data
			// source can be set.
			mDPMediaPlayer.mMediaPlayer.reset();
			mDPMediaPlayer.mMediaPlayer.setDataSource(path);
			mDPMediaPlayer.mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer mp) {
				}
			});
			mDPMediaPlayer.mMediaPlayer.prepare();
			mDPMediaPlayer.mMediaPlayer.start();
		} catch (IllegalArgumentException e) {
			DPLog.e(TAG, e.toString());
		} catch (SecurityException e) {
			DPLog.e(TAG, e.toString());
		} catch (IllegalStateException e) {
			DPLog.e(TAG, e.toString());
		} catch (IOException e) {
			DPLog.e(TAG, e.toString());
		}
		mDPMediaPlayer.mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				if (mDPMediaPlayer.mMediaPlayer != null) {
					mDPMediaPlayer.mMediaPlayer.release();
					mDPMediaPlayer.mMediaPlayer = null;
				}
			}
		});
		
		mDPMediaPlayer.mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				if (mDPMediaPlayer.mMediaPlayer != null) {
					mDPMediaPlayer.mMediaPlayer.release();
					mDPMediaPlayer.mMediaPlayer = null;
				}
				// Returning false makes the player also report completion. The completion listener
				// then finds the field already null and does not release it a second time.
				return false;
			}
		});
	}
}

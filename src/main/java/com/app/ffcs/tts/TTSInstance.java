/*
 * Process-wide front end to the hci cloud TTS SDK. setContext must run before initSDK, which loads
 * account info and initializes the system and TTS modules with that context. Each playCloundTTS
 * call releases any previous player and builds a new TTSPlayer bound to the stored context. It
 * then starts synthesis with a cloud config for the given capkey, but only if the new player
 * reports idle. Stop, pause and resume act on the most recent player and do nothing before the
 * first play. The player, default listener and context are static fields shared by every caller.
 */
package com.app.ffcs.tts;

import android.content.Context;

import com.sinovoice.hcicloudsdk.android.tts.player.TTSPlayer;
import com.sinovoice.hcicloudsdk.api.tts.HciCloudTts;
import com.sinovoice.hcicloudsdk.common.tts.TtsSynthSyllable;
import com.sinovoice.hcicloudsdk.player.PlayerEvent;
import com.sinovoice.hcicloudsdk.player.TTSPlayerListener;

public class TTSInstance {
	private static TTSInstance one = null;

	private TTSInstance() {

	}
	
	private static Context mContext;

	public static TTSInstance getInstance() {
		if (one == null) {
			one = new TTSInstance();
		}
		return one;
	}
	
	public void setContext(Context context){
		mContext = context;
	}
	
	public void initSDK(){
		AccountInfo.getInstance().loadAccountInfo(mContext);
		
		HciCloudSysHelper.getInstance().init(mContext);
		HciCloudTts.hciTtsInit(HciCloudTtsHelper.getInitConfig(mContext));
	}

	/**
	 * Installs the built-in listener, whose callbacks are all empty, so playback progress and
	 * errors from this form are ignored.
	 */
	public void playCloundTTS(String capkey,String content){
		// Releasing first frees the previous player before its field is overwritten, so only one
		// player exists at a time.
		if (player != null) {
			player.release();
		}
		ttsPlayerListener = new MyTTSPlayerListener();
		player = new TTSPlayer(ttsPlayerListener);
		player.setContext(mContext);
		player.setRouteFlag(0);
		if (player.getPlayerState() == TTSPlayer.PLAYER_STATE_IDLE) {
			player.play(content, HciCloudTtsHelper.getCloudSynthConfig(capkey));
		}
	}
	
	/**
	 * Same steps as the two-argument form, but events go to the caller's listener and the static
	 * default listener field stays unchanged.
	 */
	public void playCloundTTS(String capkey,String content,TTSPlayerListener ttsPlayerListener){
		if (player != null) {
			player.release();
		}
		player = new TTSPlayer(ttsPlayerListener);
		player.setContext(mContext);
		player.setRouteFlag(0);
		if (player.getPlayerState() == TTSPlayer.PLAYER_STATE_IDLE) {
			player.play(content, HciCloudTtsHelper.getCloudSynthConfig(capkey));
		}
	}

	
	
	public void stopCloundTTS(){
		if (player != null) {
			player.stop();
		}
	}
	
	public void pauseCloundTTS(){
		if (player != null) {
			player.pause();
		}
	}
	
	public void resumeCloundTTS(){
		if (player != null) {
			player.resume();
		}
	}
	
	// tts 结果回调接口
	private static TTSPlayerListener ttsPlayerListener = null;
	private static TTSPlayer player = null;
	
	private static class MyTTSPlayerListener implements TTSPlayerListener {

		@Override
		public void onPlayerEventStateChange(PlayerEvent playerEvent) {
		}

		@Override
		public void onPlayerEventProgressChange(PlayerEvent playerEvent,
				int playPos, int synthPos, int textLen) {
		}

		@Override
		public void onPlayerEventProgressChange(PlayerEvent playerEvent,
				int nTextStart, int nTextEnd, String playingText,
				TtsSynthSyllable syn) {
		}

		@Override
		public void onPlayerEventPlayerError(PlayerEvent playerEvent,
				int errorCode) {
		}

		@Override
		public void onPlayerEventSeek(PlayerEvent playerEvent, int seekPos) {
		}

	}
}

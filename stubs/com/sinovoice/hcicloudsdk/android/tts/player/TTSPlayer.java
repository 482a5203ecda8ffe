// Stand-in for the Sinovoice hcicloud SDK (served by no registry here). It makes no sound: a text
// "plays" from play() until the main looper runs the end of it, reported through the listener.
package com.sinovoice.hcicloudsdk.android.tts.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.sinovoice.hcicloudsdk.player.PlayerEvent;
import com.sinovoice.hcicloudsdk.player.TTSPlayerListener;

public class TTSPlayer {
    public static final int PLAYER_STATE_IDLE = 1;
    public static final int PLAYER_STATE_PLAYING = 2;
    public static final int PLAYER_STATE_PAUSE = 3;

    private final TTSPlayerListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int state = PLAYER_STATE_IDLE;
    private String text = "";

    public TTSPlayer(TTSPlayerListener listener) {
        this.listener = listener;
    }

    public void setContext(Context context) {
    }

    public void setRouteFlag(int flag) {
    }

    public int getPlayerState() {
        return state;
    }

    /**
     * The config argument is ignored in this stub, whereas the hcicloud player reads its synthesis
     * settings, such as the capability key, from that string.
     */
    public void play(String text, String config) {
        this.text = text;
        change(PLAYER_STATE_PLAYING, PlayerEvent.BEGIN);
        handler.post(this::end);
    }

    private void end() {
        if (state == PLAYER_STATE_PLAYING) {
            listener.onPlayerEventProgressChange(PlayerEvent.END, text.length(), text.length(), text.length());
            change(PLAYER_STATE_IDLE, PlayerEvent.END);
        }
    }

    public void pause() {
        if (state == PLAYER_STATE_PLAYING) {
            change(PLAYER_STATE_PAUSE, PlayerEvent.PAUSE);
        }
    }

    public void resume() {
        if (state == PLAYER_STATE_PAUSE) {
            change(PLAYER_STATE_PLAYING, PlayerEvent.RESUME);
            handler.post(this::end);
        }
    }

    public void stop() {
        if (state != PLAYER_STATE_IDLE) {
            change(PLAYER_STATE_IDLE, PlayerEvent.STOP);
        }
    }

    public void release() {
        stop();
    }

    private void change(int newState, PlayerEvent event) {
        state = newState;
        listener.onPlayerEventStateChange(event);
    }
}

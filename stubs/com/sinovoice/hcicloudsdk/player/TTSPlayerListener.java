// Stand-in for the Sinovoice hcicloud SDK (served by no registry here): what the player reports.
package com.sinovoice.hcicloudsdk.player;

import com.sinovoice.hcicloudsdk.common.tts.TtsSynthSyllable;

public interface TTSPlayerListener {
    void onPlayerEventStateChange(PlayerEvent playerEvent);

    void onPlayerEventProgressChange(PlayerEvent playerEvent, int playPos, int synthPos, int textLen);

    void onPlayerEventProgressChange(PlayerEvent playerEvent, int textStart, int textEnd, String playingText,
                                     TtsSynthSyllable syllable);

    void onPlayerEventPlayerError(PlayerEvent playerEvent, int errorCode);

    void onPlayerEventSeek(PlayerEvent playerEvent, int seekPos);
}

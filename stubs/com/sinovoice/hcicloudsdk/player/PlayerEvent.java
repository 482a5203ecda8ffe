// Stand-in for the Sinovoice hcicloud SDK (served by no registry here): the player's events.
package com.sinovoice.hcicloudsdk.player;

public enum PlayerEvent {
    BEGIN, PAUSE, RESUME, STOP, END
}

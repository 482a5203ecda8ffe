/*
 * Maps the stored front-light preference string to ON, AUTO or OFF, falling back to OFF when
 * nothing is stored.
 */
package com.app.ffcs.scan.camera;

import android.content.SharedPreferences;

/** Enumerates settings of the preference controlling the front light. */
public enum FrontLightMode {
  ON, AUTO, OFF;

  private static FrontLightMode parse(String modeString) {
    // valueOf throws IllegalArgumentException for any string that is not exactly a constant name.
    return modeString == null ? OFF : valueOf(modeString);
  }

  public static FrontLightMode readPref(SharedPreferences sharedPrefs) {
    return parse(sharedPrefs.getString("preferences_front_light_mode", null));
  }
}

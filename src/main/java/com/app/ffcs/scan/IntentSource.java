/*
 * Enumerates four intent-source tags, with NONE for none of the others.
 */
package com.app.ffcs.scan;

/**
 * These are the sources from which the intent was derived.
 */
enum IntentSource {

  NATIVE_APP_INTENT,

  PRODUCT_SEARCH_LINK,
  ZXING_LINK,

  NONE
  
}

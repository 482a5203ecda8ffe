// Stand-in for the Sinovoice hcicloud SDK (served by no registry here): a synthesised syllable.
package com.sinovoice.hcicloudsdk.common.tts;

public class TtsSynthSyllable {
}

// Stand-in for the video player's track selections (obfuscated as com.google.android.exoplayer2.i.g).
package com.google.android.exoplayer2.i;

/**
 * Track selections. The stand-in never reports any.
 */
public class g {
}

// Stand-in for the video player's playback parameters (obfuscated as com.google.android.exoplayer2.w).
package com.google.android.exoplayer2;

/**
 * Playback parameters. The stand-in never reports a change.
 */
public class w {
}

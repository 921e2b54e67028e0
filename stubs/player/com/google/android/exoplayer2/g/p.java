// Stand-in for the video player's track groups (obfuscated as com.google.android.exoplayer2.g.p).
package com.google.android.exoplayer2.g;

/**
 * Track groups. The stand-in never reports any.
 */
public class p {
}

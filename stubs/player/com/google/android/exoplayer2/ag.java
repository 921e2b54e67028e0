// Stand-in for the video player's timeline type (obfuscated as com.google.android.exoplayer2.ag).
package com.google.android.exoplayer2;

/**
 * A timeline. The stand-in never reports one.
 */
public class ag {
}

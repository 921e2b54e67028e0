// Stand-in for the image loader's load priority enum (obfuscated as com.a.a.g_2).
package com.a.a;

/**
 * How urgent a load is. The stand-in's executor ignores it.
 */
public enum g_2 {
    IMMEDIATE,
    HIGH,
    NORMAL,
    LOW
}

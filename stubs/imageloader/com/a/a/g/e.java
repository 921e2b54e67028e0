// Stand-in for the image loader's request options (obfuscated as com.a.a.g.e).
package com.a.a.g;

import com.a.a.c.b.h;
import com.a.a.g_2;

/**
 * Display options for a load.
 */
public class e {

    private boolean centerCrop;
    private g_2 priority = g_2.NORMAL;
    private h diskCacheStrategy = h.e;

    /** Asks for centre crop. */
    public e e() {
        centerCrop = true;
        return this;
    }

    /** Sets the priority. */
    public e a(g_2 priority) {
        this.priority = priority;
        return this;
    }

    /** Sets the disk-cache strategy. */
    public e b(h strategy) {
        this.diskCacheStrategy = strategy;
        return this;
    }

    /** Whether centre crop was asked for. */
    public boolean isCenterCrop() {
        return centerCrop;
    }

    /** The priority. */
    public g_2 getPriority() {
        return priority;
    }

    /** The disk-cache strategy. */
    public h getDiskCacheStrategy() {
        return diskCacheStrategy;
    }
}

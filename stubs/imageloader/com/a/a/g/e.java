// Stand-in for the image loader's request options (obfuscated as com.a.a.g.e).
package com.a.a.g;

import com.a.a.c.b.h;
import com.a.a.g_2;

/**
 * Display options for a load.
 */
public class e {

    private boolean centerCrop;

    /** Asks for centre crop. */
    public e e() {
        centerCrop = true;
        return this;
    }

    /** Sets the priority; loads here run in the order asked. */
    public e a(g_2 priority) {
        return this;
    }

    /** Sets the disk-cache strategy; the stand-in keeps no cache. */
    public e b(h strategy) {
        return this;
    }

    /** Whether centre crop was asked for. */
    public boolean isCenterCrop() {
        return centerCrop;
    }
}

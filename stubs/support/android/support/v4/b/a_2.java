// Stand-in for the support library's ContextCompat (obfuscated name android.support.v4.b.a_2).
// Hands on to Context.getDrawable.
package android.support.v4.b;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * Drawable lookup helper.
 */
public class a_2 {

    private a_2() {
    }

    /**
     * Same as context.getDrawable(id).
     */
    public static Drawable a(Context context, int id) {
        return context.getDrawable(id);
    }
}

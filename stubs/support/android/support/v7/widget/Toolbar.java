// Stand-in for the support library's android.support.v7.widget.Toolbar.
// It is the framework android.widget.Toolbar under the old name, for XML layouts.
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Framework toolbar under the support-library name.
 */
public class Toolbar extends android.widget.Toolbar {

    public Toolbar(Context context) {
        super(context);
    }

    public Toolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

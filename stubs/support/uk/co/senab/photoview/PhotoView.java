// Stand-in for the PhotoView library's uk.co.senab.photoview.PhotoView.
// A plain framework ImageView (no zooming), for XML layouts.
package uk.co.senab.photoview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Image view under the PhotoView name.
 */
public class PhotoView extends ImageView {

    public PhotoView(Context context) {
        super(context);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

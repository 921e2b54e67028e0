// Stand-in for the support library's android.support.v7.widget.GridLayoutManager.
// Tells the stand-in RecyclerView how many columns to show.
package android.support.v7.widget;

import android.content.Context;

/**
 * Items laid out in spanCount columns.
 */
public class GridLayoutManager extends LinearLayoutManager {
    /** Number of columns; read by RecyclerView.setLayoutManager. */
    final int spanCount;

    public GridLayoutManager(Context context, int spanCount) {
        super(context);
        this.spanCount = spanCount;
    }
}

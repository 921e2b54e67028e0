// Stand-in for the support library's android.support.v7.widget.LinearLayoutManager.
// Tells the stand-in RecyclerView to show one column.
package android.support.v7.widget;

import android.content.Context;

/**
 * One row per item (a single column).
 */
public class LinearLayoutManager extends RecyclerView.LayoutManager {

    public LinearLayoutManager(Context context) {
    }
}

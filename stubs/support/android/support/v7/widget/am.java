// Stand-in for the support library's divider item decoration (obfuscated name am).
// Offsets each row by the divider's size and draws the divider in that space.
package android.support.v7.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Divider between rows (orientation 1, vertical) or columns (orientation 0, horizontal).
 */
public class am extends RecyclerView.ItemDecoration {
    private final int orientation;
    private Drawable divider;

    /**
     * Uses the theme's android:listDivider until a(Drawable) is called.
     */
    public am(Context context, int orientation) {
        this.orientation = orientation;
        TypedArray a = context.obtainStyledAttributes(new int[] {android.R.attr.listDivider});
        divider = a.getDrawable(0);
        a.recycle();
    }

    /**
     * Sets the divider drawable.
     */
    public void a(Drawable drawable) {
        divider = drawable;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (divider == null) {
            outRect.set(0, 0, 0, 0);
        } else if (orientation == LinearLayout.VERTICAL) {
            outRect.set(0, 0, 0, Math.max(0, divider.getIntrinsicHeight()));
        } else {
            outRect.set(0, 0, Math.max(0, divider.getIntrinsicWidth()), 0);
        }
    }

    /**
     * Draws the divider at the bottom (or right) edge of each shown row, inside its offset.
     */
    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        if (divider == null) {
            return;
        }
        canvas.save();
        if (parent.getClipToPadding()) {
            canvas.clipRect(parent.getPaddingLeft(), parent.getPaddingTop(),
                    parent.getWidth() - parent.getPaddingRight(),
                    parent.getHeight() - parent.getPaddingBottom());
        }
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (orientation == LinearLayout.VERTICAL) {
                int height = Math.max(0, divider.getIntrinsicHeight());
                divider.setBounds(child.getLeft(), child.getBottom() - height,
                        child.getRight(), child.getBottom());
            } else {
                int width = Math.max(0, divider.getIntrinsicWidth());
                divider.setBounds(child.getRight() - width, child.getTop(),
                        child.getRight(), child.getBottom());
            }
            divider.draw(canvas);
        }
        canvas.restore();
    }
}

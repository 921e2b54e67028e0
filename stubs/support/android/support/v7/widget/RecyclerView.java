// Stand-in for the support library's android.support.v7.widget.RecyclerView.
// Hands on to the framework android.widget.GridView, which shows and scrolls the rows.
package android.support.v7.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;

import java.util.ArrayList;
import java.util.List;

/**
 * A GridView fed by a RecyclerView-style Adapter through a BaseAdapter wrapper.
 */
public class RecyclerView extends GridView {
    private final List<ItemDecoration> decorations = new ArrayList<>();
    private final State state = new State();
    private Adapter<?> adapter;
    private Rows rows;

    public RecyclerView(Context context) {
        super(context);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Sets the number of columns: a GridLayoutManager's span count, otherwise 1.
     */
    public void setLayoutManager(LayoutManager layout) {
        int columns = 1;
        if (layout instanceof GridLayoutManager) {
            columns = ((GridLayoutManager) layout).spanCount;
        }
        setNumColumns(columns);
    }

    /**
     * Shows the adapter's items.
     */
    public void setAdapter(Adapter<?> adapter) {
        if (this.adapter != null) {
            this.adapter.shown.remove(rows);
        }
        this.adapter = adapter;
        rows = null;
        if (adapter != null) {
            rows = new Rows();
            adapter.shown.add(rows);
        }
        super.setAdapter(rows);
    }

    /**
     * Adds a decoration; its offsets become row padding and it draws after the rows.
     */
    public void addItemDecoration(ItemDecoration decoration) {
        decorations.add(decoration);
        if (rows != null) {
            rows.notifyDataSetChanged();
        }
        invalidate();
    }

    /**
     * Same as addItemDecoration.
     */
    public void a(ItemDecoration decoration) {
        addItemDecoration(decoration);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        for (ItemDecoration decoration : decorations) {
            decoration.onDraw(canvas, this, state);
        }
    }

    /**
     * Pads the row by its own padding plus every decoration's offsets.
     */
    private void applyOffsets(ViewHolder holder) {
        Rect total = new Rect(holder.basePadding);
        Rect offsets = new Rect();
        for (ItemDecoration decoration : decorations) {
            offsets.setEmpty();
            decoration.getItemOffsets(offsets, holder.itemView, this, state);
            total.left += offsets.left;
            total.top += offsets.top;
            total.right += offsets.right;
            total.bottom += offsets.bottom;
        }
        holder.itemView.setPadding(total.left, total.top, total.right, total.bottom);
    }

    @SuppressWarnings("unchecked")
    private static <VH extends ViewHolder> void bind(Adapter<VH> adapter, ViewHolder holder,
            int position) {
        adapter.onBindViewHolder((VH) holder, position);
    }

    /**
     * Framework adapter that asks the RecyclerView adapter for holders and binds them.
     */
    private class Rows extends BaseAdapter {

        @Override
        public int getCount() {
            return adapter.getItemCount();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int type = adapter.getItemViewType(position);
            ViewHolder holder = null;
            if (convertView != null && convertView.getTag() instanceof ViewHolder) {
                ViewHolder old = (ViewHolder) convertView.getTag();
                if (old.viewType == type) {
                    holder = old;
                }
            }
            if (holder == null) {
                holder = adapter.onCreateViewHolder(RecyclerView.this, type);
                View view = holder.itemView;
                holder.viewType = type;
                holder.basePadding.set(view.getPaddingLeft(), view.getPaddingTop(),
                        view.getPaddingRight(), view.getPaddingBottom());
                view.setTag(holder);
            }
            bind(adapter, holder, position);
            applyOffsets(holder);
            return holder.itemView;
        }
    }

    /**
     * Supplies and binds the row views.
     */
    public abstract static class Adapter<VH extends ViewHolder> {
        private final List<BaseAdapter> shown = new ArrayList<>();

        public abstract int getItemCount();

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        /**
         * View type of the item; 0 unless overridden.
         */
        public int getItemViewType(int position) {
            return 0;
        }

        /**
         * Refreshes the shown rows.
         */
        public void notifyDataSetChanged() {
            for (BaseAdapter rows : shown) {
                rows.notifyDataSetChanged();
            }
        }

        /**
         * Same as notifyDataSetChanged.
         */
        public void c() {
            notifyDataSetChanged();
        }
    }

    /**
     * Keeps a row view; the RecyclerView stores it in the view's tag.
     */
    public abstract static class ViewHolder {
        public final View itemView;
        int viewType;
        final Rect basePadding = new Rect();

        public ViewHolder(View itemView) {
            if (itemView == null) {
                throw new IllegalArgumentException("itemView may not be null");
            }
            this.itemView = itemView;
        }
    }

    /**
     * Adds space around rows and draws over the list.
     */
    public abstract static class ItemDecoration {

        /**
         * Offsets for the row; none by default.
         */
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
            outRect.set(0, 0, 0, 0);
        }

        /**
         * Draws after the rows; nothing by default.
         */
        public void onDraw(Canvas canvas, RecyclerView parent, State state) {
        }
    }

    /**
     * Passed to decorations; carries nothing here.
     */
    public static class State {
    }

    /**
     * Chooses the column count (see LinearLayoutManager and GridLayoutManager).
     */
    public abstract static class LayoutManager {
    }
}

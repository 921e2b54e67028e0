// Stand-in for the design library's android.support.design.widget.BottomNavigationView.
// A horizontal LinearLayout with one text tab per item of the app:menu resource.
package android.support.design.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Row of tabs built from a menu resource; one tab is selected at a time.
 */
public class BottomNavigationView extends LinearLayout {
    private static final int SELECTED_TEXT = 0xFFFFFFFF;
    private static final int SELECTED_BACKGROUND = 0xFF1976D2;
    private static final int TEXT = 0xFF424242;
    private static final int BACKGROUND = 0xFFF5F5F5;

    private final Menu menu;
    private final List<TextView> tabs = new ArrayList<>();
    private OnNavigationItemSelectedListener listener;
    private int selectedItemId;

    /**
     * Asked before a tab becomes selected.
     */
    public interface OnNavigationItemSelectedListener {
        /**
         * Returns true to let the item become selected.
         */
        boolean onNavigationItemSelected(MenuItem item);
    }

    public BottomNavigationView(Context context) {
        this(context, null);
    }

    public BottomNavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        PopupMenu popup = new PopupMenu(context, this);
        menu = popup.getMenu();
        int menuId = menuResource(attrs);
        if (menuId != 0) {
            popup.getMenuInflater().inflate(menuId, menu);
        }
        for (int i = 0; i < menu.size(); i++) {
            addTab(menu.getItem(i));
        }
        if (menu.size() > 0) {
            selectedItemId = menu.getItem(0).getItemId();
        }
        showSelection();
    }

    /**
     * The resource id of the "menu" attribute, or 0.
     */
    private static int menuResource(AttributeSet attrs) {
        if (attrs == null) {
            return 0;
        }
        for (int i = 0; i < attrs.getAttributeCount(); i++) {
            if (attrs.getAttributeName(i).equals("menu")) {
                return attrs.getAttributeResourceValue(i, 0);
            }
        }
        return 0;
    }

    private void addTab(final MenuItem item) {
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        TextView tab = new TextView(getContext());
        tab.setText(item.getTitle());
        tab.setGravity(Gravity.CENTER);
        tab.setPadding(padding, padding, padding, padding);
        tab.setOnClickListener(v -> select(item));
        addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        tabs.add(tab);
    }

    /**
     * Asks the listener, then selects the item if it agrees (or there is no listener).
     */
    private void select(MenuItem item) {
        if (listener != null && !listener.onNavigationItemSelected(item)) {
            return;
        }
        selectedItemId = item.getItemId();
        showSelection();
    }

    /**
     * Marks the selected tab with setSelected and its own colours.
     */
    private void showSelection() {
        for (int i = 0; i < tabs.size(); i++) {
            TextView tab = tabs.get(i);
            boolean selected = menu.getItem(i).getItemId() == selectedItemId;
            tab.setSelected(selected);
            tab.setTextColor(selected ? SELECTED_TEXT : TEXT);
            tab.setBackgroundColor(selected ? SELECTED_BACKGROUND : BACKGROUND);
            tab.setTypeface(null, selected ? Typeface.BOLD : Typeface.NORMAL);
        }
    }

    public void setOnNavigationItemSelectedListener(OnNavigationItemSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Id of the selected item; the first item's id until another is selected.
     */
    public int getSelectedItemId() {
        return selectedItemId;
    }

    /**
     * Selects the item with this id as a tap would; unknown ids are ignored.
     */
    public void setSelectedItemId(int itemId) {
        MenuItem item = menu.findItem(itemId);
        if (item != null) {
            select(item);
        }
    }
}

package ap.tvmak.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import ap.tvmak.activity.NewsActivity;
import ap.tvmak.com.R;
import model.SessionRecord;

import com.a.a.c_2;

import java.util.List;

/**
 * The type Category adapter.
 */

public class CategoryAdapter extends RecyclerView.Adapter {
    /**
     * Must be a NewsActivity: the row click casts it, so any other context throws
     * ClassCastException on tap.
     */
    private Context context;
    private List<SessionRecord> items;


    /**
     * Instantiates a new Category adapter.
     *
     * @param context the context
     * @param items   the items
     */
    public CategoryAdapter(Context context, List<SessionRecord> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createCategoryHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // onCreateViewHolder only ever returns CategoryViewHolder, so this cast always holds.
        bindCategory((CategoryViewHolder) holder, position);
    }

    /**
     * Bind category.
     *
     * @param holder   the holder
     * @param position the position
     */
    public void bindCategory(CategoryViewHolder holder, int position) {
        // Final so the click listener keeps this row's record, not a position that can shift after
        // rebinding.
        final SessionRecord item = items.get(position);
        holder.title.setText(item.getName());
        // Loading happens only for a non-null getImageUrl value.
        if (item.getImageUrl() != null) {
            c_2.b(this.context)
                    .a(item.getImageUrl())
                    .a(holder.image);
        } else {
            holder.image.setImageDrawable(null);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((NewsActivity) context).showCategoryPosts(item.getId());
            }
        });
    }

    /**
     * Create category holder.
     *
     * @param parent   the parent
     * @param viewType the view type
     * @return the category view holder
     */
    public CategoryViewHolder createCategoryHolder(ViewGroup parent, int viewType) {
        // With a null root the row's own layout_ attributes are dropped and RecyclerView gives it
        // the layout manager's default params.
        View view = LayoutInflater.from(this.context)
                .inflate(R.layout.fragment_category_row, null);
        return new CategoryViewHolder(view);
    }

    /**
     * The type Category view holder.
     */

    class CategoryViewHolder extends RecyclerView.ViewHolder {
        private TextView title;
        private ImageView image;

        /**
         * Instantiates a new Category view holder.
         *
         * @param view the view
         */
        CategoryViewHolder(View view) {
            super(view);
            this.title = view.findViewById(R.id.tvCategoryTitle);
            this.image = view.findViewById(R.id.ivCategory);
        }
    }
}

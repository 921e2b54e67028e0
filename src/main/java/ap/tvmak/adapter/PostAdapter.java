package ap.tvmak.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import ap.tvmak.com.R;
import ap.tvmak.fragment.FavoriteFragment;
import model.ArticleRecord;
import util.AppUtils;

import com.a.a.c_2;

import java.util.List;

/**
 * The type Post adapter.
 */

public class PostAdapter extends RecyclerView.Adapter {
    /**
     * Every row is a post; unlike the paging adapters, the last record is not replaced by a
     * pagination bar.
     */
    private FavoriteFragment listener;
    private List<ArticleRecord> posts;

    /**
     * Instantiates a new Post adapter.
     *
     * @param listener the listener
     * @param posts    the posts
     */
    public PostAdapter(FavoriteFragment listener, List<ArticleRecord> posts) {
        this.listener = listener;
        this.posts = posts;
    }

    @Override
    public int getItemCount() {
        return posts.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createPostHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // createPostHolder is the only factory, so every holder is a PostViewHolder and the cast
        // holds.
        bindPost((PostViewHolder) holder, position);
    }

    /**
     * Bind post.
     *
     * @param holder   the holder
     * @param position the position
     */
    public void bindPost(PostViewHolder holder, int position) {
        // Final so the click opens this row's record even if positions shift later.
        final ArticleRecord item = posts.get(position);
        // Title shows getTitle() through AppUtils.fromHtml; the picture uses getImageUrl() and is loaded
        // only when it is non-null.
        holder.title.setText(AppUtils.fromHtml(item.getTitle()));
        if (item.getImageUrl() != null) {
            c_2.b(holder.image.getContext())
                    .a(item.getImageUrl())
                    .a(holder.image);
        } else {
            holder.image.setImageDrawable(null);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.openArticle(item);
            }
        });
    }

    /**
     * Create post holder.
     *
     * @param parent   the parent
     * @param viewType the view type
     * @return the post view holder
     */
    public PostViewHolder createPostHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false keeps the row's layout_ params; RecyclerView
        // attaches the view itself and rejects holders whose views are already attached.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fragment_post_row, parent, false);
        return new PostViewHolder(view);
    }

    /**
     * The type Post view holder.
     */

    class PostViewHolder extends RecyclerView.ViewHolder {
        private TextView title;
        private ImageView image;

        /**
         * Instantiates a new Post view holder.
         *
         * @param view the view
         */
        PostViewHolder(View view) {
            super(view);
            this.title = view.findViewById(R.id.tvPostTitle);
            this.image = view.findViewById(R.id.ivPost);
        }
    }
}

/*
 * Lists ArticleRecord posts page by page for a PostFragment. Every position except the last is a
 * post row that calls listener.openArticle on tap. The last position becomes a pagination row
 * showing currentPage, with previous and next buttons. Stepping a page empties the shared list,
 * changes currentPage and calls listener.loadPosts with the new page number.
 */
package ap.tvmak.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import ap.tvmak.com.R;
import ap.tvmak.fragment.PostFragment;
import model.ArticleRecord;
import util.AppUtils;

import com.a.a.c_2;

import java.util.List;

/**
 * The type Post paging adapter.
 */

public class PostPagingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = PostPagingAdapter.class.getSimpleName();
    private PostFragment listener;
    /**
     * The caller's list, stored without copying. resetPosts empties it in place.
     */
    private List<ArticleRecord> posts;
    /**
     * Starts at 1 for each adapter. Previous stops at 1, and next has no upper bound here.
     */
    private int currentPage = 1;

    /**
     * Instantiates a new Post paging adapter.
     *
     * @param listener the listener
     * @param posts    the posts
     */
    public PostPagingAdapter(PostFragment listener, List<ArticleRecord> posts) {
        this.listener = listener;
        this.posts = posts;
    }

    private boolean isLastPosition(int position) {
        // Equal only for the final index. For example, with 3 posts position 2 is last. An empty
        // list yields -1, so no pager row exists.
        return position == posts.size() - 1;
    }

    private void resetPosts() {
        if (posts.size() > 0) {
            posts.clear();
        }
        // Called even when the list is already empty, so the RecyclerView always redraws.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return posts.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (isLastPosition(position)) {
            // The pager occupies the last index. With 3 posts, positions 0 and 1 are posts and
            // position 2 is the pager, so that third record is not shown.
            return 2;
        }
        return 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (viewType == 1) {
            // Post rows use listener.j() for inflation and the pager uses parent.getContext().
            // Both pass parent with attach false so layout params resolve.
            view = LayoutInflater.from(listener.j())
                    .inflate(R.layout.fragment_post_row, parent, false);
            return new PostViewHolder(view);
        } else {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.fragment_pagination_view, parent, false);
            return new PaginationViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof PostViewHolder) {
            final PostViewHolder postViewHolder = (PostViewHolder) holder;
            final ArticleRecord item = posts.get(position);
            // Title text is getTitle() rendered through AppUtils.fromHtml.
            postViewHolder.title.setText(AppUtils.fromHtml(item.getTitle()));
            // The image loads through the c_2 chain only for a non-null URL. A null URL clears the
            // drawable so a recycled row does not keep an older image.
            if (item.getImageUrl() != null) {
                c_2.b(listener.j())
                        .a(item.getImageUrl())
                        .a(postViewHolder.image);
            } else {
                postViewHolder.image.setImageDrawable(null);
            }

            postViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.openArticle(item);
                }
            });
        } else if (holder instanceof PaginationViewHolder) {
            PaginationViewHolder paginationViewHolder = (PaginationViewHolder) holder;
            // Read at bind time. The rebind queued by resetPosts happens after the click handler
            // has updated currentPage.
            paginationViewHolder.pageCounter.setText(String.valueOf(currentPage));
            paginationViewHolder.previousButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // No network means the tap is ignored entirely.
                    if (AppUtils.isNetworkAvailable(listener.j())) {
                        // On page 1 nothing happens. From page 4, for example, the list is cleared
                        // and page 3 is requested.
                        if (currentPage > 1) {
                            resetPosts();
                            currentPage = currentPage - 1;
                            listener.loadPosts(currentPage);
                        }
                    }
                }
            });

            paginationViewHolder.nextButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (AppUtils.isNetworkAvailable(listener.j())) {
                        // Clears and moves forward one page, for example 2 to 3, without any
                        // last-page check.
                        resetPosts();
                        currentPage = currentPage + 1;
                        listener.loadPosts(currentPage);
                    }
                }
            });
        }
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
            // Views are looked up once per holder and reused on each bind.
            this.title = view.findViewById(R.id.tvPostTitle);
            this.image = view.findViewById(R.id.ivPost);
        }
    }

    /**
     * The type Pagination view holder.
     */

    class PaginationViewHolder extends RecyclerView.ViewHolder {
        private ImageButton nextButton;
        private ImageButton previousButton;
        private TextView pageCounter;

        /**
         * Instantiates a new Pagination view holder.
         *
         * @param view the view
         */
        PaginationViewHolder(View view) {
            super(view);
            // The buttons and counter are cached here. onBindViewHolder sets new listeners each
            // time.
            this.nextButton = view.findViewById(R.id.btnNext);
            this.previousButton = view.findViewById(R.id.btnPrevious);
            this.pageCounter = view.findViewById(R.id.tvPostCounter);
        }
    }
}

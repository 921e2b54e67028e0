/*
 * Shows one page of ArticleRecord posts for a PostListFragment and lets the user step between
 * pages. The last list position is drawn as a pagination row with previous and next buttons and
 * the page number. Every earlier position is a post row whose tap calls listener.showArticle. A
 * page change clears the shared posts list, updates currentPage and calls listener.loadPosts with
 * the new number.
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
import ap.tvmak.fragment.PostListFragment;
import model.ArticleRecord;
import util.AppUtils;

import com.a.a.c_2;

import java.util.List;

/**
 * The type Paged post adapter.
 */

public class PagedPostAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = PagedPostAdapter.class.getSimpleName();
    private PostListFragment listener;
    /**
     * Held exactly as passed, so resetPosts clears the fragment's own list, not a copy.
     */
    private List<ArticleRecord> posts;
    /**
     * Page number shown in the pagination row. It starts at 1, the previous button never takes it
     * below 1, and nothing here caps it.
     */
    private int currentPage = 1;

    /**
     * Instantiates a new Paged post adapter.
     *
     * @param listener the listener
     * @param posts    the posts
     */
    public PagedPostAdapter(PostListFragment listener, List<ArticleRecord> posts) {
        this.listener = listener;
        this.posts = posts;
    }

    private boolean isLastPosition(int position) {
        // With 5 posts only position 4 matches. With an empty list the comparison is against -1,
        // so nothing matches and no pagination row appears.
        return position == posts.size() - 1;
    }

    private void resetPosts() {
        // notifyDataSetChanged runs even when the list was already empty, so the view always
        // refreshes.
        if (posts.size() > 0) {
            posts.clear();
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return posts.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (isLastPosition(position)) {
            // Type 2 takes the last position's slot. With 5 posts, positions 0 to 3 show posts and
            // position 4 shows the pager, so that ArticleRecord is not drawn.
            return 2;
        }
        return 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (viewType == 1) {
            // Post rows inflate through listener.j() while the pager uses the parent's context.
            // Both take layout params from parent without being attached (false).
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
            // The row title is getTitle() parsed as HTML by AppUtils.fromHtml; the image comes from
            // getImageUrl() when non-null.
            postViewHolder.title.setText(AppUtils.fromHtml(item.getTitle()));
            if (item.getImageUrl() != null) {
                c_2.b(listener.j())
                        .a(item.getImageUrl())
                        .a(postViewHolder.image);
            } else {
                // Clearing the drawable stops a recycled row from keeping the previous post's
                // image.
                postViewHolder.image.setImageDrawable(null);
            }

            postViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.showArticle(item);
                }
            });
        } else if (holder instanceof PaginationViewHolder) {
            PaginationViewHolder paginationViewHolder = (PaginationViewHolder) holder;
            // The counter is set only on bind. The rebind scheduled by resetPosts runs after this
            // click handler returns, so it sees the new currentPage.
            paginationViewHolder.pageCounter.setText(String.valueOf(currentPage));
            paginationViewHolder.previousButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without a network the click does nothing: no clear and no page change.
                    if (AppUtils.isNetworkAvailable(listener.j())) {
                        if (currentPage > 1) {
                            // Clearing first removes the old posts before the new page loads. The
                            // page drops only when above 1, for example from 3 to 2; on page 1 the
                            // click does nothing.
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
                        // Next always clears and increments, for example 1 to 2. There is no check
                        // for a last page.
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
            // tvPostTitle and ivPost are found once per holder so binds reuse them.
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
            // The three pager views are found once per holder. Their click listeners are replaced
            // on every bind.
            this.nextButton = view.findViewById(R.id.btnNext);
            this.previousButton = view.findViewById(R.id.btnPrevious);
            this.pageCounter = view.findViewById(R.id.tvPostCounter);
        }
    }
}

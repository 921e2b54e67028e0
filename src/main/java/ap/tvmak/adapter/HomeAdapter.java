/*
 * Shows HomeItem rows, each with a title and an image loaded from its URL, and turns a tap into an
 * Intent chosen by the item's type. "external" opens the URL with ACTION_VIEW. "webview",
 * "recorded", "live", "videoplayer" and "news" start activities of this app with extras taken from
 * the item; any other type does nothing. The webview and videoplayer types first need a network,
 * otherwise a dialog shows instead. Every row uses one inflated layout, so there is a single view
 * type.
 */
package ap.tvmak.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import ap.tvmak.HomeItem;
import ap.tvmak.activity.NewsActivity;
import ap.tvmak.activity.RecordedShowActivity;
import ap.tvmak.activity.ShowTimingActivity;
import ap.tvmak.activity.VideoViewActivity;
import ap.tvmak.activity.WebViewActivity;
import ap.tvmak.com.R;
import util.AppUtils;

import com.a.a.c_2;

import java.util.List;

/**
 * The type Home adapter.
 */

public class HomeAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * Stored exactly as passed. getItemCount and bindHome read it directly, so it must not be
     * null.
     */
    private List<HomeItem> items;

    /**
     * Instantiates a new Home adapter.
     *
     * @param context the context
     * @param items   the items
     */
    public HomeAdapter(Context context, List<HomeItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHomeHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHome((HomeViewHolder) holder, position);
    }

    /**
     * Bind home.
     *
     * @param holder   the holder
     * @param position the position
     */
    public void bindHome(HomeViewHolder holder, int position) {
        final HomeItem item = items.get(position);
        holder.title.setText(item.getTitle());
        c_2.b(this.context)
                .a(item.getImageUrl())
                .a(holder.icon);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = null;
                // getType() must be non-null because equals is called on it. The external branch
                // sets no class, so the system picks the handler for the parsed URL.
                if (item.getType().equals("external")) {
                    intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(item.getUrl()));
                } else {
                    if (item.getType().equals("webview")) {
                        // The network check comes before the intent is built. Without a
                        // connection, a dialog with no_connection_msg shows and nothing starts.
                        if (!AppUtils.isNetworkAvailable(context)) {
                            AppUtils.showOkDialog(context, context.getString(R.string.no_connection_msg));
                            return;
                        }
                        intent = new Intent(context, WebViewActivity.class);
                        // Extra keys are plain strings. Renaming one here needs a matching change
                        // wherever the started activity reads it.
                        intent.putExtra("title", item.getName());
                        intent.putExtra("webURL", item.getUrl());

                    } else if (item.getType().equals("recorded")) {

                        intent = new Intent(context, RecordedShowActivity.class);
                        intent.putExtra("title", item.getName());
                        intent.putExtra("apiURL", item.getUrl());


                    } else if (item.getType().equals("live")) {
                        intent = new Intent(context, ShowTimingActivity.class);
                        // Only this branch sets videoType, and its value is always "live" here.
                        intent.putExtra("videoType", item.getType());
                        intent.putExtra("title", item.getName());
                        intent.putExtra("apiURL", item.getUrl());
                    } else if (item.getType().equals("videoplayer")) {

                        if (!AppUtils.isNetworkAvailable(context)) {
                            AppUtils.showOkDialog(context, context.getString(R.string.no_connection_msg));
                            return;
                        }
                        intent = new Intent(context, VideoViewActivity.class);
                        intent.putExtra("videoURL", item.getUrl());
                    } else if (item.getType().equals("news")) {
                        intent = new Intent(context, NewsActivity.class);
                    } else {
                        // An unknown type returns early. This also keeps intent non-null at the
                        // addFlags call below.
                        return;
                    }
                    // Only in-app activities get FLAG_ACTIVITY_CLEAR_TOP, the external view intent
                    // gets no flag. If the target is already in the task, activities above it are
                    // closed.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                }
                context.startActivity(intent);
            }
        });
    }

    /**
     * Create home holder.
     *
     * @param parent   the parent
     * @param viewType the view type
     * @return the home view holder
     */
    public HomeViewHolder createHomeHolder(ViewGroup parent, int viewType) {
        // With a null parent the row is inflated unattached, and layout_ attributes on the XML
        // root are not applied.
        View view = LayoutInflater.from(this.context)
                .inflate(R.layout.activity_home_item, null);
        return new HomeViewHolder(view);
    }

    /**
     * The type Home view holder.
     */

    class HomeViewHolder extends RecyclerView.ViewHolder {
        private TextView title;
        private ImageView icon;

        /**
         * Instantiates a new Home view holder.
         *
         * @param view the view
         */
        HomeViewHolder(View view) {
            super(view);
            // Looks up tvTitle and ivIcon once per holder so every later bind reuses them.
            this.title = view.findViewById(R.id.tvTitle);
            this.icon = view.findViewById(R.id.ivIcon);
        }
    }
}

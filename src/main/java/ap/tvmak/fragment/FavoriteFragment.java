/*
 * Lists favorite articles saved through FavoriteDbHelper in a RecyclerView backed by a
 * PostAdapter. a(Bundle) stores the activity and creates the helper, and the view-building method
 * then sets up the list and reads all saved rows once. openArticle passes a selected record on to
 * the activity.
 */
package ap.tvmak.fragment;

import android.os.Bundle;
import android.support.v4.a.i;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.am;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import ap.tvmak.activity.NewsActivity;
import ap.tvmak.adapter.PostAdapter;
import ap.tvmak.com.R;
import ap.tvmak.database.FavoriteDbHelper;
import model.ArticleRecord;

import java.util.ArrayList;
import java.util.List;

public class FavoriteFragment extends i {
    private static final String TAG = FavoriteFragment.class.getSimpleName();
    private NewsActivity activity;
    private PostAdapter adapter;
    private RecyclerView recyclerView;
    private List<ArticleRecord> favorites;
    private FavoriteDbHelper dbHelper;

    private void loadFavorites() {
        favorites = new ArrayList<>();
        // getFavorites already returns an empty list for an empty table, so the count check only
        // skips that query. Rows are read only here, once each time the view is built.
        if (dbHelper.getFavoriteCount() > 0)
            favorites.addAll(dbHelper.getFavorites());
        adapter = new PostAdapter(this, favorites);
        recyclerView.setAdapter(adapter);
    }

    public static FavoriteFragment newInstance() {
        return new FavoriteFragment();
    }

    private void initViews(View view) {
        recyclerView = view.findViewById(R.id.rvFavorites);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        am dividerItemDecoration = new am(activity, LinearLayout.VERTICAL);
        recyclerView.a(dividerItemDecoration);
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_favorite, container, false);
        initViews(view);
        loadFavorites();
        return view;
    }

    @Override
    public void a(Bundle savedInstanceState) {
        super.a(savedInstanceState);
        activity = (NewsActivity) k();
        // dbHelper must exist before the view-building method calls loadFavorites, which queries
        // it straight away.
        dbHelper = new FavoriteDbHelper(activity);
    }

    public void openArticle(ArticleRecord record) {
        activity.showArticle(record);
    }

    @Override
    public void w() {
        super.w();
        if(activity != null)
            activity.setToolbarTitle(a(R.string.favoriteTab));
    }
}

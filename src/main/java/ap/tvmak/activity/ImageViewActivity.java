/*
 * Shows one image, whose URL comes from the launching intent's "postImageURL" extra, in a
 * PhotoView under a toolbar. onCreate inflates the layout, reads the URL, sets up the toolbar,
 * binds the view and only then calls loadImage, because loadImage needs both imageUrl and
 * photoView already assigned.
 */
package ap.tvmak.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import ap.tvmak.com.R;
import util.AppUtils;

import com.a.a.c_2;

import uk.co.senab.photoview.PhotoView;

public class ImageViewActivity extends AppCompatActivity {

    private static final String TAG = ImageViewActivity.class.getSimpleName();

    private PhotoView photoView;
    private String imageUrl;

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolBar);

        TextView titleView = toolbar.findViewById(R.id.tvToolBarTitle);
        titleView.setText(getString(R.string.foto));

        setSupportActionBar(toolbar);

        ImageView navigationIcon = toolbar.findViewById(R.id.ivNavigationIcon);
        navigationIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The navigation icon simply closes this screen.
                finish();
            }
        });

        ImageView home = toolbar.findViewById(R.id.ivHome);
        // The home icon is hidden here, so back navigation is the only toolbar action.
        home.setVisibility(View.GONE);
    }

    private void setupPhotoView() {
        photoView = findViewById(R.id.ivPostImage);

        // Lets the view resize its bounds to keep the drawable's aspect ratio.
        photoView.setAdjustViewBounds(true);
    }

    private void loadImage() {
        AppUtils.doNothing(TAG, imageUrl);
        // Passes this activity, then the URL, then the target view through the c_2 call chain.
        c_2.a(this)
                .a(imageUrl)
                .a(photoView);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_image);

        // Null check
        assert getIntent().getExtras() != null;

        imageUrl = getIntent().getExtras().getString("postImageURL");

        setupToolbar();

        setupPhotoView();

        loadImage();
    }
}

/*
 * Exercises FavoriteDbHelper on Robolectric's application context. An empty table reports a zero
 * count, an empty list, no match and a failed removal. Two records added in turn can then be
 * counted, found, read back field by field and removed one at a time.
 */
package ap.tvmak.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import model.ArticleRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FavoriteDbHelperTest {

    /**
     * A new helper is made for each test instance; emptyTableHasNoFavorites relies on the table
     * having no rows when a test starts.
     */
    private final FavoriteDbHelper favorites = new FavoriteDbHelper(RuntimeEnvironment.getApplication());

    /**
     * Every field is derived from the id so that a read-back can be checked: id 7 gives title
     * Titulli 7, content <p>7</p>, and image and link URLs ending in 7.png and /7.
     */
    private static ArticleRecord record(String id) {
        ArticleRecord record = new ArticleRecord();
        record.setId(id);
        record.setTitle("Titulli " + id);
        record.setContent("<p>" + id + "</p>");
        record.setImageUrl("http://api.news.example/img/" + id + ".png");
        record.setLink("http://news.example/lajme/" + id);
        return record;
    }

    @Test
    public void emptyTableHasNoFavorites() {
        assertEquals(0, favorites.getFavoriteCount());
        assertTrue(favorites.getFavorites().isEmpty());
        assertFalse(favorites.isFavorite("1"));
        // Removing an id that isn't stored reports false.
        assertFalse(favorites.removeFavorite("1"));
    }

    @Test
    public void addFindReadBackAndRemove() {
        assertTrue(favorites.addFavorite(record("7")));
        assertTrue(favorites.addFavorite(record("8")));
        assertEquals(2, favorites.getFavoriteCount());
        assertTrue(favorites.isFavorite("7"));

        // Index 0 holds record 7, the first one added, so here the list comes back in insertion
        // order.
        ArticleRecord back = favorites.getFavorites().get(0);
        assertEquals("7", back.getId());
        assertEquals("Titulli 7", back.getTitle());
        assertEquals("<p>7</p>", back.getContent());
        assertEquals("http://api.news.example/img/7.png", back.getImageUrl());
        assertEquals("http://news.example/lajme/7", back.getLink());

        // Removal reports true and leaves only record 8, so the count drops from 2 to 1.
        assertTrue(favorites.removeFavorite("7"));
        assertFalse(favorites.isFavorite("7"));
        assertEquals(1, favorites.getFavoriteCount());
    }
}

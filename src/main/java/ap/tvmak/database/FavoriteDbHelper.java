package ap.tvmak.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import model.ArticleRecord;
import util.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Stores favourited articles in the "Favorite" table of the "Gjurma" database, schema version 1.
 */
public class FavoriteDbHelper extends SQLiteOpenHelper {
    private static final String TAG = FavoriteDbHelper.class.getSimpleName();

	public FavoriteDbHelper(Context context) {
		super(context, "Gjurma", null, 1);
	}

	/**
	 * Counts by loading every row into a cursor; an empty table gives 0.
	 */
	public int getFavoriteCount() {
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.query("Favorite", null, null, null, null, null, null);
		int count = cursor.getCount();
		cursor.close();
		return count;
	}
	
	/**
	 * Record fields go into columns by a fixed pairing (id to articleID, title to articleTitle,
	 * content to articleDescription, imageUrl to articleImageUrl, link to articleLink).
	 * getFavorites reads them back with the same pairing, so a change in one needs the same change
	 * in the other.
	 */
	public boolean addFavorite(ArticleRecord record) {
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("articleID", record.getId());
		values.put("articleTitle", record.getTitle());
		values.put("articleDescription", record.getContent());
		values.put("articleImageUrl", record.getImageUrl());
        values.put("articleLink", record.getLink());
		// insert returns -1 on failure. Nothing stops duplicates, so adding the same id twice
		// gives two rows.
		boolean success = db.insert("Favorite", null, values) != -1;
		db.close();
		return success;
	}

	/**
	 * Looks up by the record id, since addFavorite stores the id in articleID.
	 */
	public boolean isFavorite(String articleId) {
		SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.query("Favorite", null, "articleID=?", new String[]{articleId}, null, null, null);
        boolean isFavorite = cursor.getCount() > 0;
        cursor.close();
        db.close();
		return isFavorite;
	}
	
	public List<ArticleRecord> getFavorites() {
		List<ArticleRecord> list = new ArrayList<ArticleRecord>();
		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor = db.query("Favorite", null, null, null, null, null, null);

        AppUtils.doNothing(TAG, DatabaseUtils.dumpCursorToString(cursor));
        // An empty table gives an empty list.
        if(cursor.getCount() > 0 && cursor.moveToFirst()) {
			do {
                ArticleRecord record = new ArticleRecord();
                record.setId(cursor.getString(cursor.getColumnIndex("articleID")));
                record.setTitle(cursor.getString(cursor.getColumnIndex("articleTitle")));
                record.setLink(cursor.getString(cursor.getColumnIndex("articleLink")));
                record.setContent(cursor.getString(cursor.getColumnIndex("articleDescription")));
                record.setImageUrl(cursor.getString(cursor.getColumnIndex("articleImageUrl")));
                list.add(record);
			}while(cursor.moveToNext());
        }

		db.close();
        cursor.close();
		return list;
	}
	
	/**
	 * Deletes every row with this id, and returns true if at least one was removed.
	 */
	public boolean removeFavorite(String articleId) {
		SQLiteDatabase db = getWritableDatabase();
        boolean found = db.delete("Favorite", "articleID=?", new String[] { articleId }) > 0;
        db.close();
		return found;
	}

	@Override
	public void onCreate(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL("CREATE TABLE Favorite (id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "articleID TEXT," +
                "articleTitle TEXT," +
                "articleImageUrl TEXT," +
                "articleDescription TEXT, " +
                "articleLink TEXT)");
	}

	/**
	 * Any version change drops the table, so all saved favorites are lost before it is recreated.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVer, int newVer) {
		sqLiteDatabase.execSQL("DROP TABLE IF EXISTS Favorite");
		onCreate(sqLiteDatabase);
	}
}

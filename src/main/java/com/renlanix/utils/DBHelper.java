/*
 * Manages a prepackaged SQLite database that is copied from the app's assets into the databases
 * folder, along with a fav table of saved news items. createDataBase must run before any query.
 * The other methods open the file directly by path with SQLiteDatabase.openDatabase, and that open
 * fails when the file is missing. A single handle is opened by whichever query or dml runs first
 * and is kept in db for all later calls. addFav, isFav, getFav and removeFav translate between
 * ItemNews objects and fav rows, packing the thumbnail and gallery images into one comma-separated
 * column.
 */
package com.renlanix.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.renlanix.item.ItemNews;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class DBHelper extends SQLiteOpenHelper {

    /**
     * This name is used both as the asset file name and as the database file name, so the two must
     * match.
     */
    private static String DB_NAME = "news.db";
    String outFileName = "";

    SharedPreferences.Editor spEdit;
    private SQLiteDatabase db;

    private final Context context;
    private String DB_PATH;

    /**
     * The database is registered as version 1, and onUpgrade is empty. DB_PATH is the parent
     * folder of the platform's database path for DB_NAME, plus a trailing slash.
     */
    public DBHelper(Context context) {
        super(context, DB_NAME, null, 1);

        this.context = context;
        DB_PATH = context.getDatabasePath(DB_NAME).getParent() + "/";

    }

    /**
     * Copies the asset only when the file is absent, so an existing database, including the
     * favourites saved in it, is kept across launches. An IOException from the copy is passed up
     * to the caller.
     */
    public void createDataBase() throws IOException {
        boolean dbExist = checkDataBase();

        if (!dbExist) {
            // creates the databases folder before the bundled database is copied in
            this.getReadableDatabase();
            copyDataBase();
        }
    }

    private boolean checkDataBase() {
        File file = new File(DB_PATH + DB_NAME);

        if (file.exists()) {
            return true;
        }

        return false;
    }

    /**
     * Streams the asset in 1 KB chunks into DB_PATH + DB_NAME, replacing any file there. read
     * returns -1 at the end of the stream, which ends the loop.
     */
    private void copyDataBase() throws IOException {

        InputStream myInput = context.getAssets().open(DB_NAME);

        String outFileName = DB_PATH + DB_NAME;

        OutputStream myOutput = new FileOutputStream(outFileName);

        byte[] buffer = new byte[1024];
        int length;
        while ((length = myInput.read(buffer)) > 0) {
            myOutput.write(buffer, 0, length);
        }

        myOutput.flush();
        myOutput.close();
        myInput.close();
    }

    /**
     * Runs a query without arguments. Callers must check for a null cursor and close any cursor
     * they get back.
     */
    public Cursor getData(String sql) {
        return getData(sql, null);
    }

    /**
     * Opens the shared handle read-write on first use. Any exception from the open or the query is
     * logged, and the method then returns null.
     */
    private Cursor getData(String sql, String[] selectionArgs) {

        Cursor crs = null;
        String outFileName = DB_PATH + DB_NAME;
        try {
            if (db == null)
                db = SQLiteDatabase.openDatabase(outFileName, null,
                        SQLiteDatabase.OPEN_READWRITE);
            crs = db.rawQuery(sql, selectionArgs);
        } catch (Exception e) {
            Log.e("Err", e.toString());
        }
        return crs;
    }

    /**
     * Runs a statement that returns no rows. A failing execSQL is only logged, but the open
     * happens outside the try, so a missing database file throws to the caller.
     */
    public void dml(String sql) {
        String outFileName = DB_PATH + DB_NAME;
        if (db == null)
            db = SQLiteDatabase.openDatabase(outFileName, null, SQLiteDatabase.OPEN_READWRITE);
        try {
            db.execSQL(sql);
        } catch (Exception e) {
            Log.e("Error", e.toString());
        }
    }

    /**
     * Values in bindArgs are bound to the ? placeholders rather than spliced into the SQL text.
     */
    private void dml(String sql, Object[] bindArgs) {
        String outFileName = DB_PATH + DB_NAME;
        if (db == null)
            db = SQLiteDatabase.openDatabase(outFileName, null, SQLiteDatabase.OPEN_READWRITE);
        try {
            db.execSQL(sql, bindArgs);
        } catch (Exception e) {
            Log.e("Error", e.toString());
        }
    }

    /**
     * Runs sql, then runs last_id_sql and returns the first column of its first row as text. If
     * either step fails, the method returns an empty string. That includes last_id_sql returning
     * no rows, because getString then throws and the exception is caught.
     */
    public String dml_lastIns(String sql, String last_id_sql) {
        String outFileName = DB_PATH + DB_NAME;
        if (db == null)
            db = SQLiteDatabase.openDatabase(outFileName, null, SQLiteDatabase.OPEN_READWRITE);
        try {
            db.execSQL(sql);

            Cursor cursor = db.rawQuery(last_id_sql, null);
            cursor.moveToFirst();
            return cursor.getString(0);
        } catch (Exception e) {
            Log.e("Error", e.toString());
        }
        return "";
    }

    /**
     * Left empty because the schema comes from the copied asset file.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {

    }

    /**
     * Nothing here checks for an existing row with the same nid, so isFav is the way to test
     * first. For example, image a.jpg with gallery [b.jpg, c.jpg] is stored as a.jpg,b.jpg,c.jpg.
     */
    public void addFav(ItemNews itemNews) {

        // thumbnail followed by the gallery images, comma separated
        String images = itemNews.getImage();

        if (itemNews.getGalleryList() != null) {
            for (int i = 0; i < itemNews.getGalleryList().size(); i++) {
                images = images + "," + itemNews.getGalleryList().get(i);
            }
        }

        // Apostrophes in the heading are replaced with the text #39 before storing, and getFav
        // returns the heading exactly as stored.
        String heading = itemNews.getHeading().replace("'", "#39");

        // values are bound as text, a null value is stored as the string "null"
        dml("insert into fav (nid,cat_id, cat_name, type, heading, desc, vid, vurl, date, tot_views, image) values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
                new Object[]{String.valueOf(itemNews.getId()), String.valueOf(itemNews.getCatId()), String.valueOf(itemNews.getCatName()),
                        String.valueOf(itemNews.getType()), heading, String.valueOf(itemNews.getDesc()), String.valueOf(itemNews.getVideoId()),
                        String.valueOf(itemNews.getVideoUrl()), String.valueOf(itemNews.getDate()), String.valueOf(itemNews.getTotalViews()),
                        String.valueOf(images)});
    }

    /**
     * Returns true when at least one fav row has this nid. A failed query gives a null cursor,
     * which counts as not a favourite.
     */
    public Boolean isFav(String nid) {

        String query = "select * from fav where nid = ?";
        Cursor cursor = getData(query, new String[]{String.valueOf(nid)});
        if (cursor != null) {
            int count = cursor.getCount();
            cursor.close();
            if (count > 0) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Rebuilds an ItemNews for every fav row, in the order the query returns them. An empty table
     * or a failed query gives an empty list.
     */
    public ArrayList<ItemNews> getFav() {
        ArrayList<ItemNews> itemFavList = new ArrayList<>();

        Cursor cursor = getData("select * from fav");
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                for (int i = 0; i < cursor.getCount(); i++) {

                    String nid = cursor.getString(cursor.getColumnIndex("nid"));
                    String cat_id = cursor.getString(cursor.getColumnIndex("cat_id"));
                    String cat_name = cursor.getString(cursor.getColumnIndex("cat_name"));
                    String type = cursor.getString(cursor.getColumnIndex("type"));
                    String desc = cursor.getString(cursor.getColumnIndex("desc"));
                    String heading = cursor.getString(cursor.getColumnIndex("heading"));
                    String vid = cursor.getString(cursor.getColumnIndex("vid"));
                    String vurl = cursor.getString(cursor.getColumnIndex("vurl"));
                    String date = cursor.getString(cursor.getColumnIndex("date"));
                    String tot_views = cursor.getString(cursor.getColumnIndex("tot_views"));
                    String image = cursor.getString(cursor.getColumnIndex("image"));

                    // The first piece of the packed column becomes the thumbnail and the rest
                    // become the gallery. For example, a.jpg,b.jpg gives thumbnail a.jpg and
                    // gallery [b.jpg]. A value with no comma gives an empty gallery.
                    String[] all_image = image.split(",");
                    String thumb_img = all_image[0];

                    ArrayList<String> arrayList_gallery_img = new ArrayList<>();
                    for (int j = 1; j < all_image.length; j++) {
                        arrayList_gallery_img.add(all_image[j]);
                    }

                    ItemNews itemNews = new ItemNews(nid, cat_id, cat_name, type, heading, desc, vid, vurl, date, thumb_img, tot_views, arrayList_gallery_img);
                    itemFavList.add(itemNews);
                    cursor.moveToNext();

                }
            }
            cursor.close();
        }
        return itemFavList;

    }

    /**
     * Deletes every row with this nid, so duplicates that addFav inserted earlier are all removed.
     */
    public void removeFav(String nid) {
        dml("delete from fav where nid = ?", new Object[]{String.valueOf(nid)});
    }
}

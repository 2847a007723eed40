/*
 * Stores movies, series, channels and favourites as rows in four SQLite tables that share one
 * five-column layout (id, name, url, image, status). Each model kind has create, get-by-id,
 * get-all, count, update and delete methods, and each of them opens the database through the
 * inherited SQLiteOpenHelper getters. Create methods insert the model's own id rather than letting
 * SQLite generate one, and update and delete find the row by that id. Series differ from the
 * others: their url is kept in the image column. closeDB releases the shared connection, and later
 * calls reopen it.
 */
package com.obtevex.y.series.tv.mx.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.obtevex.y.series.tv.mx.model.Canales;
import com.obtevex.y.series.tv.mx.model.Favoritos;
import com.obtevex.y.series.tv.mx.model.Peliculas;
import com.obtevex.y.series.tv.mx.model.Series;

import java.util.ArrayList;
import java.util.List;

public class DatabaseHelper extends SQLiteOpenHelper {

    private static final String LOG = "DatabaseHelper";

    /**
     * Raising this number makes onUpgrade run on existing installs. That drops and recreates every
     * table, so all stored rows are lost.
     */
    private static final int DATABASE_VERSION = 2;

    private static final String DATABASE_NAME = "latintv";

    private static final String TABLE_PELICULAS = "peliculas";
    private static final String TABLE_SERIES = "series";
    private static final String TABLE_CANALES = "canales";
    private static final String TABLE_FAVORITOS = "favoritos";

    /**
     * All four tables use these five column names in the same order, which lets every read method
     * look up columns by the same keys.
     */
    private static final String KEY_ID = "id";
    private static final String KEY_NOMBRE = "nombre";
    private static final String KEY_URL = "url";
    private static final String KEY_IMAGEN = "imagen";
    private static final String KEY_STATUS = "status";

    // Table Create Statements
    // Peliculas table create statement
    private static final String CREATE_TABLE_PELICULAS = "CREATE TABLE "
            + TABLE_PELICULAS + "(" + KEY_ID + " INTEGER PRIMARY KEY,"
            + KEY_NOMBRE + " TEXT,"
            + KEY_URL + " TEXT,"
            + KEY_IMAGEN + " TEXT," +
            KEY_STATUS + " INTEGER" +
            ")";

    /**
     * Because id is declared INTEGER PRIMARY KEY, SQLite uses it as the rowid. The ids the create
     * methods supply must therefore be unique within each table.
     */
    private static final String CREATE_TABLE_SERIES = "CREATE TABLE "
            + TABLE_SERIES + "(" + KEY_ID + " INTEGER PRIMARY KEY,"
            + KEY_NOMBRE + " TEXT,"
            + KEY_URL + " TEXT,"
            + KEY_IMAGEN + " TEXT," +
            KEY_STATUS + " INTEGER" +
            ")";

    private static final String CREATE_TABLE_CANALES = "CREATE TABLE "
            + TABLE_CANALES + "(" + KEY_ID + " INTEGER PRIMARY KEY,"
            + KEY_NOMBRE + " TEXT,"
            + KEY_URL + " TEXT,"
            + KEY_IMAGEN + " TEXT, " +
            KEY_STATUS + " INTEGER" +
            ")";


    private static final String CREATE_TABLE_FAVORITOS = "CREATE TABLE "
            + TABLE_FAVORITOS + "(" + KEY_ID + " INTEGER PRIMARY KEY," +
            KEY_NOMBRE + " TEXT," +
            KEY_URL + " TEXT," +
            KEY_IMAGEN + " TEXT," +
            KEY_STATUS + " INTEGER" +
            ")";

    /**
     * Passing null as the cursor factory makes SQLite use its default cursors. The database file
     * is created or opened lazily, on the first getReadableDatabase or getWritableDatabase call.
     */
    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Runs only when the database file does not exist yet. onUpgrade also calls it to rebuild the
     * tables after dropping them.
     */
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_TABLE_PELICULAS);
        db.execSQL(CREATE_TABLE_SERIES);
        db.execSQL(CREATE_TABLE_CANALES);
        db.execSQL(CREATE_TABLE_FAVORITOS);
    }

    /**
     * Ignores both version numbers and wipes everything. Any upgrade, for example from 1 to 2,
     * ends with four empty tables.
     */
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        db.execSQL("DROP TABLE IF EXISTS " + TABLE_PELICULAS);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_SERIES);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_CANALES);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_FAVORITOS);
        onCreate(db);
    }

    /*
     * Creating a pelicula
     */
    public long createPeliculas(Peliculas pelicula) {
        // Every column is set, including id, so the row keeps the caller's id.
        // SQLiteDatabase.insert returns the new rowid, or -1 if the insert fails, such as when
        // that id already exists.
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_ID, pelicula.getId_pelicula());
        values.put(KEY_NOMBRE, pelicula.getNombre_pelicula());
        values.put(KEY_IMAGEN, pelicula.getImagen_preview());
        values.put(KEY_URL, pelicula.getUrl_pelicula());
        values.put(KEY_STATUS, pelicula.getStatus());

        // insert row
        long id = db.insert(TABLE_PELICULAS, null, values);

        return id;
    }

    public long createSeries(Series serie) {
        // The url column is filled with an empty string. getSerie and getAllSeries read the image
        // column back into the Series, so the url still survives a round trip.
        SQLiteDatabase db = this.getWritableDatabase();

        // the series' url is stored in the imagen column
        ContentValues values = new ContentValues();
        values.put(KEY_ID, serie.getId());
        values.put(KEY_NOMBRE, serie.getNombre());
        values.put(KEY_IMAGEN, serie.getUrl());
        values.put(KEY_URL, "");
        values.put(KEY_STATUS, serie.getStatus());

        // insert row
        long id = db.insert(TABLE_SERIES, null, values);

        return id;
    }


    public long createCanales(Canales canal) {
        // Same pattern as createPeliculas. It returns -1 when a channel with this id is already
        // stored.
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_ID, canal.getId());
        values.put(KEY_NOMBRE, canal.getNombre());
        values.put(KEY_IMAGEN, canal.getImagen());
        values.put(KEY_URL, canal.getUrl());
        values.put(KEY_STATUS, canal.getStatus());

        // insert row
        long id = db.insert(TABLE_CANALES, null, values);

        return id;
    }

    /*
     * Creating a favorito
     */
    public long createFavoritos(Favoritos favoritos) {
        // Also returns -1 instead of replacing the row when the favourite's id already exists, so
        // callers can detect a duplicate favourite from the result.
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_ID, favoritos.getId());
        values.put(KEY_NOMBRE, favoritos.getNombre());
        values.put(KEY_IMAGEN, favoritos.getImagen());
        values.put(KEY_URL, favoritos.getUrl());
        values.put(KEY_STATUS, favoritos.getStatus());

        // insert row
        long id = db.insert(TABLE_FAVORITOS, null, values);

        return id;
    }

    /*
     * get single pelicula
     */
    public Peliculas getPelicula(long todo_id) {
        // Builds the query by appending the numeric id to the SQL text. A long always renders as
        // digits, for example "... WHERE id = 42".
        SQLiteDatabase db = this.getReadableDatabase();

        String selectQuery = "SELECT  * FROM " + TABLE_PELICULAS + " WHERE "
                + KEY_ID + " = " + todo_id;

        Log.e(LOG, selectQuery);

        Cursor c = db.rawQuery(selectQuery, null);

        Peliculas td = null;
        // When no row has this id, the method returns null rather than throwing.
        if (c != null
                && c.getCount() != 0) {
            c.moveToFirst();

            // The id is read as an int and turned into a String by prefixing "". A stored id of 42
            // becomes "42". The constructor arguments follow this order: id, status, name, url,
            // image.
            td = new Peliculas("" + c.getInt(c.getColumnIndex(KEY_ID)),
                    c.getInt(c.getColumnIndex(KEY_STATUS)),
                    c.getString(c.getColumnIndex(KEY_NOMBRE)),
                    c.getString(c.getColumnIndex(KEY_URL)),
                    c.getString(c.getColumnIndex(KEY_IMAGEN)));
        }
        // The cursor is closed on both the found and not-found paths before returning.
        c.close();

        return td;
    }

    public Canales getCanal(long todo_id) {
        // Same lookup as getPelicula, against the canales table. It returns null when the id is
        // absent.
        SQLiteDatabase db = this.getReadableDatabase();

        String selectQuery = "SELECT  * FROM " + TABLE_CANALES + " WHERE "
                + KEY_ID + " = " + todo_id;

        Log.e(LOG, selectQuery);

        Cursor c = db.rawQuery(selectQuery, null);

        Canales td = null;
        if (c != null
                && c.getCount() != 0) {
            c.moveToFirst();

            td = new Canales("" + c.getInt(c.getColumnIndex(KEY_ID)),
                    c.getInt(c.getColumnIndex(KEY_STATUS)),
                    c.getString(c.getColumnIndex(KEY_NOMBRE)),
                    c.getString(c.getColumnIndex(KEY_URL)),
                    c.getString(c.getColumnIndex(KEY_IMAGEN)));
        }
        c.close();

        return td;
    }

    /*
     * get single serie
     */
    public Series getSerie(long todo_id) {
        // Same lookup as getPelicula, but the result is built from only four values.
        SQLiteDatabase db = this.getReadableDatabase();

        String selectQuery = "SELECT  * FROM " + TABLE_SERIES + " WHERE "
                + KEY_ID + " = " + todo_id;

        Log.e(LOG, selectQuery);

        Cursor c = db.rawQuery(selectQuery, null);

        Series td = null;
        if (c != null
                && c.getCount() != 0) {
            c.moveToFirst();

            // The image column is passed in, because createSeries and updateSeries store the
            // series url there. The url column is not read.
            td = new Series("" + c.getInt(c.getColumnIndex(KEY_ID)),
                    c.getInt(c.getColumnIndex(KEY_STATUS)),
                    c.getString(c.getColumnIndex(KEY_NOMBRE)),
                    c.getString(c.getColumnIndex(KEY_IMAGEN)));
        }
        c.close();

        return td;
    }

    public Favoritos getFavoritos(long todo_id) {
        // Same lookup as getPelicula, against the favoritos table. Callers can use a null result
        // to tell that an item is not a favourite.
        SQLiteDatabase db = this.getReadableDatabase();

        String selectQuery = "SELECT  * FROM " + TABLE_FAVORITOS + " WHERE "
                + KEY_ID + " = " + todo_id;

        Log.e(LOG, selectQuery);

        Cursor c = db.rawQuery(selectQuery, null);

        Favoritos td = null;
        if (c != null
                && c.getCount() != 0) {
            c.moveToFirst();

            td = new Favoritos("" + c.getInt(c.getColumnIndex(KEY_ID)),
                    c.getInt(c.getColumnIndex(KEY_STATUS)),
                    c.getString(c.getColumnIndex(KEY_NOMBRE)),
                    c.getString(c.getColumnIndex(KEY_URL)),
                    c.getString(c.getColumnIndex(KEY_IMAGEN)));
        }
        c.close();
        return td;
    }

    /*
     * getting all peliculas
     */
    public List<Peliculas> getAllPeliculas() {
        // The query has no ORDER BY, so the list order is whatever SQLite returns. It is not
        // guaranteed to be insertion order.
        List<Peliculas> todos = new ArrayList<Peliculas>();
        String selectQuery = "SELECT  * FROM " + TABLE_PELICULAS;

        Log.e(LOG, selectQuery);
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (c.moveToFirst()) {
            // moveToFirst returning false skips the loop, so an empty table yields an empty list
            // rather than null.
            do {
                Peliculas td = new Peliculas("" + c.getInt(c.getColumnIndex(KEY_ID)),
                        c.getInt(c.getColumnIndex(KEY_STATUS)),
                        c.getString(c.getColumnIndex(KEY_NOMBRE)),
                        c.getString(c.getColumnIndex(KEY_URL)),
                        c.getString(c.getColumnIndex(KEY_IMAGEN)));

                // adding to list
                todos.add(td);
            } while (c.moveToNext());
        }
        c.close();

        return todos;
    }

    public List<Canales> getAllCanales() {
        // Same traversal as getAllPeliculas, against the canales table.
        List<Canales> todos = new ArrayList<Canales>();
        String selectQuery = "SELECT  * FROM " + TABLE_CANALES;

        Log.e(LOG, selectQuery);
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (c.moveToFirst()) {
            do {
                Canales td = new Canales("" + c.getInt(c.getColumnIndex(KEY_ID)),
                        c.getInt(c.getColumnIndex(KEY_STATUS)),
                        c.getString(c.getColumnIndex(KEY_NOMBRE)),
                        c.getString(c.getColumnIndex(KEY_URL)),
                        c.getString(c.getColumnIndex(KEY_IMAGEN)));

                // adding to list
                todos.add(td);
            } while (c.moveToNext());
        }
        c.close();

        return todos;
    }

    /*
     * getting all series
     */
    public List<Series> getAllSeries() {
        // Series rows are rebuilt from four values, with the image column supplying the url.
        List<Series> todos = new ArrayList<Series>();
        String selectQuery = "SELECT  * FROM " + TABLE_SERIES;

        Log.e(LOG, selectQuery);
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list

        if (c.moveToFirst()) {
            do {
                // The image column is used here for the same reason as in getSerie.
                Series td = new Series("" + c.getInt(c.getColumnIndex(KEY_ID)),
                        c.getInt(c.getColumnIndex(KEY_STATUS)),
                        c.getString(c.getColumnIndex(KEY_NOMBRE)),
                        c.getString(c.getColumnIndex(KEY_IMAGEN)));

                // adding to list
                todos.add(td);
            } while (c.moveToNext());
        }
        c.close();

        return todos;
    }

    public List<Favoritos> getAllFavoritos() {
        // Returns every stored favourite. When nothing is stored it returns an empty list.
        List<Favoritos> todos = new ArrayList<Favoritos>();
        String selectQuery = "SELECT  * FROM " + TABLE_FAVORITOS;

        Log.e(LOG, selectQuery);
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list

        if (c.moveToFirst()) {
            do {
                Favoritos td = new Favoritos("" + c.getInt(c.getColumnIndex(KEY_ID)),
                        c.getInt(c.getColumnIndex(KEY_STATUS)),
                        c.getString(c.getColumnIndex(KEY_NOMBRE)),
                        c.getString(c.getColumnIndex(KEY_URL)),
                        c.getString(c.getColumnIndex(KEY_IMAGEN)));

                // adding to list
                todos.add(td);
            } while (c.moveToNext());
        }
        c.close();

        return todos;
    }

    public int getPeliculasCount() {
        // The count comes from Cursor.getCount on a full SELECT *, which makes SQLite step through
        // every row. It is not a COUNT(*) query.
        String countQuery = "SELECT  * FROM " + TABLE_PELICULAS;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);

        int count = cursor.getCount();
        cursor.close();

        return count;
    }

    public int getSeriesCount() {
        // Same counting approach as getPeliculasCount, against the series table.
        String countQuery = "SELECT  * FROM " + TABLE_SERIES;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);

        int count = cursor.getCount();
        cursor.close();

        return count;
    }

    public int getCanalesCount() {
        // Same counting approach, against the canales table.
        String countQuery = "SELECT  * FROM " + TABLE_CANALES;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    public int getFavoritosCount() {
        // Same counting approach, against the favoritos table.
        String countQuery = "SELECT  * FROM " + TABLE_FAVORITOS;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);

        int count = cursor.getCount();
        cursor.close();

        return count;
    }

    /*
     * Updating a pelicula
     */
    public int updatePeliculas(Peliculas todo) {
        // The id is not put in values. It is used only in the WHERE clause, so a row's id never
        // changes. The method returns the number of rows changed: 0 if no row has that id, in
        // which case nothing is inserted.
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_NOMBRE, todo.getNombre_pelicula());
        values.put(KEY_URL, todo.getUrl_pelicula());
        values.put(KEY_IMAGEN, todo.getImagen_preview());
        values.put(KEY_STATUS, todo.getStatus());

        // updating row
        return db.update(TABLE_PELICULAS, values, KEY_ID + " = ?",
                new String[]{String.valueOf(todo.getId_pelicula())});
    }

    public int updateCanales(Canales todo) {
        // Same as updatePeliculas. It returns 0 when the channel id is not stored.
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_NOMBRE, todo.getNombre());
        values.put(KEY_URL, todo.getUrl());
        values.put(KEY_IMAGEN, todo.getImagen());
        values.put(KEY_STATUS, todo.getStatus());

        // updating row
        return db.update(TABLE_CANALES, values, KEY_ID + " = ?",
                new String[]{String.valueOf(todo.getId())});
    }

    /*
     * Updating a favorito
     */
    public int updateFavoritos(Favoritos todo) {
        // Returns 0 when the favourite's id is not stored. Nothing is created in that case.
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_NOMBRE, todo.getNombre());
        values.put(KEY_URL, todo.getUrl());
        values.put(KEY_IMAGEN, todo.getImagen());
        values.put(KEY_STATUS, todo.getStatus());

        // updating row
        return db.update(TABLE_FAVORITOS, values, KEY_ID + " = ?",
                new String[]{String.valueOf(todo.getId())});
    }

    /*
     * Updating a serie
     */
    public int updateSeries(Series todo) {
        // Only name, image and status are written, with the series url going into the image
        // column. The url column keeps whatever it held, which is the empty string createSeries
        // wrote.
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_NOMBRE, todo.getNombre());
        values.put(KEY_IMAGEN, todo.getUrl());
        values.put(KEY_STATUS, todo.getStatus());

        // updating row
        return db.update(TABLE_SERIES, values, KEY_ID + " = ?",
                new String[]{String.valueOf(todo.getId())});
    }

    /*
     * Deleting a pelicula
     */
    public void deletePelicula(long tado_id) {
        // The id is bound as a selection argument. When no row matches, nothing happens and no
        // result is returned.
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_PELICULAS, KEY_ID + " = ?",
                new String[]{String.valueOf(tado_id)});
    }

    public void deleteCanales(long tado_id) {
        // Same as deletePelicula, against the canales table.
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_CANALES, KEY_ID + " = ?",
                new String[]{String.valueOf(tado_id)});
    }

    /*
     * Deleting a serie
     */
    public void deleteSeries(long tado_id) {
        // Same as deletePelicula, against the series table.
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_SERIES, KEY_ID + " = ?",
                new String[]{String.valueOf(tado_id)});
    }

    public void deleteFavorito(long tado_id) {
        // Same as deletePelicula, against the favoritos table. Deleting an id that is not stored
        // is a no-op.
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_FAVORITOS, KEY_ID + " = ?",
                new String[]{String.valueOf(tado_id)});
    }

    public void closeDB() {
        // getReadableDatabase opens the database if it is not already open, then closes it. A
        // later get call on this helper reopens the connection.
        SQLiteDatabase db = this.getReadableDatabase();
        if (db != null && db.isOpen())
            db.close();
    }
}

/*
 * Stores name, url and images strings for a record, and provides `base`, an SQLiteOpenHelper over
 * a single id column used as a membership list. A value goes in with add, its presence is checked
 * with checkexist, and MisAjour drops and recreates the table empty. `base` is an inner class, so
 * it is constructed through an ImageRecordLog instance.
 */
package com.pelravo.recover.images.imagerecords;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public  class ImageRecordLog {







    public String name, url, images;

    public String getImages() {
        return images;
    }

    public void setImages(String images) {
        this.images  = images ;
    }

    public ImageRecordLog(){}

    public ImageRecordLog(String name, String url, String images){
        this.images = images;
        this.name = name;
        this.url = url;
    }




    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }




    public class base extends SQLiteOpenHelper{

        private static final int DATABASE_VERSION = 1;
        /**
         * This matches the name used by the other record classes, so their helpers share one file
         * and table when they use the same app context.
         */
        private static final String DATABASE_NAME = "r986565";
        private static final String TABLE_r986565 = "r986565";
        private static final String KEY_ID = "id";

        public base(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }


        @Override
        public void onCreate(SQLiteDatabase db) {
            // The column is declared INTEGER with no key, so numeric strings are stored as numbers
            // and duplicate rows are allowed.
            db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_r986565 + "(" + KEY_ID + " INTEGER)");

        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }

        public Boolean add(String file) {
            SQLiteDatabase db = this.getWritableDatabase();
            // The value is passed as a bind argument, so quotes or other SQL characters in file
            // are stored literally.
            db.execSQL("INSERT INTO  " + TABLE_r986565 + "  VALUES (?)",
                    new Object[]{String.valueOf(file)});
            db.close();
            // The result is always true when the call returns, because a failed insert throws
            // instead.
            return true;

        }

        // Drops the table and creates it again empty.
        public void MisAjour() {
            SQLiteDatabase db = this.getWritableDatabase();
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_r986565);
            // Calling onCreate directly recreates the table with the same schema, because the
            // helper's own creation step only runs when the file is new.
            onCreate(db);


        }
        public boolean checkexist(String file) {
            SQLiteDatabase db = this.getWritableDatabase();
            // Querying through the writable handle also creates the database on first use, so this
            // works before any add.
            Cursor cur = db.rawQuery("SELECT * FROM " + TABLE_r986565 + "  WHERE id=?",
                    new String[]{String.valueOf(file)});
            // A single match is enough to return true. Duplicates from repeated add calls do not
            // change the answer.
            boolean found = cur.moveToFirst();
            cur.close();
            return found;
        }

    }
}

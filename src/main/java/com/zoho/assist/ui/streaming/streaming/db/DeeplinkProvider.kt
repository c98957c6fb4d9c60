/*
 * Exposes one SQLite table of deeplink records through a ContentProvider. onCreate opens the
 * database once through DatabaseHelper, which builds the table from CREATE_DB_TABLE on first use,
 * and every later call works on that shared db handle. Insert, update and delete each notify
 * observers of the changed uri. Query registers its cursor on the uri it was given, so resolver
 * observers see later changes. Only update, delete and getType check the uri against URI_MATCHER.
 */
package com.zoho.assist.ui.streaming.streaming.db

import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.content.UriMatcher
import android.database.Cursor
import android.database.SQLException
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import android.database.sqlite.SQLiteQueryBuilder
import android.net.Uri
import android.util.Log

import com.zoho.assist.ui.streaming.StreamApplication

class DeeplinkProvider : ContentProvider() {
    companion object {
        // fields for the content provider
        internal val PROVIDER_NAME = "com.zoho.assist.ui.streaming.streaming.db.DeeplinkProvider"
        internal val PROVIDER_URL = "content://"+ PROVIDER_NAME
        val URL = "content://"+ PROVIDER_NAME +"/deeplink"
        val CONTENT_URI = Uri.parse(URL)
        val PROVIDER_URI =  Uri.parse(PROVIDER_URL)
        val DEEPLINK_PROVIDER_AGENT_APP = "content://com.zoho.assist.agent.db.DeeplinkProvider/deeplink"

        // fields for the database
        internal val DATABASE_NAME = "assist"
        internal val TABLE_NAME =  "deeplink"
        internal val DATABASE_VERSION = 1

        val ID = "_id"
        val SESSION_KEY = "sessionkey"
        val AGENT_ID = "agentid"
        val REFERRER = "referrer"
        val TIMEDOUT = "timedout"
        val TIMESTAMP = "timestamp"
        val VIEWER_ID = "viewerid"
        val VIEWER_NAME = "viewername"

        internal val DEEPLINK_DATA = 1

        /**
         * Maps only this authority with the path deeplink to DEEPLINK_DATA; any other uri matches
         * NO_MATCH.
         */
        internal val URI_MATCHER: UriMatcher?

        init {
            URI_MATCHER = UriMatcher(UriMatcher.NO_MATCH)
            URI_MATCHER.addURI("com.zoho.assist.ui.streaming.streaming.db.DeeplinkProvider", "deeplink", DEEPLINK_DATA)
        }

        // maintain the table's schema
        internal val CREATE_DB_TABLE =
            " CREATE TABLE " + TABLE_NAME +
                    " (" + ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    SESSION_KEY + " TEXT NOT NULL, " +
                    AGENT_ID + " TEXT NOT NULL, " +
                    REFERRER + " TEXT NOT NULL, " +
                    TIMEDOUT + " TEXT NOT NULL, " +
                    TIMESTAMP + " TEXT NOT NULL, " +
                    VIEWER_ID + " TEXT NOT NULL, " +
                    VIEWER_NAME + " TEXT NOT NULL);"
    }

    private var db: SQLiteDatabase? = null

    override fun onCreate(): Boolean {
        // Falls back to the application context when the provider has none yet.
        val context = context ?:StreamApplication.assistApplicationContext
        // Opening the writable database creates the file and runs DatabaseHelper.onCreate on first
        // run, so the table exists before any other call.
        db = DatabaseHelper(context).writableDatabase
        return db != null
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        Log.d("insert", " Called content provider insert")
        // Every column except _id is NOT NULL, so values that lack any of them make insert return
        // -1, which falls through to the SQLException below.
        val rowID = db!!.insert(TABLE_NAME, "", values)
        if (rowID > 0) {
            Log.d("insert", " Called content provider rowid:: $rowID")
            // For example, rowID 5 gives CONTENT_URI with /5 appended, and that uri is both
            // notified and returned.
            val _uri = ContentUris.withAppendedId(CONTENT_URI, rowID)
            context!!.contentResolver.notifyChange(_uri, null)
            return _uri
        }
        throw SQLException("Failed to add a record into $uri")
    }

    override fun query(
        uri: Uri,
        projection: Array<String>?,
        selection: String?,
        selectionArgs: Array<String>?,
        sortOrder: String?
    ):Cursor?{
        val qb = SQLiteQueryBuilder()
        qb.tables = TABLE_NAME
        val c = qb.query(db,projection,selection,selectionArgs,null,null,sortOrder)
        // Ties the cursor to the requested uri, so a later notifyChange on that uri tells the
        // cursor's observers to reload.
        c.setNotificationUri(context!!.contentResolver, uri)
        return c

    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?): Int {
        var count = 0
        // Only the deeplink uri is accepted; any other uri throws before the table is touched.
        when (URI_MATCHER!!.match(uri)) {
            DEEPLINK_DATA -> count = db!!.delete(TABLE_NAME, selection, selectionArgs)
            else -> throw IllegalArgumentException("Unknown URI $uri")
        }
        // Observers are notified even when no row matched and count is 0.
        context!!.contentResolver.notifyChange(uri, null)
        return count
    }

    override fun update(uri: Uri, values: ContentValues?, selection: String?,
                        selectionArgs: Array<String>?): Int {
        var count = 0
        when (URI_MATCHER!!.match(uri)) {
            DEEPLINK_DATA -> count = db!!.update(TABLE_NAME, values, selection, selectionArgs)
            else -> throw IllegalArgumentException("Unknown URI $uri")
        }
        context!!.contentResolver.notifyChange(uri, null)
        return count
    }

    override fun getType(uri: Uri): String? {
        // Describes the deeplink uri as a directory of rows; any unmatched uri gets null.
        return when (URI_MATCHER!!.match(uri)) {
            DEEPLINK_DATA
            -> "vnd.android.cursor.dir/vnd.zoho.assist"
            else -> null
        }
    }

    // helper that creates and upgrades the database
    private class DatabaseHelper(context: Context) :
        SQLiteOpenHelper(context, DATABASE_NAME, null, DATABASE_VERSION) {

        override fun onCreate(db: SQLiteDatabase) {
            db.execSQL(CREATE_DB_TABLE)
        }

        override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
            // Any version change drops the table with all stored rows and rebuilds it empty from
            // CREATE_DB_TABLE.
            db.execSQL("DROP TABLE IF EXISTS $TABLE_NAME")
            onCreate(db)
        }

    }
}

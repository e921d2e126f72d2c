/*
 * Supplies destination suggestions from the local database for a filtering text field. For each
 * constraint, runQueryOnBackgroundThread loads Destination entities whose destCenterCode matches
 * into sites and logs them. It then runs raw SQL for destination rows with a matching siteCode and
 * returns that cursor for display. convertToString turns a picked row into its destinationName.
 */
package com.bralaren.huifeng.adapter;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.widget.SimpleCursorAdapter;

import com.bralaren.huifeng.activity.BaseActivity;
import com.bralaren.huifeng.dbframe.DBExecutor;
import com.bralaren.huifeng.dbframe.sql.SqlFactory;
import com.bralaren.huifeng.entity.Destination;

import java.util.List;

public class DistanceAutoAdapter extends SimpleCursorAdapter {

    private List<Destination> sites;
    private BaseActivity         activity;
    private static final String TAG  = DistanceAutoAdapter.class.getSimpleName();

    public DistanceAutoAdapter(BaseActivity activity, int layout, Cursor cursor, String[] from,
                               int[] to) {

        // FLAG_REGISTER_CONTENT_OBSERVER makes the adapter observe the cursor for content changes.
        super(activity, layout, cursor, from, to, FLAG_REGISTER_CONTENT_OBSERVER);
        this.activity = activity;
    }


    @Override
    public Cursor runQueryOnBackgroundThread(CharSequence constraint) {
        Log.i(TAG,"runQueryOnBackgroundThread");
        // Uses the activity's DBExecutor, so mDbExecutor must be set up before any filtering runs.
        DBExecutor mDbExecutor = activity.mDbExecutor;
        sites = mDbExecutor.executeQuery(SqlFactory.find(Destination.class).where(" destCenterCode=? ", new Object[]{constraint}));
        for (Destination s : sites) {
            Log.i(TAG, s.toString());
        }
        // The constraint is bound as a ? argument rather than spliced into the SQL text.
        String[] selectionArgs = {constraint.toString()};
        String sql = "select * from destination where  siteCode=?  ";
        SQLiteDatabase mDatabase = mDbExecutor.getDBHelper().getDatabase();
        // The returned cursor is what the adapter's filtering swaps in for the rows it shows.
        Cursor cursor = mDatabase.rawQuery(sql, selectionArgs);
        return cursor;
    }

    @Override
    public CharSequence convertToString(Cursor cursor) {
        Log.i(TAG,"sites.size():"+sites.size());
        // Columns are looked up by name. The returned destinationName, not the siteCode, is the
        // text placed in the field when a suggestion is chosen.
        String siteCode = cursor.getString(cursor.getColumnIndex("siteCode"));
        String siteName = cursor.getString(cursor.getColumnIndex("destinationName"));
        Log.i(TAG,"查询结果@siteCode:"+siteCode+"=destinationName:"+siteName);
        return siteName;
    }
}

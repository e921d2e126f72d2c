/*
 * Feeds an autocomplete view with local site names. For each typed constraint it queries the
 * SiteInfo rows whose siteName contains the text and wraps them in an in-memory cursor. A chosen
 * row is turned back into its name.
 */
package com.bralaren.huifeng.adapter;

import android.database.Cursor;
import android.database.MatrixCursor;
import android.widget.SimpleCursorAdapter;

import com.bralaren.huifeng.activity.BaseActivity;
import com.bralaren.huifeng.dbframe.sql.SqlFactory;
import com.bralaren.huifeng.entity.SiteInfo;

import java.util.List;

/**
 * Autocomplete adapter over the local site table: the sites whose name holds the typed text,
 * offered in the column superiorSite.
 */
public class SiteAutoAdapter extends SimpleCursorAdapter {

    private BaseActivity activity;

    public SiteAutoAdapter(BaseActivity activity, int layout, Cursor cursor, String[] from,
                           int[] to) {
        super(activity, layout, cursor, from, to, FLAG_REGISTER_CONTENT_OBSERVER);
        this.activity = activity;
    }

    @Override
    public Cursor runQueryOnBackgroundThread(CharSequence constraint) {
        // A null constraint becomes empty, and the pattern %% then matches every site with a name.
        String text = constraint == null ? "" : constraint.toString();
        List<SiteInfo> sites = activity.mDbExecutor.executeQuery(
                SqlFactory.find(SiteInfo.class).where("siteName like ?", "%" + text + "%"));
        // The cursor adapter requires an _id column; the name goes under superiorSite, which the
        // from columns and convertToString must name.
        MatrixCursor cursor = new MatrixCursor(new String[]{"_id", "superiorSite"});
        for (SiteInfo s : sites) {
            cursor.addRow(new Object[]{s.get_id(), s.getSiteName()});
        }
        return cursor;
    }

    @Override
    public CharSequence convertToString(Cursor cursor) {
        return cursor.getString(cursor.getColumnIndex("superiorSite"));
    }
}

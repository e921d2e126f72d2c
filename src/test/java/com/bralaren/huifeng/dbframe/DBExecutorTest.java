/*
 * Checks DBExecutor, the data layer, against Robolectric's SQLite the way the screens, the upload
 * and the login use it. Tests cover inserting rows and getting their ids back, running an array of
 * statements as one unit that either fully applies or is fully undone, and binding booleans and
 * nulls into where clauses. They also cover empty results for empty or missing tables and
 * upgrading from the previous schema version. The upgrade tests first build an old database by
 * hand, then open DBExecutor so that it performs the upgrade.
 */
package com.bralaren.huifeng.dbframe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.bralaren.huifeng.JGConfig;
import com.bralaren.huifeng.dbframe.sql.Sql;
import com.bralaren.huifeng.dbframe.sql.SqlFactory;
import com.bralaren.huifeng.entity.AcceptManMessageEntity;
import com.bralaren.huifeng.entity.BillNumbel;
import com.bralaren.huifeng.entity.Employee;
import com.bralaren.huifeng.entity.Fajian;
import com.bralaren.huifeng.entity.Liucangjian;
import com.bralaren.huifeng.entity.TruckInfoBean;
import com.bralaren.huifeng.entity.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

/** The data layer as the scan screens, the upload and the login use it. */
@RunWith(RobolectricTestRunner.class)
public class DBExecutorTest {

    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * An unsaved Fajian with only the waybill and next site set, enough for the update and query
     * checks.
     */
    private static Fajian fajian(String waybill) {
        Fajian f = new Fajian();
        f.setWaybill(waybill);
        f.setNextSite("北京");
        return f;
    }

    @Test
    public void uploadMarksRunInOrderAndAFailingStatementUndoesThemAll() {
        DBExecutor db = DBExecutor.getInstance(app);
        Fajian first = fajian("WB1");
        assertTrue(db.insert(first));
        assertTrue(db.insert(fajian("WB2")));
        // insert writes the generated _id back into the entity, which the updates below rely on.
        assertNotEquals(0, first.get_id());

        // upload result: the batch marked 1 first, then the rejected row reset to 0, in that order
        assertTrue(db.execute(new Sql[]{
                SqlFactory.makeSql(Fajian.class, "update Fajian set uploadResultCode = 1 where _id = ?", first.get_id()),
                SqlFactory.makeSql(Fajian.class, "update Fajian set uploadResultCode = 1 where _id = ?", first.get_id() + 1),
                SqlFactory.makeSql(Fajian.class, "update Fajian set uploadResultCode = 0 where _id = ?", first.get_id())}));
        // The where text is used as given, so a LIMIT clause can be appended after the
        // placeholder.
        List<Fajian> pending = db.executeQuery(SqlFactory.find(Fajian.class).where("uploadResultCode=? LIMIT 0, 10", 0));
        assertEquals(1, pending.size());
        assertEquals("WB1", pending.get(0).getWaybill());
        assertEquals("北京", pending.get(0).getNextSite());
        // a failing statement undoes the whole array
        assertFalse(db.execute(SqlFactory.makeSql(Fajian.class, "update fajian set uploadResultCode = 1"),
                SqlFactory.makeSql(Fajian.class, "update nosuchtable set x = 1")));
        assertEquals(1, db.executeQuery(SqlFactory.find(Fajian.class).where("uploadResultCode=? LIMIT 0, 10", 0)).size());
    }

    @Test
    public void booleanWhereValueBindsAsOneOrZero() {
        DBExecutor db = DBExecutor.getInstance(app);
        Liucangjian l = new Liucangjian();
        l.setWaybill("WB3");
        l.setUploadResultCode(1);
        assertTrue(db.insert(l));
        String photoWaiting = "uploadResultCode=? and imgIsUpload=? and (isRetry=1 or isRetry=0)";

        // The Java false binds as 0 and true as 1; the new row's imgIsUpload starts false, so the
        // first query finds it.
        List<Liucangjian> found = db.executeQuery(SqlFactory.find(Liucangjian.class).where(photoWaiting, 1, false));
        assertEquals(1, found.size());
        found.get(0).setImgIsUpload(true);
        assertTrue(db.updateById(found.get(0)));
        assertEquals(0, db.executeQuery(SqlFactory.find(Liucangjian.class).where(photoWaiting, 1, false)).size());
        // After updateById stores imgIsUpload true, the row moves from the false query to the true
        // query.
        assertEquals(1, db.executeQuery(SqlFactory.find(Liucangjian.class).where(photoWaiting, 1, true)).size());
    }

    @Test
    public void tablesWithNoRowsGiveEmptyLists() {
        DBExecutor db = DBExecutor.getInstance(app);
        // An empty table gives an empty list, not null.
        assertEquals(0, db.findAll(Employee.class).size());
        assertEquals(0, db.executeQuery(SqlFactory.find(Employee.class).where("ownerSite=?", "总部")).size());
        // BillDetail without an "id" extra binds null
        assertEquals(0, db.executeQuery(SqlFactory.makeSql(BillNumbel.class,
                "select * from billnumber where id = ?", new Object[]{null})).size());
        // A query on a table that does not exist also gives an empty list instead of throwing.
        assertEquals(0, db.executeQuery(SqlFactory.makeSql(BillNumbel.class, "select * from nosuchtable")).size());
        assertFalse(db.insertAll(null));
    }

    @Test
    public void customerSearchClauseInThreeArgumentForm() {
        DBExecutor db = DBExecutor.getInstance(app);
        AcceptManMessageEntity a = new AcceptManMessageEntity();
        a.setACCEPT_MAN("张三");
        a.setACCEPT_MAN_PHONE("13800000000");
        AcceptManMessageEntity b = new AcceptManMessageEntity();
        b.setACCEPT_MAN("李四");
        b.setACCEPT_MAN_PHONE("13900000000");
        assertTrue(db.insertAll(Arrays.asList(a, b)));
        List<AcceptManMessageEntity> hits = db.executeQuery(SqlFactory.find(AcceptManMessageEntity.class)
                .where("(ACCEPT_MAN like ? or ACCEPT_MAN_PHONE like ?)", "%无%", "%139%"));
        assertEquals(1, hits.size());
        assertEquals("李四", hits.get(0).getACCEPT_MAN());
    }

    @Test
    public void upgradeKeepsRowsOfMigratedTables() {
        // Builds the database at the version just below the current one, with one row in each of
        // three tables; onCreate runs on getWritableDatabase, and closing frees the file before
        // DBExecutor opens and upgrades it.
        SQLiteOpenHelper old = new SQLiteOpenHelper(app, JGConfig.DB_NAME, null, JGConfig.DB_VERSION - 1) {
            @Override
            public void onCreate(SQLiteDatabase d) {
                d.execSQL("CREATE TABLE billnumber (id INTEGER PRIMARY KEY AUTOINCREMENT, billCode TEXT)");
                d.execSQL("CREATE TABLE user (_id INTEGER PRIMARY KEY AUTOINCREMENT, empCode TEXT, empName TEXT)");
                d.execSQL("CREATE TABLE TruckInfoBean (_id INTEGER PRIMARY KEY AUTOINCREMENT, TRUCK_NUM TEXT)");
                d.execSQL("INSERT INTO billnumber (billCode) VALUES ('B100')");
                d.execSQL("INSERT INTO user (empCode, empName) VALUES ('1001', '王五')");
                d.execSQL("INSERT INTO TruckInfoBean (TRUCK_NUM) VALUES ('京A12345')");
            }

            @Override
            public void onUpgrade(SQLiteDatabase d, int o, int n) {
            }
        };
        old.getWritableDatabase();
        old.close();

        DBExecutor db = DBExecutor.getInstance(app);
        List<User> users = db.findAll(User.class);
        assertEquals(1, users.size());
        assertEquals("1001", users.get(0).getEmpCode());
        assertEquals("王五", users.get(0).getEmpName());
        List<TruckInfoBean> trucks = db.findAll(TruckInfoBean.class);
        assertEquals("京A12345", trucks.get(0).getTRUCK_NUM());
        List<BillNumbel> bills = db.executeQuery(SqlFactory.makeSql(BillNumbel.class,
                "select * from billnumber where billCode = ?", "B100"));
        assertEquals(1, bills.size());
        // the new schema's columns are there
        users.get(0).setSiteCode("S01");
        assertTrue(db.updateById(users.get(0)));
        assertEquals("S01", db.findAll(User.class).get(0).getSiteCode());
    }

    @Test
    public void failedUpgradeKeepsTheOldTableAndVersion() {
        SQLiteDatabase d = app.openOrCreateDatabase(JGConfig.DB_NAME, 0, null);
        // no column left in common: the copy into the rebuilt table fails
        d.execSQL("CREATE TABLE TruckInfoBean (_id INTEGER PRIMARY KEY AUTOINCREMENT, CAR TEXT)");
        d.execSQL("INSERT INTO TruckInfoBean (CAR) VALUES ('京A12345')");
        d.setVersion(JGConfig.DB_VERSION - 1);
        d.close();

        // The failed copy leaves DBExecutor reading no trucks, while the file keeps the old
        // version and the old row, so the whole upgrade was undone.
        assertTrue(DBExecutor.getInstance(app).findAll(TruckInfoBean.class).isEmpty());
        d = app.openOrCreateDatabase(JGConfig.DB_NAME, 0, null);
        assertEquals(JGConfig.DB_VERSION - 1, d.getVersion());
        assertEquals(1, android.database.DatabaseUtils.queryNumEntries(d, "TruckInfoBean", "CAR = '京A12345'"));
        d.close();
    }
}

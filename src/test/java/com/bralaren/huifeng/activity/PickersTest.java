/*
 * Checks the three pickers under Robolectric. CommonSelectActivity lists sites and employees from
 * the local database, while SiteSelectActivity and TruckSelectActivity list rows fetched from the
 * rule's server. Each test opens a picker with an intent built by picker, types into the shared
 * filter box and taps a row to read the returned codes. The first test seeds the local tables
 * itself after logging in, so its counts follow only from the rows it inserts.
 */
package com.bralaren.huifeng.activity;

import static com.bralaren.huifeng.activity.ScanKit.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.bralaren.huifeng.R;
import com.bralaren.huifeng.StubServerRule;
import com.bralaren.huifeng.dbframe.DBExecutor;
import com.bralaren.huifeng.entity.Destination;
import com.bralaren.huifeng.entity.Employee;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The pickers (S15): list, filter as typed, return the tapped row. */
@RunWith(RobolectricTestRunner.class)
public class PickersTest {

    @Rule
    public StubServerRule server = new StubServerRule();

    /**
     * Builds the intent a picker is opened with; "extra_type" chooses what it lists, for example
     * "stationid" for sites or "stationMan" for employees.
     */
    private static Intent picker(Class<?> screen, String type) {
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("extra_type", type);
    }

    @Test
    public void commonSelectListsLocalSitesAndEmployeesFiltersAndReturns() {
        login(true, false);
        DBExecutor db = DBExecutor.getInstance(RuntimeEnvironment.getApplication());
        // Two sites let the filter "福" narrow the list from 2 rows to 1.
        String[][] sites = {{"200100", "天河"}, {"300100", "福田"}};
        for (String[] s : sites) {
            Destination d = new Destination();
            d.setSiteCode(s[0]);
            d.setDestinationName(s[1]);
            db.insert(d);
        }
        // Two employees belong to 天河网点 and one to 福田网点, so a list limited to the login site shows
        // 2 of the 3.
        String[][] people = {{"1001", "张三", "天河网点"}, {"1005", "钱七", "天河网点"}, {"1004", "赵六", "福田网点"}};
        for (String[] p : people) {
            Employee e = new Employee();
            e.setEmployeeCode(p[0]);
            e.setEmployeeName(p[1]);
            e.setOwnerSite(p[2]);
            db.insert(e);
        }

        CommonSelectActivity sites2 = open(CommonSelectActivity.class, picker(CommonSelectActivity.class, "stationid"));
        assertEquals(2, listedPickerRows(sites2));
        type(sites2, R.id.commonselecttext, "福");
        assertEquals(1, listedPickerRows(sites2));
        // After filtering, row 0 is 福田, so the returned codeid/codename pair is 300100/福田.
        Intent chosen = tapRow(sites2, 0);
        assertEquals("300100", chosen.getStringExtra("data_codeid"));
        assertEquals("福田", chosen.getStringExtra("data_codename"));

        CommonSelectActivity men = open(CommonSelectActivity.class, picker(CommonSelectActivity.class, "stationMan"));
        assertEquals("only the login site's employees", 2, listedPickerRows(men));
        // Rows read as "code|name" text.
        assertEquals("1005|钱七", rowText(men, 1));
    }

    @Test
    public void siteAndTruckPickersListTheServerRows() throws Exception {
        login(false, false);
        SiteSelectActivity sites = open(SiteSelectActivity.class, picker(SiteSelectActivity.class, "stationid"));
        // The site list comes from the server, so the test polls until at least one row is shown.
        await(() -> listedPickerRows(sites) > 0);
        // Every listed row's "code|" prefix must differ from the login site 200100.
        for (int i = 0; i < listedPickerRows(sites); i++) {
            assertTrue("never the login site itself", !rowText(sites, i).startsWith("200100|"));
        }
        type(sites, R.id.commonselecttext, "天河东");
        // Typing 天河东 must leave 200101 天河东站 first, and tapping it returns 200101.
        assertEquals("200101|天河东站", rowText(sites, 0));
        assertEquals("200101", tapRow(sites, 0).getStringExtra("data_codeid"));

        TruckSelectActivity trucks = open(TruckSelectActivity.class);
        // Exactly two trucks come from the server; filtering on "B6" leaves 粤B67890 first, which
        // the tapped row returns as its codeid.
        await(() -> listedPickerRows(trucks) == 2);
        type(trucks, R.id.commonselecttext, "B6");
        assertEquals("粤B67890", tapRow(trucks, 0).getStringExtra("data_codeid"));
    }

    /**
     * Counts the rows in the list view id that all three pickers share.
     */
    private static int listedPickerRows(android.app.Activity a) {
        return listed(a, R.id.commonsellist_view);
    }
}

/*
 * Drives Robolectric activities for the scan screen tests through a set of static steps: log in
 * with the offline and repeat-scan flags, open a screen, type or scan a bill, press buttons,
 * answer pickers and read back toasts, alerts, list rows and stored rows. Every step that can post
 * work to the main looper idles it before returning, so a caller can assert right after. Online
 * flows answer from background threads, so callers use await, which keeps idling and polling until
 * their condition holds. Stored rows are read through the same DBExecutor instance the screens
 * write to.
 */
package com.bralaren.huifeng.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bralaren.huifeng.JGConfig;
import com.bralaren.huifeng.R;
import com.bralaren.huifeng.TestLogin;
import com.bralaren.huifeng.dbframe.DBExecutor;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.Callable;

/** Small driving helpers shared by the scan screen tests. */
final class ScanKit {

    /**
     * Only static helpers; never instantiated.
     */
    private ScanKit() {
    }

    /** The logged-in state (TestLogin), online or offline; repeat scans as the settings switch says. */
    static void login(boolean offline, boolean repeatScan) {
        TestLogin.login();
        // Mode 0 is Context.MODE_PRIVATE, and commit writes synchronously, so both flags are
        // stored before the next screen opens and reads them.
        RuntimeEnvironment.getApplication().getSharedPreferences(JGConfig.SP_NAME, 0).edit()
                .putBoolean(JGConfig.IS_OFFLINE_LOGIN, offline).putBoolean(JGConfig.IS_REPEAT_SCAN, repeatScan).commit();
    }

    static <T extends Activity> T open(Class<T> screen) {
        // setup() runs the activity through create, start, resume and visible, so its views are
        // ready to find and click on return.
        return Robolectric.buildActivity(screen).setup().get();
    }

    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static void idle() {
        // Runs every task already queued on the main looper, such as posted click results and
        // broadcast deliveries.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (AsyncTasks answer on real threads). */
    static void await(Callable<Boolean> condition) throws Exception {
        // 200 rounds with a 50 ms sleep allow about 10 seconds; idling before each check lets
        // results posted by worker threads reach the screen first.
        for (int i = 0; i < 200; i++) {
            idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(50);
        }
        // The latest toast usually tells why a save never happened, so it goes into the failure
        // message.
        throw new AssertionError("timed out; last toast: " + ShadowToast.getTextOfLatestToast());
    }

    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        idle();
    }

    /** The PDA's scan key: a broadcast from the scanner app. */
    static void scanKey(String action, String extra, String code) {
        // Idling afterwards delivers the broadcast to whichever receiver the open screen
        // registered for this action and extra name.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(action).putExtra(extra, code));
        idle();
    }

    static <T> List<T> rows(Class<T> table) {
        return DBExecutor.getInstance(RuntimeEnvironment.getApplication()).findAll(table);
    }

    static int listed(Activity a, int listId) {
        return ((ListView) a.findViewById(listId)).getAdapter().getCount();
    }

    static String listedWaybill(Activity a, int listId, int position) {
        ListView lv = (ListView) a.findViewById(listId);
        // Builds a fresh row view with no convertView, so the text read back comes from the
        // adapter's data, not from what is drawn on screen.
        View row = lv.getAdapter().getView(position, null, lv);
        return ((TextView) row.findViewById(R.id.tv_item_waybill)).getText().toString();
    }

    static void longPressDelete(Activity a, int listId, int position) {
        ListView lv = (ListView) a.findViewById(listId);
        // Calls the screen's long-click listener directly with a null view and an id equal to the
        // position; the confirmation dialog it opens must contain btn_delok, or the click below
        // fails.
        lv.getOnItemLongClickListener().onItemLongClick(lv, null, position, position);
        idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.findViewById(R.id.btn_delok).performClick();
        idle();
    }

    /** Presses a picker button and answers the picker's result as it would. */
    static Intent pick(Activity a, int buttonId, String code, String name) {
        click(a, buttonId);
        // Takes the next intent started for a result off the queue, so each call consumes one
        // picker launch.
        Intent started = shadowOf(a).getNextStartedActivityForResult().intent;
        // Answers as the picker would, with the chosen code and name under data_codeid and
        // data_codename; the returned intent lets callers check the extras the screen sent.
        shadowOf(a).receiveResult(started, Activity.RESULT_OK,
                new Intent().putExtra("data_codeid", code).putExtra("data_codename", name));
        idle();
        return started;
    }

    /** Taps a picker row the way a finger does and returns the picker's result. */
    static Intent tapRow(Activity picker, int position) {
        ListView lv = (ListView) picker.findViewById(R.id.commonsellist_view);
        lv.performItemClick(lv.getAdapter().getView(position, null, lv), position, position);
        idle();
        // The result the picker set for itself after the tap; nothing is delivered back to a
        // calling screen.
        return shadowOf(picker).getResultIntent();
    }

    static String rowText(Activity picker, int position) {
        ListView lv = (ListView) picker.findViewById(R.id.commonsellist_view);
        View row = lv.getAdapter().getView(position, null, lv);
        // Gives "code|name", for example "300100|" followed by the site name in that row.
        return ((TextView) row.findViewById(R.id.commonselcodeid)).getText() + "|"
                + ((TextView) row.findViewById(R.id.commonselcodename)).getText();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static String alert() {
        ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        // String.valueOf turns a missing message into the text "null" rather than throwing.
        return String.valueOf(dialog.getMessage());
    }
}

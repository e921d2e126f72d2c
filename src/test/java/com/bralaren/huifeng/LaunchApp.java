/*
 * Runs the app under Robolectric as a scripted session and prints and saves each screen it
 * reaches. main runs the Screen test through JUnitCore, and that test opens the launcher activity
 * through a Host and feeds it the commands. Host keeps its own back stack of activity controllers.
 * After every command, settle repeatedly drains the main looper, started services, newly started
 * activities and new toasts until nothing changes. Finishing screens are popped there and their
 * results are handed to the screen below. A command is always followed by settle and then show, so
 * each printout reflects the settled state.
 */
package com.bralaren.huifeng;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.bralaren.huifeng.activity.BaseScanActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * The app's start command (not a surefire test): under Robolectric, with the stand-in server running in
 * this process and the server address setting pointing at it, launches the manifest's launcher activity,
 * answers the permission request as a user would (allow), lets the splash open the login screen, then
 * follows the ';'-separated commands of -Dapp.cmds:
 * <pre>
 *   type ID TEXT        click ID|TEXT       item ID POS         longitem ID POS
 *   button TEXT (a dialog's button)         back                scan CODE (PDA scan key)
 *   wait SECONDS        start CLASS [key=value ...]             show
 *   camera CODE (the open camera sees a barcode of CODE)
 * </pre>
 * After each step it prints the visible screen's views (id, class, text), toasts and dialogs and saves
 * target/screens/NN-Activity.png. Started activities are followed and their results handed back; started
 * services are run; the camera answers with a plain photo.
 *
 *   mvn -q test-compile exec:exec@app -Dapp.cmds="type edit_usercode 1001;type edit_password 123456;click btn_login"
 */
public class LaunchApp {

    /**
     * The exit status reports the run: 0 only when the Screen test passed, 1 otherwise, after the
     * failure traces are printed to stderr.
     */
    public static void main(String[] args) {
        Result r = new JUnitCore().run(Screen.class);
        for (Failure f : r.getFailures()) {
            System.err.println(f.getTrace());
        }
        System.exit(r.wasSuccessful() ? 0 : 1);
    }

    /**
     * The fixed qualifiers give a 360x640 dp screen at xhdpi (2x), so screenshots are 720x1280
     * pixels, and native graphics mode makes draw() produce real pixels.
     */
    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public static class Screen {
        /**
         * The rule starts the server before run() and stops it after, and it sets the server
         * address before the app's launcher activity is created here.
         */
        @Rule
        public StubServerRule server = new StubServerRule();

        @Test
        public void run() throws Exception {
            Application app = RuntimeEnvironment.getApplication();
            // listFiles returns null when the directory does not exist yet, as on a first run,
            // which the null check allows for.
            File[] old = new File("target/screens").listFiles(); // this run's screenshots only
            if (old != null) for (File f : old) f.delete();
            System.out.println("stand-in server: " + JGConfig.SERVER_IP);
            Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
            // The first activity that answers the launcher intent is used; get(0) throws if the
            // manifest declares none.
            ResolveInfo launcher = app.getPackageManager().queryIntentActivities(launch, 0).get(0);
            // the host's Bluetooth radio: one bonded device named like each printer
            android.bluetooth.BluetoothAdapter bt = android.bluetooth.BluetoothAdapter.getDefaultAdapter();
            shadowOf(bt).setEnabled(true);
            java.util.Set<android.bluetooth.BluetoothDevice> bonded = new java.util.HashSet<>();
            for (String[] d : new String[][]{{"00:11:22:33:44:55", "QR-386A"}, {"66:77:88:99:AA:BB", "HM-A300"}}) {
                android.bluetooth.BluetoothDevice dev = bt.getRemoteDevice(d[0]);
                shadowOf(dev).setName(d[1]);
                shadowOf(dev).setBondState(android.bluetooth.BluetoothDevice.BOND_BONDED);
                bonded.add(dev);
            }
            shadowOf(bt).setBondedDevices(bonded);
            Host host = new Host();
            // Request code -1 marks a screen started without a result, so its finish hands nothing
            // back.
            host.open(launch.setClassName(app, launcher.activityInfo.name), -1);
            host.settle();
            host.show();
            // Three seconds of clock in half-second steps give delayed posts, such as the splash
            // opening the login screen, time to run before the user commands.
            host.run("wait 3");
            // An unset property splits into one empty string, which the trim check skips, so no
            // commands run.
            for (String c : System.getProperty("app.cmds", "").split(";")) {
                if (!c.trim().isEmpty()) host.run(c.trim());
            }
            for (String name : new String[]{"printer_qirui.txt", "printer_hanyin.txt"}) {
                File printed = new File(app.getFilesDir(), name);
                if (printed.exists()) {
                    System.out.println("=== printed (" + name + ")");
                    System.out.println(new String(java.nio.file.Files.readAllBytes(printed.toPath()), "UTF-8"));
                }
            }
        }
    }

    /** One activity on the host's back stack and how it was started. */
    static class Frame {
        /**
         * The controller owns the activity's lifecycle; intent and requestCode are kept so that a
         * result can later be delivered to the screen below under the original request.
         */
        ActivityController<? extends Activity> controller;
        Intent intent;
        int requestCode;

        Activity activity() {
            return controller.get();
        }
    }

    /** The part of Android that Robolectric leaves to the test: back stack, services, permission and camera answers. */
    public static class Host {
        /**
         * The head of the deque (peek) is the visible screen; open pushes onto it and activities()
         * removes finished frames.
         */
        final Deque<Frame> stack = new ArrayDeque<>();
        final Application app = RuntimeEnvironment.getApplication();
        /** Simple names of the screens started, in order. */
        public final List<String> started = new ArrayList<>();
        /** Tests: a failing command throws instead of being reported. */
        public boolean strict;
        /** The user's answer to permission requests. */
        public boolean allowPermissions = true;
        /**
         * Counter for the two-digit screenshot prefix, increased by one per show call.
         */
        private int shot;
        /**
         * Number of toasts already printed; toasts() prints only the entries past it.
         */
        private int toasts;
        /**
         * IntentServices that have not yet stopped themselves; settle keeps running while any
         * remain.
         */
        private final List<android.app.Service> working = new ArrayList<>();

        public Activity current() {
            return stack.isEmpty() ? null : stack.peek().activity();
        }

        void run(String cmd) throws Exception {
            System.out.println("\n$ " + cmd);
            step(cmd);
            show();
        }

        /** Follows one command and lets the app settle. */
        public Host step(String cmd) throws Exception {
            // The limit of 3 keeps the text of "type ID TEXT" whole: "type edit_name Li Ming"
            // gives p[2] = "Li Ming".
            String[] p = cmd.split("\\s+", 3);
            try {
                switch (p[0]) {
                    // "type ID" with no text clears the field.
                    case "type": ((TextView) view(p[1])).setText(p.length > 2 ? p[2] : ""); break;
                    case "click": view(p[1]).performClick(); break;
                    case "item": item(p[1], Integer.parseInt(p[2]), false); break;
                    case "longitem": item(p[1], Integer.parseInt(p[2]), true); break;
                    // substring(7) drops "button " so a button label may contain spaces; start
                    // below drops "start " with substring(6) the same way.
                    case "button": button(cmd.substring(7).trim()); break;
                    case "back": // a showing dialog takes the back key first
                        if (showingDialogs().isEmpty()) current().onBackPressed(); else showingDialogs().get(0).onBackPressed();
                        break;
                    case "scan": scan(p[1]); break;
                    case "camera": CameraFeed.show(current(), p[1]); break;
                    case "wait": waitSeconds(Double.parseDouble(p[1])); break;
                    case "start": startScreen(cmd.substring(6).trim()); break;
                    case "show": break;
                    default: System.out.println("unknown command: " + p[0]);
                }
            } catch (RuntimeException e) {
                if (strict) throw e;
                System.out.println("error: " + e);
            }
            // settle runs even after a reported error, so any work the command did start still
            // completes.
            settle();
            return this;
        }

        /** Opens a screen of the app as if started from the current one. */
        public Host open(Class<? extends Activity> screen) throws Exception {
            open(new Intent(app, screen), -1);
            settle();
            return this;
        }

        public void scan(String code) {
            app.sendBroadcast(new Intent(BaseScanActivity.SPD_ACTION_RECE_DATA).putExtra("se4500", code));
        }

        public void waitSeconds(double seconds) throws Exception {
            // The wait is counted in 500 ms steps and rounds up: "wait 1.2" runs three steps (0,
            // 0.5, 1.0), which is 1.5 s of clock.
            for (double s = 0; s < seconds; s += 0.5) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
                settle();
            }
        }

        void startScreen(String spec) throws Exception {
            String[] p = spec.split("\\s+");
            // A bare class name gets the app's activity package: "start LoginActivity" opens
            // com.bralaren.huifeng.activity.LoginActivity; every extra is a String, and a key
            // without "=" gets "".
            Intent intent = new Intent().setClassName(app, p[0].contains(".") ? p[0] : "com.bralaren.huifeng.activity." + p[0]);
            for (int i = 1; i < p.length; i++) {
                String[] kv = p[i].split("=", 2);
                intent.putExtra(kv[0], kv.length > 1 ? kv[1] : "");
            }
            // No settle here, because step settles after every command.
            open(intent, -1);
        }

        /** A view by id name: in the showing dialogs first, then in the current screen. */
        public View view(String idName) {
            // getIdentifier returns 0 for an unknown name, so the lookup falls back to the
            // platform's own ids, such as a dialog's android:id/button1.
            int id = app.getResources().getIdentifier(idName, "id", app.getPackageName());
            if (id == 0) id = app.getResources().getIdentifier(idName, "id", "android");
            // Dialogs are searched newest first, so a dialog covering the screen wins over a view
            // with the same id underneath it.
            for (Dialog d : showingDialogs()) {
                View v = id == 0 ? null : d.getWindow().getDecorView().findViewById(id);
                if (v != null) return v;
            }
            View v = id == 0 ? null : current().findViewById(id);
            // The text fallback searches only the current screen, and only exact, shown text:
            // "click Login" finds a view reading exactly "Login".
            if (v == null) v = findText(current().getWindow().getDecorView(), idName); // a view without id, by its text
            if (v == null) throw new IllegalArgumentException("no view with id " + idName);
            return v;
        }

        public void item(String idName, int pos, boolean longClick) {
            View v = view(idName);
            if (v instanceof RecyclerView) {
                // Only positions that are currently laid out have a view holder to click.
                RecyclerView.ViewHolder h = ((RecyclerView) v).findViewHolderForAdapterPosition(pos);
                if (longClick) h.itemView.performLongClick(); else h.itemView.performClick();
            } else if (v instanceof Spinner) {
                ((Spinner) v).setSelection(pos);
            } else {
                AdapterView<?> list = (AdapterView<?>) v;
                // Children are counted from the first visible row: position 12 with row 10 at the
                // top is child 2; an off-screen row is built fresh from the adapter.
                View row = list.getChildAt(pos - list.getFirstVisiblePosition());
                if (row == null) row = list.getAdapter().getView(pos, null, list);
                long itemId = list.getAdapter().getItemId(pos);
                // performItemClick goes through the list's item-click handling, while a long click
                // calls the long-click listener directly.
                if (!longClick) list.performItemClick(row, pos, itemId);
                else list.getOnItemLongClickListener().onItemLongClick(list, row, pos, itemId);
            }
        }

        /**
         * The first showing dialog, newest first, with a shown view whose text equals the label
         * exactly gets the click.
         */
        public void button(String text) {
            for (Dialog d : showingDialogs()) {
                View b = findText(d.getWindow().getDecorView(), text);
                if (b != null) {
                    b.performClick();
                    return;
                }
            }
            throw new IllegalArgumentException("no dialog button " + text);
        }

        /** Whether a showing dialog or the current screen shows this text. */
        public boolean shows(String text) {
            for (Dialog d : showingDialogs()) if (findText(d.getWindow().getDecorView(), text) != null) return true;
            return current() != null && findText(current().getWindow().getDecorView(), text) != null;
        }

        private View findText(View v, String text) {
            // isShown is false if the view or any ancestor is not visible, so hidden text is never
            // matched; the first match in depth-first order is returned.
            if (v instanceof TextView && v.isShown() && text.equals(((TextView) v).getText().toString())) return v;
            if (v instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                    View f = findText(((ViewGroup) v).getChildAt(i), text);
                    if (f != null) return f;
                }
            }
            return null;
        }

        /**
         * Inserting each dialog at the front reverses the order of getShownDialogs, so later-shown
         * dialogs come first.
         */
        List<Dialog> showingDialogs() {
            List<Dialog> out = new ArrayList<>();
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                // a dialog of a screen further down the stack is not visible
                if (d.isShowing() && (d.getOwnerActivity() == null || d.getOwnerActivity() == current())) out.add(0, d);
            }
            return out;
        }

        /** Runs the main looper, started services and activities until nothing has moved for 0.25 s. */
        public void settle() throws Exception {
            // quiet holds the time of the last change; end caps the whole settle at 30 s even if
            // the app never goes quiet.
            long quiet = System.currentTimeMillis();
            long end = quiet + 30_000;
            while (System.currentTimeMillis() < end) {
                // The looper counts as moved if it had pending work before idle ran it.
                boolean moved = !shadowOf(Looper.getMainLooper()).isIdle();
                shadowOf(Looper.getMainLooper()).idle();
                // The non-short-circuit | makes every helper run on each pass; with || a true
                // services() would skip activities() and toasts().
                moved |= services() | activities() | toasts()
                        | ((ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR).getActiveCount() > 0;
                for (android.app.Service sv : new ArrayList<>(working)) {
                    // An IntentService stops itself when its work is done; until it does, the pass
                    // counts as moved.
                    if (shadowOf(sv).isStoppedBySelf()) working.remove(sv);
                    else moved = true;
                }
                if (moved) quiet = System.currentTimeMillis();
                else if (System.currentTimeMillis() - quiet > 250) return;
                Thread.sleep(20);
            }
        }

        private boolean toasts() {
            List<Toast> shown = shadowOf(app).getShownToasts();
            boolean any = false;
            // any becomes true after each printed toast, so the result says whether a new toast
            // appeared on this pass.
            for (; toasts < shown.size(); toasts++, any = true) {
                // The toast's text is read from its shadow's "text" field by reflection.
                System.out.println("toast: " + ReflectionHelpers.getField(Shadow.extract(shown.get(toasts)), "text"));
            }
            return any;
        }

        private boolean services() {
            boolean any = false;
            Intent i;
            // Every queued service start is taken in turn; each service is created and given one
            // start command with flags 0 and startId 1.
            while ((i = shadowOf(app).getNextStartedService()) != null) {
                any = true;
                try {
                    Class<? extends android.app.Service> cls = Class.forName(i.getComponent().getClassName())
                            .asSubclass(android.app.Service.class);
                    System.out.println("service: " + cls.getSimpleName());
                    android.app.Service sv = Robolectric.buildService(cls, i).create().startCommand(0, 1).get();
                    // Only IntentServices are kept for polling; other services have already run
                    // their start command synchronously here.
                    if (sv instanceof android.app.IntentService) working.add(sv);
                } catch (ClassNotFoundException e) {
                    System.out.println("service not found: " + i);
                }
            }
            return any;
        }

        private boolean activities() throws Exception {
            boolean any = false;
            ShadowActivity.IntentForResult next;
            // Started intents are sorted into permission requests, camera captures and screens of
            // this app; anything else is only printed.
            while ((next = shadowOf(app).getNextStartedActivityForResult()) != null) {
                any = true;
                Intent i = next.intent;
                if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(i.getAction())) {
                    grant(next);
                } else if (MediaStore.ACTION_IMAGE_CAPTURE.equals(i.getAction())) {
                    takePhoto(next);
                } else if (i.getComponent() != null && i.getComponent().getPackageName().equals(app.getPackageName())) {
                    open(i, next.requestCode);
                } else {
                    System.out.println("started outside the app: " + i);
                }
            }
            // finished screens leave the stack; the one below gets the result and comes back
            for (Frame f : new ArrayList<>(stack)) {
                if (!f.activity().isFinishing()) continue;
                boolean top = f == stack.peek();
                stack.remove(f);
                any = true;
                System.out.println("finished: " + f.activity().getClass().getSimpleName());
                // The finished screen goes through the rest of its lifecycle before the one below
                // is touched.
                f.controller.pause().stop().destroy();
                Frame below = stack.peek();
                if (top && below != null) {
                    // Frames opened with a request code below 0 hand back no result.
                    if (f.requestCode >= 0) {
                        ShadowActivity s = shadowOf(f.activity());
                        shadowOf(below.activity()).receiveResult(f.intent, s.getResultCode(), s.getResultIntent());
                    }
                    // A screen below that is finishing itself is not resumed; the same loop
                    // removes it next.
                    if (!below.activity().isFinishing()) below.controller.restart().resume();
                }
            }
            return any;
        }

        void open(Intent intent, int requestCode) throws Exception {
            // Class.forName throws if the component's class is not on the classpath, and
            // asSubclass throws if it is not an Activity.
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            System.out.println("started: " + cls.getSimpleName());
            started.add(cls.getSimpleName());
            // The screen being covered is paused and stopped, except when it is finishing, as
            // activities() destroys it then.
            if (!stack.isEmpty() && !current().isFinishing()) stack.peek().controller.pause().stop();
            Frame f = new Frame();
            f.intent = intent;
            f.requestCode = requestCode;
            f.controller = Robolectric.buildActivity(cls, intent);
            stack.push(f);
            // setup takes the new activity through create, start and resume, so it is the current
            // screen once this returns.
            f.controller.setup();
        }

        /** The permission dialog, answered "allow" for every permission asked. */
        private void grant(ShadowActivity.IntentForResult req) {
            String[] names = req.intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
            // A new int array is all 0, which is PERMISSION_GRANTED, so the results already mean
            // "allow" unless they are filled with PERMISSION_DENIED.
            int[] results = new int[names.length];
            if (allowPermissions) shadowOf(app).grantPermissions(names);
            else java.util.Arrays.fill(results, PackageManager.PERMISSION_DENIED);
            // refused once, not "never ask again"
            for (String n : names) shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(n, !allowPermissions);
            System.out.println("permissions " + (allowPermissions ? "granted: " : "refused: ") + names.length);
            Intent answer = new Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                    .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results);
            // The permission dialog does not cover the screen, so the asker is only paused, not
            // stopped.
            answer(req, answer, false);
        }

        /** The asking screen pauses (and stops, behind a full screen) while the answer is given. */
        private void answer(ShadowActivity.IntentForResult req, Intent data, boolean fullScreen) {
            // The answer goes to the top of the stack, which is taken to be the screen that asked.
            ActivityController<? extends Activity> c = stack.peek().controller;
            c.pause();
            if (fullScreen) c.stop();
            // Robolectric matches the result to its request code through the original intent.
            shadowOf(c.get()).receiveResult(req.intent, Activity.RESULT_OK, data);
            if (fullScreen) c.restart();
            // A screen that finished while handling the result is not resumed.
            if (!c.get().isFinishing()) c.resume();
        }

        /** The camera app: writes a plain photo where the caller asked (else hands back a thumbnail in "data") and answers OK. */
        private void takePhoto(ShadowActivity.IntentForResult req) throws Exception {
            Uri out = req.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            // Without an output Uri a 160x120 thumbnail is returned; with one, a 1600x1200 image
            // is written there. Both are 4:3.
            Bitmap photo = Bitmap.createBitmap(out == null ? 160 : 1600, out == null ? 120 : 1200, Bitmap.Config.ARGB_8888);
            photo.eraseColor(Color.rgb(0x90, 0xA4, 0xAE));
            if (out == null) {
                System.out.println("camera: photo taken");
                answer(req, new Intent().putExtra("data", photo), true);
                return;
            }
            // written through the provider's descriptor; closing the ParcelFileDescriptor itself needs JDK internals
            try (OutputStream os = new FileOutputStream(app.getContentResolver().openFileDescriptor(out, "w").getFileDescriptor())) {
                photo.compress(Bitmap.CompressFormat.JPEG, 95, os);
            }
            System.out.println("camera: photo taken");
            answer(req, null, true);
        }

        /** Prints the screen and its dialogs, saves the PNG. */
        public void show() throws Exception {
            Activity a = current();
            if (a == null) {
                System.out.println("(no screen: the app has closed)");
                return;
            }
            View root = a.getWindow().getDecorView();
            System.out.println("=== " + a.getClass().getSimpleName());
            dump(root, "  ");
            // A screen not yet laid out has width or height 0, and createBitmap rejects a 0 size,
            // so each side is at least 1.
            Bitmap bmp = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bmp);
            root.draw(canvas);
            for (Dialog d : showingDialogs()) {
                View dv = d.getWindow().getDecorView();
                System.out.println("--- dialog");
                dump(dv, "  ");
                // A dialog that was never laid out is measured at nine tenths of the screen width
                // (648 of 720 pixels) and at most the screen height.
                if (dv.getWidth() == 0) {
                    dv.measure(View.MeasureSpec.makeMeasureSpec(bmp.getWidth() * 9 / 10, View.MeasureSpec.EXACTLY),
                            View.MeasureSpec.makeMeasureSpec(bmp.getHeight(), View.MeasureSpec.AT_MOST));
                    dv.layout(0, 0, dv.getMeasuredWidth(), dv.getMeasuredHeight());
                }
                // Each dialog dims what lies under it with 40% translucent black, then is drawn
                // centered on the screen.
                canvas.drawColor(0x66000000);
                canvas.save();
                canvas.translate((bmp.getWidth() - dv.getWidth()) / 2f, (bmp.getHeight() - dv.getHeight()) / 2f);
                dv.draw(canvas);
                canvas.restore();
            }
            // For example, the third shot, taken on LoginActivity, is
            // target/screens/02-LoginActivity.png.
            File png = new File("target/screens/" + String.format("%02d", shot++) + "-" + a.getClass().getSimpleName() + ".png");
            png.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(png)) {
                bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screenshot: " + png.getPath());
        }

        private void dump(View v, String indent) {
            // A view that is invisible or gone is skipped together with all of its children.
            if (v.getVisibility() != View.VISIBLE) return;
            StringBuilder sb = new StringBuilder(indent).append(v.getClass().getSimpleName());
            if (v.getId() != View.NO_ID && v.getId() > 0) {
                try {
                    // getResourceEntryName throws for ids that are not resource entries, such as
                    // generated ones, and the view is then printed without a name.
                    sb.append(" #").append(app.getResources().getResourceEntryName(v.getId()));
                } catch (Exception ignored) {
                }
            }
            if (v instanceof TextView) sb.append(" \"").append(((TextView) v).getText()).append('"');
            if (v instanceof AdapterView && ((AdapterView<?>) v).getAdapter() != null) {
                AdapterView<?> list = (AdapterView<?>) v;
                sb.append(" items=").append(list.getAdapter().getCount());
            }
            // Only views with an id or text are printed; children of an unprinted view keep its
            // indent, so the tree does not drift right.
            boolean interesting = v.getId() > 0 || v instanceof TextView;
            if (interesting) System.out.println(sb);
            if (v instanceof ViewGroup) {
                ViewGroup g = (ViewGroup) v;
                for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), interesting ? indent + "  " : indent);
            }
        }
    }
}

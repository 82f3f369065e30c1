/*
 * Host driver for the start (not part of the app): runs MainActivity under Robolectric as a phone
 * would, reads typed actions from the file named by -Dactions (or standard input), and after each
 * action prints the visible texts of the window, any dialog and toast, and writes a PNG of the screen.
 * Actions: click ID | longclick ID | type ID TEXT | menu ID | popup ID | back | dialog positive|negative|neutral
 *          | item N | pick FILE | save FILE | cancel | gps LAT LON | list ID ROW | longlist ID ROW
 *          | tap ID X Y | longpress ID X Y | drag ID X1 Y1 X2 Y2 | pinch ID X Y D1 D2
 */
package jp.syvirix.gocheong.selfmademaps.start;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.os.SystemClock;
import android.provider.OpenableColumns;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import jp.syvirix.gocheong.selfmademaps.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.InputStream;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;

import static org.robolectric.Shadows.shadowOf;

/**
 * run registers the file provider and grants location and storage permissions. It then feeds each
 * action line to act, which dispatches on the first word, drains the main looper and calls follow
 * so the controller stack matches what the app started or finished. After every line, report lays
 * the top window out at 480x800 px, prints what is visible and renders the PNG. The stack is the
 * state shared by all methods: top() is its newest entry, and find looks in a showing dialog
 * before that activity. Images and Files let pick and save pass real host files to the app as
 * content Uris.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = Start.Images.class)
public class Start {

    /** Decodes a picked image from its content Uri; Robolectric's own MediaStore gives a blank 100x100. */
    @Implements(MediaStore.Images.Media.class)
    public static class Images {
        /**
         * Replaces getBitmap for every caller under this runner. It reads through the resolver, so
         * the Files provider below serves the bytes.
         */
        @Implementation
        protected static Bitmap getBitmap(ContentResolver resolver, Uri uri) throws IOException {
            try (InputStream in = resolver.openInputStream(uri)) {
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                // Data that BitmapFactory cannot decode gives null, which is turned into an
                // IOException so the caller sees a failed read.
                if (bitmap == null) throw new IOException("cannot decode " + uri);
                return bitmap;
            }
        }
    }

    /** Serves the files that `pick` and `save` hand to the app as content Uris. */
    public static class Files extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            File f = new File(uri.getPath());
            MatrixCursor c = new MatrixCursor(new String[] {OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE});
            c.addRow(new Object[] {f.getName(), f.length()});
            return c;
        }
        /**
         * Opens the host file in the mode the app asks for, so a save writes the real file. A
         * missing file opened for reading throws FileNotFoundException.
         */
        @Override public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            return ParcelFileDescriptor.open(new File(uri.getPath()), ParcelFileDescriptor.parseMode(mode));
        }
        /**
         * Every Uri is typed as PNG, whatever the file holds.
         */
        @Override public String getType(Uri uri) { return "image/png"; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /**
     * Activity controllers, newest on top. The bottom entry is MainActivity, and follow never pops
     * it because it pops while more than one entry remains.
     */
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    /**
     * Text of the latest toast already printed, so a toast is reported once and not after every
     * later action while it remains the latest.
     */
    private String lastToast;
    /**
     * Numbers the screenshots 00.png, 01.png and so on, counting the start report as 00.
     */
    private int shot;

    @Test
    public void run() throws Exception {
        Robolectric.setupContentProvider(Files.class, "start.files");
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        // setup() takes MainActivity through create, start and resume before the first report.
        stack.push(Robolectric.buildActivity(MainActivity.class).setup());
        // An empty or unset actions property means the actions are read from standard input.
        String file = System.getProperty("actions", "");
        BufferedReader in = new BufferedReader(file.isEmpty()
                ? new InputStreamReader(System.in) : new FileReader(file));
        report("start");
        for (String line; (line = in.readLine()) != null; ) {
            line = line.trim();
            // Blank lines and lines starting with # produce no report and no screenshot.
            if (line.isEmpty() || line.startsWith("#")) continue;
            try {
                // The limit of 3 keeps the rest of the line whole: "type query hello world" gives
                // TEXT "hello world", and tap or drag coordinates stay together in a[2] for act to
                // split.
                act(line.split("\\s+", 3));
            } catch (RuntimeException e) {
                System.out.println("!! " + line + ": " + e);
            }
            // The report runs even after a failed action, so every action line gets its own
            // screenshot.
            report(line);
        }
    }

    private Activity top() { return stack.peek().get(); }

    /**
     * Looks the name up in the app's package first and then in android's, so framework ids such as
     * dialog buttons resolve too. It returns 0 when neither has the name.
     */
    private int id(String name) {
        Context c = top();
        int id = c.getResources().getIdentifier(name, "id", c.getPackageName());
        return id != 0 ? id : c.getResources().getIdentifier(name, "id", "android");
    }

    private View find(String name) {
        // A dialog that was dismissed is ignored. If the name is not found in a showing dialog,
        // the top activity is searched instead.
        Dialog d = ShadowDialog.getLatestDialog();
        View v = d != null && d.isShowing() ? d.findViewById(id(name)) : null;
        return v != null ? v : top().findViewById(id(name));
    }

    /**
     * Each single-pointer event starts a new down time. Draining the looper runs whatever the view
     * posted in response.
     */
    private void touch(View v, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Two pointers side by side, centred at x y and d apart (only the first for ACTION_DOWN and ACTION_UP). */
    private void touch2(View v, long down, int action, float x, float y, float d) {
        // For example, x=200 and d=100 place pointer 0 at 150 and pointer 1 at 250. A one-pointer
        // event uses just the pointer at 150.
        int count = action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_UP ? 1 : 2;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = x + (i == 0 ? -d : d) / 2;
            coords[i].y = y;
            coords[i].pressure = 1;
            coords[i].size = 1;
        }
        // The shared down time across steps keeps the events one gesture. The trailing arguments
        // are meta state, buttons, x and y precision 1, device, edge flags, source and flags.
        v.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, count, props, coords,
                0, 0, 1, 1, 0, 0, 0, 0));
        // Advances the clock 10 ms per event, so the twelve events of a pinch span about 120 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
    }

    private void act(String[] a) throws Exception {
        switch (a[0]) {
            case "click": find(a[1]).performClick(); break;
            case "longclick": find(a[1]).performLongClick(); break;
            // With no TEXT the field is cleared. A view that is not an EditText throws
            // ClassCastException, which run prints.
            case "type": ((EditText) find(a[1])).setText(a.length > 2 ? a[2] : ""); break;
            case "back": top().onBackPressed(); break;
            case "menu": {
                // A fresh options menu is built for each command. It is not connected to the
                // activity, so unless an item handles the action itself the call returns false.
                // The item is then sent to onMenuItemSelected, or a RoboMenuItem with that id is
                // sent if the menu lacks it.
                Menu menu = optionsMenu();
                MenuItem item = menu.findItem(id(a[1]));
                if (item == null || !menu.performIdentifierAction(item.getItemId(), 0)) {
                    top().onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL,
                            item != null ? item : new org.robolectric.fakes.RoboMenuItem(id(a[1])));
                }
                break;
            }
            case "popup": {
                // With no popup yet, p is null and the NullPointerException is printed by run.
                PopupMenu p = ShadowPopupMenu.getLatestPopupMenu();
                p.getMenu().performIdentifierAction(id(a[1]), 0);
                // Dismissed so that report no longer lists the popup.
                p.dismiss();
                break;
            }
            case "dialog": {
                Dialog d = ShadowDialog.getLatestDialog();
                // -1, -2 and -3 are DialogInterface.BUTTON_POSITIVE, NEGATIVE and NEUTRAL.
                // Matching is by prefix, and any word not starting with pos or neg means neutral.
                int which = a[1].startsWith("pos") ? -1 : a[1].startsWith("neg") ? -2 : -3;
                // Handles both androidx and framework AlertDialogs. Any other dialog type throws
                // ClassCastException.
                View b = d instanceof androidx.appcompat.app.AlertDialog
                        ? ((androidx.appcompat.app.AlertDialog) d).getButton(which)
                        : ((AlertDialog) d).getButton(which);
                b.performClick();
                break;
            }
            case "pick": case "save": {
                Uri uri = Uri.parse("content://start.files" + new File(a[1]).getAbsolutePath());
                // Consumes the app's latest startActivityForResult and answers it with the file
                // Uri. If none is pending, the null intent raises an exception that run prints.
                shadowOf(top()).receiveResult(shadowOf(top()).getNextStartedActivityForResult().intent,
                        Activity.RESULT_OK, new Intent().setData(uri));
                break;
            }
            case "item": {
                Dialog d = ShadowDialog.getLatestDialog();
                android.widget.ListView lv = d instanceof androidx.appcompat.app.AlertDialog
                        ? ((androidx.appcompat.app.AlertDialog) d).getListView() : ((AlertDialog) d).getListView();
                int n = Integer.parseInt(a[1]);
                // Passes a freshly built row view, and uses the position n as the item id as well.
                lv.performItemClick(lv.getAdapter().getView(n, null, lv), n, n);
                break;
            }
            case "tap": case "longpress": case "drag": case "pinch": {
                // tap ID X Y, longpress ID X Y, drag ID X1 Y1 X2 Y2, pinch ID X Y D1 D2: touches in the view's own pixels.
                View v = find(a[1]);
                // Unused numbers stay 0. More than four throw ArrayIndexOutOfBoundsException, and
                // so does a command with no numbers at all.
                float[] p = new float[4];
                String[] n = a[2].trim().split("\\s+");
                for (int i = 0; i < n.length; i++) p[i] = Float.parseFloat(n[i]);
                if (a[0].equals("pinch")) {
                    long down = SystemClock.uptimeMillis();
                    touch2(v, down, MotionEvent.ACTION_DOWN, p[0], p[1], p[2]);
                    // The pointer index 1 is packed into the action bits, so the second finger
                    // goes down.
                    touch2(v, down, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), p[0], p[1], p[2]);
                    // Spreads the distance over ten moves: D1=100 and D2=300 give 120, 140, and so
                    // on up to 300.
                    for (int i = 1; i <= 10; i++) touch2(v, down, MotionEvent.ACTION_MOVE, p[0], p[1], p[2] + (p[3] - p[2]) * i / 10);
                    touch2(v, down, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), p[0], p[1], p[3]);
                    touch2(v, down, MotionEvent.ACTION_UP, p[0], p[1], p[3]);
                    break;
                }
                touch(v, MotionEvent.ACTION_DOWN, p[0], p[1]);
                if (a[0].equals("tap")) {
                    // Lifted at once; the double-tap timeout then passes, so the tap is confirmed.
                    touch(v, MotionEvent.ACTION_UP, p[0], p[1]);
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                } else if (a[0].equals("longpress")) {
                    // Holds the pointer down for a second, longer than the long-press timeout, so
                    // the long press fires before the release.
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                    touch(v, MotionEvent.ACTION_UP, p[0], p[1]);
                } else {
                    // Moves to the midpoint and then the end: from 0,0 to 100,40 goes through
                    // 50,20.
                    touch(v, MotionEvent.ACTION_MOVE, (p[0] + p[2]) / 2, (p[1] + p[3]) / 2);
                    touch(v, MotionEvent.ACTION_MOVE, p[2], p[3]);
                    touch(v, MotionEvent.ACTION_UP, p[2], p[3]);
                }
                break;
            }
            case "cancel":
                // Answers the pending request with RESULT_CANCELED and no data.
                shadowOf(top()).receiveResult(shadowOf(top()).getNextStartedActivityForResult().intent,
                        Activity.RESULT_CANCELED, null);
                break;
            case "gps": {
                // Stamped with the current wall and elapsed clocks. LocationManager delivers the
                // fix to the GPS listeners, which include those registered through the
                // FusedLocationProviderClient stub.
                Location l = new Location(LocationManager.GPS_PROVIDER);
                l.setLatitude(Double.parseDouble(a[1]));
                l.setLongitude(Double.parseDouble(a[2]));
                l.setTime(System.currentTimeMillis());
                l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
                shadowOf((LocationManager) top().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(l);
                break;
            }
            case "list": case "longlist": {
                RecyclerView rv = (RecyclerView) find(a[1]);
                // Lays out the window first so the RecyclerView binds its rows. A row below the
                // 800 px screen has no holder, and the resulting NullPointerException is printed
                // by run.
                layout(top().getWindow().getDecorView());
                View row = rv.findViewHolderForAdapterPosition(Integer.parseInt(a[2].trim())).itemView;
                if (a[0].equals("list")) row.performClick(); else row.performLongClick();
                break;
            }
            // An unknown action still drains the looper and gets a report.
            default: System.out.println("!! unknown action " + a[0]);
        }
        // Runs work the action posted, such as click handlers and dialog shows, before the stack
        // is checked.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        follow();
    }

    /** Starts an activity that the app started, and drops finished ones, as the system would. */
    private void follow() {
        while (stack.size() > 1 && top().isFinishing()) stack.pop().pause().stop().destroy();
        // Handles one started activity per action. Implicit intents without a component, such as
        // file pickers, are left for pick, save or cancel to answer.
        Intent next = shadowOf(top()).getNextStartedActivity();
        if (next != null && next.getComponent() != null) {
            try {
                // A named class that is not an Activity throws ClassCastException, which reaches
                // run as a RuntimeException.
                Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                // Built with the app's own intent so the new activity sees its extras. It becomes
                // top() from here on.
                stack.push(Robolectric.buildActivity(cls, next).setup());
            } catch (ClassNotFoundException e) {
                System.out.println("!! " + e);
            }
        }
    }

    private Menu optionsMenu() {
        // The menu comes from a PopupMenu that is never shown. The activity fills it in the same
        // order the framework uses, create first and then prepare.
        Menu menu = new PopupMenu(top(), top().getWindow().getDecorView()).getMenu();
        top().onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
        top().onPreparePanel(Window.FEATURE_OPTIONS_PANEL, null, menu);
        return menu;
    }

    private static void layout(View root) {
        // A fixed 480x800 px screen, the same size as the screenshot bitmap.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
    }

    private void report(String action) throws Exception {
        System.out.println("== " + action + " [" + top().getClass().getSimpleName() + "]");
        View root = top().getWindow().getDecorView();
        // Layout comes before the text walk and drawing so sizes and visibility are current.
        layout(root);
        texts(root, "  ");
        Menu menu = optionsMenu();
        for (int i = 0; i < menu.size(); i++) System.out.println("  [menu] " + menu.getItem(i).getTitle());
        Dialog d = ShadowDialog.getLatestDialog();
        // A dialog that is not showing is neither listed nor drawn.
        View dialogRoot = d != null && d.isShowing() ? d.getWindow().getDecorView() : null;
        if (dialogRoot != null) {
            System.out.println("  [dialog]");
            texts(dialogRoot, "    ");
        }
        PopupMenu p = ShadowPopupMenu.getLatestPopupMenu();
        if (p != null && shadowOf(p).isShowing()) {
            for (int i = 0; i < p.getMenu().size(); i++) System.out.println("  [popup] " + p.getMenu().getItem(i).getTitle());
        }
        String toast = ShadowToast.getTextOfLatestToast();
        // Prints only when the text differs from the one seen last, so the same text toasted twice
        // in a row appears once.
        if (toast != null && !toast.equals(lastToast)) System.out.println("  [toast] " + toast);
        lastToast = toast;
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        root.draw(canvas);
        if (dialogRoot != null) {
            // The dialog is measured 440 px wide and at most 700 tall, then centred. A height of
            // 300 gives a shift of (800-300)/2 = 250 down and 20 across, leaving 20 px on each
            // side.
            dialogRoot.measure(View.MeasureSpec.makeMeasureSpec(440, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(700, View.MeasureSpec.AT_MOST));
            dialogRoot.layout(0, 0, 440, dialogRoot.getMeasuredHeight());
            canvas.translate(20, (800 - dialogRoot.getMeasuredHeight()) / 2f);
            dialogRoot.draw(canvas);
        }
        // Defaults to target/start relative to the working directory and is created if missing.
        File dir = new File(System.getProperty("shots", "target/start"));
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, String.format("%02d.png", shot++)))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void texts(View v, String indent) {
        // isShown is false when the view or any ancestor is hidden, so hidden subtrees are skipped
        // whole.
        if (!v.isShown()) return;
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            // An EditText's hint is appended in parentheses, so an empty field with a hint still
            // prints. A disabled view is prefixed with "(disabled) ".
            String hint = v instanceof EditText && ((EditText) v).getHint() != null ? " (" + ((EditText) v).getHint() + ")" : "";
            if ((t != null && t.length() > 0) || !hint.isEmpty()) {
                System.out.println(indent + (v.isEnabled() ? "" : "(disabled) ") + t + hint);
            }
        }
        if (v instanceof ViewGroup) {
            // Children keep the same indent, so the output is a flat list in child order.
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), indent);
        }
    }
}

/*
 * Tests the backup screen reached from the main screen's backup button. Its view shows a title
 * line and one line per stored map, and its write button asks for a new document and writes the
 * title and the lines into it. Each map line joins the name, the stored point string and the Uri
 * with commas.
 */
package jp.syvirix.gocheong.selfmademaps;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import app.purchase.BackupFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The backup view and writing the backup document. */
public class BackupTest extends AppTestBase {
    /**
     * Expected line for the map stored as harbour: its name, then its stored point string, then
     * its Uri.
     */
    private static final String A = "harbour,0,0,-180.0,90.0,100,100,180.0,-90.0,100,0,0.0,content://maps/1";
    private static final String B = "hills,1,2,3,content://maps/2";

    private List<String> openBackup() {
        launch();
        click(R.id.bt_backup);
        assertTrue(shown() instanceof BackupFragment);
        return ((BackupView) view(R.id.view_map_data)).lines;
    }

    /** Presses "Write backup", checks the create-document request, answers it (or cancels) and returns what was written. */
    private String write(boolean save) {
        click(R.id.button_backup);
        ShadowActivity sa = shadowOf(activity);
        // The write button must start a create-document request for a result, suggesting a title
        // of Smm_, eight digits, an underscore, six digits and .txt.
        Intent request = sa.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, request.getAction());
        assertTrue(request.getStringExtra(Intent.EXTRA_TITLE).matches("Smm_\\d{8}_\\d{6}\\.txt"));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Uri doc = Uri.parse("content://docs/backup.txt");
        // Registering a stream for the returned Uri captures whatever the screen writes to the
        // document.
        shadowOf(app.getContentResolver()).registerOutputStream(doc, out);
        // On cancel no Uri comes back, so nothing should reach the stream and the returned text is
        // empty.
        sa.receiveResult(request, save ? Activity.RESULT_OK : Activity.RESULT_CANCELED,
                save ? new Intent().setData(doc) : null);
        idle();
        return out.toString();
    }

    @Test
    public void backupViewShowsTheTitleThenOneLinePerStoredMap() {
        storeMap("harbour", "content://maps/1", "0,0,-180.0,90.0,100,100,180.0,-90.0,100,0,0.0", "20240101_000000");
        storeMap("hills", "content://maps/2", "1,2,3", "20240102_000000");
        List<String> lines = openBackup();
        assertEquals(app.getString(R.string.FILE_BACKUP_TITLE), lines.get(0));
        // The map lines are compared as sets, because the test fixes no order among maps.
        assertEquals(new HashSet<>(Arrays.asList(A, B)), new HashSet<>(lines.subList(1, lines.size())));
    }

    @Test
    public void backupViewBuiltAgainFromTheBackStackShowsEachMapOnce() {
        storeMap("harbour", "content://maps/1", "0,0,-180.0,90.0,100,100,180.0,-90.0,100,0,0.0", "20240101_000000");
        openBackup();
        // Replacing the backup screen with an empty fragment and then popping the back stack
        // rebuilds the backup view, which must not gain a second copy of the map.
        activity.getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, new Fragment()).addToBackStack(null).commit();
        idle();
        activity.getSupportFragmentManager().popBackStack();
        idle();
        assertEquals(Arrays.asList(app.getString(R.string.FILE_BACKUP_TITLE), A), ((BackupView) view(R.id.view_map_data)).lines);
    }

    @Test
    public void writeBackupPutsTheTitleAndLinesIntoTheChosenDocumentAndCancelWritesNothing() {
        storeMap("harbour", "content://maps/1", "0,0,-180.0,90.0,100,100,180.0,-90.0,100,0,0.0", "20240101_000000");
        openBackup();
        assertEquals("", write(false));
        // Each line ends with a newline, the title included.
        assertEquals(app.getString(R.string.FILE_BACKUP_TITLE) + "\n" + A + "\n",
                write(true));
    }

    @Test
    public void withoutMapsTheViewIsEmptyAndTheBackupHoldsOnlyTheTitle() {
        // With no stored maps the view has not even its title line, yet the written document still
        // starts with it.
        assertTrue(openBackup().isEmpty());
        assertEquals("", write(false));
        assertEquals(app.getString(R.string.FILE_BACKUP_TITLE) + "\n", write(true));
    }
}

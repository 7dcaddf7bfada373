/*
 * Base for the app's Robolectric tests. Each test gets a fresh DatabaseHelper on the test
 * application and seeds goals with addGoal. It opens screens with openList, open or follow, and
 * drives them with tap and answer, which idle the main looper so posted work runs before the next
 * assertion. Goals are read back as Cursors whose columns the tests index directly, and DATE is
 * the form in which dates are stored and compared.
 */
package com.symetia.ravi.goals;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

/** What the tests share: goals.db, the app's date form, and taps as a user makes them. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("dd-MM-yyyy");
    DatabaseHelper db;

    @Before
    public void openDatabase() {
        db = new DatabaseHelper(RuntimeEnvironment.getApplication());
    }

    static String day(long fromToday) {
        return LocalDate.now().plusDays(fromToday).format(DATE);
    }

    /**
     * Stores the goal with an empty last field, then reads its id from column 0 of the last row
     * getData returns, so it relies on the newest goal coming last.
     */
    int addGoal(String title, int type, int prio, String saved) {
        db.addData(type, title, "About " + title, prio, saved, "");
        Cursor c = db.getData();
        c.moveToLast();
        return c.getInt(0);
    }

    /**
     * Null when no row has this id, which the tests use to check deletion.
     */
    Cursor goal(int id) {
        Cursor c = db.getData(id);
        return c.moveToFirst() ? c : null;
    }

    int goalCount() {
        return db.getData().getCount();
    }

    static MainActivity openList() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Opens the screen that the app started last, checking that it is the expected one. */
    static <T extends Activity> T follow(Class<T> screen) {
        // Fails, rather than opening the wrong screen, when the next started intent names another
        // class; each call consumes one started intent.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return open(screen, next);
    }

    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** A finger down and up on the view's centre, sent through the activity. */
    static void tap(Activity activity, View view) {
        // Idling first lets pending layout run so the view's position and size are current.
        idle(100);
        int[] xy = new int[2];
        view.getLocationInWindow(xy);
        // Centre in window coordinates, e.g. a view at (40, 200) sized 100 by 50 gives (90, 225).
        float x = xy[0] + view.getWidth() / 2f, y = xy[1] + view.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        // The click is posted on the up event, so it only runs during this idle.
        idle(100);
    }

    /** Answers the dialog on screen, after checking its title. */
    static void answer(String title, int button) {
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(title, shadowOf(dialog).getTitle().toString());
        dialog.getButton(button).performClick();
        idle(100);
    }

    /**
     * position counts laid-out children, not adapter positions, so after scrolling child 0 is the
     * first visible row.
     */
    static View row(Activity list, int position) {
        return ((RecyclerView) list.findViewById(R.id.recyclerview)).getChildAt(position);
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    static int drawableOf(View view) {
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }
}

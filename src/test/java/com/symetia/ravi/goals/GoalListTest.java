/*
 * Checks the goal list screen: how rows and their tags appear, and that the adapter closes every
 * cursor it reads. It also covers the purge of goals done on an earlier day when the list opens,
 * the delete-all panel, the awards count, the side menu's share, rate and credits items, and what
 * back does in each state. Goals are seeded straight into goals.db before the list is opened, so
 * the list shows them from its first layout.
 */
package com.symetia.ravi.goals;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;

import com.special.ResideMenu.ResideMenu;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

public class GoalListTest extends AppTest {

    @Test
    public void listShowsEachGoalWithItsTags() {
        addGoal("Read", 1, 3, day(0));
        addGoal("Save", 3, 1, day(0));
        addGoal("Plan", 4, 2, day(0));
        MainActivity list = openList();

        assertEquals(3, list.adapter.getItemCount());
        // Types 1, 3 and 4 show as Today, Month and Year; priorities 3, 1 and 2 show as High, Low
        // and Neutral.
        String[][] shown = {{"Read", "High", "Today"}, {"Save", "Low", "Month"}, {"Plan", "Neutral", "Year"}};
        for (int i = 0; i < 3; i++) {
            View row = row(list, i);
            assertEquals(shown[i][0], text(row, R.id.item_title));
            assertEquals(shown[i][1], text(row, R.id.item_prioTag));
            assertEquals(shown[i][2], text(row, R.id.item_typeTag));
        }
        assertEquals(R.drawable.textbgred, drawableOf(row(list, 0).findViewById(R.id.item_prioTag)));
        // The note view stays hidden while there are goals; it shows once the table is empty.
        assertEquals(View.GONE, list.findViewById(R.id.note).getVisibility());

        ArrayList<Cursor> read = new ArrayList<>();
        ((RecyclerAdapter) list.adapter).dh = new DatabaseHelper(list) {
            @Override
            public Cursor getData(int id) {
                read.add(super.getData(id));
                return read.get(read.size() - 1);
            }
        };
        list.adapter.notifyDataSetChanged();
        idle(100);
        assertEquals(3, read.size());
        for (Cursor c : read) assertTrue(c.isClosed());
    }

    @Test
    public void openingTheListPurgesGoalsDoneOnAnEarlierDay() {
        // All three are saved three days back; only the one marked done yesterday is gone after
        // the list opens, while the goal done today and the open one stay, in that order.
        int old = addGoal("Old", 1, 1, day(-3));
        int today = addGoal("Today", 1, 1, day(-3));
        addGoal("Open", 1, 1, day(-3));
        db.updateDoneData(old, 1, day(-1));
        db.updateDoneData(today, 1, day(0));

        MainActivity list = openList();

        assertEquals(2, goalCount());
        assertEquals(null, goal(old));
        assertEquals(2, list.adapter.getItemCount());
        assertEquals("Today", text(row(list, 0), R.id.item_title));
        assertEquals("Open", text(row(list, 1), R.id.item_title));
    }

    @Test
    public void deleteAllEmptiesTheTableAndCancelClosesThePanel() {
        addGoal("Read", 1, 1, day(0));
        addGoal("Plan", 2, 2, day(0));
        MainActivity list = openList();
        View panel = list.findViewById(R.id.layout_but);

        tap(list, list.findViewById(R.id.fabdelete));
        assertEquals(View.VISIBLE, panel.getVisibility());
        tap(list, list.findViewById(R.id.cancelConfirmBut));
        // The panel hides after an animation, so the test waits a second before checking it.
        idle(1000);
        assertEquals(View.GONE, panel.getVisibility());
        assertEquals(2, goalCount());

        tap(list, list.findViewById(R.id.fabdelete));
        tap(list, list.findViewById(R.id.deleteConfirmBut));
        assertEquals(0, goalCount());
        // Confirming clears the table and starts the list again, which then shows the empty note.
        MainActivity emptied = follow(MainActivity.class);
        assertEquals(0, emptied.adapter.getItemCount());
        assertEquals(View.VISIBLE, emptied.findViewById(R.id.note).getVisibility());
        idle(1000);
        assertEquals(View.GONE, panel.getVisibility());
    }

    @Test
    public void awardsShowNoGoalsDoneAtFirst() {
        MainActivity list = openList();
        tap(list, list.findViewById(R.id.awardmenu));
        assertEquals("0", text(follow(AwardActivity.class).getWindow().getDecorView(), R.id.noOfGoals));
    }

    /**
     * Finds the single shown view with this text and returns its parent, the menu item that holds
     * the click listener.
     */
    private static View menuItem(MainActivity list, String title) {
        ArrayList<View> found = new ArrayList<>();
        list.getWindow().getDecorView().findViewsWithText(found, title, View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, found.size());
        assertTrue(found.get(0).isShown());
        return (View) found.get(0).getParent();
    }

    @Test
    public void sideMenuOffersCreditsShareAndRating() {
        MainActivity list = openList();
        ResideMenu menu = list.getResideMenu();
        tap(list, list.findViewById(R.id.hamMenu));
        assertTrue(menu.isOpened());

        // Share and Rate App leave the menu open, which menuItem's shown check relies on; Credits
        // closes it and opens the credits screen.
        tap(list, menuItem(list, "Share"));
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertEquals("Goals : A Todo App", share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=com.example.goals"));

        tap(list, menuItem(list, "Rate App"));
        Intent rate = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.example.goals&hl=en", rate.getDataString());

        tap(list, menuItem(list, "Credits"));
        assertFalse(menu.isOpened());
        follow(CreditsActivity.class);
    }

    @Test
    public void backAsksToExitOrClosesWhatIsOpen() {
        MainActivity list = openList();
        // With nothing open, back asks Exit, and yes sends the user to the home screen.
        list.onBackPressed();
        answer("Exit", AlertDialog.BUTTON_POSITIVE);
        Intent home = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));

        // With the side menu open, back closes only the menu.
        tap(list, list.findViewById(R.id.hamMenu));
        list.onBackPressed();
        assertFalse(list.getResideMenu().isOpened());

        // With the delete panel open, back hides it after its animation.
        tap(list, list.findViewById(R.id.fabdelete));
        list.onBackPressed();
        idle(1000);
        assertEquals(View.GONE, list.findViewById(R.id.layout_but).getVisibility());
    }
}

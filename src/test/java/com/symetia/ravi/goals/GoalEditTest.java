/*
 * Drives the goal form and the goal view screen from end to end: creating, validating, showing,
 * editing and deleting a goal, with checks on both the screens and the rows in goals.db. Columns
 * read back are 1 type, 2 title, 3 description, 4 priority and 6 saved date. The buttons'
 * backgrounds show the selection, with red marking the picked type and priority.
 */
package com.symetia.ravi.goals;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class GoalEditTest extends AppTest {

    /**
     * The view screen takes the goal's id under id_goal, while the form takes it under goal_id.
     */
    private static Intent viewIntent(int id) {
        return new Intent(RuntimeEnvironment.getApplication(), GoalViewActivity.class).putExtra("id_goal", id);
    }

    private static void type(NewGoalActivity form, int field, String text) {
        ((EditText) form.findViewById(field)).setText(text);
    }

    @Test
    public void newGoalIsSavedWithTodaysDateAndShownOnTheList() {
        MainActivity list = openList();
        tap(list, list.findViewById(R.id.fab));
        NewGoalActivity form = follow(NewGoalActivity.class);
        type(form, R.id.GoalTitle, "Swim");
        type(form, R.id.GoalDesc, "Twice a week");
        // Week is stored as type 2 and high as priority 3, as the asserts after saving check.
        form.findViewById(R.id.week).performClick();
        form.findViewById(R.id.high).performClick();
        assertEquals(R.drawable.buttondesignred, drawableOf(form.findViewById(R.id.high)));
        assertEquals(R.drawable.buttondesignblue, drawableOf(form.findViewById(R.id.low)));
        assertEquals(R.drawable.buttondesignred, drawableOf(form.findViewById(R.id.week)));

        form.findViewById(R.id.donefabgoal).performClick();
        assertEquals("GOAL Saved", ShadowToast.getTextOfLatestToast());
        Cursor saved = db.getData();
        saved.moveToFirst();
        assertEquals(1, saved.getCount());
        assertEquals(2, saved.getInt(1));
        assertEquals("Swim", saved.getString(2));
        assertEquals("Twice a week", saved.getString(3));
        assertEquals(3, saved.getInt(4));
        assertEquals(day(0), saved.getString(6));

        // Waits a second of looper time so the list has been started before follow looks for it.
        idle(1000);
        MainActivity back = follow(MainActivity.class);
        assertEquals("Swim", text(row(back, 0), R.id.item_title));
    }

    @Test
    public void anEmptyTitleIsNeitherSavedNorWritten() {
        // Without a goal_id extra the form creates a goal; with one it edits, and each path shows
        // its own empty-title message.
        NewGoalActivity create = open(NewGoalActivity.class, new Intent());
        create.findViewById(R.id.donefabgoal).performClick();
        assertEquals("Enter your Goal First", ShadowToast.getTextOfLatestToast());
        assertEquals(0, goalCount());

        int id = addGoal("Read", 1, 1, day(0));
        NewGoalActivity edit = open(NewGoalActivity.class, new Intent().putExtra("goal_id", id));
        type(edit, R.id.GoalTitle, "");
        edit.findViewById(R.id.donefabgoal).performClick();
        assertEquals("Enter your Goal :)", ShadowToast.getTextOfLatestToast());
        assertEquals("Read", goal(id).getString(2));
    }

    @Test
    public void tappingARowShowsTheGoal() {
        addGoal("Run", 2, 2, day(0));
        MainActivity list = openList();
        tap(list, row(list, 0));
        GoalViewActivity view = follow(GoalViewActivity.class);
        // Type 2 shows as This Week and priority 2 as Neutral.
        String[] shown = {"Run", "About Run", "This Week", "Neutral"};
        int[] ids = {R.id.viewgoaltitle, R.id.viewgoaldesc, R.id.viewgoaltype, R.id.viewgoalprio};
        for (int i = 0; i < ids.length; i++) {
            // Fields are read from the decor view, which holds the activity's whole window.
            assertEquals(shown[i], text(view.getWindow().getDecorView(), ids[i]));
        }
    }

    @Test
    public void editRewritesTheGoalFromAFilledForm() {
        int id = addGoal("Save", 3, 1, day(-2));
        open(GoalViewActivity.class, viewIntent(id)).findViewById(R.id.editfabgoal).performClick();
        NewGoalActivity form = follow(NewGoalActivity.class);
        assertEquals("Save", ((EditText) form.findViewById(R.id.GoalTitle)).getText().toString());
        assertEquals("About Save", ((EditText) form.findViewById(R.id.GoalDesc)).getText().toString());
        // Type 3 and priority 1 preload as month and low picked.
        assertEquals(R.drawable.buttondesignred, drawableOf(form.findViewById(R.id.month)));
        assertEquals(R.drawable.buttondesignred, drawableOf(form.findViewById(R.id.low)));

        type(form, R.id.GoalTitle, "Save more");
        form.findViewById(R.id.year).performClick();
        form.findViewById(R.id.donefabgoal).performClick();
        Cursor row = goal(id);
        // Year is type 4; priority 1 and the saved date two days back stay as they were, and no
        // second row is added.
        assertEquals(4, row.getInt(1));
        assertEquals("Save more", row.getString(2));
        assertEquals(1, row.getInt(4));
        assertEquals(day(-2), row.getString(6));
        assertEquals(1, goalCount());
        assertEquals("Save more", text(row(follow(MainActivity.class), 0), R.id.item_title));
    }

    @Test
    public void deleteAsksFirstAndYesRemovesTheGoal() {
        int id = addGoal("Read", 1, 1, day(0));
        addGoal("Plan", 1, 1, day(0));
        GoalViewActivity view = open(GoalViewActivity.class, viewIntent(id));
        view.findViewById(R.id.fabdelete).performClick();
        // No keeps the row; only yes deletes it and returns to the list, which then holds just the
        // other goal.
        answer("Delete", AlertDialog.BUTTON_NEGATIVE);
        assertNotNull(goal(id));

        view.findViewById(R.id.fabdelete).performClick();
        answer("Delete", AlertDialog.BUTTON_POSITIVE);
        assertEquals(null, goal(id));
        MainActivity list = follow(MainActivity.class);
        assertEquals(1, list.adapter.getItemCount());
        assertEquals("Plan", text(row(list, 0), R.id.item_title));
    }
}

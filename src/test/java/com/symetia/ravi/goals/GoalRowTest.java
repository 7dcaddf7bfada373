/*
 * Checks one list row: the days-left tag a weekly goal shows, and marking a goal done through the
 * row's circle button and its Completed dialog. Marking done tints the button, strikes the title,
 * stores the done flag and date, and raises the count kept in shared preferences. weeklyTag seeds
 * a weekly goal and opens a new list to read its row.
 */
package com.symetia.ravi.goals;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.time.temporal.TemporalAdjusters;

public class GoalRowTest extends AppTest {

    private String weeklyTag(LocalDate saved) {
        addGoal("Walk", 2, 1, saved.format(DATE));
        return text(row(openList(), 0), R.id.item_typeTag);
    }

    @Test
    public void weeklyGoalCountsTheDaysToItsSunday() {
        LocalDate today = LocalDate.now();
        // Days from today to the coming Sunday, or zero on a Sunday; on a Wednesday this is 4,
        // giving 4 Days Left.
        long days = ChronoUnit.DAYS.between(today, today.with(TemporalAdjusters.nextOrSame(DayOfWeek.SUNDAY)));
        assertEquals(days == 0 ? "Only Today" : days + " Days Left", weeklyTag(today));
    }

    @Test
    public void weeklyTagAcrossAMonthEndOnItsSundayAndAfterIt() {
        LocalDate monday = LocalDate.now().plusMonths(1).with(TemporalAdjusters.firstInMonth(DayOfWeek.MONDAY));
        // The goal's Sunday is six days after that Monday, and the count runs from today, not from
        // the saved date.
        long days = ChronoUnit.DAYS.between(LocalDate.now(), monday.plusDays(6));
        assertEquals(days + " Days Left", weeklyTag(monday));

        // Clearing between cases keeps the new goal at row 0.
        db.clearTable();
        LocalDate sunday = LocalDate.now().with(TemporalAdjusters.nextOrSame(DayOfWeek.SUNDAY));
        assertEquals("Only Today", weeklyTag(sunday));

        db.clearTable();
        // Saved eight days back, the goal's week has already ended.
        assertEquals("Time Over", weeklyTag(LocalDate.now().minusDays(8)));
    }

    private static int goalsDone() {
        // The number of goals marked done, zero before any.
        return RuntimeEnvironment.getApplication().getSharedPreferences("goalprefs", 0).getInt("noOfGoals", 0);
    }

    @Test
    public void markingDoneTintsStrikesStoresAndCounts() {
        int id = addGoal("Read", 1, 1, day(-2));
        MainActivity list = openList();
        View row = row(list, 0);
        tap(list, row.findViewById(R.id.circularbut));
        answer("Completed", AlertDialog.BUTTON_POSITIVE);

        assertNotNull(((ImageButton) row.findViewById(R.id.circularbut)).getColorFilter());
        TextView title = row.findViewById(R.id.item_title);
        assertTrue((title.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        // Column 5 is the done flag and column 7 the done date.
        assertEquals(1, goal(id).getInt(5));
        assertEquals(day(0), goal(id).getString(7));
        assertEquals(1, goalsDone());
    }

    @Test
    public void onlyEachConfirmedYesOnAnOpenGoalCounts() {
        addGoal("Read", 1, 1, day(0));
        int plan = addGoal("Plan", 1, 1, day(0));
        MainActivity list = openList();
        tap(list, row(list, 0).findViewById(R.id.circularbut));
        answer("Completed", AlertDialog.BUTTON_POSITIVE);
        tap(list, row(list, 1).findViewById(R.id.circularbut));
        answer("Completed", AlertDialog.BUTTON_NEGATIVE);
        assertEquals(0, goal(plan).getInt(5));
        assertEquals(1, goalsDone());

        // Resets dialog tracking so that a dialog shown by tapping the already done goal would be
        // found; the check expects none.
        ShadowAlertDialog.reset();
        tap(list, row(list, 0).findViewById(R.id.circularbut));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        tap(list, row(list, 1).findViewById(R.id.circularbut));
        answer("Completed", AlertDialog.BUTTON_POSITIVE);
        assertEquals(2, goalsDone());
    }

    @Test
    public void aRowRecycledFromADoneGoalShowsAnOpenGoalPlain() {
        // Thirty goals with the first twenty done, so rows built for done goals get reused for
        // open ones while scrolling to the end.
        for (int i = 0; i < 30; i++) {
            int id = addGoal("Goal " + i, 1, 1, day(0));
            if (i < 20) db.updateDoneData(id, 1, day(0));
        }
        MainActivity list = openList();
        RecyclerView rows = list.findViewById(R.id.recyclerview);
        rows.scrollBy(0, 100000);
        idle(100);
        assertEquals("Goal 29", text(row(list, rows.getChildCount() - 1), R.id.item_title));
        // Every row on screen at the end is an open goal, so each must have had its strike and
        // tint cleared when rebound.
        for (int i = 0; i < rows.getChildCount(); i++) {
            assertEquals(0, ((TextView) row(list, i).findViewById(R.id.item_title)).getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG);
            assertNull(((ImageButton) row(list, i).findViewById(R.id.circularbut)).getColorFilter());
        }
    }
}

/*
 * Builds a screen for creating a new goal or editing an existing one, then writes it through
 * DatabaseHelper. onCreate wires the views and the type and priority button handlers. It then
 * plays a circular reveal if the launching intent carries a center point. Finally it chooses the
 * done button's action: update the goal named by a "goal_id" extra, or insert a new one. The mtype
 * and mpriority fields hold the current selections, set by button clicks or by setFields, and both
 * save paths read them at the moment the done button is clicked.
 */
package com.symetia.ravi.goals;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class NewGoalActivity extends AppCompatActivity {
    /**
     * Intent extra keys for the reveal center in pixels; both must be present for the reveal to
     * run, and revealX/revealY keep the values so the closing animation shrinks toward the same
     * point.
     */
    public static final String EXTRA_CIRCULAR_REVEAL_X = "EXTRA_CIRCULAR_REVEAL_X";
    public static final String EXTRA_CIRCULAR_REVEAL_Y = "EXTRA_CIRCULAR_REVEAL_Y";
    View rootLayout;
    private int revealX;
    private int revealY;
    /**
     * Selected goal type: 1 day, 2 week, 3 month, 4 year, matching the values written by the four
     * type handlers and read back by setFields and the list adapter.
     */
    private int mtype=1;
    /**
     * Selected priority: 1 low, 2 neutral, 3 high; starts at 1 like mtype, so a goal saved without
     * any click gets day type and low priority.
     */
    private int mpriority=1;
    Button day,week,month,year,low,neutral,high;
    Typeface indi;
    FloatingActionButton donefab;
    EditText titleGoal;
    EditText descGoal;
    TextView titleApp;
    DatabaseHelper goaldb;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_goal);
        goaldb = new DatabaseHelper(this);
        donefab = (FloatingActionButton) findViewById(R.id.donefabgoal);
        rootLayout=findViewById(R.id.root_layout);
        titleGoal = (EditText)findViewById(R.id.GoalTitle);
        descGoal = (EditText)findViewById(R.id.GoalDesc);
        titleApp = (TextView)findViewById(R.id.titleapp);
        day = (Button)findViewById(R.id.day) ;
        week = (Button)findViewById(R.id.week) ;
        month = (Button)findViewById(R.id.month) ;
        year = (Button)findViewById(R.id.year) ;
        low = (Button)findViewById(R.id.low) ;
        neutral = (Button)findViewById(R.id.neutral) ;
        high = (Button)findViewById(R.id.high) ;
        indi=Typeface.createFromAsset(getAssets(),"indi.ttf");
        titleApp.setTypeface(indi);
        changeButtonStyle();
        Intent intent = getIntent();
        // The reveal runs only on first creation (no saved state), on API 21 or later, and when
        // both center extras are given; otherwise the root is shown at once.
        if (savedInstanceState == null &&
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP &&
                intent.hasExtra(EXTRA_CIRCULAR_REVEAL_X) &&
                intent.hasExtra(EXTRA_CIRCULAR_REVEAL_Y)) {

            // Kept invisible until the first layout pass, because the reveal radius needs the
            // root's measured width and height, which are zero before layout.
            rootLayout.setVisibility(View.INVISIBLE);

            revealX = intent.getIntExtra(EXTRA_CIRCULAR_REVEAL_X, 0);
            revealY = intent.getIntExtra(EXTRA_CIRCULAR_REVEAL_Y, 0);

            ViewTreeObserver viewTreeObserver = rootLayout.getViewTreeObserver();

            if (viewTreeObserver.isAlive()) {
                // The listener removes itself after its first call so the reveal plays once, not
                // on every later layout change.
                viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        revealActivity(revealX, revealY);
                        rootLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                });
            }
        } else {
            rootLayout.setVisibility(View.VISIBLE);
        }
        // A "goal_id" extra selects edit mode: fields are prefilled from that row and the done
        // button updates it instead of inserting a new goal.
        if(getIntent().hasExtra("goal_id")){
            setFields(getIntent().getIntExtra("goal_id",0));
            updateDatabaseOnClick(getIntent().getIntExtra("goal_id",0));
        }else {
            saveDatabaseOnClick();
        }

    }
    /**
     * Expands a circle from radius 0 at (x, y) to finalRadius over 700 ms, making the root visible
     * just before starting so the animation, not the layout, reveals it.
     */
    protected void revealActivity(int x, int y) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The end radius is 1.1 times the root's longer side; a 1080 by 1920 root gives 1920 *
            // 1.1 = 2112 pixels.
            float finalRadius = (float) (Math.max(rootLayout.getWidth(), rootLayout.getHeight()) * 1.1);

            // create the animator for this view (the start radius is zero)
            Animator circularReveal = ViewAnimationUtils.createCircularReveal(rootLayout, x, y, 0, finalRadius);
            circularReveal.setDuration(700);
            circularReveal.setInterpolator(new AccelerateInterpolator());

            // make the view visible and start the animation
            rootLayout.setVisibility(View.VISIBLE);
            circularReveal.start();
        } else {
            finish();
        }
    }
    /**
     * Closes the screen by shrinking the same circle back to radius 0 at the stored reveal center,
     * then returning to MainActivity; below API 21 it returns directly.
     */
    protected void unRevealActivity() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            startActivity(new Intent(NewGoalActivity.this, MainActivity.class));
            finish();
        } else {
            float finalRadius = (float) (Math.max(rootLayout.getWidth(), rootLayout.getHeight()) * 1.1);
            Animator circularReveal = ViewAnimationUtils.createCircularReveal(
                    rootLayout, revealX, revealY, finalRadius, 0);

            circularReveal.setDuration(700);
            // Only after the shrink ends is the root hidden and MainActivity started, with its own
            // transition turned off so the circle is the only visible effect.
            circularReveal.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    rootLayout.setVisibility(View.INVISIBLE);
                    startActivity(new Intent(NewGoalActivity.this,MainActivity.class)
                    .addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION));}});

            circularReveal.start();
        }
    }
    /**
     * Sets the done button to overwrite goal mid with the current title, description, type and
     * priority; mid is captured once, so it must be the id the fields were loaded from.
     */
    private void updateDatabaseOnClick(final int mid){
        donefab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty title blocks the update and shows a toast, leaving the row unchanged.
                if (!(titleGoal.getText().toString().isEmpty())) {
                    String title = titleGoal.getText().toString() ;
                    String desc ="";
                    if (!(descGoal.getText().toString()==""))
                        desc = descGoal.getText().toString();
                    goaldb.updateData(mid,mtype,title,desc,mpriority);
                    // Unlike the save path, the edit path goes back to MainActivity without the
                    // closing animation.
                    startActivity(new Intent(NewGoalActivity.this,MainActivity.class));
                } else {
                    Toast.makeText(getApplicationContext(), "Enter your Goal :)", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Sets the done button to insert a new goal, stamped with today's date as its saved day and an
     * empty done date.
     */
    private void saveDatabaseOnClick() {
        donefab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!(titleGoal.getText().toString().isEmpty())) {
                    String title = titleGoal.getText().toString() ;
                    String desc ="";
                    if (!(descGoal.getText().toString()==""))
                        desc = descGoal.getText().toString();
                    Date c = Calendar.getInstance().getTime();
                    System.out.println("Current time => " + c);
                    // The pattern gives a dash-separated two-digit day, two-digit month and
                    // four-digit year; RecyclerAdapter parses the saved day with the same pattern
                    // to work out weekly deadlines.
                    SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy");
                    String date = df.format(c);
                    // The done date starts empty. The completion dialog in RecyclerAdapter later
                    // sets it to the day the goal is marked done.
                    saveDataInTable(mtype,title,desc,mpriority,date,"");
                    // The closing animation runs even when the insert reports failure; only the
                    // "GOAL Saved" toast depends on the result.
                    unRevealActivity();
                } else {
                    Toast.makeText(getApplicationContext(), "Enter your Goal First", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Passes the values straight to DatabaseHelper.addData and shows a confirmation only when it
     * returns true; a false result shows nothing.
     */
    private void saveDataInTable(int type, String title, String desc, int priority, String daysaved,String dateDone) {
        if(goaldb.addData(type,title,desc,priority,daysaved,dateDone)){
            Toast.makeText(NewGoalActivity.this,"GOAL Saved",Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Each button in a group marks itself with the red background, resets the others in the group,
     * and stores its value in mtype or mpriority, so exactly one button per group looks selected
     * after a click.
     */
    private void changeButtonStyle(){
        day.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                day.setBackground(getDrawable(R.drawable.buttondesignred));
                week.setBackground(getDrawable(R.drawable.buttondesign));
                month.setBackground(getDrawable(R.drawable.buttondesign));
                year.setBackground(getDrawable(R.drawable.buttondesign));
                mtype=1;
            }
        });
        week.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                week.setBackground(getDrawable(R.drawable.buttondesignred));
                day.setBackground(getDrawable(R.drawable.buttondesign));
                month.setBackground(getDrawable(R.drawable.buttondesign));
                year.setBackground(getDrawable(R.drawable.buttondesign));
                mtype=2;
            }
        });
        month.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                month.setBackground(getDrawable(R.drawable.buttondesignred));
                week.setBackground(getDrawable(R.drawable.buttondesign));
                day.setBackground(getDrawable(R.drawable.buttondesign));
                year.setBackground(getDrawable(R.drawable.buttondesign));
                mtype=3;
            }
        });
        year.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                year.setBackground(getDrawable(R.drawable.buttondesignred));
                week.setBackground(getDrawable(R.drawable.buttondesign));
                month.setBackground(getDrawable(R.drawable.buttondesign));
                day.setBackground(getDrawable(R.drawable.buttondesign));
                mtype=4;
            }
        });
        // The priority group resets unselected buttons to the blue background, while the type
        // group uses the plain one.
        low.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                low.setBackground(getDrawable(R.drawable.buttondesignred));
                neutral.setBackground(getDrawable(R.drawable.buttondesignblue));
                high.setBackground(getDrawable(R.drawable.buttondesignblue));
                mpriority=1;
            }
        });
        neutral.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                neutral.setBackground(getDrawable(R.drawable.buttondesignred));
                low.setBackground(getDrawable(R.drawable.buttondesignblue));
                high.setBackground(getDrawable(R.drawable.buttondesignblue));
                mpriority=2;
            }
        });
        high.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                high.setBackground(getDrawable(R.drawable.buttondesignred));
                neutral.setBackground(getDrawable(R.drawable.buttondesignblue));
                low.setBackground(getDrawable(R.drawable.buttondesignblue));
                mpriority=3;
            }
        });
    }
    /**
     * Loads goal id and copies its title, description, type and priority into the form, reading
     * columns 2, 3, 1 and 4 of the cursor.
     */
    private void setFields(int id){
        Cursor goalData = goaldb.getData(id);
        String stitle="";
        String sdesc="";
        int stype=0;
        int sprio=0;
        // If the cursor holds several rows, the last one wins; if it holds none, the form gets
        // empty text and type and priority stay 0 here.
        while (goalData.moveToNext()){
            stitle=goalData.getString(2);
            sdesc=goalData.getString(3);
            stype=goalData.getInt(1);
            sprio=goalData.getInt(4);
        }
        goalData.close();
        titleGoal.setText(stitle);
        descGoal.setText(sdesc);

        // A type outside 1 to 4 (including 0 from a missing row) matches no case, so mtype and the
        // button backgrounds keep their previous values; the priority switch behaves the same for
        // values outside 1 to 3.
        switch (stype){
            case 1:
                day.setBackground(getDrawable(R.drawable.buttondesignred));
                week.setBackground(getDrawable(R.drawable.buttondesign));
                month.setBackground(getDrawable(R.drawable.buttondesign));
                year.setBackground(getDrawable(R.drawable.buttondesign));
                mtype=1;
                break;
            case 2:
                week.setBackground(getDrawable(R.drawable.buttondesignred));
                day.setBackground(getDrawable(R.drawable.buttondesign));
                month.setBackground(getDrawable(R.drawable.buttondesign));
                year.setBackground(getDrawable(R.drawable.buttondesign));
                mtype=2;
                break;
            case 3:
                month.setBackground(getDrawable(R.drawable.buttondesignred));
                week.setBackground(getDrawable(R.drawable.buttondesign));
                day.setBackground(getDrawable(R.drawable.buttondesign));
                year.setBackground(getDrawable(R.drawable.buttondesign));
                mtype=3;
                break;
            case 4:
                year.setBackground(getDrawable(R.drawable.buttondesignred));
                week.setBackground(getDrawable(R.drawable.buttondesign));
                month.setBackground(getDrawable(R.drawable.buttondesign));
                day.setBackground(getDrawable(R.drawable.buttondesign));
                mtype=4;
                break;
        }
        switch (sprio){
            case 1:
                low.setBackground(getDrawable(R.drawable.buttondesignred));
                neutral.setBackground(getDrawable(R.drawable.buttondesignblue));
                high.setBackground(getDrawable(R.drawable.buttondesignblue));
                mpriority=1;
                break;
            case 2:
                neutral.setBackground(getDrawable(R.drawable.buttondesignred));
                low.setBackground(getDrawable(R.drawable.buttondesignblue));
                high.setBackground(getDrawable(R.drawable.buttondesignblue));
                mpriority=2;
                break;
            case 3:
                high.setBackground(getDrawable(R.drawable.buttondesignred));
                neutral.setBackground(getDrawable(R.drawable.buttondesignblue));
                low.setBackground(getDrawable(R.drawable.buttondesignblue));
                mpriority=3;
                break;
        }
    }
}

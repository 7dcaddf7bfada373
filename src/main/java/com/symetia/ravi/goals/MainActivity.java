/*
 * Runs the home screen: it lists goals from the database, removes finished goals whose completion
 * day has passed, and offers adding, a side menu, an award screen and a delete-all panel. onCreate
 * first purges old completed rows, then reads the rest into dataProviders as id and title pairs
 * for RecyclerAdapter. The delete-all panel is opened and closed by showDeleteConfirm, which
 * toggles the shared isOpen flag that the confirm and cancel buttons and onBackPressed also read
 * and set. All touches pass through resideMenu, so setUpMenu has to run before the screen receives
 * input.
 */
package com.symetia.ravi.goals;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.special.ResideMenu.ResideMenu;
import com.special.ResideMenu.ResideMenuItem;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class MainActivity extends Activity {

    private ResideMenuItem itemCredits;
    private ResideMenuItem itemShare;

    RecyclerView recyclerView;
    RecyclerView.Adapter adapter;
    RecyclerView.LayoutManager layoutManager;

    /**
     * Filled once in onCreate and handed to the adapter; the list is refreshed by starting a new
     * MainActivity rather than by changing this one.
     */
    ArrayList<DataProvider> dataProviders = new ArrayList<>();
    DatabaseHelper mDatabase;

    TextView titleApp;

    FloatingActionButton deleteGoals, newGoal;
    Button confirmCancelBut;
    Button confirmDeleteBut;

    Typeface indi;
    Typeface bold;

    /**
     * True while the delete-all panel is shown or opening; onBackPressed reads it to decide
     * whether Back closes the panel.
     */
    boolean isOpen = false;
    LinearLayout layout_list;
    ConstraintLayout layout_main;
    ConstraintLayout layout_button;

    ImageView note;
    ImageView ham;
    ImageView awardbut;

    String[] titles;

    private ResideMenuItem itemRate;
    private ResideMenu resideMenu;
    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Any exception here, such as a ParseException from a malformed done date, stops setup at
        // that point and shows its message as a toast, so listeners set after it stay unset.
        try {

            titleApp = (TextView) findViewById(R.id.titleapp);
            newGoal = (FloatingActionButton) findViewById(R.id.fab);
            deleteGoals = (FloatingActionButton) findViewById(R.id.fabdelete);
            recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
            ham = (ImageView) findViewById(R.id.hamMenu);
            mDatabase = new DatabaseHelper(this);
            layout_main = (ConstraintLayout) findViewById(R.id.layout_main);
            layout_button = (ConstraintLayout) findViewById(R.id.layout_but);
            layout_list = (LinearLayout) findViewById(R.id.layout_list);
            confirmDeleteBut = (Button) findViewById(R.id.deleteConfirmBut);
            confirmCancelBut = (Button) findViewById(R.id.cancelConfirmBut);
            note = (ImageView) findViewById(R.id.note);
            awardbut = (ImageView) findViewById(R.id.awardmenu);
            indi = Typeface.createFromAsset( getAssets(), "indi.ttf" );
            bold = Typeface.createFromAsset( getAssets(), "theboldfont.ttf");

            titleApp.setTypeface(indi);

            newGoal.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The tapped button is passed as the shared element under the name
                    // "transition".
                    ActivityOptionsCompat options = ActivityOptionsCompat.
                            makeSceneTransitionAnimation(MainActivity.this, view, "transition");

                    // Circular Reveal Animation

                    int revealX = (int) (view.getX() + view.getWidth() / 2);
                    int revealY = (int) (view.getY() + view.getHeight() / 2);


                    // The reveal centre is the button's midpoint in its parent's coordinates; for
                    // a button at x 900 that is 168 wide, revealX is 900 + 84 = 984.
                    Intent intent = new Intent(MainActivity.this, NewGoalActivity.class);
                    intent.putExtra("EXTRA_CIRCULAR_REVEAL_X", revealX);
                    intent.putExtra("EXTRA_CIRCULAR_REVEAL_Y", revealY);

                    ActivityCompat.startActivity(MainActivity.this, intent, options.toBundle());}
            });


            //deletes goals whose completion date lies more than a day in the past

            Cursor datan = mDatabase.getData();
            // An empty done date means not completed. A date string holds no time, so it parses to
            // midnight at the start of that day; adding one day gives midnight of the next day,
            // and the goal is deleted once the clock passes that, so it stays listed for the rest
            // of its completion day. Calendar.add rolls over month and year ends.
            while (datan.moveToNext()){
                String dateDone = datan.getString(7);
                if(!dateDone.isEmpty()){
                    SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
                    Date date = new SimpleDateFormat("dd-MM-yyyy").parse(dateDone);
                    Calendar cal = Calendar.getInstance();
                    cal.setTime(date);
                    cal.add(Calendar.DATE, 1);
                    String onedayPlus = sdf.format(cal.getTime());
                    Date onedayPlusDate = new SimpleDateFormat("dd-MM-yyyy").parse(onedayPlus);
                    if (System.currentTimeMillis() > onedayPlusDate.getTime()){
                        mDatabase.deleteGoalAsCompleted(datan.getInt(0));
                    }
                }
            }
            datan.close();

            // A second query runs after the purge so the list never includes rows just deleted;
            // column 2 is the title.
            Cursor data = mDatabase.getData();
            while (data.moveToNext()) {
                dataProviders.add(new DataProvider(data.getInt(0), data.getString(2)));
            }
            data.close();

            // setUpMenu creates resideMenu, which dispatchTouchEvent relies on.
            setUpMenu();

            adapter = new RecyclerAdapter(dataProviders,this);
            layoutManager = new LinearLayoutManager(this);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(adapter);


            // An empty list makes the note visible; showDeleteConfirm hides it while the panel is
            // open.
            if(adapter.getItemCount() == 0){
                note.setVisibility(View.VISIBLE);
            }


            awardbut.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(new Intent(MainActivity.this,AwardActivity.class));
                }
            });

            deleteGoals.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showDeleteConfirm();
                }
            });

            confirmDeleteBut.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    deleteall();
                    // isOpen is forced to true so that showDeleteConfirm takes its closing branch
                    // and hides the panel.
                    isOpen = true;
                    showDeleteConfirm();
                }
            });

            confirmCancelBut.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Cancel closes the panel the same way as confirm does, without touching the
                    // table.
                    isOpen = true;
                    showDeleteConfirm();
                }
            });
        } catch (Exception e) {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
        }



    }

    /**
     * Builds the side menu: attaches it to this activity with scale 0.6, then adds Credits, Share
     * and Rate, all on the left, in that order.
     */
    private void setUpMenu() {

        // attach to current activity;
        resideMenu = new ResideMenu(this);
        resideMenu.setBackground(R.drawable.menu_background);
        resideMenu.attachToActivity(this);
        resideMenu.setMenuListener(menuListener);
        resideMenu.setScaleValue(0.6f);


        // create menu items;
        itemShare  = new ResideMenuItem(this, R.mipmap.ic_share_black_24dp,  "Share");
        itemRate= new ResideMenuItem(this, R.mipmap.ic_star_rate_black_18dp, "Rate App");
        itemCredits = new ResideMenuItem(this, R.mipmap.ic_account_circle_black_24dp, "Credits");


        resideMenu.addMenuItem(itemCredits, ResideMenu.DIRECTION_LEFT);
        resideMenu.addMenuItem(itemShare, ResideMenu.DIRECTION_LEFT);
        resideMenu.addMenuItem(itemRate, ResideMenu.DIRECTION_LEFT);

        // The menu icon opens the left side, the only side that holds items.
        ham.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resideMenu.openMenu(ResideMenu.DIRECTION_LEFT);
            }
        });


        itemCredits.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing the menu first means it is not shown open when the user comes back.
                resideMenu.closeMenu();
                startActivity(new Intent(MainActivity.this, CreditsActivity.class));
            }
        });


        // Sends a plain-text recommendation through the system chooser; any exception is caught
        // and ignored, so a failed share does nothing visible.
        itemShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Intent i = new Intent(Intent.ACTION_SEND);
                    i.setType("text/plain");
                    i.putExtra(Intent.EXTRA_SUBJECT, "Goals : A Todo App");

                    String sAux = "\nHey, Let me recommend you this awesome app!\n\n";
                    sAux = sAux + "https://play.google.com/store/apps/details?id=com.example.goals&hl=en \n\n";
                    i.putExtra(Intent.EXTRA_TEXT, sAux);
                    startActivity(Intent.createChooser(i, "Choose One"));
                } catch (Exception e) {
                }
            }
        });


        // The store page is first opened with flags that give it its own document task and keep it
        // out of history; if no activity handles that, the same address is opened again as a plain
        // view intent without those flags.
        itemRate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.example.goals&hl=en");
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                        Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                        Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                try {
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=com.example.goals&hl=en")));
                }
            }
        });

    }

    /**
     * Every touch for this window is given to resideMenu and its answer returned; the activity's
     * own dispatch is not called here, so resideMenu must exist before the first touch.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return resideMenu.dispatchTouchEvent(ev);
    }

    /**
     * Both callbacks are empty, so opening or closing the menu triggers nothing extra here.
     */
    private ResideMenu.OnMenuListener menuListener = new ResideMenu.OnMenuListener() {
        @Override
        public void openMenu() {

        }

        @Override
        public void closeMenu() {

        }
    };

    /**
     * Empties the table, then starts a fresh MainActivity so the list is rebuilt with no rows, and
     * finishes this one.
     */
    private void deleteall(){
        mDatabase.clearTable();
        startActivity(new Intent(MainActivity.this,MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION));
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back has three outcomes: with neither panel nor menu open it asks to exit, with the menu
        // open it closes the menu, and otherwise the panel is open and showDeleteConfirm closes
        // it.
        if(isOpen==false && resideMenu.isOpened() == false){
            AlertDialog.Builder mbuilder = new AlertDialog.Builder(MainActivity.this);
            mbuilder.setCancelable(true);
            mbuilder.setTitle("Exit");
            mbuilder.setMessage("Do you want to exit the app?");
            mbuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.cancel();
                }
            });
            mbuilder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // Yes sends the user to the home screen instead of finishing, so this activity
                    // stays in its task.
                    Intent homeIntent = new Intent(Intent.ACTION_MAIN);
                    homeIntent.addCategory( Intent.CATEGORY_HOME );
                    homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(homeIntent);
                }
            });
            mbuilder.show();
        }
        else if(resideMenu.isOpened()){
            resideMenu.closeMenu();
        }
        else{
            showDeleteConfirm();
        }
    }

    /**
     * Opens or closes the delete-all panel with a circular reveal centred at layout_list's left
     * and bottom, lasting 700 ms when opening. The radius spans the diagonal of layout_main so the
     * circle covers the screen from a corner; for 1080 by 1920 that diagonal is hypot = 2202.
     */
    @SuppressLint("ResourceAsColor")
    private void showDeleteConfirm(){

        if(isOpen == false) {

            int x = layout_list.getLeft();
            int y = layout_list.getBottom();


            int startRadius = 0;
            int endRadius = (int) Math.hypot(layout_main.getWidth(), layout_main.getHeight());

            Animator anim =
                    ViewAnimationUtils.createCircularReveal(layout_button, x, y, startRadius, endRadius);

            anim.setDuration(700);

            // The panel is made visible before the animation starts so the reveal can be seen, and
            // the empty-list note is hidden while the panel is open.
            layout_button.setVisibility(View.VISIBLE);
            note.setVisibility(View.GONE);
            anim.start();
            // Marked open right away so a second call closes it even mid-animation.
            isOpen = true;
        }
        else{

            int x = layout_list.getLeft();
            int y = layout_list.getBottom();

            // Closing runs the same circle in reverse, from the full diagonal down to 0.
            int startRadius = (int) Math.hypot(layout_main.getWidth(), layout_main.getHeight());
            int endRadius = 0;


            Animator anim =
                    ViewAnimationUtils.createCircularReveal(layout_button, x, y, startRadius, endRadius);
            anim.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {

                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    // The panel is hidden only after the shrink ends, so the closing animation
                    // stays visible, and not at all when it was opened again meanwhile. The note
                    // returns only when the list is empty.
                    if(isOpen) return;
                    layout_button.setVisibility(View.GONE);
                    if(adapter.getItemCount() == 0){
                        note.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });

            anim.start();
            // isOpen flips right away, not when the animation ends, so a tap during the animation
            // opens the panel again and the end handler then leaves it shown.
            isOpen = false;

        }
    }

    /**
     * Returns null until setUpMenu has run.
     */
    public ResideMenu getResideMenu(){
        return resideMenu;
    }

}

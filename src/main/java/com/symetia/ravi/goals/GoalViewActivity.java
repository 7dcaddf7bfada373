/*
 * Shows one goal read from the database and lets the user delete or edit it. onCreate takes the id
 * from the "id_goal" extra, loads that row through DatabaseHelper.getData(int), and turns the
 * stored category and priority codes into labels. The loaded id stays in goalid, which both
 * buttons use: delete asks for confirmation, removes the row and starts MainActivity, while edit
 * passes the id on to NewGoalActivity.
 */
package com.symetia.ravi.goals;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

public class GoalViewActivity extends AppCompatActivity {
    private TextView gvTitle, gvDesc, gvType, gvPrio;
    DatabaseHelper dh;
    /**
     * Stays 0 when the intent has no id or no row matches, and the buttons then act on id 0.
     */
    int goalid = 0;
    String goaltitle = "";
    String goaldesc = "";
    TextView titleApp;
    int goaldone = 0;
    int goalprio = 0;
    int goaltype = 0;
    Typeface indi;
    FloatingActionButton deletefab, editfab;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goal_view);
        dh = new DatabaseHelper(this);
        gvTitle = (TextView) findViewById(R.id.viewgoaltitle);
        gvDesc = (TextView) findViewById(R.id.viewgoaldesc);
        gvType = (TextView) findViewById(R.id.viewgoaltype);
        gvPrio = (TextView) findViewById(R.id.viewgoalprio);
        deletefab = (FloatingActionButton) findViewById(R.id.fabdelete);
        editfab = (FloatingActionButton) findViewById(R.id.editfabgoal);
        titleApp = (TextView) findViewById(R.id.titleapp);
        indi = Typeface.createFromAsset( getAssets(), "indi.ttf" );
        titleApp.setTypeface(indi);
        // Without the extra no query runs and the text views keep whatever text the layout gives
        // them.
        if(getIntent().hasExtra("id_goal")){

            Cursor singleitem = dh.getData(getIntent().getIntExtra("id_goal",0));

            // Column indexes follow the table order in DatabaseHelper.onCreate, and the id is
            // unique, so this loop runs at most once.
            while(singleitem.moveToNext()){
                goalid = singleitem.getInt(0);
                goaltype = singleitem.getInt(1);
                goaltitle = singleitem.getString(2);
                goaldesc = singleitem.getString(3);
                goalprio = singleitem.getInt(4);
                goaldone = singleitem.getInt(5);

                gvTitle.setText(goaltitle);
                gvDesc.setText(goaldesc);

                // Category codes 1 to 4 map to Today through This Year, so for example 2 shows
                // This Week; any other value shows a dash.
                switch (goaltype){
                    case 1:
                        gvType.setText("Today");
                        break;
                    case 2:
                        gvType.setText("This Week");
                        break;
                    case 3:
                        gvType.setText("This Month");
                        break;
                    case 4:
                        gvType.setText("This Year");
                        break;
                    default:
                        gvType.setText("-");
                        break;
                }

                // Priority codes 1 to 3 read Low, Neutral and High; anything else, including 0,
                // shows a dash.
                switch (goalprio){
                    case 1:
                        gvPrio.setText("Low");
                        break;
                    case 2:
                        gvPrio.setText("Neutral");
                        break;
                    case 3:
                        gvPrio.setText("High");
                        break;
                    default:
                        gvPrio.setText("-");
                        break;
                }


            }
            // The cursor is closed here because getData hands ownership of it to the caller.
            singleitem.close();

        }

        deletefab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delete();
            }
        });

        editfab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(GoalViewActivity.this,NewGoalActivity.class);
                // The id is sent under the key "goal_id", not the "id_goal" key this screen reads.
                i.putExtra("goal_id",goalid);
                startActivity(i);
            }
        });

    }

    /**
     * Nothing is removed until the user taps Yes; No, and dismissing the cancelable dialog, leave
     * the goal in place.
     */
    private void delete(){
        AlertDialog.Builder mbuilder = new AlertDialog.Builder(this);
        mbuilder.setCancelable(true);
        mbuilder.setTitle("Delete");
        mbuilder.setMessage("Do you want to delete this goals?");
        mbuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.cancel();
            }
        });
        mbuilder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

                dh.deleteData(goalid);
                // MainActivity rebuilds its list from the table in onCreate, so the newly started
                // copy no longer shows the deleted goal; this screen is not finished here.
                startActivity(new Intent(GoalViewActivity.this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION));

            }
        });
        mbuilder.show();
    }

}

/*
 * Shows how many goals are recorded as done: it reads the int stored under "noOfGoals" in the
 * private "goalprefs" preferences and puts it in one text view, showing 0 when the key was never
 * written.
 */
package com.symetia.ravi.goals;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

public class AwardActivity extends AppCompatActivity {

    private TextView goalsDone;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_award);
        goalsDone = (TextView) findViewById(R.id.noOfGoals);
        SharedPreferences sp = getSharedPreferences("goalprefs",MODE_PRIVATE);
        int i = sp.getInt("noOfGoals",0);
        goalsDone.setText(""+i);
    }
}

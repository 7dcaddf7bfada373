/*
 * Binds a list of goals to rows showing a title, a priority tag, a type tag and a completion
 * button. For each row, onBindViewHolder reads the goal's row from DatabaseHelper by id to get
 * priority, type and saved day. Weekly goals count down to the Sunday after their saved day.
 * Tapping a row opens GoalViewActivity. Tapping the button on an open goal asks for confirmation,
 * then records it as done with today's date and raises a completion counter in shared preferences.
 * Completion styling is recomputed from the database on every bind.
 */
package com.symetia.ravi.goals;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class RecyclerAdapter extends RecyclerView.Adapter<RecyclerAdapter.RecyclerViewHolder> {
    /**
     * The empty list from the initializer is replaced by the constructor argument; getItemCount
     * and binding both use that caller's list.
     */
    private ArrayList<DataProvider> arrayList = new ArrayList<DataProvider>();
    private Context context;
    /**
     * Queried on every bind and every button tap, so row content reflects the database rather than
     * fields cached in DataProvider, apart from the title.
     */
    DatabaseHelper dh;

    /**
     * Caches the row's views once per inflated row so reused rows skip repeated lookups.
     */
    public static class RecyclerViewHolder extends RecyclerView.ViewHolder {
        TextView titletxt;
        ConstraintLayout layoutmain;
        ImageButton circularbut;
        TextView itemprio,itemtype;

        public RecyclerViewHolder(View itemView) {
            super(itemView);
            titletxt = (TextView) itemView.findViewById(R.id.item_title);
            layoutmain = (ConstraintLayout) itemView.findViewById(R.id.layout_main);
            circularbut = (ImageButton) itemView.findViewById(R.id.circularbut);
            itemprio = (TextView) itemView.findViewById(R.id.item_prioTag);
            itemtype= (TextView) itemView.findViewById(R.id.item_typeTag);
        }
    }

    public RecyclerAdapter(ArrayList<DataProvider> arrayList, Context context) {
        this.arrayList = arrayList;
        this.context = context;
        dh = new DatabaseHelper(context);
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_layout, parent, false);
        return new RecyclerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerViewHolder holder, int position) {
        final DataProvider dataProvider = arrayList.get(position);
        holder.titletxt.setText(dataProvider.getTitle());
        // Column 1 is read as type, 4 as priority and 6 as the saved day string; if no row
        // matches, prio and type stay -1 and both tags show "-".
        Cursor goalData = dh.getData(dataProvider.getId());
        int prio=-1;
        int type=-1;
        String daysaved="";
        while(goalData.moveToNext()){
            prio = goalData.getInt(4);
            type = goalData.getInt(1);
            daysaved=goalData.getString(6);
        }
        goalData.close();
        // Priority 1, 2, 3 map to Low green, Neutral yellow and High red; anything else shows "-"
        // on green.
        switch (prio){
            case 1:
                holder.itemprio.setText("Low");
                holder.itemprio.setBackground(context.getDrawable(R.drawable.textbggreen));
                break;
            case 2:
                holder.itemprio.setText("Neutral");
                holder.itemprio.setBackground(context.getDrawable(R.drawable.textbgyellow));
                break;
            case 3:
                holder.itemprio.setText("High");
                holder.itemprio.setBackground(context.getDrawable(R.drawable.textbgred));
                break;
            default:
                holder.itemprio.setText("-");
                holder.itemprio.setBackground(context.getDrawable(R.drawable.textbggreen));
        }
        // Type 1 shows "Today", 2 a weekly countdown, 3 "Month", 4 "Year"; only the weekly case
        // depends on the saved day.
        switch (type){
            case 1:
                holder.itemtype.setText("Today");
                holder.itemtype.setBackground(context.getDrawable(R.drawable.textbgred));
                break;
            case 2:
                // a weekly goal runs until the Sunday following the day it was saved
                try {
                    // The raw saved day is set first, so if parsing below throws, the tag keeps
                    // that text and the exception is only printed.
                    holder.itemtype.setText(daysaved);
                    Date date = new SimpleDateFormat("dd-MM-yyyy").parse(daysaved);
                    Calendar cal = Calendar.getInstance();
                    cal.setTime(date);
                    // Calendar numbers days from SUNDAY = 1 to SATURDAY = 7, so 8 minus the day
                    // moves forward to the next Sunday: a Wednesday (4) adds 4 days and a Saturday
                    // (7) adds 1.
                    int dayOfWeek = cal.get(Calendar.DAY_OF_WEEK);
                    int daysToAdd = 8 - dayOfWeek;
                    if (dayOfWeek == Calendar.SUNDAY) {
                        daysToAdd = 0;
                    }
                    cal.add(Calendar.DATE, daysToAdd);
                    SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
                    String formatted = sdf.format(cal.getTime());
                    Calendar calCurr = Calendar.getInstance();
                    Calendar calEnd = Calendar.getInstance();
                    calEnd.setTime(new SimpleDateFormat("dd-MM-yyyy").parse(formatted));
                    // Days from today to the end date, counted one date at a time, and 0 unless
                    // the end is after now. An end on the 10th seen on the 7th gives 3, and an
                    // end on the 3rd seen on the 30th of a 31-day month gives 4.
                    int daysleft=0;
                    while (calEnd.after(calCurr)) {
                         calCurr.add(Calendar.DATE, 1);
                         daysleft++;
                    }
                    // One day after the end Sunday, at midnight, is the expiry point: a goal saved
                    // on a Wednesday shows "Time Over" from the following Monday at 00:00.
                    cal.add(Calendar.DATE, 1);
                     String onedayPlus=sdf.format(cal.getTime());
                    Date onedayPlusDate=new SimpleDateFormat("dd-MM-yyyy").parse(onedayPlus);
                    if(System.currentTimeMillis()>onedayPlusDate.getTime()){
                        holder.itemtype.setBackground(context.getDrawable(R.drawable.textbggray));
                        holder.itemtype.setText("Time Over");
                    }else{
                        holder.itemtype.setText(daysleft+" Days Left");
                        // A goal saved on a Sunday ends that same day, so its countdown text is
                        // replaced with "Only Today".
                        if(dayOfWeek==Calendar.SUNDAY)holder.itemtype.setText("Only Today");
                        holder.itemtype.setBackground(context.getDrawable(R.drawable.textbgyellow));
                    }

                } catch (Exception e) {
                    // Any parse or other failure in the weekly case is printed and binding
                    // continues with the remaining setup.
                    e.printStackTrace();
                }
                break;
            case 3:
                holder.itemtype.setText("Month");
                holder.itemtype.setBackground(context.getDrawable(R.drawable.textbggreen));
                break;
            case 4:
                holder.itemtype.setText("Year");
                holder.itemtype.setBackground(context.getDrawable(R.drawable.textbgblue));
                break;
            default:
                holder.itemtype.setText("-");
                holder.itemtype.setBackground(context.getDrawable(R.drawable.textbggreen));
        }
        // Opens GoalViewActivity for this goal, passing its id under the "id_goal" key.
        holder.layoutmain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, GoalViewActivity.class);
                intent.putExtra("id_goal", dataProvider.getId());
                context.startActivity(intent);
            }
        });
        // Re-reads the done flag at tap time, so a goal marked done earlier does nothing when
        // tapped again.
        holder.circularbut.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("ResourceAsColor")
            @Override
            public void onClick(View view) {
                int isD=dh.getIsDone(dataProvider.getId());
                if(isD!=1) {
                    AlertDialog.Builder mbuilder = new AlertDialog.Builder(context);
                    mbuilder.setCancelable(true);
                    mbuilder.setTitle("Completed");
                    mbuilder.setMessage("Do you want to mark this goal as completed?\nA completed goal will vanish tommorrow.");
                    mbuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.cancel();
                        }
                    });
                    mbuilder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // Styles the row right away, because the list is not rebound after the
                            // database update; the next bind reapplies the same look from the
                            // stored flag.
                            holder.circularbut.setColorFilter(Color.argb(255, 46, 204, 113)); // Green Tint
                            strikeThroughText(holder.titletxt);
                            Date c = Calendar.getInstance().getTime();
                            SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy");
                            String date = df.format(c);
                            dh.updateDoneData(dataProvider.getId(),1,date);
                            // "noOfGoals" counts confirmed completions, one per Yes, and apply
                            // writes in the background.
                            SharedPreferences sp = context.getSharedPreferences("goalprefs",Context.MODE_PRIVATE);
                            SharedPreferences.Editor spe = sp.edit();
                            spe.putInt("noOfGoals", sp.getInt("noOfGoals",0)+1);
                            spe.apply();
                        }
                    });
                    mbuilder.show();
                }

            }
        });
        // Done styling is applied on every bind so it survives scrolling and reloads, and is
        // cleared when a row that showed a done goal is reused for an open one.
        int isDone=dh.getIsDone(dataProvider.getId());
        if(isDone==1) {
            holder.circularbut.setColorFilter(Color.argb(255, 46, 204, 113));
            strikeThroughText(holder.titletxt);
        }else{
            holder.circularbut.clearColorFilter();
            holder.titletxt.setPaintFlags(holder.titletxt.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
        }
    }
    /**
     * ORs the strike-through flag into the existing paint flags so other text flags are kept; the
     * bind path clears it with the inverse mask.
     */
    private void strikeThroughText(TextView textView) {
        textView.setPaintFlags(textView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }
}

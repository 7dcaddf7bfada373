/*
 * Stores goals in one SQLite table and gives the activities small methods to insert, edit, mark
 * done, read and delete rows. Readers index cursor columns by position, so the column order in
 * onCreate (id, category, title, description, priority, completed, saved date, done date) is a
 * contract with them. Completion is kept as an int flag of 0 or 1 plus a done-date string, and
 * other code treats an empty done date as not finished.
 */
package com.symetia.ravi.goals;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {

    public static final String DATABASE_NAME = "goals.db";
    public static final String TABLE_NAME = "goalsTable";
    public static final String ID_GOAL = "Id";
    public static final String TITLE_GOAL = "Title";
    public static final String CAT_GOAL = "Category";
    public static final String DESC_GOAL = "Description";
    public static final String DATE_SAVED_GOAL = "Date";
    public static final String PRIO_GOAL = "Priority";
    public static final String IS_DONE_GOAL = "Completed";
    public static final String DATE_DONE_GOAL = "DateDone";

    /**
     * Asking for the writable database here makes SQLiteOpenHelper create the file and run
     * onCreate when the helper is constructed, not at the first query.
     */
    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, 1);
        this.getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        // Columns are listed in a different order from the constants above, and cursor positions
        // follow this list: Category is column 1, Title column 2 and DateDone column 7.
        String query =  "create " +
                "table " + TABLE_NAME +
                "(" +
                ID_GOAL + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                CAT_GOAL + " INTEGER, " +
                TITLE_GOAL + " TEXT, " +
                DESC_GOAL + " TEXT, " +
                PRIO_GOAL + " INTEGER, " +
                IS_DONE_GOAL + " INTEGER, " +
                DATE_SAVED_GOAL + " TEXT, " +
                DATE_DONE_GOAL + " TEXT" +
                ")";


        db.execSQL(query);

    }

    /**
     * Any version change drops the table with all its goals and rebuilds it empty.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int i, int i1) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(db);
    }

    /**
     * New rows always start with Completed set to 0; the result is false only when insert reports
     * failure with -1.
     */
    public boolean addData( int cat, String title, String desc, int prio, String date_saved,String date_done){

        SQLiteDatabase db = this . getWritableDatabase();
        ContentValues conV = new ContentValues();


        conV.put(CAT_GOAL,cat);
        conV.put(TITLE_GOAL,title);
        conV.put(DESC_GOAL,desc);
        conV.put(PRIO_GOAL,prio);
        conV.put(IS_DONE_GOAL,0);
        conV.put(DATE_SAVED_GOAL,date_saved);
        conV.put(DATE_DONE_GOAL,date_done);

        return db.insert(TABLE_NAME,null,conV) != -1;

    }

    /**
     * Changes only the four editable fields; the completion flag and both dates stay as they were.
     */
    public void updateData( int id, int cat, String title, String desc, int prio){

        SQLiteDatabase db = this . getWritableDatabase();
        ContentValues conV = new ContentValues();


        conV.put(CAT_GOAL,cat);
        conV.put(TITLE_GOAL,title);
        conV.put(DESC_GOAL,desc);
        conV.put(PRIO_GOAL,prio);


        db.update(TABLE_NAME,conV,ID_GOAL +" = ?",new String[] {""+id});

    }

    /**
     * Returns every row, and the caller owns the cursor and has to close it.
     */
    public Cursor getData(){
        SQLiteDatabase db = this.getWritableDatabase();
        return db.rawQuery("select * from " + TABLE_NAME,null);
    }

    /**
     * Drops and recreates the table, so every goal is removed in one step.
     */
    public void clearTable(){
        SQLiteDatabase db = this . getWritableDatabase();
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(db);
    }

    /**
     * Deletes only the row with the given id; an id with no row deletes nothing.
     */
    public void deleteData(int id){
        SQLiteDatabase db = this . getWritableDatabase();
        db.delete(TABLE_NAME,ID_GOAL +" = ?",new String[] {""+id});
    }

    /**
     * Id is the primary key, so the cursor holds zero or one row.
     */
    public Cursor getData(int id){
        SQLiteDatabase db = this.getWritableDatabase();
        return db.rawQuery("select * from "+ TABLE_NAME + " where "+ ID_GOAL+" = " + id,null);
    }

    /**
     * Always sets Completed to 1 and stores the given done date, leaving the other fields
     * unchanged.
     */
    public void updateDoneData( int id , int d, String datedone){
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues conV = new ContentValues();
        conV.put(IS_DONE_GOAL,1);
        conV.put(DATE_DONE_GOAL,datedone);
        db.update(TABLE_NAME,conV,ID_GOAL +" = ?",new String[] {""+id});
    }

    /**
     * Returns 0 both when the goal is not done and when no row has that id.
     */
    public int getIsDone(int id){
        SQLiteDatabase db = this . getWritableDatabase();
        int isDone = 0;
        Cursor temp = db.rawQuery("select "+ IS_DONE_GOAL + " from " + TABLE_NAME + " where " + ID_GOAL + " = " + id,null);
        while(temp.moveToNext()){
            isDone = temp.getInt(0);
        }
        temp.close();
        return isDone;
    }

    /**
     * Removes one row by id, with the same effect as deleteData but through a raw SQL statement.
     */
    public void deleteGoalAsCompleted(int id){
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("delete from "+TABLE_NAME+" where "+ID_GOAL+" = "+id);
    }



}

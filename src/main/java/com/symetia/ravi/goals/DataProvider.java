package com.symetia.ravi.goals;

/**
 * One row of the goal list: the goal's id, used to read the rest of the row from the database,
 * and its title.
 */
public class DataProvider {
    private int id;
    private String title;

    public DataProvider(int id, String title) {
        this.id = id;
        this.title = title;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}

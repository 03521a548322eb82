package com.calsatro.randall.model;

/**
 * A user's list for the shuffler; ListsTable identifies it by its timestamp (ms as text).
 */
public class CustomList {
    private String title;
    private String timestamp;
    private String[] items;

    /**
     * Empty placeholder shown until a saved list is loaded.
     */
    public static CustomList createStub() {
        CustomList list = new CustomList();
        list.setTitle("");
        list.setItems(new String[0]);
        return list;
    }

    /**
     * A list being created: no title and no items yet, stamped now.
     */
    public static CustomList initNewList() {
        CustomList list = createStub();
        list.setTimestamp(String.valueOf(System.currentTimeMillis()));
        return list;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String[] getItems() {
        return items;
    }

    public void setItems(String[] items) {
        this.items = items;
    }

    public void setItemName(int position, String name) {
        items[position] = name;
    }
}

package com.quatetor.brazilgrouplinks.model;

/**
 * A category as the spinner and the Categories tab show it: the title is what is displayed.
 */
public class SpinnerItem {
    private String title, id;

    public SpinnerItem(String title, String id) {
        this.title = title;
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public String getId() {
        return id;
    }

    @Override
    public String toString() {
        return title;
    }
}

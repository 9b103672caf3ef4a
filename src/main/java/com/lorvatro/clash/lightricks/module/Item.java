/*
 * Fields are set only by the constructor and have no setters, so an Item never changes after
 * MainActivity builds it from one JSON article object.
 */
package com.lorvatro.clash.lightricks.module;

/**
 * One article of the guide: its title, its text as HTML and the URL of its icon.
 */
public class Item {

    private String title, text, icon;

    public Item(String title, String text, String icon) {
        this.title = title;
        this.text = text;
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public String getIcon() {
        return icon;
    }
}

/*
 * Mutable holder for one ranking row: a user identifier, its position, a display name, category,
 * subcategory and points, each read and written through a plain getter and setter pair.
 */
package com.selvario.imagamesrestclients.auxmodel;

/**
 * One row of the point ranking: a user, its position and its points.
 */
public class PointRankingItem {

    private String user;
    private int position;
    private String completeName;
    private String category;
    private String subcategory;
    private int points;

    /**
     * Leaves the four strings null and position and points at 0; the setters can fill the fields
     * afterwards.
     */
    public PointRankingItem() {
    }

    /**
     * Stores each argument as given, with no checks, so null strings and zero or negative position
     * or points are all accepted.
     */
    public PointRankingItem(String user, int position, String completeName, String category, String subcategory, int points) {
        this.user = user;
        this.position = position;
        this.completeName = completeName;
        this.category = category;
        this.subcategory = subcategory;
        this.points = points;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getCompleteName() {
        return completeName;
    }

    public void setCompleteName(String completeName) {
        this.completeName = completeName;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getSubcategory() {
        return subcategory;
    }

    public void setSubcategory(String subcategory) {
        this.subcategory = subcategory;
    }

    public int getPoints() {
        return points;
    }

    public void setPoints(int points) {
        this.points = points;
    }
}

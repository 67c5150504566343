package com.selvario.imagamesrestclients.auxmodel;

/**
 * One row of the paged ranking.
 */
public class RankingElement {

    public String name;

    public String user;

    public String image;

    public int points;

    public int position;
}

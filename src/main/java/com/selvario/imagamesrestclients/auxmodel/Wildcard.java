package com.selvario.imagamesrestclients.auxmodel;

/**
 * A wildcard the user can use in a case.
 */
public class Wildcard {

}

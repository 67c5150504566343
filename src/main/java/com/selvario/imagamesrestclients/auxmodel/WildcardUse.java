package com.selvario.imagamesrestclients.auxmodel;

/**
 * A wildcard used by the user in a case.
 */
public class WildcardUse {

}

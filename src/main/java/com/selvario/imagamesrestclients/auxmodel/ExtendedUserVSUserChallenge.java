package com.selvario.imagamesrestclients.auxmodel;

/**
 * A challenge between two users.
 */
public class ExtendedUserVSUserChallenge {

}

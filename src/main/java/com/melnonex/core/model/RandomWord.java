/*
 * Plain holder pairing an English word with its French counterpart.
 */
package com.melnonex.core.model;

public class RandomWord {

    public String english;

    public String french;

}

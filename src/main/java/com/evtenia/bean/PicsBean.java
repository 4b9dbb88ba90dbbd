/*
 * Holds a single string field, png, with no accessors.
 */
package com.evtenia.bean;

public class PicsBean {
    public String png;
}

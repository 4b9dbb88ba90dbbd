/*
 * Declares no fields or methods, so instances carry no data.
 */
package com.evtenia.bean;

public class SyySetDefAddBean {

}

/*
 * Holds a group's integer id, username, logo, diff_num and integer close_time, with no methods.
 */
package com.evtenia.bean;

public class GroupListBean {
    public int group_id;
    public String username;
    public String logo;
    public int diff_num;
    public int close_time;
}

package com.bralavik.bean;

/** The share settings (api/getshareconfig); the splash reads none of its fields. */
public class GetShareConfigBean {
}

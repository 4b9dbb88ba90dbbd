/*
 * Declares no fields or methods, so instances carry no data.
 */
package com.beltara.bean;

public class MerchantEntryBean {
}

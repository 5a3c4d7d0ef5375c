/*
 * Declares an empty class with no fields or methods.
 */
package com.sylarix.merchant.bean.area;

public class AreaLeftBean {
}

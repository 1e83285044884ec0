/*
 * Declares an empty public utility class that holds no fields or methods.
 */
package com.bokecc.sskt.base.util.zegouitl;

public class ZipUtil {
}

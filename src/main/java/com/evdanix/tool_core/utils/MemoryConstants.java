/*
 * Holds Unit, an annotation kept only in source, so it leaves nothing in compiled classes.
 */
package com.evdanix.tool_core.utils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 内存大小单位相关定义
 */
public final class MemoryConstants {

    @Retention(RetentionPolicy.SOURCE)
    public @interface Unit {
    }
}

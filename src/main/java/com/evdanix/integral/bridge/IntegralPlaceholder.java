package com.evdanix.integral.bridge;

/**
 * Empty class with no fields, methods or constructors.
 */
public class IntegralPlaceholder {
}

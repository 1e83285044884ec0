package com.evdanix.video.bean;

/**
 * The consult count of a course.
 */
public class ConsultBean {
}

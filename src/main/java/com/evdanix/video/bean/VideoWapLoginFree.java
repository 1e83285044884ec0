package com.evdanix.video.bean;

import pay.freelogin.WapLoginFree;

/**
 * The wap pages' sign-in-free parameters as the video part fills them (book shop, pay result, Q&A).
 */
public class VideoWapLoginFree extends WapLoginFree {

}

/* Stand-in for the Gensee live/replay SDK (not served): no media server; the player reports what it was set to. */
package com.gensee.media;
public enum PlaySpeed { SPEED_NORMAL, SPEED_125, SPEED_150, SPEED_200 }

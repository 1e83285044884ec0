/* Stand-in for the Gensee live/replay SDK (not served): no media server; the player reports what it was set to. */
package com.gensee.common;
public enum ServiceType { ST_CASTLINE, ST_MEETING, ST_TRAINING }

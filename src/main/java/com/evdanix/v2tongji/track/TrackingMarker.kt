/*
 * Declares an empty marker interface with no members to implement.
 */
package com.evdanix.v2tongji.track

interface TrackingMarker {

}

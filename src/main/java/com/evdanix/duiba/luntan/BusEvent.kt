/*
 * Holds an integer event type fixed at construction; init copies it into previousType, and the
 * companion exposes a shared code starting at 101.
 */
package com.evdanix.duiba.luntan

class BusEvent(eventType: Int) {

    private var eventType = eventType
    private var previousType = -1


    fun getEventType(): Int {
        return eventType
    }

    init {
        previousType = this.eventType
    }


    companion object {
        private var EVENT_CODE: Int = 101

        fun getEventCode(): Int {
            return EVENT_CODE
        }
    }


}

package com.evdanix.specialarea.model.remote.api;

/** The special area's logistics service; SpecialAreaModel holds one but calls none of its requests. */
public interface SpecialLogisticsService {
}

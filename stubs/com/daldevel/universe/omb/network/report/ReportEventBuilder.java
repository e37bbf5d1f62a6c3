/*
 * Stand-in for the ad SDK (com.daldevel.universe.omb), which can't be had: only the members that
 * this app and the SDK code in src/main call, written from those callers.
 */
package com.daldevel.universe.omb.network.report;

import com.daldevel.universe.omb.OmbSdkResponse;

import java.util.List;

public interface ReportEventBuilder {
    /**
     * The tracking URLs of an event, with its arguments in their macros.
     */
    List<String> build(OmbSdkResponse response, Interaction interaction, Object... args);
}

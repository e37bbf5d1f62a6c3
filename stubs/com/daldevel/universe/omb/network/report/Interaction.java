/*
 * Stand-in for the ad SDK (com.daldevel.universe.omb), which can't be had: only the members that
 * this app and the SDK code in src/main call, written from those callers.
 */
package com.daldevel.universe.omb.network.report;

public enum Interaction {
    ON_SHOWN, ON_CLICKED, ON_START_DOWNLOAD, ON_DOWNLOAD_COMPLETED, ON_INSTALLED, ON_ACTIVE, GDT_CLICK_ID
}

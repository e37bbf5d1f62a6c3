/*
 * Stand-in for the ad SDK (com.daldevel.universe.omb), which can't be had: only the members that
 * this app and the SDK code in src/main call, written from those callers.
 */
package com.daldevel.universe.omb.network.bzy;

public enum InteractionType {
    UNDEFINE, WEB, APP, MARKET_APP, GDTAPP, DEEP_LINK, SDK, MINI_PROGRAM
}

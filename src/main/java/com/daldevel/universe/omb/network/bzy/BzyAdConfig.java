/*
 * Supplies the base URL for this ad network's API and holds a single shared instance for callers
 * to reuse.
 */
package com.daldevel.universe.omb.network.bzy;

import com.daldevel.universe.omb.ApiConfig;
import com.daldevel.universe.omb.ApiConfigs;
import com.daldevel.universe.omb.ContextHolder;
import com.daldevel.universe.omb.UrlBuilder;

public class BzyAdConfig extends ApiConfigs.Adapter {
    /**
     * Created once when the class loads, so getSharedAdapter always returns the same object.
     */
    private static final ApiConfig sharedAdapter = new BzyAdConfig();

    @Override
    public String getBaseUrl() {
        // Rebuilt on every call from the host for the current context, with "/adv/bzy" appended.
        return UrlBuilder.getHost(ContextHolder.getContext()) + "/adv/bzy";
    }

    public static ApiConfig getSharedAdapter() {
        return sharedAdapter;
    }
}

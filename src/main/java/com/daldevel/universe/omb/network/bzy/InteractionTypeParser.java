/*
 * Maps the interaction-type strings from an ad response to InteractionType values through a fixed
 * lookup table that is filled once when the class loads.
 */
package com.daldevel.universe.omb.network.bzy;

import java.util.HashMap;

public class InteractionTypeParser {
    private static final HashMap<String, InteractionType> typeMap = new HashMap<>();

    static {
        typeMap.put("web", InteractionType.WEB);
        typeMap.put("app", InteractionType.APP);
        typeMap.put("market_app", InteractionType.MARKET_APP);
        typeMap.put("gdt_app", InteractionType.GDTAPP);
        typeMap.put("deeplink", InteractionType.DEEP_LINK);
        typeMap.put("sdk", InteractionType.SDK);
        typeMap.put("mini_program", InteractionType.MINI_PROGRAM);
    }

    public static InteractionType parseInteractionType(String type) {
        // Any string not in the table, including null, gives UNDEFINE rather than null. The match
        // is exact and case-sensitive, so "Web" is unknown.
        return typeMap.containsKey(type) ? typeMap.get(type) : InteractionType.UNDEFINE;
    }
}

/*
 * Hands out EventBus's default instance, caching it in a static field on the first call.
 */
package com.bridanex.zonatube.tools;

import org.greenrobot.eventbus.EventBus;

/**
 * The app's one event bus.
 */
public class GlobalBus {

    private static EventBus sBus;

    public static EventBus getBus() {
        if (sBus == null) sBus = EventBus.getDefault();
        return sBus;
    }
}

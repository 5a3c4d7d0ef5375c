// Stand-in for EventBus (obfuscated name; hands on to de.greenrobot.event.EventBus): see the class comment below.
package de.a.a;

import de.greenrobot.event.EventBus;

/**
 * Stand-in for EventBus under the code's obfuscated name. Every call is handed on to
 * de.greenrobot.event.EventBus.getDefault(), so this name and the plain one are one bus.
 */
public class c {

    private static final c DEFAULT = new c();

    /** getDefault */
    public static c a() {
        return DEFAULT;
    }

    /** isRegistered */
    public boolean a(Object subscriber) {
        return EventBus.getDefault().isRegistered(subscriber);
    }

    public void register(Object subscriber) {
        EventBus.getDefault().register(subscriber);
    }

    /** unregister */
    public void b(Object subscriber) {
        EventBus.getDefault().unregister(subscriber);
    }

    /** post */
    public void c(Object event) {
        EventBus.getDefault().post(event);
    }
}

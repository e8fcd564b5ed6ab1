/*
 * Pairs an event name with the storage key of its occurrence counter, "event_counter_" plus the
 * name, and resolves that key through a CounterProvider.
 */
package com.dradario.custoppromos;

public final class EventKey {

    private String name;
    private String counterKey;

    public static EventKey of(final PromoTypes.PromoEvent event) {
        return new EventKey(event.getName());
    }

    public static EventKey of(final String eventName) {
        return new EventKey(eventName);
    }

    /**
     * Protected so that PromoEvent.toEventKey in this package can call it; both factories end up
     * here too.
     */
    protected EventKey(final String eventName) {
        this(eventName, "event_counter_" + eventName);
    }

    private EventKey(String eventName, String counterKey) {
        this.name = eventName;
        this.counterKey = counterKey;
    }

    public final String getName() {
        return name;
    }

    public final Counter counter(final CounterProvider provider) {
        return provider.counterFor(counterKey);
    }
}

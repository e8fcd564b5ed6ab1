/*
 * Gives each promo its own index, clicks, impressions and version Counter by building a storage
 * key from the promo name and passing it to the subclass's counterFor.
 */
package com.dradario.custoppromos;

public abstract class CounterProvider {

    protected abstract Counter counterFor(final String key);

    public final Counter indexCounter(String promoName) {
        return counterFor("index_counter_" + promoName);
    }

    public final Counter clicksCounter(String promoName) {
        // There is no separator here: promo "x" gets the key "clicksx", while the index counter
        // gets "index_counter_x".
        return counterFor("clicks" + promoName);
    }

    public final Counter impressionsCounter(String promoName) {
        return counterFor("impressions" + promoName);
    }

    public final Counter versionCounter(String promoName) {
        return counterFor(promoName + "_version");
    }
}

/*
 * Base for promo handlers: holds one promo and a PromoListener, decides whether the promo may show
 * for the events passed in, and starts its display. The fields are package-private because
 * ActionHandler reads them after attach to report onShown, onAccepted and onDismissed, and
 * subclasses use them when overriding show.
 */
package com.dradario.custoppromos.f;

import android.app.Activity;
import android.util.Log;

import com.dradario.custoppromos.Counter;
import com.dradario.custoppromos.CounterProvider;
import com.dradario.custoppromos.EventKey;
import com.dradario.custoppromos.PromoEventHandler;
import com.dradario.custoppromos.PromoManager;
import com.dradario.custoppromos.PromoTypes;
import com.dradario.custoppromos.model.PromoData;
import com.dradario.custoppromos.e.PromoLogger;

import java.util.ArrayList;

public abstract class PromoHandler<T extends PromoData> {
    T promo;
    PromoListener listener;

    PromoHandler(T promo, PromoListener promoListener) {
        this.promo = promo;
        this.listener = promoListener;
    }

    /**
     * Logs an impression before the action handler runs. With no handler for the promo type the
     * listener still gets onShown, so the listener must be non-null here.
     */
    public void show(Activity activity) {
        PromoLogger.getInstance().logEvent("promo_impression", promo.getParams());

        ActionHandler handler = PromoManager.getInstance(activity).getPromoHandler(promo.getPromoType());
        if (handler != null) {
            // attach must come before start, since start does nothing while no handler is
            // attached.
            handler.attach(this);
            handler.start();
        } else {
            this.listener.onShown(promo.getPromoType(), promo.getPromoName());
        }
    }

    /**
     * Only event handlers whose event name matches one of the allowed keys are checked: the
     * comparator tests the key's counter value against mImpressionIndex. Or mode returns true at
     * the first pass. And mode returns false at the first failure, and true after the loops only
     * if at least one pair was checked. A null promo, no event handlers or no matching key gives
     * false. Example: for "launch" passing and "level" failing, Or returns true on "launch" and
     * And returns false on "level".
     */
    public boolean checkConditions(CounterProvider counterProvider, EventKey... allowed) {
        if (promo != null) {
            PromoTypes.LogicOperator mode = promo.getHandlersMode();
            ArrayList<PromoEventHandler> handlers = promo.getHandlers();

            if (handlers != null && !handlers.isEmpty()) {
                // Stays null until an event handler matches an allowed key, which lets And mode
                // tell "every checked pair passed" apart from "nothing was checked".
                Boolean isPassed = null;

                for (PromoEventHandler promoHandler : handlers) {
                    for (EventKey key : allowed) {
                        if (key.getName().equals(promoHandler.mEvent)) {
                            Counter counter = key.counter(counterProvider);
                            String keyName = key.getName();
                            if (keyName == null) {
                                throw new IllegalArgumentException();
                            }
                            if (promoHandler.mEvent == null) {
                                throw new IllegalStateException();
                            }
                            isPassed = promoHandler.mEvent.equals(keyName)
                                    && promoHandler.mEventComparator.test(counter.getValue(), promoHandler.mImpressionIndex);

                            Log.d("Promo", "Name = " + promo.getPromoName() +
                                    "\nchecking that" + key.getName() +
                                    "\nwith current counter = " + counter.getValue()
                                    + "\n" + promoHandler.mEventComparator.getName() + "than" + promoHandler.mImpressionIndex);

                            switch (mode) {
                                case Or:
                                    if (isPassed) {
                                        return true;
                                    }
                                    break;
                                case And:
                                    if (!isPassed) {
                                        return false;
                                    }
                                    break;
                            }
                        }
                    }
                }

                if (mode == PromoTypes.LogicOperator.And && isPassed != null) {
                    return true;
                }
            }
        }

        return false;
    }

    public final String getName() {
        return promo.getPromoName();
    }

    public final int getImpressionsLimit() {
        return promo.getImpressionsLimit();
    }

    public interface PromoListener {
        void onAccepted(PromoTypes.PromoType type, String promoName);

        void onDismissed(PromoTypes.PromoType type, String promoName);

        void onShown(PromoTypes.PromoType type, String promoName);
    }
}

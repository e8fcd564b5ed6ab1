package com.dradario.custoppromos.f;

/**
 * Runs the action for a promo and reports its outcome to the attached handler's listener.
 */
public abstract class ActionHandler {

    private PromoHandler handler;

    /**
     * Does nothing until a handler is attached.
     */
    public void start() {
        if (handler != null) {
            // PromoManager holds other promos back until this one is accepted or dismissed.
            handler.listener.onShown(handler.promo.getPromoType(), handler.promo.getPromoName());

            performAction();
        }
    }

    /**
     * Replaces any earlier handler; outcomes go only to the latest one.
     */
    final void attach(PromoHandler handler) {
        this.handler = handler;
    }

    public final void notifyAccepted() {
        if (handler != null) {
            handler.listener.onAccepted(handler.promo.getPromoType(), handler.promo.getPromoName());
        }
    }

    public final void notifyDeclined() {
        if (handler != null) {
            handler.listener.onDismissed(handler.promo.getPromoType(), handler.promo.getPromoName());
        }
    }

    /**
     * Ends the action when the ad closes without an activity result: reported as declined.
     */
    public final void finishAction() {
        notifyDeclined();
    }

    protected abstract void performAction();
}

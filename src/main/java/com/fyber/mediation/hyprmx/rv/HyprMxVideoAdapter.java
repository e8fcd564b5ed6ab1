package com.fyber.mediation.hyprmx.rv;

/**
 * The HyprMX rewarded video adapter, as the type HyprMxHolder keeps. No HyprMX mediation adapter
 * exists to create one.
 */
public final class HyprMxVideoAdapter {
}

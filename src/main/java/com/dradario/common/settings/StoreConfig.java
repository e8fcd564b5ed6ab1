package com.dradario.common.settings;

public final class StoreConfig {
	public StoreType store;
	public boolean testMode;
	public boolean debug;
	public boolean tablet;
	/**
	 * Unlock-everything flag read by BaseActivity (every song counts as unlocked). Nothing sets
	 * it, so it stays false.
	 */
	public final boolean unlockAll = false;

	public enum StoreType {
		UNDEFINED,
		GOOGLE_PLAY,
		AMAZON
	}

	/**
	 * Defaults are the Google Play store, test mode off, debug logging on, and not a tablet.
	 */
	public StoreConfig() {
		this(StoreType.GOOGLE_PLAY, false, true, false);
	}

	private StoreConfig(StoreType storeType, boolean useTestMode, boolean debug, boolean tablet) {
		this.store = storeType;
		this.testMode = useTestMode;
		this.debug = debug;
		this.tablet = tablet;
	}

	@Override
	public final String toString() {
		// No separator between the parts, e.g. GOOGLE_PLAYfalse.
		return store.toString() + testMode;
	}
}

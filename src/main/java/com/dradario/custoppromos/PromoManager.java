/*
 * Process-wide coordinator that loads promo configurations, builds one PromoHandler per configured
 * promo and decides, on each event, whether to show one. After getInstance, setListener must be
 * called: it creates the handler list and starts ConfigLoader with this object as the load
 * listener, and onPromosLoaded fills the list, marks the manager in front and calls onReady.
 * handleEvent does its work on the registered Activity's UI thread and shows at most the first
 * handler, in load order, whose conditions and impression limit pass while no promo is up. While
 * the manager is not in front, events wait in a queue until registerActivity or a successful load
 * replays them, or until unregisterActivity only counts them. All counters come from one lazily
 * built PrefsCache, and the shown, accepted and dismissed callbacks toggle promoShown and are
 * forwarded to an optional result listener.
 */
package com.dradario.custoppromos;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.dradario.custoppromos.cache.ImageCache;
import com.dradario.custoppromos.model.BannerPromo;
import com.dradario.custoppromos.model.DialogPromo;
import com.dradario.custoppromos.model.PromoData;
import com.dradario.custoppromos.model.SchemePromo;
import com.dradario.custoppromos.model.UrlPromo;
import com.dradario.custoppromos.c.PrefsCache;
import com.dradario.custoppromos.d.ConfigLoader;
import com.dradario.custoppromos.d.ImageUtils;
import com.dradario.custoppromos.d.PromoLoadListener;
import com.dradario.custoppromos.e.LogSink;
import com.dradario.custoppromos.e.PromoLogger;
import com.dradario.custoppromos.f.ActionHandler;
import com.dradario.custoppromos.f.AlertPromoHandler;
import com.dradario.custoppromos.f.GraphicsHandler;
import com.dradario.custoppromos.f.LinkPromoHandler;
import com.dradario.custoppromos.f.PromoHandler;
import com.dradario.custoppromos.f.SimplePromoHandler;
import com.dradario.custoppromos.f.WebPromoHandler;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;

import org.json.JSONException;
import org.json.JSONObject;

public class PromoManager implements SchemePromo.SchemeFilter, PromoLoadListener, PromoHandler.PromoListener {
	/**
	 * Set from the FLAG_DEBUGGABLE bit in the constructor; it is static so that the three static
	 * queries can read it.
	 */
	private static boolean debuggable;

	/**
	 * The Activity that promos are shown on; registerActivity sets it and unregisterActivity
	 * clears it.
	 */
	private Activity activity;
    /**
     * onPromosLoaded sets this to true and onLoadFailed sets it to false; promos can show only
     * when it is true and an Activity is registered.
     */
    private boolean inFront;
	/**
	 * Held weakly; requireContext throws IllegalArgumentException once it has been cleared.
	 */
	private WeakReference<Context> contextRef;
	private PrefsCache counterStore;
	private Handler handler;
	/**
	 * setListener creates it empty, replacing any earlier list, and onPromosLoaded appends to it
	 * in config order; that order decides which promo wins in handleEvent.
	 */
	ArrayList<PromoHandler> handlers;
	private Listener listener;
	/**
	 * Events that arrive while not in front, kept in arrival order; getEventQueue creates it
	 * lazily.
	 */
	private Queue<EventKey> eventQueue;

	/**
	 * One ActionHandler per type; registering a type again replaces the earlier handler.
	 */
	private Map<PromoTypes.PromoType, ActionHandler> promoMap = new HashMap<>();
	private PromoHandler.PromoListener resultListener;
	boolean promoShown;

	private static PromoManager instance;

	private static final String TAG = PromoManager.class.getSimpleName() + ".AppVersion";

	public interface Listener {
		void onReady();

		void onFailed();
	}

	/**
	 * Lazily created singleton: the first caller's context is kept and later contexts are ignored.
	 * A null context on that first call throws from the constructor.
	 */
	public static PromoManager getInstance(Context context) {
		if (instance == null) {
			instance = new PromoManager(context);
		}
		return instance;
	}

	/**
	 * Check if App running in debuggable mode
	 *
	 * @return boolean
	 */
	public static boolean isDebuggable() {
        // All three queries return the same flag, which stays false until the first getInstance
        // has built the instance.
        return debuggable;
    }

	/**
	 * Check if App running in debuggable mode
	 *
	 * @return boolean
	 */
	public static boolean isDebug() {
        return debuggable;
    }

	/**
	 * Debuggable builds read the dev config.
	 */
	public static boolean isDevMode() {
		return debuggable;
	}

	public final Handler getHandler() {
		if (handler == null) {
			handler = createHandler();
		}
		return handler;
	}

	private static Handler createHandler() {
		ImageUtils.prepareLooper();
		// Looper.myLooper returns the current thread's looper, so the Handler is bound to
		// whichever thread first called getHandler or setListener.
		return new Handler(Looper.myLooper());
	}

	private PromoManager(final Context context) {
		if (context != null) {
			contextRef = new WeakReference<>(context);
			// Bitwise test of the debuggable bit in the application flags.
			debuggable = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
		} else {
			throw new IllegalArgumentException("context is null");
		}
	}

	public final void registerPromoHandler(final PromoTypes.PromoType type, final ActionHandler handler) {
		promoMap.put(type, handler);
	}

	public final ActionHandler getPromoHandler(final PromoTypes.PromoType type) {
		return promoMap.get(type);
	}

	public final void setPromoListener(final PromoHandler.PromoListener listener) {
		resultListener = listener;
	}

	public static void setLogSink(final LogSink sink) {
	    PromoLogger.setSink(sink);
	}

	public final void setListener(final Listener listener) {
		// requireContext throws instead of returning null, so loading starts only while the
		// context is still alive.
		final Context context = requireContext();
		if (handler == null) {
			handler = createHandler();
		}
		// A fresh list on each call, so handlers from an earlier load are dropped before the new
		// load adds to it.
		handlers = new ArrayList<>();
		this.listener = listener;

		if (context != null) {
			final String packageName = context.getPackageName();
			final ConfigLoader configLoader = new ConfigLoader(packageName);
			// This object is passed as the PromoLoadListener, whose callbacks are onPromosLoaded
			// and onLoadFailed below.
			configLoader.loadPromos(context, this);
		}
	}

	private Context requireContext() {
        final Context result = contextRef.get();
		if (result == null) {
			throw new IllegalArgumentException("can't get context instance");
		}
		return result;
	}

    /**
     * Built on first use from the live context; every counter the manager reads or writes comes
     * from this one store.
     */
    final CounterProvider getCounterStore() {
        if (counterStore == null) {
            counterStore = new PrefsCache(requireContext());
        }
        return counterStore;
    }

    /**
     * Turning in front replays the queued events at once; turning not in front leaves the queue
     * untouched.
     */
    private void setInFront(final boolean inFront) {
        this.inFront = inFront;
        if (inFront) {
            showPendingEvents();
        }
    }

    private boolean isInFront() {
        // Both must hold: a successful load and a registered Activity.
        return inFront && activity != null;
    }

    private void showPendingEvents() {
        if (isInFront()) {
            final Queue<EventKey> queue = getEventQueue();
            if (!queue.isEmpty()) {
                Log.d("PromoManager",  activity.getClass().getName() + " inFront, prepare related events");
                // The loop is bounded by the size taken before it starts, so it always ends after
                // that many polls.
                final int count = queue.size();
                for (int i=0; i<count; i++) {
                    handleEvent(queue.poll());
                }
            }
        }
    }

   private Queue<EventKey> getEventQueue() {
        if (eventQueue == null) {
            eventQueue = new LinkedList<>();
        }
        return eventQueue;
    }

	public final void handleEvent(final EventKey event) {
		Log.d("PromoManager", "event handled " + event.getName());

		final String eventName = event.getName();
		// OnDay holds the current day rather than a count of occurrences; it is written only
		// through onDayEvent, and passing it here throws.
		if (PromoTypes.PromoEvent.OnDay.getName().equals(eventName)) {
			throw new IllegalStateException("OnDay is not an event, use onDayEvent() method for save day counter");
		}

		// Captured before the Runnable is built, so the promo shows on the Activity registered
		// now, even if activity is cleared before the Runnable runs.
		final Activity current = this.activity;
        if (isInFront()) {
	        // Counter checks, the show and the event count all run on the UI thread: at once if
	        // already there, otherwise posted.
	        current.runOnUiThread(new Runnable() {
		        @Override
		        public void run() {
			        final CounterProvider counters = getCounterStore();
			        Log.d("PromoManager", "checkEventHandlers for " + event.getName());
			        for (PromoHandler promoHandler : handlers) {
				        final Counter impressions = counters.impressionsCounter(promoHandler.getName());
				        // True while impressions are below the limit; once the limit is reached it
				        // stays true only for limit -1, meaning no limit. With limit 3, counts 0
				        // to 2 pass and 3 fails; with limit -1, count 0 >= -1, and the -1 check
				        // gives true.
				        final boolean isImpressionsCounter = impressions.getValue() >= promoHandler.getImpressionsLimit() ? promoHandler.getImpressionsLimit() == -1 : true;
				        final EventKey onDayEvent = EventKey.of(PromoTypes.PromoEvent.OnDay);
				        // The handler's own condition check gets the counters, the current event
				        // and an OnDay key, so it can read both the event count and the stored
				        // day.
				        final boolean isHandlersInTime = promoHandler.checkConditions(counters, event, onDayEvent);

				        Log.d("PromoManager", "for promo " + promoHandler.getName() + " isImpressionsCounter = " + isImpressionsCounter + " isHandlersInTime = " + isHandlersInTime);

				        // In this class promoShown is set true only by onShown and cleared by
				        // onAccepted or onDismissed; while true nothing is shown.
				        if (isHandlersInTime && isImpressionsCounter && !promoShown) {
					        // The impression is counted before show is called, so it is recorded
					        // even if show throws.
					        impressions.increment();
					        Log.d("PromoManager", "going to show promo " + promoHandler.getName());
					        promoHandler.show(current);
					        // Only the first eligible handler in list order is shown for each
					        // event.
					        break;
				        }
			        }
			        // Runs for every handled event, shown or not, and only after the loop, so
			        // checkConditions sees the count from before this event.
			        event.counter(counters).increment();
		        }
	        });
        } else {
            Log.d("PromoManager", "event saved: " + event.getName());
            // Not in front: the event waits for showPendingEvents to replay it or for
            // unregisterActivity to just count it.
            getEventQueue().add(event);
        }
    }

	public final void onDayEvent(int day) {
		final Context context = requireContext();
		if (context != null) {
			final CounterProvider counters = getCounterStore();
			// Overwrites the OnDay counter with the given day instead of incrementing it.
			PromoTypes.PromoEvent.OnDay.toEventKey().counter(counters).setValue(day);
		}
	}

	/**
	 * Stores the app's launch count as the OnLaunch counter, as onDayEvent does for OnDay.
	 */
	public final void setLaunchCount(int count) {
		PromoTypes.PromoEvent.OnLaunch.toEventKey().counter(getCounterStore()).setValue(count);
	}

	@Override
	public final void onPromosLoaded(final List<JSONObject> promoObjects) {
		Log.d("PromoManager", "config updated promo's size : " + promoObjects.size());
		for (final JSONObject promoObject : promoObjects) {
			final PromoTypes.PromoType type;
			final PromoHandler result;
			try {
				// A missing promoType throws JSONException, which skips only this entry and lets
				// the rest load.
				type = PromoTypes.PromoType.fromName(promoObject.getString("promoType"));
			} catch (JSONException e) {
				e.printStackTrace();
				continue;
			}
			switch (type) {
				case SimpleAlert:
					final DialogPromo dialogPromo = new DialogPromo(promoObject, getCounterStore());
					// checkVersion runs only for resetOnUpdate promos because && short-circuits.
					// When the stored version differs, clicks drop to 0, and because checkVersion
					// also stores the new version, the reset happens once per update.
					if (dialogPromo.isResetOnUpdate() && !checkVersion(requireContext(), dialogPromo.getPromoName())) {
						getCounterStore().clicksCounter(dialogPromo.getPromoName()).setValue(0);
					}
					result = new AlertPromoHandler(dialogPromo, this);
					break;
				case Interstitial:
					final PromoData promoData = new PromoData(promoObject);
					result = new SimplePromoHandler(promoData, this);
					break;
				case SimpleCrossPromo:
					// This object is the SchemeFilter; its accepts method keeps only schemes whose
					// package is installed.
					final SchemePromo schemePromo = SchemePromo.create(promoObject, getCounterStore(), this);
					// A cross promo that is left with no schemes gets no handler and is skipped.
					if (schemePromo.hasSchemes()) {
						result = new LinkPromoHandler(schemePromo, this);
					} else {
						continue;
					}
					break;
				case GraphicsPromo:
					final BannerPromo promo = BannerPromo.create(promoObject, getCounterStore(), this);
					// Images are preloaded into the shared cache when the config loads, before any
					// show.
					ImageCache.getInstance(requireContext()).preload(promo.getImageUrls());
					result = new GraphicsHandler(promo, this);
					break;
				case WebGraphicsPromo:
				default:
					final UrlPromo urlPromo = new UrlPromo(promoObject, getCounterStore());
					result = new WebPromoHandler(urlPromo, this);
					break;
			}
			handlers.add(result);
		}
		// Once every entry is built, turning in front replays queued events if an Activity is
		// registered; then the listener gets onReady.
		this.setInFront(true);
		if (listener != null) {
			listener.onReady();
		}
	}

	/**
	 * Returns whether the stored per-promo version equals the installed versionCode, then stores
	 * the installed one. With 7 stored and 8 installed it returns false and stores 8, so the next
	 * call returns true. If the package is not found it counts as a match, so nothing is reset.
	 */
	private boolean checkVersion(Context context, String promoName) {
		boolean match = false;
		try {
			final String packageName = context.getPackageName();
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
			int versionCode = packageInfo.versionCode;
			final Counter versionCounter = getCounterStore().versionCounter(promoName);
			match = versionCounter.getValue() == versionCode;
			versionCounter.setValue(versionCode);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			match = true;
		}
		return match;
	}

	/**
	 * Registering replays any events queued while no Activity was set, provided a load has
	 * succeeded.
	 */
	public final void registerActivity(final Activity activity) {
        this.activity = activity;
	    Log.d("PromoManager", "register Activity " + activity.getClass().getName());
	    showPendingEvents();
    }

	/**
	 * Queued events are counted, not shown: each one's event counter is incremented, the queue
	 * ends empty and inFront is left as it is.
	 */
	public final void unregisterActivity() {
        this.activity = null;

		final Queue<EventKey> queue = getEventQueue();
		final CounterProvider counters = getCounterStore();

	    Log.d("PromoManager", "unregister from Activity, removing related events... ");
	    final int count = queue.size();
	    for (int i=0; i<count; i++) {
		    final EventKey event = queue.poll();
            event.counter(counters).increment();
	    }
    }

	@Override
	public final void onLoadFailed() {
		this.setInFront(false);
		if (listener != null) {
			listener.onFailed();
		}
	}

	@Override
	public final boolean accepts(String scheme) {
		boolean result;
		final Context context = requireContext();
		try {
			PackageManager pm = context.getPackageManager();
			pm.getPackageInfo(scheme, 1);
			result = true;
		} catch (PackageManager.NameNotFoundException e) {
			result = false;
		}
		return result;
	}

	@Override
	public final void onAccepted(PromoTypes.PromoType promoType, String promoName) {
        promoShown = false;
        Log.d("PromoManager", "onClick, PromoShown set to false");
        if (resultListener != null) {
            resultListener.onAccepted(promoType, promoName);
        }
        getCounterStore().clicksCounter(promoName).increment();
    }

	@Override
	public final void onDismissed(PromoTypes.PromoType promoType, String promoName) {
        promoShown = false;
        Log.d("PromoManager", "onCancel, PromoShown set to false");
        if (resultListener != null) {
            resultListener.onDismissed(promoType, promoName);
        }
    }

	@Override
	public final void onShown(PromoTypes.PromoType promoType, String promoName) {
        promoShown = true;
        Log.d("PromoManager", "onShow, PromoShown set to true");
        if (resultListener != null) {
            resultListener.onShown(promoType, promoName);
        }
    }
}

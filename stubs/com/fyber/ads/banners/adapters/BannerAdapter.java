// Stand-in for the Fyber SDK's banner adapter type, plain spelling (no adapter here serves banners).
package com.fyber.ads.banners.adapters;

import com.fyber.mediation.AdapterBase;

public abstract class BannerAdapter<T extends AdapterBase> {
}

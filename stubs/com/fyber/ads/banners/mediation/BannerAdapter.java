// Stand-in for the Fyber SDK's mediated banner adapter type, plain spelling.
package com.fyber.ads.banners.mediation;

import com.fyber.mediation.AdapterBase;

public abstract class BannerAdapter<T extends AdapterBase> extends com.fyber.ads.banners.adapters.BannerAdapter<T> {
}

// Stand-in for the Fyber SDK's mediated banner adapter type, obfuscated spelling (= mediation.BannerAdapter).
package com.fyber.ads.banners.b;

import com.fyber.ads.banners.mediation.BannerAdapter;
import com.fyber.mediation.AdapterBase;

public abstract class b_2<T extends AdapterBase> extends BannerAdapter<T> {
}

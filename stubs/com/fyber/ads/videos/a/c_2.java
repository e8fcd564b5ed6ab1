// Stand-in for the Fyber SDK's mediated video availability, obfuscated spelling (= mediation.VideoResult).
package com.fyber.ads.videos.a;

public enum c_2 {
    Success, NoVideoAvailable
}

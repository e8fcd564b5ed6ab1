// Stand-in for the Fyber SDK's mediated video availability, plain spelling.
package com.fyber.ads.videos.mediation;

public enum VideoResult {
    Success, NoVideoAvailable
}

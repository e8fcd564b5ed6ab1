// Stand-in for the Fyber SDK's video result, plain spelling: what a rewarded-video adapter reported.
package com.fyber.ads;

public enum VideoResult {
    Success, NoVideoAvailable, Started, Finished, Aborted, Error, Closed
}

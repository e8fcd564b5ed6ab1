// Stand-in for an asynchronous HTTP client's JSON response handler (JsonHttpResponseHandler),
// obfuscated spelling.
package com.c.a.a;

import org.json.JSONObject;

public abstract class f {

    /** The answer, a JSON object. */
    public abstract void a(JSONObject response);
}

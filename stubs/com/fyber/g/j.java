// Stand-in for the Fyber SDK's virtual currency callback, obfuscated spelling.
package com.fyber.g;

public interface j {

    void a(com.fyber.d.a_2 error);

    void a(com.fyber.d.b_2 response);

    void a(g error);
}

// Stand-in for the Fyber SDK's logger, obfuscated spelling: the same as Logger.
package com.fyber.utils;

public final class a_2 extends Logger {
}

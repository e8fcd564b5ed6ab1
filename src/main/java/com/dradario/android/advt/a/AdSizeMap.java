/*
 * Declares an empty package-private class with no members or behavior.
 */
package com.dradario.android.advt.a;

final class AdSizeMap {
}

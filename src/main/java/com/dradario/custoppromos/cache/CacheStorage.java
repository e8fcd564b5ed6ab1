/*
 * Storage contract for named cache files: open one for reading, write a string to it, or check
 * that it exists.
 */
package com.dradario.custoppromos.cache;

import java.io.InputStream;

public interface CacheStorage {
	InputStream open(String fileName);
	boolean write(String fileName, String data);
	boolean exists(String fileName);
}

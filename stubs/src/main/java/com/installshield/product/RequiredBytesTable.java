/* Stand-in for the installer framework's table of disk space needed, in bytes by key. */
package com.installshield.product;

import java.util.Hashtable;

public class RequiredBytesTable {
	private Hashtable bytes = new Hashtable();

	public void addBytes(String key, long count) {
		bytes.put(key, new Long(getBytes(key) + count));
	}

	public long getBytes(String key) {
		Long count = (Long) bytes.get(key);
		return count == null ? 0 : count.longValue();
	}
}

/*
 * Declares a setter for one ActivityResultListener, whose callback receives the request code,
 * result code and result Intent.
 */
package com.dradario.custoppromos;

import android.content.Intent;

public interface ActivityResultRegistrar {

	void setResultListener(final ActivityResultListener listener);

	public interface ActivityResultListener {
		public boolean onActivityResult(final int requestCode, final int resultCode, final Intent data);
	}
}

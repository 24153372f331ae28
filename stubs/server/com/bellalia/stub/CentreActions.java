/*
 * Part of the shop server stand-in (see ShopServer): actions filled in by the job they serve.
 */
package com.bellalia.stub;

class CentreActions {

	static void register(ShopServer server) {
	}
}

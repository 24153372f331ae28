/*
 * Part of the shop server stand-in (see ShopServer): actions filled in by the job they serve.
 */
package com.bellalia.stub;

class HomeActions {

	static void register(ShopServer server) {
	}
}

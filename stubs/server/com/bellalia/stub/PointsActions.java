/*
 * Part of the shop server stand-in (see ShopServer): actions filled in by the job they serve.
 */
package com.bellalia.stub;

class PointsActions {

	static void register(ShopServer server) {
	}
}

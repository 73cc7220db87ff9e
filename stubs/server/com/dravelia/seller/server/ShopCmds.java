package com.dravelia.seller.server;

import java.util.Map;

/**
 * Backend stand-in cmds of shop management, statistics, goods on sale, the more tab and settings (issue 14); its seed data is in seed-shop.json.
 */
final class ShopCmds {

	private ShopCmds() {
	}

	static void register(Map<String, DPServer.Cmd> cmds) {
	}
}

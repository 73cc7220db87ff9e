package com.dravelia.seller.server;

import java.util.Map;

/**
 * Backend stand-in cmds of online orders, valet orders, trust goods and orders (issue 13); its seed data is in seed-order.json.
 */
final class OrderCmds {

	private OrderCmds() {
	}

	static void register(Map<String, DPServer.Cmd> cmds) {
	}
}

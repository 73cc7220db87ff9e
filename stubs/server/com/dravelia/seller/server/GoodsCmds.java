package com.dravelia.seller.server;

import java.util.Map;

/**
 * Backend stand-in cmds of goods: list, search, shelve, add, edit, HD goods, QR code (issue 12); its seed data is in seed-goods.json.
 */
final class GoodsCmds {

	private GoodsCmds() {
	}

	static void register(Map<String, DPServer.Cmd> cmds) {
	}
}

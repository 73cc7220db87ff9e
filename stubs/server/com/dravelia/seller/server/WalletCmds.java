package com.dravelia.seller.server;

import java.util.Map;

/**
 * Backend stand-in cmds of the wallet (issue 17); its seed data is in seed-wallet.json.
 */
final class WalletCmds {

	private WalletCmds() {
	}

	static void register(Map<String, DPServer.Cmd> cmds) {
	}
}

package com.dravelia.seller.server;

import java.util.Map;

/**
 * Backend stand-in cmds of clients, messages and chat (issue 16); its seed data is in seed-client.json.
 */
final class ClientCmds {

	private ClientCmds() {
	}

	static void register(Map<String, DPServer.Cmd> cmds) {
	}
}

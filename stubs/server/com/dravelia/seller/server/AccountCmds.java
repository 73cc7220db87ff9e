package com.dravelia.seller.server;

import java.util.Map;

/**
 * Backend stand-in cmds of sign-up, passwords, buyer switch, log-out and update check (issue 11); its seed data is in seed-account.json.
 */
final class AccountCmds {

	private AccountCmds() {
	}

	static void register(Map<String, DPServer.Cmd> cmds) {
	}
}

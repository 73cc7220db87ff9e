package com.dravelia.seller.server;

import java.util.Map;

/**
 * Backend stand-in cmds of sales tickets and the customer ledger (issue 15); its seed data is in seed-ticket.json.
 */
final class TicketCmds {

	private TicketCmds() {
	}

	static void register(Map<String, DPServer.Cmd> cmds) {
	}
}

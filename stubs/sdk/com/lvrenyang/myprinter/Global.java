// Stand-in for the lvrenyang printer library's Global: the toast texts the app sets for it.
package com.lvrenyang.myprinter;

public class Global {

	public static String toast_success;
	public static String toast_fail;
	public static String toast_notconnect;
}

// Stand-in for the Bukkit API, not the real one: only what the plug-ins call.
package org.bukkit;

import java.util.logging.Logger;

public final class Bukkit {
	public static Logger getLogger() {
		return Logger.getLogger("");
	}
}

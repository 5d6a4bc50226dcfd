// Stand-in for the Bukkit API; see README.
package org.bukkit.command;

/** An op has every permission. */
public class CommandSender {
	private boolean op = true;

	/** Prints the message without its § colour codes. */
	public void sendMessage(String message) {
		System.out.println(message.replaceAll("§.", ""));
	}
	public boolean hasPermission(String name) {
		return op;
	}
	public void setOp(boolean op) {
		this.op = op;
	}
}

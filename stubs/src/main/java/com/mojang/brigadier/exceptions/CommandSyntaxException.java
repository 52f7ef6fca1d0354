// Stand-in for Brigadier's CommandSyntaxException: holds only what the mod calls.
package com.mojang.brigadier.exceptions;

public class CommandSyntaxException extends Exception {
	private final String input;
	private final int cursor;

	public CommandSyntaxException(String message) {
		this(message, null, -1);
	}

	public CommandSyntaxException(String message, String input, int cursor) {
		super(message);
		this.input = input;
		this.cursor = cursor;
	}

	// As the game shows it: "<message> at position 8: realize <--[HERE]".
	public String getMessage() {
		if (input == null) return super.getMessage();
		// A cursor below zero or past the input's end makes substring throw; Brigadier guards
		// both.
		int from = Math.max(0, cursor - 10);
		return super.getMessage() + " at position " + cursor + ": " + (from > 0 ? "..." : "") + input.substring(from, cursor) + "<--[HERE]";
	}
}

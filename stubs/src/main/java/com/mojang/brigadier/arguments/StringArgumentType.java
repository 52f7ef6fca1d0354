// Stand-in for Brigadier's StringArgumentType: holds only what the mod calls.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class StringArgumentType implements ArgumentType<String> {
	private final boolean quotable;

	private StringArgumentType(boolean quotable) {
		this.quotable = quotable;
	}

	// One word up to the next space.
	public static StringArgumentType word() {
		return new StringArgumentType(false);
	}

	// One word, or a "quoted phrase".
	public static StringArgumentType string() {
		return new StringArgumentType(true);
	}

	public static String getString(CommandContext<?> context, String name) {
		return context.getArgument(name, String.class);
	}

	public String parse(StringReader reader) throws CommandSyntaxException {
		return quotable ? reader.readString() : reader.readUnquotedString();
	}
}

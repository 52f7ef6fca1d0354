// Stand-in for Brigadier's CommandDispatcher: holds only what the mod and the host call.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import java.util.List;

public class CommandDispatcher<S> {
	private static final String UNKNOWN = "Unknown or incomplete command, see below for error";
	private final LiteralArgumentBuilder<S> root = LiteralArgumentBuilder.literal("");

	public LiteralArgumentBuilder<S> register(LiteralArgumentBuilder<S> command) {
		root.then(command);
		return command;
	}

	// Host entry: parses a command line (without "/") and runs it.
	public int execute(String input, S source) throws CommandSyntaxException {
		StringReader reader = new StringReader(input);
		CommandContext<S> context = new CommandContext<>(source);
		ArgumentBuilder<S, ?> node = root;
		while (reader.canRead()) {
			if (node != root) reader.skip();
			node = step(node, reader, context);
		}
		if (node.command == null) throw new CommandSyntaxException(UNKNOWN, input, reader.getCursor());
		return node.command.run(context);
	}

	// The game's chat box asks this for completions of the last (partial) word of input.
	public Suggestions getCompletionSuggestions(String input, S source) {
		// This takes the raw line and returns at once; Brigadier takes parse results and returns a
		// CompletableFuture.
		StringReader reader = new StringReader(input);
		CommandContext<S> context = new CommandContext<>(source);
		ArgumentBuilder<S, ?> node = root;
		try {
			while (reader.getRemaining().contains(" ")) {
				node = step(node, reader, context);
				if (!reader.canRead()) return new Suggestions(List.of());
				reader.skip();
			}
			SuggestionsBuilder builder = new SuggestionsBuilder(input, reader.getCursor());
			for (ArgumentBuilder<S, ?> child : node.children.values()) {
				if (!child.requirement.test(source)) continue;
				if (!(child instanceof RequiredArgumentBuilder)) {
					// The match is case-sensitive here; Brigadier matches literals against
					// lower-cased input.
					if (child.name.startsWith(builder.getRemaining())) builder.suggest(child.name);
				} else if (arg(child).suggestionsProvider != null) arg(child).suggestionsProvider.getSuggestions(context, builder);
			}
			return builder.build();
		} catch (CommandSyntaxException e) {
			return new Suggestions(List.of());
		}
	}

	// Moves one node down: a literal equal to the next word wins, else the first argument that parses.
	private ArgumentBuilder<S, ?> step(ArgumentBuilder<S, ?> node, StringReader reader, CommandContext<S> context) throws CommandSyntaxException {
		// This takes the first argument that parses and never backtracks; Brigadier parses every
		// candidate and keeps the best result.
		int start = reader.getCursor();
		String word = reader.readUnquotedString();
		reader.setCursor(start);
		for (ArgumentBuilder<S, ?> child : node.children.values()) {
			if (!(child instanceof RequiredArgumentBuilder) && child.name.equals(word) && child.requirement.test(context.getSource())) {
				reader.setCursor(start + word.length());
				return child;
			}
		}
		CommandSyntaxException error = null;
		for (ArgumentBuilder<S, ?> child : node.children.values()) {
			if (!(child instanceof RequiredArgumentBuilder) || !child.requirement.test(context.getSource())) continue;
			try {
				Object value = arg(child).type.parse(reader);
				if (reader.canRead() && reader.peek() != ' ')
					throw new CommandSyntaxException("Expected whitespace to end one argument, but found trailing data", reader.getString(), reader.getCursor());
				context.arguments.put(child.name, value);
				return child;
			} catch (CommandSyntaxException e) {
				error = e;
				reader.setCursor(start);
			}
		}
		throw error != null ? error : new CommandSyntaxException(node == root ? UNKNOWN : "Incorrect argument for command", reader.getString(), start);
	}

	@SuppressWarnings("unchecked")
	private RequiredArgumentBuilder<S, ?> arg(ArgumentBuilder<S, ?> node) {
		return (RequiredArgumentBuilder<S, ?>) node;
	}
}

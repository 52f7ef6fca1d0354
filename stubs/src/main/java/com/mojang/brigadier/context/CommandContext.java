// Stand-in for Brigadier's CommandContext: holds only what the mod calls.
package com.mojang.brigadier.context;

import java.util.HashMap;
import java.util.Map;

public class CommandContext<S> {
	private final S source;
	// Parsed argument values by name, filled by the dispatcher.
	public final Map<String, Object> arguments = new HashMap<>();

	public CommandContext(S source) {
		this.source = source;
	}

	public S getSource() {
		return source;
	}

	public <V> V getArgument(String name, Class<V> type) {
		Object v = arguments.get(name);
		if (v == null) throw new IllegalArgumentException("No such argument '" + name + "' exists on this command");
		// A value of the wrong type throws ClassCastException here; Brigadier throws
		// IllegalArgumentException.
		return type.cast(v);
	}
}

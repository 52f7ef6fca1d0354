// Stand-in for Minecraft's SharedSuggestionProvider: holds only what the mod calls.
package net.minecraft.commands;

import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import java.util.Locale;
import java.util.concurrent.CompletableFuture;

public interface SharedSuggestionProvider {
	// Suggests the values that start with the typed part (any case).
	static CompletableFuture<Suggestions> m_82970_(Iterable<String> values, SuggestionsBuilder builder) {
		String typed = builder.getRemaining().toLowerCase(Locale.ROOT);
		for (String v : values)
			if (v.toLowerCase(Locale.ROOT).startsWith(typed)) builder.suggest(v);
		return builder.buildFuture();
	}
}

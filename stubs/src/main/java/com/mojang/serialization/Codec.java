// Stand-in for DataFixerUpper's Codec: holds only what the mod calls; values are read from their JSON form.
package com.mojang.serialization;

import com.google.gson.JsonElement;

public interface Codec<A> {
	// Host entry: builds the value from JSON.
	A decode(JsonElement json);

	default MapCodec<A> fieldOf(String name) {
		return new MapCodec<>(this, name);
	}
}

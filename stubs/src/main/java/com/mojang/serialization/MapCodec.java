// Stand-in for DataFixerUpper's MapCodec: one named field of a JSON object.
package com.mojang.serialization;

import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.function.Function;

public record MapCodec<A>(Codec<A> codec, String name) {
	public <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) {
		// The getter is ignored; this stub only decodes.
		return new RecordCodecBuilder<>(json -> codec.decode(json.get(name)));
	}
}

// Stand-in for DataFixerUpper's RecordCodecBuilder: holds only what the mod calls; decodes a JSON object field by field.
package com.mojang.serialization.codecs;

import com.google.gson.JsonObject;
import com.mojang.serialization.Codec;
import java.util.function.Function;

/**
 * Decodes from JSON only, with one field per group; DataFixerUpper's RecordCodecBuilder also
 * encodes and groups many fields.
 */
public class RecordCodecBuilder<O, F> {
	private final Function<JsonObject, F> decoder;

	public RecordCodecBuilder(Function<JsonObject, F> decoder) {
		this.decoder = decoder;
	}

	public static <O> Codec<O> create(Function<Instance<O>, RecordCodecBuilder<O, O>> builder) {
		RecordCodecBuilder<O, O> b = builder.apply(new Instance<>());
		return json -> b.decoder.apply(json.getAsJsonObject());
	}

	public static class Instance<O> {
		public <F1> P1<O, F1> group(RecordCodecBuilder<O, F1> f1) {
			return new P1<>(f1);
		}
	}

	public record P1<O, F1>(RecordCodecBuilder<O, F1> f1) {
		public RecordCodecBuilder<O, O> apply(Instance<O> instance, Function<F1, O> constructor) {
			return new RecordCodecBuilder<>(json -> constructor.apply(f1.decoder.apply(json)));
		}
	}
}

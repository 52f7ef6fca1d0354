// Stand-in for Minecraft's SimpleJsonResourceReloadListener: holds only what the mod calls.
package net.minecraft.server.packs.resources;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.util.HashMap;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.profiling.ProfilerFiller;

public abstract class SimpleJsonResourceReloadListener {
	private final Gson gson;
	private final String directory;

	public SimpleJsonResourceReloadListener(Gson gson, String directory) {
		this.gson = gson;
		this.directory = directory;
	}

	protected abstract void apply(Map<ResourceLocation, JsonElement> objects, ResourceManager resourceManager, ProfilerFiller profiler);

	// Host entry: reads <ns>/<directory>/**/*.json, keyed ns:<path without directory and ".json">, and hands them to apply.
	public void reload(ResourceManager resourceManager) {
		Map<ResourceLocation, JsonElement> objects = new HashMap<>();
		resourceManager.m_214159_(directory, id -> id.m_135815_().endsWith(".json")).forEach((id, resource) -> {
			String path = id.m_135815_();
			try (Reader reader = resource.m_215508_()) {
				objects.put(ResourceLocation.fromNamespaceAndPath(id.m_135827_(), path.substring(directory.length() + 1, path.length() - 5)), gson.fromJson(reader, JsonElement.class));
			} catch (IOException e) {
				// A file that fails to read stops the whole reload here; Minecraft logs the error
				// and skips that file.
				throw new UncheckedIOException(e);
			}
		});
		apply(objects, resourceManager, new ProfilerFiller() {});
	}
}

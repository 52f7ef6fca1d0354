// Host helper (no game class): a ResourceManager over the "<root>/<ns>/..." folders of the classpath, e.g. root "data".
package net.minecraft.server.packs.resources;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Predicate;
import java.util.stream.Stream;
import net.minecraft.resources.ResourceLocation;

public class ClasspathResourceManager implements ResourceManager {
	private final String root;

	public ClasspathResourceManager(String root) {
		this.root = root;
	}

	public Map<ResourceLocation, Resource> m_214159_(String directory, Predicate<ResourceLocation> filter) {
		Map<ResourceLocation, Resource> found = new TreeMap<>();
		try {
			for (URL url : Collections.list(getClass().getClassLoader().getResources(root))) {
				try (Stream<Path> namespaces = Files.list(Path.of(url.toURI()))) {
					for (Path ns : namespaces.toList()) {
						Path dir = ns.resolve(directory);
						if (!Files.isDirectory(dir)) continue;
						try (Stream<Path> files = Files.walk(dir)) {
							files.filter(Files::isRegularFile).forEach(f -> {
								ResourceLocation id = ResourceLocation.m_214293_(ns.getFileName().toString(), ns.relativize(f).toString().replace('\\', '/'));
								if (id != null && filter.test(id)) found.put(id, new Resource(f));
							});
						}
					}
				}
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		} catch (URISyntaxException e) {
			throw new IllegalStateException(e);
		}
		return found;
	}
}

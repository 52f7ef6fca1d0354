// Stand-in for Minecraft's ResourceManager: holds only what the mod calls.
package net.minecraft.server.packs.resources;

import java.util.Map;
import java.util.function.Predicate;
import net.minecraft.resources.ResourceLocation;

public interface ResourceManager {
	// Every file under <ns>/<directory>/, keyed by ns:<directory>/<path> (filtered by that id).
	Map<ResourceLocation, Resource> m_214159_(String directory, Predicate<ResourceLocation> filter);
}

package mod.cyan.digimobs.client.renders;

import java.util.Set;

/**
 * Which Digimon have an old Java model: exactly the keys of RenderDigimonJava's model table, which
 * the renderer hands over when it is built (RenderDigimon builds it before it asks).
 */
public final class JavaModelDigimon {
	/**
	 * Empty until the renderer hands over its table, so every name is false before that. Matching
	 * is exact and case-sensitive.
	 */
	static Set<String> names = Set.of();

	public static boolean isJavaModel(String name) {
		return names.contains(name);
	}
}

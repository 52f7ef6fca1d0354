package mod.cyan.digimobs.client.renders;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.Set;

import net.minecraft.client.renderer.entity.EntityRendererProvider;

/**
 * Which Digimon have an old Java model: exactly the keys of RenderDigimonJava's model table, read
 * once from a renderer built for that.
 */
public final class JavaModelDigimon {
	private static Set<String> names;

	public static boolean isJavaModel(String name) {
		if (names == null) {
			try {
				Field entries = RenderDigimonJava.class.getDeclaredField("entries");
				entries.setAccessible(true);
				names = Set.copyOf(((Map<String, ?>) entries.get(new RenderDigimonJava(new EntityRendererProvider.Context()))).keySet());
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException(e);
			}
		}
		return names.contains(name);
	}
}

package mod.cyan.digimobs.client;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The client's copy of each Digimon's brain state, by entity id, as PacketSyncBrainDebug last sent it.
 */
public final class ClientBrainDebugData {
	/**
	 * Concurrent, so put and get may run on different threads.
	 */
	private static final Map<Integer, Entry> ENTRIES = new ConcurrentHashMap<>();

	public record Entry(String mood, String behavior, String temperament, int stress) {
	}

	public static void put(int entityId, String mood, String behavior, String temperament, int stress) {
		// A later packet for the same entity id replaces the earlier entry.
		ENTRIES.put(entityId, new Entry(mood, behavior, temperament, stress));
	}

	/**
	 * Null for an entity whose state has not been sent yet.
	 */
	public static Entry get(int entityId) {
		return ENTRIES.get(entityId);
	}
}

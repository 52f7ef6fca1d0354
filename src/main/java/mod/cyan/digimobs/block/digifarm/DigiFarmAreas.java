package mod.cyan.digimobs.block.digifarm;

/**
 * The areas a Digifarm board can show. Boards save and send the ordinal, so new areas go last.
 */
public enum DigiFarmAreas {
    ISLAND,
    CYBERSPACE;

    /**
     * The area of that name, or ISLAND for an empty or unknown name.
     */
    public static DigiFarmAreas safeValueOf(String name) {
        for (DigiFarmAreas area : values()) {
            // Case is ignored, so "island" matches ISLAND. A null name matches nothing.
            if (area.name().equalsIgnoreCase(name)) return area;
        }
        return ISLAND;
    }
}

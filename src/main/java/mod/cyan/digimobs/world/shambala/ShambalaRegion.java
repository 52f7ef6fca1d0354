/*
 * Names the regions; ShambalaShape counts GENSHI and ASHINO_ISLAND as land and the other two as
 * water.
 */
package mod.cyan.digimobs.world.shambala;

public enum ShambalaRegion {
    OCEAN,
    GENSHI,
    ASHINO_ISLAND,
    GENSHI_LAKE
}

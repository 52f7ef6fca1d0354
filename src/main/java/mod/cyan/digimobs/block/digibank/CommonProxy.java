package mod.cyan.digimobs.block.digibank;

/**
 * The side proxy Digimobs puts on both event buses; the dedicated server gets this one.
 */
public class CommonProxy {
}

package mod.cyan.digimobs.block.digibank;

/**
 * The proxy of the physical client.
 */
public class ClientProxy extends CommonProxy {
}

/*
 * Registers the mod's mob effects, and holds a potion register, through two deferred registers
 * that register nothing until they are attached to the mod event bus. Each effect is a registry
 * object whose supplier builds the effect only when the effect registry fires. Most harmful
 * statuses go through status(), which wraps a SimpleDigimonEffect around a StatusType. Poison,
 * bug, regen and recharge use their own effect classes. Guts is the one SimpleDigimonEffect built
 * by hand, because it is beneficial.
 */
package mod.cyan.digimobs.init;

import mod.cyan.digimobs.Digimobs;
import mod.cyan.digimobs.effects.BugEffect;
import mod.cyan.digimobs.effects.PoisonEffect;
import mod.cyan.digimobs.effects.ReChargeEffect;
import mod.cyan.digimobs.effects.RegenEffect;
import mod.cyan.digimobs.effects.SimpleDigimonEffect;
import mod.cyan.digimobs.effects.SimpleDigimonEffect.StatusType;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.item.alchemy.Potion;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * The Digimon status effects (ids as StatusEffectHandler names them) and the passive regen/recharge.
 */
public class ModPotions {
    public static final DeferredRegister<Potion> POTIONS = DeferredRegister.create(ForgeRegistries.POTIONS, Digimobs.MODID);
    public static final DeferredRegister<MobEffect> EFFECTS = DeferredRegister.create(ForgeRegistries.MOB_EFFECTS, Digimobs.MODID);

    /**
     * Each id becomes digimobs:<id>, and the int is the colour the effect is created with, written
     * as 0xRRGGBB.
     */
    public static final RegistryObject<MobEffect> PARALYZE = status("paralyze", 0xE8D020, StatusType.PARALYZE),
            POISON = EFFECTS.register("poison", () -> new PoisonEffect(MobEffectCategory.HARMFUL, 0x7A30A0)),
            BUG = EFFECTS.register("bug", () -> new BugEffect(MobEffectCategory.HARMFUL, 0x40A040)),
            DISEASE = status("disease", 0x708030, StatusType.DISEASE), DOT = status("dot", 0x303030, StatusType.DOT),
            GUTS = EFFECTS.register("guts", () -> new SimpleDigimonEffect(MobEffectCategory.BENEFICIAL, 0xE06020, StatusType.GUTS)),
            INJURY = status("injury", 0xA02020, StatusType.INJURY), PANIC = status("panic", 0xE0A0E0, StatusType.PANIC),
            SLEEP = status("sleep", 0x4060C0, StatusType.SLEEP), STUN = status("stun", 0xF0F060, StatusType.STUN),
            TAUNT = status("taunt", 0xE04040, StatusType.TAUNT),
            REGEN = EFFECTS.register("regen", () -> new RegenEffect(MobEffectCategory.BENEFICIAL, 0xF080A0)),
            RECHARGE = EFFECTS.register("recharge", () -> new ReChargeEffect(MobEffectCategory.BENEFICIAL, 0x40C0F0));

    /**
     * Gives every status registered this way the HARMFUL category, so a beneficial status such as
     * GUTS has to be registered directly instead.
     */
    private static RegistryObject<MobEffect> status(String id, int color, StatusType type) {
        return EFFECTS.register(id, () -> new SimpleDigimonEffect(MobEffectCategory.HARMFUL, color, type));
    }
}

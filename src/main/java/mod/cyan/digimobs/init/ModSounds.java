/*
 * Registers one SoundEvent for each top-level key of the bundled sounds.json, then attaches the
 * register to the event bus. The keys are read only during register(bus), so that call must come
 * before the registry events fire.
 */
package mod.cyan.digimobs.init;

import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import mod.cyan.digimobs.Digimobs;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * One sound event per entry of assets/digimobs/sounds.json; the field guide names them
 * (walk_sound, hurt_sound, ...).
 */
public class ModSounds {
    public static final DeferredRegister<SoundEvent> SOUNDS = DeferredRegister.create(ForgeRegistries.SOUND_EVENTS, Digimobs.MODID);

    public static void register(IEventBus bus) {
        // The JSON is read from the mod's own resources when this method runs. A missing file
        // leaves SOUNDS empty, but it is still attached to the bus.
        try (InputStream in = ModSounds.class.getResourceAsStream("/assets/digimobs/sounds.json")) {
            if (in != null) {
                for (String id : JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject().keySet()) {
                    // Each supplier captures its own id, so the key walk_sound becomes the event
                    // digimobs:walk_sound.
                    SOUNDS.register(id, () -> SoundEvent.m_262824_(ResourceLocation.fromNamespaceAndPath(Digimobs.MODID, id)));
                }
            }
        } catch (IOException e) {
            // A read failure is logged and not rethrown, so mod loading goes on and the register
            // is still attached below.
            Digimobs.LOGGER.error("Could not read sounds.json", e);
        }
        SOUNDS.register(bus);
    }
}

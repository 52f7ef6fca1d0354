/*
 * Drives the Digivice radial key and the arrow keys through the console against Digimon spawned
 * with realize. The first test aims at a tamed Digimon and then a wild one, checks which menu
 * class opens, and checks that a second press of the key closes it. The second test mounts the
 * player on a flyer and then a swimmer, and reads the vertical velocity each key sets.
 */
package mod.cyan.digimobs.client;

import static host.Console.realize;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import host.Console;
import mod.cyan.digimobs.client.gui.overlay.RadialMenu;
import mod.cyan.digimobs.client.gui.overlay.RadialMenuEnemy;
import mod.cyan.digimobs.entities.DigimonEntity;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.player.Player;

import org.junit.jupiter.api.Test;

/**
 * The Digivice keys on the Digimon under the crosshair, and the up/down keys while riding.
 */
class KeyInputTest {
    /**
     * This is the entity id that the console's look and use commands take.
     */
    private static int id(DigimonEntity d) {
        return d.m_19879_();
    }

    @Test
    void radialKeyOpensOwnOrEnemyMenu() {
        Console.run("give digimobs:digivice");
        DigimonEntity own = realize("realize tamed Dev agumon");
        DigimonEntity wild = realize("realize gabumon 3 64 0");
        Minecraft mc = Minecraft.m_91087_();

        // look puts the Digimon under the crosshair so the radial key targets it. Because Dev owns
        // this one, RadialMenu opens with Menu and Sit.
        String printed = Console.run("look " + id(own), "key radial", "screen");
        assertTrue(mc.f_91080_ instanceof RadialMenu);
        assertTrue(printed.contains("text #FFFFFF Agumon") && printed.contains("[Menu]") && printed.contains("[Sit]"), printed);
        // The same key toggles the menu closed, leaving no screen open.
        Console.run("key radial");
        assertNull(mc.f_91080_);

        // A wild target gets RadialMenuEnemy instead, offering Attack and Info.
        printed = Console.run("look " + id(wild), "key radial", "screen");
        assertTrue(mc.f_91080_ instanceof RadialMenuEnemy);
        assertTrue(printed.contains("text #FFFFFF Gabumon") && printed.contains("[Attack]") && printed.contains("[Info]"), printed);
        Console.run("key radial");
        assertNull(mc.f_91080_);
    }

    @Test
    void upAndDownKeysSetTheVerticalSpeedOfAFlyingOrSwimmingMount() {
        DigimonEntity flyer = realize("realize tamed Dev metalgreymon 0 80 10");
        Player dev = Minecraft.m_91087_().f_91074_;
        dev.m_20329_(flyer);

        // the horizontal motion is scaled by the cosine of three times the pitch: cos 60 degrees = 0.5
        flyer.m_20334_(1, 0, 1);
        flyer.m_146926_(20);
        // Key code 265 is GLFW's up arrow and 264 is down.
        Console.run("key 265");
        assertEquals(0.2596D, flyer.m_20184_().f_82480_, 1e-9);
        assertEquals(0.5D, flyer.m_20184_().f_82479_, 1e-6);
        Console.run("key 264");
        // Down gives the same speed as up, with the sign flipped.
        assertEquals(-0.2596D, flyer.m_20184_().f_82480_, 1e-9);
        // above the height cap only descent works
        flyer.m_6034_(0, 251, 10);
        // Velocity is zeroed first, so the zero read after the up key shows that the key added
        // nothing.
        flyer.m_20334_(0, 0, 0);
        Console.run("key 265");
        assertEquals(0D, flyer.m_20184_().f_82480_);
        dev.m_8127_();

        // a swimmer that does not fly: only in water, at the swim speed
        DigimonEntity swimmer = realize("realize tamed Dev garurumon 20 64 0");
        dev.m_20329_(swimmer);
        // Out of water, the up key leaves a non-flying mount's vertical speed at zero.
        Console.run("key 265");
        assertEquals(0D, swimmer.m_20184_().f_82480_);
        Console.run("place water 20 64 0", "key 265");
        // In water the swim speed 0.1096 is used, lower than the flyer's 0.2596.
        assertEquals(0.1096D, swimmer.m_20184_().f_82480_, 1e-9);
        Console.run("key 264");
        assertEquals(-0.1096D, swimmer.m_20184_().f_82480_, 1e-9);
        dev.m_8127_();
        // The player goes back to the origin so later tests in the shared world start from the
        // same place.
        Console.run("tp 0 64 0");
    }
}

/*
 * Extends client-side Forge events with Digimobs behaviour: item tooltips gain equipment stats,
 * food weight and a kill counter; key presses become radial-menu openings, command packets, or
 * flight and swim motion for a ridden DigimonEntity; the inventory screen gets a Digimobs button;
 * and sprite icons are drawn over filled vpet stacks in container slots and the hotbar. Every
 * handler is static and reads live client state through Minecraft.m_91087_(), so nothing is kept
 * between events. The key handler passes through isEvolutionAnimationEntity and the two open
 * methods, and once a player exists it calls handleRidingInput on every path.
 */
package mod.cyan.digimobs.client;

import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.platform.InputConstants;
import com.mojang.blaze3d.platform.Lighting;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.util.List;

import mod.cyan.digimobs.block.digibank.VpetManager;
import mod.cyan.digimobs.client.gui.DigiButton;
import mod.cyan.digimobs.client.gui.overlay.RadialMenu;
import mod.cyan.digimobs.client.gui.overlay.RadialMenuEnemy;
import mod.cyan.digimobs.client.gui.player.DigimobsPlayerScreen;
import mod.cyan.digimobs.datagen.database.EquipmentDatabase;
import mod.cyan.digimobs.entities.DigimonEntity;
import mod.cyan.digimobs.entities.setup.helpers.FoodWeightValues;
import mod.cyan.digimobs.item.DTerminalItem;
import mod.cyan.digimobs.item.DigiviceItem;
import mod.cyan.digimobs.network.PacketDigimonSelection;
import mod.cyan.digimobs.player.DigimobsPlayerData;
import mod.cyan.digimobs.player.PlayerDataHandler;
import mod.cyan.digimobs.util.TComponent;
import mod.cyan.digimobs.util.Tools;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.apache.commons.lang3.EnumUtils;

/**
 * Client-side (class is client-only via {@code value = Dist.CLIENT}). Opens radial menus from keybinds,
 * movement input, overlays, tooltips, and slot and hotbar icons.
 */
@Mod.EventBusSubscriber(modid = "digimobs", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public class ClientForgeEventBusSubscriber {

    /**
     * Builds extra tooltip lines in a fixed order: the slot line first, then the shared equipped
     * header and one line per stat key present, then food lines, then the kill counter. Each line
     * is the translated text of a tip key, prefixed with a § formatting code and followed by the
     * stat value.
     */
    @SubscribeEvent
    public static void onItemDescription(ItemTooltipEvent event) {
        ItemStack stack = event.getItemStack();
        // The lookup result is tested with isEmpty() before any slot or stat is read, so stacks
        // that are not equipment skip the whole equipment block.
        EquipmentDatabase.EquipmentEntry equipment = EquipmentDatabase.get(stack);


        // The three slot checks are independent, but an entry has one slot string, so at most one
        // of the weapon, armor or accessory lines is added.
        if (!equipment.isEmpty() && equipment.slot().equals("weapon")) {
            event.getToolTip().add(TComponent.translatable("§9" +  TComponent.translatable("weapon.tip").getString()));
        }


        if (!equipment.isEmpty() && equipment.slot().equals("armor")) {
            event.getToolTip().add(TComponent.translatable("§9" +  TComponent.translatable("armor.tip").getString()));
        }


        if (!equipment.isEmpty() && equipment.slot().equals("accessory")) {
            event.getToolTip().add(TComponent.translatable("§9" +  TComponent.translatable("accessory.tip").getString()));
        }


        // Most bonus stats get a "+" before the value; delay, damage, def, exp, spd, regen,
        // hp_percent and the two damage-taken stats are printed with no sign, and a few add a "%"
        // after. For example, str = 5 gives the stramt text followed by "+5".
        if (!equipment.isEmpty()) {

            event.getToolTip().add(TComponent.translatable("§7" +  TComponent.translatable("equipped.tip").getString()));

            if (equipment.has("level")) {
                event.getToolTip().add(TComponent.translatable("§2" + TComponent.translatable("levelreq.tip").getString() + equipment.getInt("level")));
            }

            if (equipment.has("delay")) {
                event.getToolTip().add(TComponent.translatable("§2" + TComponent.translatable("delayamt.tip").getString() + equipment.getInt("delay")));
            }

            if (equipment.has("damage")) {
                event.getToolTip().add(TComponent.translatable("§2" + TComponent.translatable("dmgamt.tip").getString() + equipment.getInt("damage")));
            }

            if (equipment.has("def")) {
                event.getToolTip().add(TComponent.translatable("§2" + TComponent.translatable("armoramt.tip").getString() + equipment.getInt("def")));
            }

            // exp is read with getDouble, so it prints with a decimal part, such as "1.5" or
            // "2.0", while every other stat is read with getInt.
            if (equipment.has("exp")) {
                event.getToolTip().add(TComponent.translatable("§2" + TComponent.translatable("expamt.tip").getString() + equipment.getDouble("exp")));
            }

            if (equipment.has("hp_bonus")) {
                event.getToolTip().add(TComponent.translatable("§2" + TComponent.translatable("hpamt.tip").getString() + "+" + equipment.getInt("hp_bonus")));
            }

            if (equipment.has("eg_bonus")) {
                event.getToolTip().add(TComponent.translatable("§2" + TComponent.translatable("egamt.tip").getString() + "+" + equipment.getInt("eg_bonus")));
            }

            if (equipment.has("str")) {
                event.getToolTip().add(TComponent.translatable("§2" + TComponent.translatable("stramt.tip").getString() + "+" + equipment.getInt("str")));
            }

            if (equipment.has("acc")) {
                event.getToolTip().add(TComponent.translatable("§2" + TComponent.translatable("accamt.tip").getString() + "+" + equipment.getInt("acc")));
            }

            if (equipment.has("eva")) {
                event.getToolTip().add(TComponent.translatable("§2" + TComponent.translatable("evaamt.tip").getString() + "+" + equipment.getInt("eva")));
            }

            if (equipment.has("atk")) {
                event.getToolTip().add(TComponent.translatable("§2" + TComponent.translatable("atkamt.tip").getString() + "+" + equipment.getInt("atk")));
            }

            if (equipment.has("vit")) {
                event.getToolTip().add(TComponent.translatable("§2" + TComponent.translatable("vitamt.tip").getString() + "+" + equipment.getInt("vit")));
            }

            if (equipment.has("satk")) {
                event.getToolTip().add(TComponent.translatable("§2" + TComponent.translatable("satkamt.tip").getString() + "+" + equipment.getInt("satk")));
            }

            if (equipment.has("sdef")) {
                event.getToolTip().add(TComponent.translatable("§2" + TComponent.translatable("sdefamt.tip").getString() + "+" + equipment.getInt("sdef")));
            }

            if (equipment.has("spd")) {
                event.getToolTip().add(TComponent.translatable("§2" + TComponent.translatable("spdamt.tip").getString() + equipment.getInt("spd")));
            }

            if (equipment.has("luk")) {
                event.getToolTip().add(TComponent.translatable("§2" + TComponent.translatable("lukamt.tip").getString() + "+" + equipment.getInt("luk")));
            }

            if (equipment.has("elemental_skill")) {
                event.getToolTip().add(TComponent.translatable("§2" + TComponent.translatable("elementalskill.tip").getString() + "+" + equipment.getInt("elemental_skill")));
            }

            if (equipment.has("elemental_bonus")) {
                // The "%" is text appended after the integer, so elemental_bonus = 10 shows as
                // "+10%"; the value is not scaled.
                event.getToolTip().add(TComponent.translatable("§2" + TComponent.translatable("elementalbonus.tip").getString() + "+" + equipment.getInt("elemental_bonus") + "%"));
            }

            if (equipment.has("recharge")) {
                event.getToolTip().add(TComponent.translatable("§2" + TComponent.translatable("recharge.tip").getString() + "+" + equipment.getInt("recharge")));
            }

            if (equipment.has("conserve_energy")) {
                event.getToolTip().add(TComponent.translatable("§2" + TComponent.translatable("conserveeg.tip").getString() + "+" + equipment.getInt("conserve_energy") + "%"));
            }

            if (equipment.has("hp_percent")) {
                event.getToolTip().add(TComponent.translatable("§2" + TComponent.translatable("hppercentamt.tip").getString() + equipment.getInt("hp_percent") + "%"));
            }

            if (equipment.has("healing_hp")) {
                event.getToolTip().add(TComponent.translatable("§2" + TComponent.translatable("healinghpamt.tip").getString() + "+" + equipment.getInt("healing_hp")));
            }

            if (equipment.has("regen")) {
                event.getToolTip().add(TComponent.translatable("§2" + TComponent.translatable("regenamt.tip").getString() + equipment.getInt("regen")));
            }

            if (equipment.has("physical_damage_taken")) {
                event.getToolTip().add(TComponent.translatable("§2" + TComponent.translatable("physicaldamagetaken.tip").getString() + equipment.getInt("physical_damage_taken") + "%"));
            }

            if (equipment.has("special_damage_taken")) {
                event.getToolTip().add(TComponent.translatable("§2" + TComponent.translatable("specialdamagetaken.tip").getString() + equipment.getInt("special_damage_taken") + "%"));
            }
        }


        // The item's toString() is uppercased and matched against FoodTypes constant names, so an
        // item that prints as "apple" maps to APPLE. EnumUtils.isValidEnum returns false for names
        // with no constant, which keeps the valueOf call below from throwing
        // IllegalArgumentException.
        if (EnumUtils.isValidEnum(FoodWeightValues.FoodTypes.class, stack.m_41720_().toString().toUpperCase())) {
            event.getToolTip().add(TComponent.translatable("§7" +  TComponent.translatable("fed.tip").getString()));
            event.getToolTip().add(TComponent.translatable("§2" +  TComponent.translatable("foodamt.tip").getString() + FoodWeightValues.FoodTypes.valueOf(stack.m_41720_().toString().toUpperCase()).getWeightValue()));
        }

        // m_41782_() is tested first, so the tag lookups only run when it passes. The counter is
        // shown only for the item Items.f_42499_, as "killamount/killtotal", for example "3/10".
        if (stack.m_41782_() && stack.m_41783_().m_128441_("killamount")) {
            if (stack.m_41720_() == Items.f_42499_) {
                event.getToolTip().add(TComponent.translatable("§2" +  TComponent.translatable("bonemeal1.tip").getString() +  stack.m_41783_().m_128451_("killamount") +"/" + stack.m_41783_().m_128451_("killtotal")));
            }
        }
    }


    /**
     * Handles every key event. When the player holds a DigiviceItem and is pointing at a
     * DigimonEntity, the key picks between opening a radial menu and sending one command packet.
     * Riding input is processed on every path once a player exists.
     */
    @SubscribeEvent
    public static void onKeyPressed(InputEvent.Key evt) {

        Minecraft mc = Minecraft.m_91087_();
        Player player = mc.f_91074_;
        // No player means no world is loaded yet, so the handler does nothing at all.
        if (player == null) return;

        // The first stack is used if it holds a DigiviceItem; otherwise the second is used, and
        // the check below rejects it if that one is not a DigiviceItem either.
        ItemStack stack = player.m_21205_().m_41720_() instanceof DigiviceItem ? player.m_21205_() : player.m_21206_();
        if (!(stack.m_41720_() instanceof DigiviceItem)) {
            handleRidingInput(player);
            return;
        }

        // The pointed entity is searched up to 64.0 blocks away, so targets beyond that range fall
        // through to plain riding input.
        Entity target = Tools.getPointedEntity(player, 64.0D);
        if (target instanceof DigimonEntity digi) {
            // Entities that count as evolution placeholders get no menu and no command; only
            // riding input runs.
            if (isEvolutionAnimationEntity(digi)) {
                handleRidingInput(player);
                return;
            }

            // The radial key has priority: it returns before any of the command keys are checked.
            if(ClientEventBusSubscriber.radialCommand.m_90857_()){
                // Stats are refreshed before either menu is built, so the menu reads current
                // values.
                digi.stats.updateStats();

                // The enemy menu opens for an NPC, for an entity where m_21824_() is false, for
                // one with no m_269323_() value, or for one whose m_269323_() is not this player.
                // Only the remaining case opens the full menu.
                if (digi.isNPC() || !digi.m_21824_() || digi.m_269323_() == null || !digi.m_269323_().equals(player)) {
                    openEnemyScreen(player, stack, digi);
                } else {
                    openScreen(player, stack, digi);
                }
                handleRidingInput(player);
                return;
            }

            // Sends the entity id with one numeric code per key: 1, 23, 24, 25 or 26. Because this
            // is an else-if chain, at most one packet is sent per event, taken from the first
            // matching key in this order.
            if (ClientEventBusSubscriber.selectCommand.m_90857_()) {
                PacketDigimonSelection.sendPacket(digi.m_19879_(), 1);
            } else if (ClientEventBusSubscriber.attackCommand.m_90857_()) {
                PacketDigimonSelection.sendPacket(digi.m_19879_(), 23);
            } else if (ClientEventBusSubscriber.signatureCommand.m_90857_()) {
                PacketDigimonSelection.sendPacket(digi.m_19879_(), 24);
            } else if (ClientEventBusSubscriber.special1Command.m_90857_()) {
                PacketDigimonSelection.sendPacket(digi.m_19879_(), 25);
            } else if (ClientEventBusSubscriber.special2Command.m_90857_()) {
                PacketDigimonSelection.sendPacket(digi.m_19879_(), 26);
            }
            handleRidingInput(player);
            return;
        }

        handleRidingInput(player);
    }

    /**
     * Adjusts the mount's motion from two raw keys, read directly from the window with
     * InputConstants rather than through key mappings. The four checks run in sequence, so a later
     * match overwrites the motion set by an earlier one.
     */
    private static void handleRidingInput(Player player) {
        // Only runs when m_20159_() is true and the m_20202_() entity is a DigimonEntity.
        if (!(player.m_20159_() && player.m_20202_() instanceof DigimonEntity digimon)) return;

        Vec3 motion = digimon.m_20184_();
        // Upward flight needs key 265, m_20096_() false, flys() true, and m_20186_() at most 250;
        // above that value the key has no effect.
        if (InputConstants.m_84830_(Minecraft.m_91087_().m_91268_().m_85439_(), 265)
                && !digimon.m_20096_() && digimon.flys() && digimon.m_20186_() <= 250) {
            // The first and third motion components are scaled by cos(m_146909_() * 3 degrees),
            // and the second is set to a fixed 0.2596. For example, a value of 0 keeps them
            // unchanged, 30 gives cos 90° ≈ 0 and nearly stops them, and 60 gives cos 180° = -1
            // and reverses them.
            digimon.m_20334_(
                    motion.f_82479_ * Math.cos(digimon.m_146909_() * 3.0F * Math.PI / 180.0D),
                    0.2596D,
                    motion.f_82481_ * Math.cos(digimon.m_146909_() * 3.0F * Math.PI / 180.0D)
            );
        }
        // Downward flight is the same move with -0.2596. It has no height limit.
        if (InputConstants.m_84830_(Minecraft.m_91087_().m_91268_().m_85439_(), 264)
                && !digimon.m_20096_() && digimon.flys()) {
            digimon.m_20334_(
                    motion.f_82479_ * Math.cos(digimon.m_146909_() * 3.0F * Math.PI / 180.0D),
                    -0.2596D,
                    motion.f_82481_ * Math.cos(digimon.m_146909_() * 3.0F * Math.PI / 180.0D)
            );
        }
        // While m_20069_() and swims() are both true, the swim checks use the smaller step of
        // 0.1096 in each direction. These run after the flight checks, so for a mount that both
        // flies and swims, they win.
        if (InputConstants.m_84830_(Minecraft.m_91087_().m_91268_().m_85439_(), 264)
                && digimon.m_20069_() && digimon.swims()) {
            digimon.m_20334_(
                    motion.f_82479_ * Math.cos(digimon.m_146909_() * 3.0F * Math.PI / 180.0D),
                    -0.1096D,
                    motion.f_82481_ * Math.cos(digimon.m_146909_() * 3.0F * Math.PI / 180.0D)
            );
        }
        if (InputConstants.m_84830_(Minecraft.m_91087_().m_91268_().m_85439_(), 265)
                && digimon.m_20069_() && digimon.swims()) {
            digimon.m_20334_(
                    motion.f_82479_ * Math.cos(digimon.m_146909_() * 3.0F * Math.PI / 180.0D),
                    0.1096D,
                    motion.f_82481_ * Math.cos(digimon.m_146909_() * 3.0F * Math.PI / 180.0D)
            );
        }
    }


    /**
     * Returns true, meaning do not open a menu, for a null entity, a null or blank internal name,
     * the name "evolution" in any letter case, or any exception thrown while reading the name.
     */
    private static boolean isEvolutionAnimationEntity(DigimonEntity digi) {
        if (digi == null) return true;
        try {
            String id = digi.getInternalDigimonName();
            return id == null || id.isBlank() || id.equalsIgnoreCase("evolution");
        } catch (Exception ignored) {
            return true;
        }
    }

    /**
     * Toggles the owner's radial menu: if one is already shown, m_6915_() is called on the player
     * and nothing opens. A new RadialMenu is created only when no screen is showing, so pressing
     * the key over some other open screen does nothing.
     */
    public static void openScreen(Player player, ItemStack stack, DigimonEntity digi) {
        if (isEvolutionAnimationEntity(digi)) {
            return;
        }
        if (Minecraft.m_91087_().f_91080_ instanceof RadialMenu) {
            Minecraft.m_91087_().f_91074_.m_6915_();
            return;
        }
        if (Minecraft.m_91087_().f_91080_ == null) {
            Minecraft.m_91087_().m_91152_(new RadialMenu(digi.m_19879_(), stack));
        }
    }

    /**
     * Works the same way as openScreen but with RadialMenuEnemy. Each method checks only for its
     * own menu type, so while one menu is open, the other cannot open over it.
     */
    @OnlyIn(Dist.CLIENT)
    public static void openEnemyScreen(Player player, ItemStack stack, DigimonEntity digi) {
        if (isEvolutionAnimationEntity(digi)) {
            return;
        }
        if (Minecraft.m_91087_().f_91080_ instanceof RadialMenuEnemy) {
            Minecraft.m_91087_().f_91074_.m_6915_();
            return;
        }
        if (Minecraft.m_91087_().f_91080_ == null) {
            Minecraft.m_91087_().m_91152_(new RadialMenuEnemy(digi.m_19879_(), stack));
        }
    }


    /**
     * Adds the Digimobs button each time an InventoryScreen finishes initialising. The player data
     * is fetched once here and captured by the click lambda, so a click opens the screen with the
     * object read at init time.
     */
    @SubscribeEvent
    public static void onGuiEvent(ScreenEvent.Init.Post event){

        if (event.getScreen() instanceof InventoryScreen gui){

            DigimobsPlayerData cap = PlayerDataHandler.getInstance().getPlayerData(Minecraft.m_91087_().f_91074_).getData(DigimobsPlayerData.class);

            // The 48x20 button sits 88 left of the horizontal centre and 83 below the vertical
            // centre. For a 427x240 screen, that puts it at (125, 203).
            event.getScreen().m_142416_(new DigiButton(gui.f_96543_ / 2 - 88, gui.f_96544_ / 2 + 83, 48, 20, TComponent.translatable("Digimobs"), b -> {
                // The screen switch is passed to the client's executor instead of being called
                // directly inside the button callback.
                gui.getMinecraft().execute(() -> {
                    gui.getMinecraft().m_91152_(new DigimobsPlayerScreen(Minecraft.m_91087_().f_91074_, cap));
                });
            }));

        }

    }



    /**
     * Draws a 16x16 sprite over every non-empty container slot whose stack VpetManager.isFilled
     * accepts. DigiviceItem and DTerminalItem stacks are skipped.
     */
    @SubscribeEvent
    public static void onRenderGUIScreenPost(ScreenEvent.Render.Post event){
        // Any exception is caught and printed, so one bad stack, such as one with no tag for the
        // internalname lookup, stops the icon drawing for this frame without escaping the render
        // event.
        try {
            if (!(event.getScreen() instanceof AbstractContainerScreen)) return;

            AbstractContainerScreen<?> gui = (AbstractContainerScreen<?>) event.getScreen();
            List<Slot> slots = gui.m_6262_().f_38839_;
            for (Slot slot : slots) {
                // Slots where m_6657_() is false are skipped before the stack is examined.
                if(!slot.m_6657_()) continue;



                if (VpetManager.isFilled(slot.m_7993_())){
                    if (slot.m_7993_().m_41720_() instanceof DigiviceItem){
                        continue;
                    }

                    if (slot.m_7993_().m_41720_() instanceof DTerminalItem){
                        continue;
                    }

                    {
                        // Slot positions are relative to the container, so the screen's left and
                        // top offsets are added to get screen coordinates.
                        int x = slot.f_40220_ + gui.getGuiLeft();
                        int y = slot.f_40221_ + gui.getGuiTop();

                        int right = x + 16;
                        int bottom = y + 16;

                        // right is always x + 16, so both swaps always run. After them, x and y
                        // hold the far edges and right and bottom the near ones. For example, a
                        // slot at (100, 50) gives x = 116, right = 100, y = 66, bottom = 50.
                        if (x < right) {
                            int oldX = x;
                            x = right;
                            right = oldX;
                        }

                        if (y < bottom) {
                            int oldY = y;
                            y = bottom;
                            bottom = oldY;
                        }

                        // The sprite path is built from the stack's "internalname" string, for
                        // example textures/sprites/<name>.png in the digimobs namespace.
                        ResourceLocation icon = ResourceLocation.fromNamespaceAndPath("digimobs", "textures/sprites/" + slot.m_7993_().m_41783_().m_128461_("internalname") + ".png");

                        RenderSystem.setShader(GameRenderer::m_172817_);
                        RenderSystem.setShaderTexture(0, icon);

                        Minecraft.m_91087_().m_91097_().m_118506_(icon).m_117960_(false, false);

                        Tesselator tesselator = Tesselator.m_85913_();
                        BufferBuilder bufferbuilder = tesselator.m_85915_();

                        RenderSystem.enableBlend();
                        RenderSystem.blendFunc(GlStateManager.SourceFactor.SRC_ALPHA, GlStateManager.DestFactor.ONE_MINUS_SRC_ALPHA);

                        Lighting.m_84931_();

                        // A z of 300 is used for every vertex of the quad.
                        int zLevel = 300;


                        // The four vertices are emitted in the order (x, bottom), (right, bottom),
                        // (right, y), (x, y), with texture corners (0,0), (1,0), (1,1), (0,1).
                        // With the swapped edges, u = 0 falls at the slot's right edge and v = 0
                        // at its top.
                        bufferbuilder.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85817_);
                        bufferbuilder.m_5483_(x, bottom, zLevel).m_7421_(0.0F, 0.0F).m_5752_();
                        bufferbuilder.m_5483_(right, bottom, zLevel).m_7421_(1.0F, 0.0F).m_5752_();
                        bufferbuilder.m_5483_(right, y, zLevel).m_7421_(1.0F, 1.0F).m_5752_();
                        bufferbuilder.m_5483_(x, y, zLevel).m_7421_(0.0F, 1.0F).m_5752_();
                        // The quad is drawn here; depth testing is enabled and Lighting.m_84931_()
                        // is called again afterward.
                        tesselator.m_85914_();

                        RenderSystem.enableDepthTest();
                        Lighting.m_84931_();
                    }


                }
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * After the vanilla hotbar overlay draws, this overlays the same 16x16 sprites on the nine
     * hotbar stacks. A second, separate check draws a fixed butterfly sprite.
     */
    @SubscribeEvent
    public static void onRenderHotbar(RenderGuiOverlayEvent.Post event) {
        if (event.getOverlay().id().toString().equals("minecraft:hotbar")) {

            // Nothing is drawn unless Screen.m_96639_() returns true.
            if (!Screen.m_96639_()) return;

            Player player = Minecraft.m_91087_().f_91074_;

            int w = Minecraft.m_91087_().m_91268_().m_85445_();
            int h = Minecraft.m_91087_().m_91268_().m_85446_();

            int offsetX = -80;
            int offsetY = -9;

            // Reads the first nine entries of the f_35974_ list. l is both the list index and the
            // hotbar column.
            for(int l = 0; l < 9; ++l) {

                ItemStack stack = player.m_150109_().f_35974_.get(l);

                if (stack == null) continue;
                if (VpetManager.isFilled(stack) && !(stack.m_41720_() instanceof DigiviceItem)
                        && !(stack.m_41720_().m_5456_() instanceof DTerminalItem)){
                    {


                        // The left edge is w/2 - 80 + 20*l - 8, and the top edge is h - 18. For
                        // example, w = 400 gives x = 112 for l = 0 and x = 272 for l = 8.
                        int x = w / 2;
                        x = x + offsetX + 20 * l - 8;
                        int y = h;
                        y = y + offsetY - 9;

                        int right = x + 16;
                        int bottom = y + 16;

                        // These swaps always run for the same reason as in the slot overlay,
                        // leaving x and y as the far edges.
                        if (x < right) {
                            int oldX = x;
                            x = right;
                            right = oldX;
                        }

                        if (y < bottom) {
                            int oldY = y;
                            y = bottom;
                            bottom = oldY;
                        }

                        ResourceLocation icon = ResourceLocation.fromNamespaceAndPath("digimobs", "textures/sprites/" + stack.m_41783_().m_128461_("internalname") + ".png");

                        RenderSystem.setShader(GameRenderer::m_172817_);
                        RenderSystem.setShaderTexture(0, icon);

                        Minecraft.m_91087_().m_91097_().m_118506_(icon).m_117960_(false, false);

                        Tesselator tesselator = Tesselator.m_85913_();
                        BufferBuilder bufferbuilder = tesselator.m_85915_();

                        RenderSystem.enableBlend();
                        RenderSystem.blendFunc(GlStateManager.SourceFactor.SRC_ALPHA, GlStateManager.DestFactor.ONE_MINUS_SRC_ALPHA);

                        // This overlay calls Lighting.m_84930_() before drawing, where the slot
                        // overlay uses m_84931_(). Both call m_84931_() after drawing.
                        Lighting.m_84930_();

                        int zLevel = 300;


                        bufferbuilder.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85817_);
                        bufferbuilder.m_5483_(x, bottom, zLevel).m_7421_(0.0F, 0.0F).m_5752_();
                        bufferbuilder.m_5483_(right, bottom, zLevel).m_7421_(1.0F, 0.0F).m_5752_();
                        bufferbuilder.m_5483_(right, y, zLevel).m_7421_(1.0F, 1.0F).m_5752_();
                        bufferbuilder.m_5483_(x, y, zLevel).m_7421_(0.0F, 1.0F).m_5752_();
                        tesselator.m_85914_();

                        RenderSystem.enableDepthTest();
                        Lighting.m_84931_();
                    }
                }
                // This check is separate from the vpet one, so a stack that passes both gets the
                // butterfly sprite drawn over its vpet sprite at the same position.
                if (stack.m_41782_() && stack.m_41783_().m_128441_("CapturedButterfly")){
                    {


                        int x = w / 2;
                        x = x + offsetX + 20 * l - 8;
                        int y = h;
                        y = y + offsetY - 9;

                        int right = x + 16;
                        int bottom = y + 16;

                        if (x < right) {
                            int oldX = x;
                            x = right;
                            right = oldX;
                        }

                        if (y < bottom) {
                            int oldY = y;
                            y = bottom;
                            bottom = oldY;
                        }

                        // The butterfly texture path is fixed and does not depend on the stack's
                        // tag.
                        ResourceLocation icon = ResourceLocation.fromNamespaceAndPath("digimobs", "textures/sprites/butterfly.png");

                        RenderSystem.setShader(GameRenderer::m_172817_);
                        RenderSystem.setShaderTexture(0, icon);

                        Minecraft.m_91087_().m_91097_().m_118506_(icon).m_117960_(false, false);

                        Tesselator tesselator = Tesselator.m_85913_();
                        BufferBuilder bufferbuilder = tesselator.m_85915_();

                        RenderSystem.enableBlend();
                        RenderSystem.blendFunc(GlStateManager.SourceFactor.SRC_ALPHA, GlStateManager.DestFactor.ONE_MINUS_SRC_ALPHA);

                        Lighting.m_84930_();

                        int zLevel = 300;


                        bufferbuilder.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85817_);
                        bufferbuilder.m_5483_(x, bottom, zLevel).m_7421_(0.0F, 0.0F).m_5752_();
                        bufferbuilder.m_5483_(right, bottom, zLevel).m_7421_(1.0F, 0.0F).m_5752_();
                        bufferbuilder.m_5483_(right, y, zLevel).m_7421_(1.0F, 1.0F).m_5752_();
                        bufferbuilder.m_5483_(x, y, zLevel).m_7421_(0.0F, 1.0F).m_5752_();
                        tesselator.m_85914_();

                        RenderSystem.enableDepthTest();
                        Lighting.m_84931_();
                    }
                }
            }
        }

    }
}

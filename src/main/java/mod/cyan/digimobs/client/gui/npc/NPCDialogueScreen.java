/*
 * Shows a dialogue window for an NPC Digimon: a centred dialogue texture, a greeting that depends
 * on the NPC's job, a goodbye button, a browse button for vendor jobs, and a model preview to the
 * left of the window. m_7856_ sets the entity's menuIdle flag, picks and caches any greeting from
 * the player's random source, and adds the buttons. m_88315_ then reads the cached greeting on
 * every frame. Job strings are normalised before each comparison, so case and spaces do not
 * matter.
 */
package mod.cyan.digimobs.client.gui.npc;

import java.util.Locale;
import java.util.Set;

import mod.cyan.digimobs.client.gui.DigiButton;
import mod.cyan.digimobs.entities.DigimonEntity;
import mod.cyan.digimobs.network.PacketDigimonInventory;
import mod.cyan.digimobs.player.DigimobsPlayerData;
import mod.cyan.digimobs.player.PlayerDataHandler;
import mod.cyan.digimobs.util.CommandChatHandler;
import mod.cyan.digimobs.util.TComponent;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Player;

/**
 * Vanilla-style NPC dialogue screen using inventory-like layout and DigiButton widgets.
 */
public class NPCDialogueScreen extends Screen {
    /**
     * Drawn at the centred window origin with a size of xSize + 1 by ySize + 1, so 257 by 198 with
     * the defaults.
     */
    private static final ResourceLocation TEX_DIALOGUE = ResourceLocation.fromNamespaceAndPath("digimobs", "textures/gui/dialogue.png");

    /**
     * Compared against normJob output, so entries must be lowercase with underscores in place of
     * spaces.
     */
    private static final Set<String> VENDOR_JOB_IDS = Set.of("vendor", "weapon_vendor", "armor_vendor", "food_vendor");

    /**
     * Null becomes the empty string, so the job checks return false instead of throwing. Example:
     * " Weapon Vendor " trims to "Weapon Vendor", lowercases to "weapon vendor" and becomes
     * "weapon_vendor", which isVendorJob accepts. Only spaces are replaced; tabs or hyphens inside
     * the name are kept.
     */
    private static String normJob(String job) {
        if (job == null)
            return "";
        return job.trim().toLowerCase(Locale.ROOT).replace(' ', '_');
    }

    private static boolean isVendorJob(String job) {
        return VENDOR_JOB_IDS.contains(normJob(job));
    }

    private static boolean isTravelerJob(String job) {
        return "traveler".equals(normJob(job));
    }

    /**
     * Window size used to centre the texture in m_88315_: the left edge is (f_96543_ - 256) / 2.
     */
    protected int xSize = 256;
    protected int ySize = 197;
    protected final Player player;
    protected final DigimonEntity digimonEntity;
    protected int dialoguescreen = 1;
    protected final DigimobsPlayerData cap;

    /**
     * Picked once in m_7856_ rather than per frame, so the shown line stays fixed while the screen
     * is open; null means no pick was made and m_88315_ uses a default line.
     */
    private String cachedTravelerGreeting = null;
    private static final String[] TRAVELER_GREETINGS = new String[] {
            "Beautiful day for wandering, isn’t it?",
            "You look like you’ve been through a few battles.",
            "If you’re heading into the wilds, bring food. Trust me.",
            "I’m just passing through. Don’t mind me.",
            "Some places feel… watched. Ever get that feeling?",
            "Keep your partner close. Trouble loves lonely tamers."
    };

    private String cachedVendorGreeting = null;
    private static final String[] VENDOR_GREETINGS = new String[] {
            "Take a look — I’ve got a few good finds today.",
            "Quality goods, fair prices. That’s my promise.",
            "Looking for something specific, or just browsing?",
            "If you’ve got bits, I’ve got wares.",
            "Careful out there. Stock changes fast around here.",
            "Need supplies? I won’t ask questions.",
            "Don’t waste your money on junk — buy right the first time."
    };

    public NPCDialogueScreen(final Player player, final DigimonEntity digimon) {
        super(TComponent.translatable("digimobs.dialogue.gui"));
        this.player = player;
        this.digimonEntity = digimon;
        this.cap = PlayerDataHandler.getInstance().getPlayerData(this.player).getData(DigimobsPlayerData.class);
    }

    @Override
    public void m_7856_() {
        super.m_7856_();
        this.m_169413_();
        // Set while the dialogue is up; the goodbye button, m_7379_ and m_7861_ set it back to
        // false.
        this.digimonEntity.menuIdle = true;
        // Button anchor 80 above the vertical middle, so both buttons sit 20 below it at yOffset +
        // 100.
        int yOffset = this.f_96544_ / 2 - 80;
        int xOffset = this.f_96543_ / 2;

        String job = this.digimonEntity.npcsetup.getJob();

        if (isTravelerJob(job)) {
            // The index comes from the player's random source, bounded by the array length, so any
            // of the six lines can be chosen. A non-traveler job clears an earlier pick when
            // m_7856_ runs again.
            cachedTravelerGreeting = TRAVELER_GREETINGS[player.m_217043_().m_188503_(TRAVELER_GREETINGS.length)];
        } else {
            cachedTravelerGreeting = null;
        }

        if (isVendorJob(job)) {
            cachedVendorGreeting = VENDOR_GREETINGS[player.m_217043_().m_188503_(VENDOR_GREETINGS.length)];
        } else {
            cachedVendorGreeting = null;
        }

        if (isVendorJob(job)) {
            // Spans xOffset - 125 to xOffset + 25; pressing it sends PacketDigimonInventory with 0
            // and this entity's m_19879_ value.
            this.m_142416_(new DigiButton(xOffset - 125, yOffset + 100, 150, 20,
                    TComponent.translatable("digimobs.dialogue.vendor.browse"),
                    b -> PacketDigimonInventory.sendPacket(0, digimonEntity.m_19879_())));
        }

        // Spans xOffset + 75 to xOffset + 135 on the same row as the browse button, so the two
        // never overlap.
        this.m_142416_(new DigiButton(xOffset + 75, yOffset + 100, 60, 20,
                TComponent.translatable("digimobs.dialogue.goodbye"), b -> {
                    if (this.f_96541_ != null)
                        digimonEntity.menuIdle = false;
                    this.f_96541_.m_91152_(null);
                    // The name key from setup is run through TComponent.translatable before being
                    // embedded, and §a colours the farewell line.
                    CommandChatHandler.sendChat(player, "§a" + TComponent.translatable(this.digimonEntity.setup.getName()).getString() + ": Bye then!");
                }));
    }
    
    @Override
    public boolean m_7043_() {
        return false;
    }
    
    @Override
    public void m_7379_() {
        if ( this.digimonEntity != null) {
            digimonEntity.menuIdle = false;
        }
        super.m_7379_();
    }

    @Override
    public void m_7861_() {
        if (this.digimonEntity != null) {
            digimonEntity.menuIdle = false;
        }
        super.m_7861_();
    }

    /**
     * Drawing happens inside a pushed pose scaled by 0.5, so the coordinates and the wrap width
     * are doubled to land at the requested screen position and width. Example: x = 10.3 becomes
     * round(20.6) = 21 in scaled space, which shows at 10.5; a wrapWidth of 100 becomes 200. The
     * pose is popped afterwards, so later drawing is unscaled.
     */
    private void drawWrappedHalfScale(GuiGraphics g, Component text, float x, float y, int wrapWidth, int color) {
        g.m_280168_().m_85836_();
        float scale = 0.5f;
        g.m_280168_().m_85841_(scale, scale, scale);

        float inv = 1.0f / scale;
        g.m_280554_(this.f_96547_, text, Math.round(x * inv), Math.round(y * inv), (int)(wrapWidth * inv), color);

        g.m_280168_().m_85849_();
    }

    /**
     * Same half-scale technique as drawWrappedHalfScale, but without wrapping and always in white,
     * so long text stays on one line.
     */
    private void drawHalfScale(GuiGraphics g, Component text, float x, float y) {
        g.m_280168_().m_85836_();
        float scale = 0.5f;
        g.m_280168_().m_85841_(scale, scale, scale);

        // Convert screen coords into the scaled space
        float inv = 1.0f / scale;
        g.m_280430_(this.f_96547_, text, Math.round(x * inv), Math.round(y * inv), 0xFFFFFF);

        g.m_280168_().m_85849_();
    }


    @Override
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        // Centres the window: with f_96543_ at 400 and xSize 256, x = 72.
        int x = (this.f_96543_ - this.xSize) / 2;
        int y = (this.f_96544_ - this.ySize) / 2;
        g.m_280218_(TEX_DIALOGUE, x, y, 0, 0, xSize + 1, ySize + 1);
        // Runs after the background texture, so the buttons draw on top of it.
        super.m_88315_(g, mouseX, mouseY, partialTick);

        String job = this.digimonEntity.npcsetup.getJob();

        if (isTravelerJob(job)) {
            // The default covers a job that became traveler after m_7856_ ran, when no greeting
            // was cached.
            String greet = (cachedTravelerGreeting != null) ? cachedTravelerGreeting : "Hello there.";
            // Half-scale text at 4 and 9 inside the window; jobs that are neither traveler nor
            // vendor get no greeting line.
            drawHalfScale(g, Component.literal("§b" + "Hello, " + player.m_7755_().getString() + ". " + greet), x + 4, y + 9);
        } else if (isVendorJob(job)) {
            var greet = (cachedVendorGreeting != null) ? cachedVendorGreeting : "What can I do for you today?";
            drawHalfScale(g,
                    Component.literal("§bHello, " + player.m_7755_().getString() + ". " + greet),
                    x + 4, y + 9);
        }

        // Place preview on the left of the main GUI
        int gap = 10;
        int frameW = 90;
        int frameH = 130;
        // The frame sits 10 to the left of the window: with x = 72 it spans 8 to 98 and starts 45
        // below the window top.
        int frameX = x - frameW - gap;
        int frameY = y + 45;
        this.renderNpcModel(g, frameX, frameY, frameW, frameH, mouseX, mouseY);
    }

    /** Preview of the NPC that follows the mouse, like the vanilla inventory. */
    private void renderNpcModel(final GuiGraphics gui, final int frameX, final int frameY, final int frameW,
            final int frameH, final int mouseX, final int mouseY) {
        if (this.digimonEntity == null) {
            return;
        }
        int renderX = frameX + frameW / 2;
        int renderY = frameY + frameH - 8; // bias feet inside frame so they don't overrun the bottom
        // The floor of 0.1 keeps getScale from dividing by zero or producing a huge value for an
        // entity with no height.
        float bbHeight = Math.max(this.digimonEntity.m_20206_(), 0.1f);

        // Fit inside frame without oversizing tiny models
        int scale = getScale(frameW, frameH, bbHeight);

        // The flag read with m_20151_ is saved, set to false through m_20340_ only for this draw,
        // and then restored, so the preview leaves the entity as it was.
        final boolean oldVisible = this.digimonEntity.m_20151_();
        this.digimonEntity.m_20340_(false);

        InventoryScreen.m_274545_(gui, renderX, renderY, scale, (float)(renderX - mouseX), (float)(renderY - mouseY), this.digimonEntity);

        // restore visual properties after rendering
        this.digimonEntity.m_20340_(oldVisible);
    }

    /**
     * Fits the entity's box into the frame minus 16 on each axis and takes the smaller ratio.
     * Example with the 90 by 130 frame and a box 2.0 high and 1.0 wide: 114 / 2.0 = 57 and 74 /
     * 1.0 = 74, so 57, which the bounds 6 and 40 given to Mth.m_14036_ bring down to 40. A box 20
     * high gives 5.7, which is raised to 6.
     */
    private int getScale(int frameW, int frameH, float bbHeight) {
        float bbWidth = Math.max(this.digimonEntity.m_20205_(), 0.1f);
        float maxPixelH = frameH - 16; // leave small margin
        float maxPixelW = frameW - 16;

        float scaleH = maxPixelH / bbHeight;
        float scaleW = maxPixelW / bbWidth;
        float scaleF = Math.min(scaleH, scaleW);
        int scale = (int) Mth.m_14036_(scaleF, 6, 40);

        // Hard caps by internal digimon name: Examon and GraceNovamon
        String internal = this.digimonEntity.getInternalDigimonName();
        if (internal != null) {
            // These name overrides run after the bounds, so they can go below the floor of 6.
            if (internal.equalsIgnoreCase("examon") && scale > 2) {
                scale = 2;
            } else if (internal.equalsIgnoreCase("gracenovamon") && scale > 4) {
                scale = 4;
            }
        }

        return scale;
    }

}

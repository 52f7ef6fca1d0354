/*
 * Draws digimon entities through one renderer that swaps in a model and texture for each entity
 * from a table keyed by internal name, built once in the constructor. Each draw picks the entry
 * and, when a mutation color applies, wraps the buffers so every vertex color is multiplied by it.
 * It then hands off to the parent renderer and may draw a floating text label with name, level,
 * owner and a PVP flag above the entity. Scaling is either a fixed sprite size per form, or a
 * model-type base scale times a size-class multiplier. Texture lookup tries a spiral path, then a
 * special-texture folder, then the table. The table and its fallback entry are the shared state
 * all methods read, and the inherited model field must be set from them before the parent draws.
 */
package mod.cyan.digimobs.client.renders;

import com.mojang.authlib.GameProfile;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import it.unimi.dsi.fastutil.objects.Object2ObjectOpenHashMap;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Optional;
import java.util.UUID;

import mod.cyan.digimobs.Digimobs;
import mod.cyan.digimobs.client.ClientBrainDebugData;
import mod.cyan.digimobs.client.models.old.ModelAeroVeedramon;
import mod.cyan.digimobs.client.models.old.ModelAllomon;
import mod.cyan.digimobs.client.models.old.ModelAndromon;
import mod.cyan.digimobs.client.models.old.ModelArkadimonIntraining;
import mod.cyan.digimobs.client.models.old.ModelBetamonX;
import mod.cyan.digimobs.client.models.old.ModelBlackKingNumemon;
import mod.cyan.digimobs.client.models.old.ModelBomberNanimon;
import mod.cyan.digimobs.client.models.old.ModelBrachiomon;
import mod.cyan.digimobs.client.models.old.ModelBuraimon;
import mod.cyan.digimobs.client.models.old.ModelButenmon;
import mod.cyan.digimobs.client.models.old.ModelCannonbeemon;
import mod.cyan.digimobs.client.models.old.ModelChaosGrimmon;
import mod.cyan.digimobs.client.models.old.ModelCherrymon;
import mod.cyan.digimobs.client.models.old.ModelChronomonHM;
import mod.cyan.digimobs.client.models.old.ModelChuumon;
import mod.cyan.digimobs.client.models.old.ModelCrabmon;
import mod.cyan.digimobs.client.models.old.ModelCyclonemon;
import mod.cyan.digimobs.client.models.old.ModelDevidramon;
import mod.cyan.digimobs.client.models.old.ModelDianamon;
import mod.cyan.digimobs.client.models.old.ModelDigitamamon;
import mod.cyan.digimobs.client.models.old.ModelDigmon;
import mod.cyan.digimobs.client.models.old.ModelDoruGreymon;
import mod.cyan.digimobs.client.models.old.ModelDrimogemon;
import mod.cyan.digimobs.client.models.old.ModelEtemon;
import mod.cyan.digimobs.client.models.old.ModelExTyrannomon;
import mod.cyan.digimobs.client.models.old.ModelExoGrimmon;
import mod.cyan.digimobs.client.models.old.ModelFugamon;
import mod.cyan.digimobs.client.models.old.ModelGaossmon;
import mod.cyan.digimobs.client.models.old.ModelGarbagemon;
import mod.cyan.digimobs.client.models.old.ModelGekomon;
import mod.cyan.digimobs.client.models.old.ModelGesomon;
import mod.cyan.digimobs.client.models.old.ModelGiromon;
import mod.cyan.digimobs.client.models.old.ModelGizamon;
import mod.cyan.digimobs.client.models.old.ModelGladimon;
import mod.cyan.digimobs.client.models.old.ModelGoldNumemon;
import mod.cyan.digimobs.client.models.old.ModelGrimmon;
import mod.cyan.digimobs.client.models.old.ModelHiAndromon;
import mod.cyan.digimobs.client.models.old.ModelHyogamon;
import mod.cyan.digimobs.client.models.old.ModelHyokomon;
import mod.cyan.digimobs.client.models.old.ModelImperialdramonDM;
import mod.cyan.digimobs.client.models.old.ModelKingEtemon;
import mod.cyan.digimobs.client.models.old.ModelKingWhamon;
import mod.cyan.digimobs.client.models.old.ModelKokuwamon;
import mod.cyan.digimobs.client.models.old.ModelKuwagamon;
import mod.cyan.digimobs.client.models.old.ModelKyubimon;
import mod.cyan.digimobs.client.models.old.ModelLilamon;
import mod.cyan.digimobs.client.models.old.ModelLotusmon;
import mod.cyan.digimobs.client.models.old.ModelMastemon;
import mod.cyan.digimobs.client.models.old.ModelMasterTyrannomon;
import mod.cyan.digimobs.client.models.old.ModelMetalEtemon;
import mod.cyan.digimobs.client.models.old.ModelMetalSeadramon;
import mod.cyan.digimobs.client.models.old.ModelMojyamon;
import mod.cyan.digimobs.client.models.old.ModelMonochromon;
import mod.cyan.digimobs.client.models.old.ModelNefertimon;
import mod.cyan.digimobs.client.models.old.ModelNinjamon;
import mod.cyan.digimobs.client.models.old.ModelNumemon;
import mod.cyan.digimobs.client.models.old.ModelOgremon;
import mod.cyan.digimobs.client.models.old.ModelOtamamon;
import mod.cyan.digimobs.client.models.old.ModelPanbachimon;
import mod.cyan.digimobs.client.models.old.ModelPandamon;
import mod.cyan.digimobs.client.models.old.ModelPegasusmon;
import mod.cyan.digimobs.client.models.old.ModelPhantomon;
import mod.cyan.digimobs.client.models.old.ModelPiedmon;
import mod.cyan.digimobs.client.models.old.ModelPiximon;
import mod.cyan.digimobs.client.models.old.ModelPrairiemon;
import mod.cyan.digimobs.client.models.old.ModelPukumon;
import mod.cyan.digimobs.client.models.old.ModelPuppetmon;
import mod.cyan.digimobs.client.models.old.ModelQuetzalmon;
import mod.cyan.digimobs.client.models.old.ModelRabbitmon;
import mod.cyan.digimobs.client.models.old.ModelRedVegiemon;
import mod.cyan.digimobs.client.models.old.ModelRizeGreymon;
import mod.cyan.digimobs.client.models.old.ModelSaberLeomon;
import mod.cyan.digimobs.client.models.old.ModelSakuyamon;
import mod.cyan.digimobs.client.models.old.ModelShellNumemon;
import mod.cyan.digimobs.client.models.old.ModelShineGreymon;
import mod.cyan.digimobs.client.models.old.ModelShurimon;
import mod.cyan.digimobs.client.models.old.ModelSkullSatamon;
import mod.cyan.digimobs.client.models.old.ModelSorcerymon;
import mod.cyan.digimobs.client.models.old.ModelStegomon;
import mod.cyan.digimobs.client.models.old.ModelSubmarimon;
import mod.cyan.digimobs.client.models.old.ModelSukamon;
import mod.cyan.digimobs.client.models.old.ModelTekkamon;
import mod.cyan.digimobs.client.models.old.ModelTigerVespamon;
import mod.cyan.digimobs.client.models.old.ModelTinmon;
import mod.cyan.digimobs.client.models.old.ModelVegiemon;
import mod.cyan.digimobs.client.models.old.ModelVenomMyotismon;
import mod.cyan.digimobs.client.models.old.ModelVictoryGreymon;
import mod.cyan.digimobs.client.models.old.ModelWarGreymonX;
import mod.cyan.digimobs.client.models.old.ModelWaruMonzaemon;
import mod.cyan.digimobs.client.models.old.ModelWaspmon;
import mod.cyan.digimobs.client.models.old.ModelWhamon;
import mod.cyan.digimobs.client.models.old.ModelWizardmon;
import mod.cyan.digimobs.client.models.old.ModelWoodmon;
import mod.cyan.digimobs.client.models.old.ModelZeedGarurumon;
import mod.cyan.digimobs.entities.DigimonEntity;
import mod.cyan.digimobs.entities.setup.FieldGuide;
import mod.cyan.digimobs.entities.setup.helpers.Mutations;
import mod.cyan.digimobs.util.Rules;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.client.resources.language.I18n;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Player;

import org.apache.commons.lang3.EnumUtils;
import org.joml.Matrix4f;

/**
 * One instance serves every DigimonEntity it is given, so choices for each entity are written into
 * the inherited fields at the start of each draw rather than kept per entity. The constructor must
 * finish before any draw, since it fills the table and the fallback that the later methods read.
 */
public class RenderDigimonJava extends MobRenderer<DigimonEntity, EntityModel<DigimonEntity>> {

    /**
     * Immutable pair of a model and its texture. Several entries use the same model class, but
     * each builds its own instance from that class's layer, so only the texture tells them apart,
     * as with the numemon and geremon entries.
     */
    private static final class Entry {
        final EntityModel<DigimonEntity> model;
        final ResourceLocation tex;

        Entry(EntityModel<DigimonEntity> model, ResourceLocation tex) {
            this.model = model;
            this.tex = tex;
        }
    }

    /**
     * Maps the exact internal name to its entry. Lookups pass getInternalDigimonName() without
     * changing case, so keys must match that string as it stands; every key written here is
     * lowercase. A name with no key gets the fallback entry for both model and texture.
     */
    private final Object2ObjectOpenHashMap<String, Entry> entries = new Object2ObjectOpenHashMap<>();
    /**
     * Used by m_7392_ for the model and by m_5478_ for the texture whenever the internal name has
     * no key, so every draw has a non-null entry.
     */
    private final Entry fallback;

    public RenderDigimonJava(EntityRendererProvider.Context ctx) {
        // The parent receives no model because the model is chosen per entity; f_115290_ is filled
        // at the end of the constructor before any draw can happen.
        super(ctx, null, 0.7F);

        // Every put follows one pattern: a model built from ctx.m_174023_ on that model class's
        // LAYER, paired with textures/entity/hd/base/default/<name>.png in the digimobs namespace.
        // Putting a key a second time replaces the earlier entry, as with any map.
        entries.put("dianamon", new Entry(
                new ModelDianamon<>(ctx.m_174023_(ModelDianamon.LAYER)),
                ResourceLocation.fromNamespaceAndPath("digimobs", "textures/entity/hd/base/default/dianamon.png")
        ));

        entries.put("arkadimonintraining", new Entry(
                new ModelArkadimonIntraining(ctx.m_174023_(ModelArkadimonIntraining.LAYER)),
                ResourceLocation.fromNamespaceAndPath("digimobs", "textures/entity/hd/base/default/arkadimonintraining.png")
        ));

        entries.put("numemon", new Entry(
                new ModelNumemon<>(ctx.m_174023_(ModelNumemon.LAYER)),
                ResourceLocation.fromNamespaceAndPath("digimobs", "textures/entity/hd/base/default/numemon.png")
        ));

        // Reuses the Numemon model class with its own texture; the same pattern appears for
        // otamamonred, nisedrimogemon, jmojyamon, platinumsukamon, nanimon and kogamon below.
        entries.put("geremon", new Entry(
                new ModelNumemon<>(ctx.m_174023_(ModelNumemon.LAYER)),
                ResourceLocation.fromNamespaceAndPath("digimobs", "textures/entity/hd/base/default/geremon.png")
        ));

        entries.put("ogremon", new Entry(
                new ModelOgremon(ctx.m_174023_(ModelOgremon.LAYER)),
                ResourceLocation.fromNamespaceAndPath("digimobs", "textures/entity/hd/base/default/ogremon.png")
        ));

        entries.put("betamonx", new Entry(
                new ModelBetamonX(ctx.m_174023_(ModelBetamonX.LAYER)),
                ResourceLocation.fromNamespaceAndPath("digimobs", "textures/entity/hd/base/default/betamonx.png")
        ));

        entries.put("chuumon", new Entry(
                new ModelChuumon(ctx.m_174023_(ModelChuumon.LAYER)),
                ResourceLocation.fromNamespaceAndPath("digimobs", "textures/entity/hd/base/default/chuumon.png")
        ));

        entries.put("gaossmon", new Entry(
                new ModelGaossmon(ctx.m_174023_(ModelGaossmon.LAYER)),
                ResourceLocation.fromNamespaceAndPath("digimobs", "textures/entity/hd/base/default/gaossmon.png")
        ));

        entries.put("gizamon", new Entry(
                new ModelGizamon(ctx.m_174023_(ModelGizamon.LAYER)),
                ResourceLocation.fromNamespaceAndPath("digimobs", "textures/entity/hd/base/default/gizamon.png")
        ));

        entries.put("hyokomon", new Entry(
                new ModelHyokomon(ctx.m_174023_(ModelHyokomon.LAYER)),
                ResourceLocation.fromNamespaceAndPath("digimobs", "textures/entity/hd/base/default/hyokomon.png")
        ));

        entries.put("kokuwamon", new Entry(
                new ModelKokuwamon(ctx.m_174023_(ModelKokuwamon.LAYER)),
                ResourceLocation.fromNamespaceAndPath("digimobs", "textures/entity/hd/base/default/kokuwamon.png")
        ));

        entries.put("otamamon", new Entry(
                new ModelOtamamon(ctx.m_174023_(ModelOtamamon.LAYER)),
                ResourceLocation.fromNamespaceAndPath("digimobs", "textures/entity/hd/base/default/otamamon.png")
        ));

        entries.put("otamamonred", new Entry(
                new ModelOtamamon(ctx.m_174023_(ModelOtamamon.LAYER)),
                ResourceLocation.fromNamespaceAndPath("digimobs", "textures/entity/hd/base/default/otamamonred.png")
        ));

        entries.put("crabmon", new Entry(
                new ModelCrabmon(ctx.m_174023_(ModelCrabmon.LAYER)),
                ResourceLocation.fromNamespaceAndPath("digimobs", "textures/entity/hd/base/default/crabmon.png")
        ));

        entries.put("allomon", new Entry(
                new ModelAllomon(ctx.m_174023_(ModelAllomon.LAYER)),
                ResourceLocation.fromNamespaceAndPath("digimobs", "textures/entity/hd/base/default/allomon.png")
        ));

        entries.put("digmon", new Entry(
                new ModelDigmon(ctx.m_174023_(ModelDigmon.LAYER)),
                ResourceLocation.fromNamespaceAndPath("digimobs", "textures/entity/hd/base/default/digmon.png")
        ));

        entries.put("nefertimon", new Entry(
                new ModelNefertimon(ctx.m_174023_(ModelNefertimon.LAYER)),
                ResourceLocation.fromNamespaceAndPath("digimobs", "textures/entity/hd/base/default/nefertimon.png")
        ));

        entries.put("pegasusmon", new Entry(
                new ModelPegasusmon(ctx.m_174023_(ModelPegasusmon.LAYER)),
                ResourceLocation.fromNamespaceAndPath("digimobs", "textures/entity/hd/base/default/pegasusmon.png")
        ));

        entries.put("prairiemon", new Entry(
                new ModelPrairiemon(ctx.m_174023_(ModelPrairiemon.LAYER)),
                ResourceLocation.fromNamespaceAndPath("digimobs", "textures/entity/hd/base/default/prairiemon.png")
        ));

        entries.put("quetzalmon", new Entry(
                new ModelQuetzalmon(ctx.m_174023_(ModelQuetzalmon.LAYER)),
                ResourceLocation.fromNamespaceAndPath("digimobs", "textures/entity/hd/base/default/quetzalmon.png")
        ));

        entries.put("rabbitmon", new Entry(
                new ModelRabbitmon(ctx.m_174023_(ModelRabbitmon.LAYER)),
                ResourceLocation.fromNamespaceAndPath("digimobs", "textures/entity/hd/base/default/rabbitmon.png")
        ));

        entries.put("shurimon", new Entry(
                new ModelShurimon(ctx.m_174023_(ModelShurimon.LAYER)),
                ResourceLocation.fromNamespaceAndPath("digimobs", "textures/entity/hd/base/default/shurimon.png")
        ));

        entries.put("stegomon", new Entry(
                new ModelStegomon(ctx.m_174023_(ModelStegomon.LAYER)),
                ResourceLocation.fromNamespaceAndPath("digimobs", "textures/entity/hd/base/default/stegomon.png")
        ));

        entries.put("submarimon", new Entry(
                new ModelSubmarimon(ctx.m_174023_(ModelSubmarimon.LAYER)),
                ResourceLocation.fromNamespaceAndPath("digimobs", "textures/entity/hd/base/default/submarimon.png")
        ));

        entries.put("bombernanimon", new Entry(
                new ModelBomberNanimon<>(ctx.m_174023_(ModelBomberNanimon.LAYER)),
                ResourceLocation.fromNamespaceAndPath("digimobs", "textures/entity/hd/base/default/bombernanimon.png")
        ));

        entries.put("buraimon", new Entry(
                new ModelBuraimon<>(ctx.m_174023_(ModelBuraimon.LAYER)),
                ResourceLocation.fromNamespaceAndPath("digimobs", "textures/entity/hd/base/default/buraimon.png")
        ));

        entries.put("cyclonemon", new Entry(
                new ModelCyclonemon(ctx.m_174023_(ModelCyclonemon.LAYER)),
                ResourceLocation.fromNamespaceAndPath("digimobs", "textures/entity/hd/base/default/cyclonemon.png")
        ));

        entries.put("devidramon", new Entry(
                new ModelDevidramon<>(ctx.m_174023_(ModelDevidramon.LAYER)),
                ResourceLocation.fromNamespaceAndPath("digimobs", "textures/entity/hd/base/default/devidramon.png")
        ));

        entries.put("drimogemon", new Entry(
                new ModelDrimogemon(ctx.m_174023_(ModelDrimogemon.LAYER)),
                ResourceLocation.fromNamespaceAndPath("digimobs", "textures/entity/hd/base/default/drimogemon.png")
        ));

        entries.put("nisedrimogemon", new Entry(
                new ModelDrimogemon(ctx.m_174023_(ModelDrimogemon.LAYER)),
                ResourceLocation.fromNamespaceAndPath("digimobs", "textures/entity/hd/base/default/nisedrimogemon.png")
        ));

        entries.put("mojyamon", new Entry(
                new ModelMojyamon(ctx.m_174023_(ModelMojyamon.LAYER)),
                ResourceLocation.fromNamespaceAndPath("digimobs", "textures/entity/hd/base/default/mojyamon.png")
        ));

        entries.put("jmojyamon", new Entry(
                new ModelMojyamon(ctx.m_174023_(ModelMojyamon.LAYER)),
                ResourceLocation.fromNamespaceAndPath("digimobs", "textures/entity/hd/base/default/jmojyamon.png")
        ));

        entries.put("sukamon", new Entry(
                new ModelSukamon(ctx.m_174023_(ModelSukamon.LAYER)),
                ResourceLocation.fromNamespaceAndPath("digimobs", "textures/entity/hd/base/default/sukamon.png")
        ));

        entries.put("platinumsukamon", new Entry(
                new ModelSukamon(ctx.m_174023_(ModelSukamon.LAYER)),
                ResourceLocation.fromNamespaceAndPath("digimobs", "textures/entity/hd/base/default/platinumsukamon.png")
        ));

        entries.put("kuwagamon", new Entry(
                new ModelKuwagamon(ctx.m_174023_(ModelKuwagamon.LAYER)),
                ResourceLocation.fromNamespaceAndPath("digimobs", "textures/entity/hd/base/default/kuwagamon.png")
        ));

        entries.put("nanimon", new Entry(
                new ModelBomberNanimon<>(ctx.m_174023_(ModelBomberNanimon.LAYER)),
                ResourceLocation.fromNamespaceAndPath("digimobs", "textures/entity/hd/base/default/nanimon.png")
        ));

        entries.put("metalseadramon", new Entry(
                new ModelMetalSeadramon(ctx.m_174023_(ModelMetalSeadramon.LAYER)),
                ResourceLocation.fromNamespaceAndPath("digimobs", "textures/entity/hd/base/default/metalseadramon.png")
        ));

        entries.put("fugamon", new Entry(
                new ModelFugamon<>(ctx.m_174023_(ModelFugamon.LAYER)),
                ResourceLocation.fromNamespaceAndPath("digimobs", "textures/entity/hd/base/default/fugamon.png")
        ));

        entries.put("hyogamon", new Entry(
                new ModelHyogamon<>(ctx.m_174023_(ModelHyogamon.LAYER)),
                ResourceLocation.fromNamespaceAndPath("digimobs", "textures/entity/hd/base/default/hyogamon.png")
        ));

        entries.put("gekomon", new Entry(
                new ModelGekomon<>(ctx.m_174023_(ModelGekomon.LAYER)),
                ResourceLocation.fromNamespaceAndPath("digimobs", "textures/entity/hd/base/default/gekomon.png")
        ));

        entries.put("ninjamon", new Entry(
                new ModelNinjamon<>(ctx.m_174023_(ModelNinjamon.LAYER)),
                ResourceLocation.fromNamespaceAndPath("digimobs", "textures/entity/hd/base/default/ninjamon.png")
        ));

        entries.put("kogamon", new Entry(
                new ModelNinjamon<>(ctx.m_174023_(ModelNinjamon.LAYER)),
                ResourceLocation.fromNamespaceAndPath("digimobs", "textures/entity/hd/base/default/kogamon.png")
        ));

        entries.put("kyubimon", new Entry(
                new ModelKyubimon<>(ctx.m_174023_(ModelKyubimon.LAYER)),
                ResourceLocation.fromNamespaceAndPath("digimobs", "textures/entity/hd/base/default/kyubimon.png")
        ));

        // Three keys share the Kyubimon model class, kyubimon, kyubimonvaccine and youkomon, each
        // with a separate instance and texture.
        entries.put("kyubimonvaccine", new Entry(
                new ModelKyubimon<>(ctx.m_174023_(ModelKyubimon.LAYER)),
                ResourceLocation.fromNamespaceAndPath("digimobs", "textures/entity/hd/base/default/kyubimonvaccine.png")
        ));

        entries.put("youkomon", new Entry(
                new ModelKyubimon<>(ctx.m_174023_(ModelKyubimon.LAYER)),
                ResourceLocation.fromNamespaceAndPath("digimobs", "textures/entity/hd/base/default/youkomon.png")
        ));

        entries.put("gladimon", new Entry(
                new ModelGladimon<>(ctx.m_174023_(ModelGladimon.LAYER)),
                ResourceLocation.fromNamespaceAndPath("digimobs", "textures/entity/hd/base/default/gladimon.png")
        ));

        entries.put("gesomon", new Entry(
                new ModelGesomon<>(ctx.m_174023_(ModelGesomon.LAYER)),
                ResourceLocation.fromNamespaceAndPath("digimobs", "textures/entity/hd/base/default/gesomon.png")
        ));

        entries.put("monochromon", new Entry(
                new ModelMonochromon<>(ctx.m_174023_(ModelMonochromon.LAYER)),
                ResourceLocation.fromNamespaceAndPath("digimobs", "textures/entity/hd/base/default/monochromon.png")
        ));

        entries.put("vermilimon", new Entry(
                new ModelMonochromon<>(ctx.m_174023_(ModelMonochromon.LAYER)),
                ResourceLocation.fromNamespaceAndPath("digimobs", "textures/entity/hd/base/default/vermilimon.png")
        ));

        entries.put("grimmon", new Entry(
                new ModelGrimmon<>(ctx.m_174023_(ModelGrimmon.LAYER)),
                ResourceLocation.fromNamespaceAndPath("digimobs", "textures/entity/hd/base/default/grimmon.png")
        ));

        entries.put("redvegiemon", new Entry(
                new ModelRedVegiemon<>(ctx.m_174023_(ModelRedVegiemon.LAYER)),
                ResourceLocation.fromNamespaceAndPath("digimobs", "textures/entity/hd/base/default/redvegiemon.png")
        ));

        entries.put("shellnumemon", new Entry(
                new ModelShellNumemon<>(ctx.m_174023_(ModelShellNumemon.LAYER)),
                ResourceLocation.fromNamespaceAndPath("digimobs", "textures/entity/hd/base/default/shellnumemon.png")
        ));

        // The key is spelled sorcerimon while the texture file is sorcerymon.png, so lookups must
        // use the key spelling and the texture path keeps the file's spelling.
        entries.put("sorcerimon", new Entry(
                new ModelSorcerymon<>(ctx.m_174023_(ModelSorcerymon.LAYER)),
                ResourceLocation.fromNamespaceAndPath("digimobs", "textures/entity/hd/base/default/sorcerymon.png")
        ));

        entries.put("vegiemon", new Entry(
                new ModelVegiemon<>(ctx.m_174023_(ModelVegiemon.LAYER)),
                ResourceLocation.fromNamespaceAndPath("digimobs", "textures/entity/hd/base/default/vegiemon.png")
        ));

        entries.put("waspmon", new Entry(
                new ModelWaspmon<>(ctx.m_174023_(ModelWaspmon.LAYER)),
                ResourceLocation.fromNamespaceAndPath("digimobs", "textures/entity/hd/base/default/waspmon.png")
        ));

        entries.put("wizardmon", new Entry(
                new ModelWizardmon<>(ctx.m_174023_(ModelWizardmon.LAYER)),
                ResourceLocation.fromNamespaceAndPath("digimobs", "textures/entity/hd/base/default/wizardmon.png")
        ));

        entries.put("woodmon", new Entry(
                new ModelWoodmon<>(ctx.m_174023_(ModelWoodmon.LAYER)),
                ResourceLocation.fromNamespaceAndPath("digimobs", "textures/entity/hd/base/default/woodmon.png")
        ));

        // zassomon draws with the Vegiemon model class and its own texture.
        entries.put("zassomon", new Entry(
                new ModelVegiemon<>(ctx.m_174023_(ModelVegiemon.LAYER)),
                ResourceLocation.fromNamespaceAndPath("digimobs", "textures/entity/hd/base/default/zassomon.png")
        ));

        entries.put("rizegreymon", new Entry(
                new ModelRizeGreymon<>(ctx.m_174023_(ModelRizeGreymon.LAYER)),
                ResourceLocation.fromNamespaceAndPath("digimobs", "textures/entity/hd/base/default/rizegreymon.png")
        ));

        entries.put("shinegreymon", new Entry(
                new ModelShineGreymon<>(ctx.m_174023_(ModelShineGreymon.LAYER)),
                ResourceLocation.fromNamespaceAndPath("digimobs", "textures/entity/hd/base/default/shinegreymon.png")
        ));

        entries.put("lilamon", new Entry(
                new ModelLilamon<>(ctx.m_174023_(ModelLilamon.LAYER)),
                ResourceLocation.fromNamespaceAndPath("digimobs", "textures/entity/hd/base/default/lilamon.png")
        ));

        entries.put("aeroveedramon", new Entry(
                new ModelAeroVeedramon<>(ctx.m_174023_(ModelAeroVeedramon.LAYER)),
                ResourceLocation.fromNamespaceAndPath("digimobs", "textures/entity/hd/base/default/aeroveedramon.png")
        ));

        entries.put("andromon", new Entry(
                new ModelAndromon<>(ctx.m_174023_(ModelAndromon.LAYER)),
                ResourceLocation.fromNamespaceAndPath("digimobs", "textures/entity/hd/base/default/andromon.png")
        ));

        entries.put("blackkingnumemon", new Entry(
                new ModelBlackKingNumemon<>(ctx.m_174023_(ModelBlackKingNumemon.LAYER)),
                ResourceLocation.fromNamespaceAndPath("digimobs", "textures/entity/hd/base/default/blackkingnumemon.png")
        ));

        entries.put("brachiomon", new Entry(
                new ModelBrachiomon<>(ctx.m_174023_(ModelBrachiomon.LAYER)),
                ResourceLocation.fromNamespaceAndPath("digimobs", "textures/entity/hd/base/default/brachiomon.png")
        ));

        entries.put("butenmon", new Entry(
                new ModelButenmon<>(ctx.m_174023_(ModelButenmon.LAYER)),
                ResourceLocation.fromNamespaceAndPath("digimobs", "textures/entity/hd/base/default/butenmon.png")
        ));

        entries.put("cannonbeemon", new Entry(
                new ModelCannonbeemon<>(ctx.m_174023_(ModelCannonbeemon.LAYER)),
                ResourceLocation.fromNamespaceAndPath("digimobs", "textures/entity/hd/base/default/cannonbeemon.png")
        ));

        entries.put("chaosgrimmon", new Entry(
                new ModelChaosGrimmon<>(ctx.m_174023_(ModelChaosGrimmon.LAYER)),
                ResourceLocation.fromNamespaceAndPath("digimobs", "textures/entity/hd/base/default/chaosgrimmon.png")
        ));

        entries.put("cherrymon", new Entry(
                new ModelCherrymon<>(ctx.m_174023_(ModelCherrymon.LAYER)),
                ResourceLocation.fromNamespaceAndPath("digimobs", "textures/entity/hd/base/default/cherrymon.png")
        ));

        entries.put("digitamamon", new Entry(
                new ModelDigitamamon<>(ctx.m_174023_(ModelDigitamamon.LAYER)),
                ResourceLocation.fromNamespaceAndPath("digimobs", "textures/entity/hd/base/default/digitamamon.png")
        ));

        entries.put("dorugreymon", new Entry(
                new ModelDoruGreymon<>(ctx.m_174023_(ModelDoruGreymon.LAYER)),
                ResourceLocation.fromNamespaceAndPath("digimobs", "textures/entity/hd/base/default/dorugreymon.png")
        ));

        entries.put("etemon", new Entry(
                new ModelEtemon<>(ctx.m_174023_(ModelEtemon.LAYER)),
                ResourceLocation.fromNamespaceAndPath("digimobs", "textures/entity/hd/base/default/etemon.png")
        ));

        entries.put("extyrannomon", new Entry(
                new ModelExTyrannomon<>(ctx.m_174023_(ModelExTyrannomon.LAYER)),
                ResourceLocation.fromNamespaceAndPath("digimobs", "textures/entity/hd/base/default/extyrannomon.png")
        ));

        entries.put("garbagemon", new Entry(
                new ModelGarbagemon<>(ctx.m_174023_(ModelGarbagemon.LAYER)),
                ResourceLocation.fromNamespaceAndPath("digimobs", "textures/entity/hd/base/default/garbagemon.png")
        ));

        entries.put("giromon", new Entry(
                new ModelGiromon<>(ctx.m_174023_(ModelGiromon.LAYER)),
                ResourceLocation.fromNamespaceAndPath("digimobs", "textures/entity/hd/base/default/giromon.png")
        ));

        entries.put("mastertyrannomon", new Entry(
                new ModelMasterTyrannomon<>(ctx.m_174023_(ModelMasterTyrannomon.LAYER)),
                ResourceLocation.fromNamespaceAndPath("digimobs", "textures/entity/hd/base/default/mastertyrannomon.png")
        ));

        entries.put("pandamon", new Entry(
                new ModelPandamon<>(ctx.m_174023_(ModelPandamon.LAYER)),
                ResourceLocation.fromNamespaceAndPath("digimobs", "textures/entity/hd/base/default/pandamon.png")
        ));

        entries.put("phantomon", new Entry(
                new ModelPhantomon<>(ctx.m_174023_(ModelPhantomon.LAYER)),
                ResourceLocation.fromNamespaceAndPath("digimobs", "textures/entity/hd/base/default/phantomon.png")
        ));

        entries.put("piximon", new Entry(
                new ModelPiximon<>(ctx.m_174023_(ModelPiximon.LAYER)),
                ResourceLocation.fromNamespaceAndPath("digimobs", "textures/entity/hd/base/default/piximon.png")
        ));

        entries.put("skullsatamon", new Entry(
                new ModelSkullSatamon<>(ctx.m_174023_(ModelSkullSatamon.LAYER)),
                ResourceLocation.fromNamespaceAndPath("digimobs", "textures/entity/hd/base/default/skullsatamon.png")
        ));

        entries.put("tekkamon", new Entry(
                new ModelTekkamon<>(ctx.m_174023_(ModelTekkamon.LAYER)),
                ResourceLocation.fromNamespaceAndPath("digimobs", "textures/entity/hd/base/default/tekkamon.png")
        ));

        entries.put("tinmon", new Entry(
                new ModelTinmon<>(ctx.m_174023_(ModelTinmon.LAYER)),
                ResourceLocation.fromNamespaceAndPath("digimobs", "textures/entity/hd/base/default/tinmon.png")
        ));

        entries.put("warumonzaemon", new Entry(
                new ModelWaruMonzaemon<>(ctx.m_174023_(ModelWaruMonzaemon.LAYER)),
                ResourceLocation.fromNamespaceAndPath("digimobs", "textures/entity/hd/base/default/warumonzaemon.png")
        ));

        entries.put("whamon", new Entry(
                new ModelWhamon<>(ctx.m_174023_(ModelWhamon.LAYER)),
                ResourceLocation.fromNamespaceAndPath("digimobs", "textures/entity/hd/base/default/whamon.png")
        ));

        entries.put("zeedgarurumon", new Entry(
                new ModelZeedGarurumon<>(ctx.m_174023_(ModelZeedGarurumon.LAYER)),
                ResourceLocation.fromNamespaceAndPath("digimobs", "textures/entity/hd/base/default/zeedgarurumon.png")
        ));

        entries.put("victorygreymon", new Entry(
                new ModelVictoryGreymon<>(ctx.m_174023_(ModelVictoryGreymon.LAYER)),
                ResourceLocation.fromNamespaceAndPath("digimobs", "textures/entity/hd/base/default/victorygreymon.png")
        ));

        entries.put("mastemon", new Entry(
                new ModelMastemon<>(ctx.m_174023_(ModelMastemon.LAYER)),
                ResourceLocation.fromNamespaceAndPath("digimobs", "textures/entity/hd/base/default/mastemon.png")
        ));

        // The key and texture file are lotosmon while the model class is ModelLotusmon; lookups go
        // by the key.
        entries.put("lotosmon", new Entry(
                new ModelLotusmon<>(ctx.m_174023_(ModelLotusmon.LAYER)),
                ResourceLocation.fromNamespaceAndPath("digimobs", "textures/entity/hd/base/default/lotosmon.png")
        ));

        entries.put("wargreymonx", new Entry(
                new ModelWarGreymonX<>(ctx.m_174023_(ModelWarGreymonX.LAYER)),
                ResourceLocation.fromNamespaceAndPath("digimobs", "textures/entity/hd/base/default/wargreymonx.png")
        ));

        // The chaos variants reuse the base model classes, MetalSeadramon here and Piedmon next,
        // with their own textures.
        entries.put("chaosmetalseadramon", new Entry(
                new ModelMetalSeadramon(ctx.m_174023_(ModelMetalSeadramon.LAYER)),
                ResourceLocation.fromNamespaceAndPath("digimobs", "textures/entity/hd/base/default/chaosmetalseadramon.png")
        ));

        entries.put("chaospiedmon", new Entry(
                new ModelPiedmon<>(ctx.m_174023_(ModelPiedmon.LAYER)),
                ResourceLocation.fromNamespaceAndPath("digimobs", "textures/entity/hd/base/default/chaospiedmon.png")
        ));

        entries.put("chronomonhm", new Entry(
                new ModelChronomonHM<>(ctx.m_174023_(ModelChronomonHM.LAYER)),
                ResourceLocation.fromNamespaceAndPath("digimobs", "textures/entity/hd/base/default/chronomonhm.png")
        ));

        entries.put("exogrimmon", new Entry(
                new ModelExoGrimmon<>(ctx.m_174023_(ModelExoGrimmon.LAYER)),
                ResourceLocation.fromNamespaceAndPath("digimobs", "textures/entity/hd/base/default/exogrimmon.png")
        ));

        entries.put("goldnumemon", new Entry(
                new ModelGoldNumemon<>(ctx.m_174023_(ModelGoldNumemon.LAYER)),
                ResourceLocation.fromNamespaceAndPath("digimobs", "textures/entity/hd/base/default/goldnumemon.png")
        ));

        entries.put("hiandromon", new Entry(
                new ModelHiAndromon<>(ctx.m_174023_(ModelHiAndromon.LAYER)),
                ResourceLocation.fromNamespaceAndPath("digimobs", "textures/entity/hd/base/default/hiandromon.png")
        ));

        entries.put("imperialdramondm", new Entry(
                new ModelImperialdramonDM<>(ctx.m_174023_(ModelImperialdramonDM.LAYER)),
                ResourceLocation.fromNamespaceAndPath("digimobs", "textures/entity/hd/base/default/imperialdramondm.png")
        ));

        // Shares the ImperialdramonDM model class with the entry above and differs only in
        // texture.
        entries.put("blackimperialdramondm", new Entry(
                new ModelImperialdramonDM<>(ctx.m_174023_(ModelImperialdramonDM.LAYER)),
                ResourceLocation.fromNamespaceAndPath("digimobs", "textures/entity/hd/base/default/blackimperialdramondm.png")
        ));

        entries.put("kingetemon", new Entry(
                new ModelKingEtemon<>(ctx.m_174023_(ModelKingEtemon.LAYER)),
                ResourceLocation.fromNamespaceAndPath("digimobs", "textures/entity/hd/base/default/kingetemon.png")
        ));

        entries.put("kingwhamon", new Entry(
                new ModelKingWhamon<>(ctx.m_174023_(ModelKingWhamon.LAYER)),
                ResourceLocation.fromNamespaceAndPath("digimobs", "textures/entity/hd/base/default/kingwhamon.png")
        ));

        entries.put("metaletemon", new Entry(
                new ModelMetalEtemon<>(ctx.m_174023_(ModelMetalEtemon.LAYER)),
                ResourceLocation.fromNamespaceAndPath("digimobs", "textures/entity/hd/base/default/metaletemon.png")
        ));

        entries.put("panbachimon", new Entry(
                new ModelPanbachimon<>(ctx.m_174023_(ModelPanbachimon.LAYER)),
                ResourceLocation.fromNamespaceAndPath("digimobs", "textures/entity/hd/base/default/panbachimon.png")
        ));

        entries.put("piedmon", new Entry(
                new ModelPiedmon<>(ctx.m_174023_(ModelPiedmon.LAYER)),
                ResourceLocation.fromNamespaceAndPath("digimobs", "textures/entity/hd/base/default/piedmon.png")
        ));

        // Uses the GoldNumemon model class with its own texture.
        entries.put("platinumnumemon", new Entry(
                new ModelGoldNumemon<>(ctx.m_174023_(ModelGoldNumemon.LAYER)),
                ResourceLocation.fromNamespaceAndPath("digimobs", "textures/entity/hd/base/default/platinumnumemon.png")
        ));

        entries.put("pukumon", new Entry(
                new ModelPukumon<>(ctx.m_174023_(ModelPukumon.LAYER)),
                ResourceLocation.fromNamespaceAndPath("digimobs", "textures/entity/hd/base/default/pukumon.png")
        ));

        entries.put("puppetmon", new Entry(
                new ModelPuppetmon<>(ctx.m_174023_(ModelPuppetmon.LAYER)),
                ResourceLocation.fromNamespaceAndPath("digimobs", "textures/entity/hd/base/default/puppetmon.png")
        ));

        entries.put("saberleomon", new Entry(
                new ModelSaberLeomon<>(ctx.m_174023_(ModelSaberLeomon.LAYER)),
                ResourceLocation.fromNamespaceAndPath("digimobs", "textures/entity/hd/base/default/saberleomon.png")
        ));

        entries.put("sakuyamon", new Entry(
                new ModelSakuyamon<>(ctx.m_174023_(ModelSakuyamon.LAYER)),
                ResourceLocation.fromNamespaceAndPath("digimobs", "textures/entity/hd/base/default/sakuyamon.png")
        ));

        // kuzuhamon draws with the Sakuyamon model class.
        entries.put("kuzuhamon", new Entry(
                new ModelSakuyamon<>(ctx.m_174023_(ModelSakuyamon.LAYER)),
                ResourceLocation.fromNamespaceAndPath("digimobs", "textures/entity/hd/base/default/kuzuhamon.png")
        ));

        entries.put("tigervespamon", new Entry(
                new ModelTigerVespamon<>(ctx.m_174023_(ModelTigerVespamon.LAYER)),
                ResourceLocation.fromNamespaceAndPath("digimobs", "textures/entity/hd/base/default/tigervespamon.png")
        ));

        entries.put("venommyotismon", new Entry(
                new ModelVenomMyotismon<>(ctx.m_174023_(ModelVenomMyotismon.LAYER)),
                ResourceLocation.fromNamespaceAndPath("digimobs", "textures/entity/hd/base/default/venommyotismon.png")
        ));

        // Shares the WarGreymonX model class with the wargreymonx entry.
        entries.put("blackwargreymonx", new Entry(
                new ModelWarGreymonX<>(ctx.m_174023_(ModelWarGreymonX.LAYER)),
                ResourceLocation.fromNamespaceAndPath("digimobs", "textures/entity/hd/base/default/blackwargreymonx.png")
        ));

        // Object2ObjectOpenHashMap iterates in hash-table order, not in the order of the puts, so
        // the entry chosen here is whichever key the table yields first. Adding or removing keys
        // can change which model and texture unknown names receive.
        fallback = entries.values().iterator().next(); // pick the first as fallback
        // Gives the parent a model before the first draw; each call to m_7392_ overwrites it with
        // the entity's own.
        f_115290_= fallback.model;
        // Hands the key set of this table to JavaModelDigimon.names, so that class sees exactly
        // the names this renderer has entries for.
        JavaModelDigimon.names = entries.keySet();
    }

    /**
     * Per-entity draw. The order is fixed: choose the entry, store its model into f_115290_ and
     * half of m_20205_() into f_114477_, then call the parent, which reads those fields during the
     * call. With a tint, the parent gets a wrapping buffer source; the label afterwards always
     * gets the original buffers, so label text is never tinted.
     */
    @Override
    public void m_7392_(DigimonEntity entity, float yaw, float partialTicks, PoseStack matrix, MultiBufferSource buffers, int light) {
        Minecraft mc = Minecraft.m_91087_();
        Entry entry = entries.get(entity.getInternalDigimonName());
        // An unknown internal name falls back to the shared entry, so the draw never continues
        // with a null entry.
        if (entry == null) entry = fallback;
        
        f_115290_ = entry.model;
        f_114477_ = entity.m_20205_() / 2;
        
        // -1 is the no-tint marker. Real tints are packed into the low 24 bits and are never
        // negative, so even 0xFFFFFF cannot be mistaken for it.
        int tint = getMutationTint(entity);
        if (tint == -1) {
            super.m_7392_(entity, yaw, partialTicks, matrix, buffers, light);
        } else {
            // Unpacks 0xRRGGBB; for example 0xFF8000 gives red 255, green 128 and blue 0. The &
            // 0xFF after each shift drops the higher channels.
            int red = tint >> 16 & 0xFF;
            int green = tint >> 8 & 0xFF;
            int blue = tint & 0xFF;
            
            // Built per draw: each render type requested through this source gets the real buffer
            // from buffers wrapped in a MutationTintVertexConsumer, so every vertex the parent
            // writes is tinted with the same three channel values.
            MultiBufferSource tintedBuffers = renderType -> new MutationTintVertexConsumer(
                buffers.m_6299_(renderType), red, green, blue);
            
            super.m_7392_(entity, yaw, partialTicks, matrix, tintedBuffers, light);
        }
        
        // The label is drawn only when Minecraft.m_91404_() is true, the entity is not the one
        // mc.m_91288_() returns, m_20160_() is false, and the entity is neither menuIdle nor a
        // farm resident; renderFloatingLabel then applies its own checks.
        if (Minecraft.m_91404_() && entity != mc.m_91288_() && !entity.m_20160_() && !entity.menuIdle && !entity.isFarmResident()) {
            renderFloatingLabel(entity, matrix, buffers, light, partialTicks);
        }
    }

    /**
     * Returns a packed 0xRRGGBB tint or -1. No Color key in the digimon tag, a null, blank or
     * Normal color, or a special texture with the same name as the color each give -1. Rainbow is
     * computed fresh on each call from the entity's counters; any other name is looked up in
     * Mutations.MutationTypes.
     */
    private static int getMutationTint(DigimonEntity digimon) {
        if (!digimon.getDigimon().m_128441_("Color")) {
            return -1;
        }
        
        String color = digimon.setup.getColor();
        // The comparison ignores case, so normal, NORMAL and Normal all mean no tint.
        if (color == null || color.isBlank() || color.equalsIgnoreCase("Normal")) {
            return -1;
        }
        
        String specialTexture = digimon.setup.getSpecialTexture();
        // A special texture named like the color, ignoring case, means m_5478_ already draws from
        // the folder of that name unless the entity is spiral, so no tint is applied on top of it.
        if (specialTexture != null && specialTexture.equalsIgnoreCase(color)) {
            return -1;
        }
        
        if (color.equalsIgnoreCase("Rainbow")) {
            // Cycle through the mutation colors (all but the last two), blending between neighbours
            Mutations.MutationTypes[] colors = Mutations.MutationTypes.values();
            // Relies on the enum having at least three values so count is positive; the last two
            // values are never part of the cycle, since indices only run from 0 to count - 1.
            int count = colors.length - 2;
            // The color index advances once every 25 counts of f_19797_. Adding m_19879_() shifts
            // each entity's starting point, so entities with different values of it are offset in
            // the cycle.
            int i = digimon.f_19797_ / 25 + digimon.m_19879_();
            // floorMod keeps the index in 0..count-1 even when i is negative, and next wraps the
            // last index back to 0. Example with count 8, f_19797_ 60 and m_19879_() 3: i = 2 + 3
            // = 5, current 5, next 6.
            int current = Math.floorMod(i, count);
            int next = (current + 1) % count;
            // Fraction of the way through the current 25-count step. In the example, 60 % 25 = 10
            // gives blend 0.4, so 60% of color 5 is mixed with 40% of color 6. At 75 blend is back
            // to 0 and current has moved to 6, so the mix continues without a jump.
            float blend = (float) (digimon.f_19797_ % 25) / 25.0F;
            
            // Each channel is interpolated linearly and rounded; a red of 200 blending toward 100
            // at 0.4 gives round(120 + 40) = 160.
            int red = Math.round((float) colors[current].getRed() * (1.0F - blend) + (float) colors[next].getRed() * blend);
            int green = Math.round((float) colors[current].getGreen() * (1.0F - blend) + (float) colors[next].getGreen() * blend);
            int blue = Math.round((float) colors[current].getBlue() * (1.0F - blend) + (float) colors[next].getBlue() * blend);
            
            // Packs the three 0..255 channels back into 0xRRGGBB for m_7392_ to unpack.
            return red << 16 | green << 8 | blue;
        }
        
        try {
            // Locale.ROOT keeps the upper-casing the same in every user locale. A color with no
            // matching constant makes valueOf throw IllegalArgumentException, which is caught
            // below and turned into no tint.
            Mutations.MutationTypes mutation = Mutations.MutationTypes.valueOf(color.toUpperCase(Locale.ROOT));
            return mutation.getRed() << 16 | mutation.getGreen() << 8 | mutation.getBlue();
        } catch (IllegalArgumentException ignored) {
            return -1;
        }
    }

    /**
     * Draws the label lines in world space above the entity, turned by the rotation from
     * mc.m_91290_().m_253208_(). It returns without drawing when m_20145_() is true, when m_20177_
     * is true for the local player, when the m_20280_ value against mc.m_91288_() is above 64, or
     * when there are no lines. The push is matched by the pop at the end, so the caller's pose
     * stack is left as it was.
     */
    private void renderFloatingLabel(DigimonEntity digimon, PoseStack poseStack, MultiBufferSource buffer, int packedLight, float partialTicks) {
        if (digimon.m_20145_()) {
            return;
        }
        
        Minecraft mc = Minecraft.m_91087_();
        LocalPlayer player = mc.f_91074_;
        // With no local player this check is skipped and the label can still be drawn.
        if (player != null && digimon.m_20177_(player)) {
            return;
        }
        
        double distance = digimon.m_20280_(mc.m_91288_());
        // The threshold compares the raw value m_20280_ returns; exactly 64 still draws.
        if (distance > 64.0) {
            return;
        }
        
        List<Component> lines = getFloatingLabelLines(digimon);
        if (lines.isEmpty()) {
            return;
        }
        
        // Only with Digimobs.DEBUG. getFloatingLabelLines returns a new ArrayList on each call, so
        // appending here affects no other caller. When there is no debug data for this entity id,
        // the four extra lines are left out.
        if (Digimobs.DEBUG) {
            ClientBrainDebugData.Entry debug = ClientBrainDebugData.get(digimon.m_19879_());
            if (debug != null) {
                lines.add(Component.m_237113_("Mood: " + debug.mood()));
                lines.add(Component.m_237113_("Behavior: " + debug.behavior()));
                lines.add(Component.m_237113_("Temperament: " + debug.temperament()));
                lines.add(Component.m_237113_("Stress: " + debug.stress()));
            }
        }
        
        // Pushed before the transforms so the translate, rotate and scale below apply only to this
        // label.
        poseStack.m_85836_();
        // Anchors the label 1.5 above the height from m_20206_(), measured from the entity's local
        // origin.
        poseStack.m_85837_(0.0, digimon.m_20206_() + 1.5, 0.0);
        poseStack.m_252781_(mc.m_91290_().m_253208_());
        // Shrinks font units to world size and flips X and Y. At 0.025 one block spans 40 font
        // units, so the 10-unit line spacing below is a quarter block.
        poseStack.m_85841_(-0.025F, -0.025F, 0.025F);
        
        // Taken after all transforms, so text drawn through this matrix inherits the anchor,
        // rotation and flip.
        Matrix4f matrix = poseStack.m_85850_().m_252922_();
        // ARGB value: alpha 0x88 over black, drawn behind each line.
        int backgroundColor = 0x88000000;
        int textColor = 0xFFFFFF;
        
        Font font = m_114481_();
        float lineSpacing = 10.0F;
        // Lines stack from the anchor upward by the block's height. For example, 3 lines give
        // yOffset = -20, so the lines sit at y -20, -10 and 0 in font units before the flip.
        float yOffset = -lineSpacing * (lines.size() - 1);
        
        for (int i = 0; i < lines.size(); i++) {
            Component text = lines.get(i);
            float yLineOffset = yOffset + i * lineSpacing;
            float xOffset = -font.m_92852_(text) / 2.0F;
            
            // The light comes from LightTexture.m_109885_(15, 15) rather than packedLight, so the
            // label's brightness does not follow the entity's light. The background color is
            // passed with each line, so each line gets its own backdrop.
            font.m_272077_(text, xOffset, yLineOffset, textColor, false, matrix, buffer, Font.DisplayMode.NORMAL, backgroundColor, LightTexture.m_109885_(15, 15));
        }
        
        // Restores the pose pushed above; without it the label transforms would leak into later
        // drawing.
        poseStack.m_85849_();
    }

    /**
     * Builds a new mutable list on each call. The translated true name from I18n.m_118938_ and the
     * level always come first, then an owner line when m_21824_() is true, then a PVP line when
     * the digimon tag's pvp flag is set.
     */
    private List<Component> getFloatingLabelLines(DigimonEntity digimon) {
        List<Component> lines = new ArrayList<>();
        
        lines.add(Component.m_237113_(I18n.m_118938_(digimon.setup.getTrueName())));
        lines.add(Component.m_237113_("Level: " + digimon.stats.getLevel()));
        
        if (digimon.m_21824_()) {
            UUID ownerUUID = digimon.m_21805_();
            String ownerName = "Unknown";
            
            // The owner name falls through in order: Unknown when there is no UUID, then the name
            // of a player found by UUID in the entity's level. Failing that, and only on a
            // ServerLevel, the name of the profile looked up through the server is used, or the
            // raw UUID string when that lookup is empty. On any other level with no matching
            // player, Unknown stays.
            if (ownerUUID != null) {
                Player owner = digimon.m_9236_().m_46003_(ownerUUID);
                if (owner != null) {
                    ownerName = owner.m_7755_().getString();
                } else if (digimon.m_9236_() instanceof ServerLevel serverLevel) {
                    Optional<GameProfile> profile = serverLevel.m_7654_().m_129927_().m_11002_(ownerUUID);
                    if (profile.isPresent()) {
                        ownerName = profile.get().getName();
                    } else {
                        ownerName = ownerUUID.toString();
                    }
                }
            }
            
            lines.add(Component.m_237113_("Owner: " + ownerName));
        }
        
        if (digimon.getDigimon().m_128471_("pvp")) {
            lines.add(Component.m_237113_("\u00a7CPVP: ON"));
        }
        
        return lines;
    }

    /**
     * Applies scale after the parent's own step. Sprite drawing takes a fixed scale for each form
     * and returns before the model-type scale or size class are read. Otherwise the scale is the
     * model-type base times the size-class multiplier; base 2.0 with size Huge gives 2.0 × 1.25 =
     * 2.5 on all three axes.
     */
    @Override
    protected void m_7546_(DigimonEntity animatable, PoseStack stackIn, float partialTickTime) {
        super.m_7546_(animatable, stackIn, partialTickTime);
        
        boolean renderingAsSprite = isRenderingAsSprite(animatable);
        if (renderingAsSprite) {
            float spriteScale = getSpriteFormScale(animatable);
            stackIn.m_85841_(spriteScale, spriteScale, spriteScale);
            return;
        }
        
        float baseScale = getScaleByModelType(animatable);
        float scaleMultiplier;
        
        // A String switch matches exact, case-sensitive values, so any other value, including
        // lowercase large, falls through to 1.0; a null here would throw NullPointerException. The
        // larger classes grow only up to 1.4285715, while Small, Tiny and Micro cut the size to
        // 0.3, 0.2 and 0.1.
        switch (animatable.setup.getScale()) {
            case "Large":
                scaleMultiplier = 1.1111112F;
                break;
            case "Huge":
                scaleMultiplier = 1.25F;
                break;
            case "Massive":
                scaleMultiplier = 1.4285715F;
                break;
            case "Small":
                scaleMultiplier = 0.3F;
                break;
            case "Tiny":
                scaleMultiplier = 0.2F;
                break;
            case "Micro":
                scaleMultiplier = 0.1F;
                break;
            default:
                scaleMultiplier = 1.0F;
                break;
        }
        
        float finalScale = baseScale * scaleMultiplier;
        stackIn.m_85841_(finalScale, finalScale, finalScale);
    }

    /**
     * Decides sprite drawing in order. The null check comes first because every later test reads
     * setup. A dotted entity, or a model type of exactly SPR, is always drawn as a sprite.
     * Otherwise the world's dot-mode rule turns only entities with m_21824_() false into sprites.
     */
    private static boolean isRenderingAsSprite(DigimonEntity digimon) {
        if (digimon == null || digimon.setup == null) {
            return true;
        }
        
        if (digimon.isDotted()) {
            return true;
        }
        
        String modelType = digimon.setup.getModelType();
        if ("SPR".equals(modelType)) {
            return true;
        }
        
        // With dot mode off in this world, a digimon that is neither dotted nor SPR is always
        // drawn as a model.
        return Rules.enableDotMode(digimon.m_9236_()) && !digimon.m_21824_();
    }

    /**
     * Maps the form to a fixed sprite scale. CHAMPION and ARMOR share 1.8, and any form not listed
     * gets 1.0. For example, ROOKIE gives 0.6 and MEGA gives 3.0.
     */
    private static float getSpriteFormScale(DigimonEntity digimon) {
        float scale;
        
        switch (digimon.stats.getForm()) {
            case BABY:
                scale = 0.2F;
                break;
            case INTRAINING:
                scale = 0.4F;
                break;
            case ROOKIE:
                scale = 0.6F;
                break;
            case CHAMPION:
            case ARMOR:
                scale = 1.8F;
                break;
            case ULTIMATE:
                scale = 2.4F;
                break;
            case MEGA:
                scale = 3.0F;
                break;
            default:
                scale = 1.0F;
                break;
        }
        
        return scale;
    }

    /**
     * HD and SD read different scales from the field guide entry named like the internal name.
     * Names with no entry use the entity's own stat scale, and any other model type gives 1.0.
     */
    public float getScaleByModelType(DigimonEntity digimon) {
        // Upper-cases with Locale.ROOT before the enum test, so numemon is checked as NUMEMON. The
        // test and valueOf use the same string, so valueOf cannot throw here.
        if (digimon.setup.getModelType().equals("HD")) {
            return EnumUtils.isValidEnum(FieldGuide.DigimonTypes.class, digimon.getInternalDigimonName().toUpperCase(Locale.ROOT)) 
                ? FieldGuide.DigimonTypes.valueOf(digimon.getInternalDigimonName().toUpperCase(Locale.ROOT)).getScale() 
                : digimon.stats.getScale();
        }
        
        // Same lookup as the HD branch but reads getSDScale(), so one field guide entry can size
        // the two model types differently.
        if (digimon.setup.getModelType().equals("SD")) {
            return EnumUtils.isValidEnum(FieldGuide.DigimonTypes.class, digimon.getInternalDigimonName().toUpperCase(Locale.ROOT)) 
                ? FieldGuide.DigimonTypes.valueOf(digimon.getInternalDigimonName().toUpperCase(Locale.ROOT)).getSDScale() 
                : digimon.stats.getScale();
        }
        
        return 1.0F;
    }

    /**
     * Picks the texture in three tiers. A spiral entity uses textures/entity/<digimon texture>.png
     * with no change of case. Otherwise a special texture that is neither blank nor exactly
     * default selects a folder under hd/base. Only after both does the table give its texture, or
     * the fallback's when the name has no key.
     */
    @Override
    public ResourceLocation m_5478_(DigimonEntity entity) {
        if (entity.isSpiral()) {
            return ResourceLocation.fromNamespaceAndPath("digimobs", "textures/entity/" + entity.setup.getDigimonTexture() + ".png");
        }
        
        String specialTexture = entity.setup.getSpecialTexture();
        if (specialTexture != null && !specialTexture.isBlank() && !specialTexture.equals("default")) {
            // Both parts are lower-cased; special texture Dark with digimon texture Numemon gives
            // textures/entity/hd/base/dark/numemon.png. The default test above is case-sensitive,
            // so Default also lands here and builds its path from getDigimonTexture() rather than
            // from the table.
            return ResourceLocation.fromNamespaceAndPath("digimobs",
                    "textures/entity/hd/base/" + specialTexture.toLowerCase(Locale.ROOT) + "/" + entity.setup.getDigimonTexture().toLowerCase(Locale.ROOT) + ".png");
        }
        
        Entry entry = entries.get(entity.getInternalDigimonName());
        return entry != null ? entry.tex : fallback.tex;
    }

    // Multiplies every vertex color by the mutation tint before passing it on
    private static final class MutationTintVertexConsumer implements VertexConsumer {
        /**
         * Each override forwards to delegate. Where the interface chains, it returns this wrapper
         * rather than the delegate's result, so later calls in a chain still pass through the
         * tint. The three channel fields hold 0..255 values unpacked in m_7392_.
         */
        private final VertexConsumer delegate;
        private final int red;
        private final int green;
        private final int blue;

        private MutationTintVertexConsumer(VertexConsumer delegate, int red, int green, int blue) {
            this.delegate = delegate;
            this.red = red;
            this.green = green;
            this.blue = blue;
        }

        @Override
        public VertexConsumer m_5483_(double x, double y, double z) {
            // Position values pass through unchanged; only the two color methods alter anything.
            this.delegate.m_5483_(x, y, z);
            return this;
        }

        @Override
        public VertexConsumer m_6122_(int red, int green, int blue, int alpha) {
            // Scales each channel by tint/255 with integer division, which truncates: red 200 with
            // a tint red of 128 gives 200 * 128 / 255 = 100. A tint channel of 255 leaves the
            // color unchanged, 0 blacks it out, and alpha passes through as given.
            this.delegate.m_6122_(red * this.red / 255, green * this.green / 255, blue * this.blue / 255, alpha);
            return this;
        }

        @Override
        public VertexConsumer m_7421_(float u, float v) {
            // Texture coordinates are forwarded unchanged, as are the two int-pair methods and the
            // float triple below.
            this.delegate.m_7421_(u, v);
            return this;
        }

        @Override
        public VertexConsumer m_7122_(int u, int v) {
            this.delegate.m_7122_(u, v);
            return this;
        }

        @Override
        public VertexConsumer m_7120_(int u, int v) {
            this.delegate.m_7120_(u, v);
            return this;
        }

        @Override
        public VertexConsumer m_5601_(float x, float y, float z) {
            this.delegate.m_5601_(x, y, z);
            return this;
        }

        @Override
        public void m_5752_() {
            // Forwarded as is; the wrapper keeps no per-vertex state, so nothing needs resetting
            // here.
            this.delegate.m_5752_();
        }

        @Override
        public void m_7404_(int red, int green, int blue, int alpha) {
            // Applies the same per-channel scaling as the other color method, so colors sent
            // through either one are tinted.
            this.delegate.m_7404_(red * this.red / 255, green * this.green / 255, blue * this.blue / 255, alpha);
        }

        @Override
        public void m_141991_() {
            // Forwarded unchanged, with no tint state involved.
            this.delegate.m_141991_();
        }
    }
}

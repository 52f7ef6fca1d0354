package mod.cyan.digimobs.block.digifarm;

import it.unimi.dsi.fastutil.ints.Int2ObjectMap;
import it.unimi.dsi.fastutil.ints.Int2ObjectOpenHashMap;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.annotation.Nullable;

import mod.cyan.digimobs.entities.DigimonEntity;
import mod.cyan.digimobs.init.ModTiles;
import mod.cyan.digimobs.item.VPetItem;
import mod.cyan.digimobs.player.DigimobsPlayerData;
import mod.cyan.digimobs.player.DigimobsPlayerDataAccess;

import net.minecraft.core.BlockPos;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.items.ItemStackHandler;

import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.util.GeckoLibUtil;
import software.bernie.geckolib.util.RenderUtils;

public class DigiFarmTile extends BlockEntity implements GeoAnimatable {

    // ---------------- SAVED DATA ----------------
    private UUID owner;
    private DigiFarmAreas area = DigiFarmAreas.ISLAND;

    // ---------------- RUNTIME STATE ----------------
    private boolean active;
    private boolean needsRefresh;

    /**
     * Written into each resident's persistent data. Together with TAG_FARM_FP, this is how
     * residents are matched back to their slot and stack.
     */
    public static final String TAG_FARM_SLOT = "DigiFarmSlot";

    private boolean displayAreaSet = false;
    public static final String TAG_FARM_FP   = "DigiFarmFP";
    private static final double FARM_HARD_LIMIT_EXTRA = 8.0;
    private static final double FARM_HARD_VERTICAL_LIMIT = 24.0;
    // Prevent double-processing during a single tick when moving areas / despawning.
    private long lastCriticalOpTick = Long.MIN_VALUE;

    /**
     * Maps a slot index to the UUID of its loaded resident. It only tracks entities spawned during
     * this session.
     */
    private final Int2ObjectMap<UUID> slotToEntity = new Int2ObjectOpenHashMap<>();
	/**
	 * Six slots. Every loop over slots, and the slot range checks, assume exactly 6.
	 */
	private final NonNullList<ItemStack> cachedVpets = NonNullList.m_122780_(6, ItemStack.f_41583_);

    // ---------------- CONSTANTS ----------------
    private static final int PASSIVE_EXP_INTERVAL_TICKS = 200; // 10s
    private static final int PASSIVE_EXP_AMOUNT = 1;
    private long nextPassiveExpTick = 0L;

    // ---------------- CONSTRUCTOR ----------------
    public DigiFarmTile(BlockPos pos, BlockState state) {
        super(ModTiles.DIGIFARMTILE.get(), pos, state);
    }

    
    public void onLoad() {
        // Only server levels register with the manager.
        if (this.f_58857_ instanceof ServerLevel sl) {
            DigiFarmManager.register(sl, this);
        }
    }

    @Override
    public void m_7651_() {
        // Cleanup runs only on the server. Clients hold no residents of their own.
        if (this.f_58857_ != null && !this.f_58857_.f_46443_) {
            DigiFarmManager.unregister((ServerLevel) this.f_58857_, this);
            cleanupOnUnload();
        }
        super.m_7651_();
    }

    // ---------------- OWNER ----------------
    public void requestRefresh() {
        this.needsRefresh = true;
        this.m_6596_();
    }

    public void setOwner(UUID owner) {
        this.owner = owner;
        this.m_6596_();
    }

    public UUID getOwner() {
        return owner;
    }

    // ---------------- AREA ----------------
    public void setArea(DigiFarmAreas area) {
        // Fall back to the default area when none is given.
        if (area == null) area = DigiFarmAreas.ISLAND;

        this.area = area;
        this.m_6596_();
        if (this.f_58857_ instanceof ServerLevel sl) {
            // Send a block update so clients re-render the board.
            BlockState state = this.m_58900_();
            sl.m_7260_(this.f_58858_, state, state, 3);
        }
    }

    public DigiFarmAreas getArea() {
        return area;
    }

    // ---------------- PASTURE CONFIG ----------------
    public BlockPos pastureCenter() {
        // center of the board area is the block position
        return this.f_58858_;
    }

    public int pastureRadiusBlocks() {
        // 6-block radius
        return 6;
    }

    public double activationRadiusSqr() {
        // player must be within this distance to activate
        double r = 48.0;
        return r * r;
    }

    // ---------------- SERVER TICK ----------------
    void serverTick(ServerLevel level) {
        final long gameTime = level.m_46467_();
		// Don't spawn any farm residents until an Area has been chosen for this board.
		if (!this.displayAreaSet) {
			this.active = false;
			// Every 40 ticks, so cleanup of an unset board is throttled rather than run each tick.
			if ((gameTime % 40L) == 0L) discardSpawnedResidents(level);
			return;
		}

        // Without an owner there is no player storage to spawn from.
        if (this.owner == null) {
            this.active = false;
            if ((gameTime % 40L) == 0L) discardSpawnedResidents(level);
            return; // no owner = no data
        }

        // Activation: once ANY player enters the activation radius, we switch the board to "active"
        // and spawn directly from saved player data. When the player leaves, we store positions
        // back into the VPet items and despawn all board vPets.
        BlockPos c = pastureCenter();
        double cx = c.m_123341_() + 0.5;
        double cy = c.m_123342_() + 0.5;
        double cz = c.m_123343_() + 0.5;

        // The square root gives back 48 blocks. Any player counts, not only the owner.
        double r = Math.sqrt(activationRadiusSqr());
        boolean shouldBeActive = level.m_45924_(cx, cy, cz, r, false) != null;

        ServerPlayer ownerPlayer = level.m_7654_().m_6846_().m_11259_(this.owner);
        boolean ownerOnline = ownerPlayer != null;

        // Safety clamp: never allow farm pets to wander far from their pasture.
        if ((gameTime & 7L) == 0L) {
            discardOutOfBoundsResidents(level);
        }

        if (!shouldBeActive) {
            if (this.active) {
                this.active = false;

                // Positions and state can only be written back while the owner's data is
                // reachable. Otherwise residents are simply removed.
                if (ownerOnline) {
                    DigimobsPlayerData pd = DigimobsPlayerDataAccess.get(ownerPlayer);
                    storeAndDespawn(level, ownerPlayer, pd);
                } else {
                    // Best-effort: if owner isn't available, just remove loaded board pets.
                    discardSpawnedResidents(level);
                }
            } else {
                // If nothing is loaded and a player is away, keep things clean.
                if ((gameTime % 80L) == 0L) {
                    discardSpawnedResidents(level);
                }
            }
            return;
        }

        // shouldBeActive == true
        if (!this.active) {
            // Rising-edge: spawn path.
            this.active = true;

            // Rebuild the cache before spawning, so a later offline phase spawns the same vPets.
            if (ownerOnline) {
                DigimobsPlayerData pd = DigimobsPlayerDataAccess.get(ownerPlayer);
                rebuildCacheFromPlayerStorage(pd);
                spawnFromStorage(level, ownerPlayer, pd);
            } else {
                // Owner offline: spawn from the cached vPets.
                spawnFromCache(level);
            }
            return;
        }

        // Already active: keep updated.
        if (ownerOnline) {
            DigimobsPlayerData pd = DigimobsPlayerDataAccess.get(ownerPlayer);

            // On explicit refresh (e.g. after moving areas or using the screen), rebuild cache
            // from storage and reconcile what's currently loaded.
            if (this.needsRefresh) {
                this.needsRefresh = false;
                rebuildCacheFromPlayerStorage(pd);
                refreshResidents(level, ownerPlayer, pd);
            } else if ((gameTime % 40L) == 0L) {
                // Periodic resync to catch storage-side edits (like evolving an egg) and ensure
                // loaded residents stay matched to the current stored vPets.
                rebuildCacheFromPlayerStorage(pd);
                refreshResidents(level, ownerPlayer, pd);
            }

            // Passive EXP
            if (gameTime >= this.nextPassiveExpTick) {
                // nextPassiveExpTick starts at 0 and is not saved, so the first active tick after
                // a load grants EXP at once. After that it grants 1 EXP every 200 ticks.
                this.nextPassiveExpTick = gameTime + PASSIVE_EXP_INTERVAL_TICKS;

                ItemStackHandler storage = pd.getDigiFarm().getArea(this.area).getStorage();
                boolean changed = false;

                for (int i = 0; i < storage.getSlots(); i++) {
                    ItemStack stack = storage.getStackInSlot(i);
                    if (stack.m_41619_()) continue;
                    if (!(stack.m_41720_() instanceof VPetItem)) continue;

                    if (DigiFarmUtils.addPassiveExpToVPet(stack, PASSIVE_EXP_AMOUNT)) {
                        // Writing the stack back through setStackInSlot lets the handler register
                        // the change, even though the stack was edited in place.
                        storage.setStackInSlot(i, stack); // ensure updated
                        // The loaded resident gets it too, as it is written back over the stack when stored.
                        if (slotToEntity.get(i) != null && level.m_8791_(slotToEntity.get(i)) instanceof DigimonEntity d) d.stats.setExp(d.stats.getExp() + PASSIVE_EXP_AMOUNT);
                        changed = true;
                    }
                }

                if (changed) {
                    // The cache is rebuilt so an offline spawn uses the stacks after the EXP was
                    // added.
                    rebuildCacheFromPlayerStorage(pd);
                    pd.sync(ownerPlayer);
                    m_6596_();
                }
            }
        } else {
            // Owner went offline while the area is active: keep residents loaded from the cache.
            if (this.needsRefresh) {
                this.needsRefresh = false;
                spawnFromCache(level);
            } else if ((gameTime % 40L) == 0L) {
                spawnFromCache(level);
            }
        }
    }

	/** Despawn loaded residents for this board (safety/offline/cleanup only). */
	private void discardSpawnedResidents(ServerLevel level) {
		discardAllResidents(level);
	}

	private void refreshResidents(ServerLevel level, ServerPlayer ownerPlayer, DigimobsPlayerData pd) {
		DigiFarmAreaData areaData = pd.getDigiFarm().getArea(this.area);
		if (areaData == null) return;

		// Reconcile first so residents whose stored vPet changed are discarded. The loop below
		// then respawns them with the new fingerprint.
		reconcileResidents(level, pd);

		BlockPos c = pastureCenter();
		int radius = pastureRadiusBlocks();

		for (int slot = 0; slot < 6; slot++) {
			ItemStack stack = areaData.getStorage().getStackInSlot(slot);
			UUID id = slotToEntity.get(slot);
			Entity ent = (id == null) ? null : level.m_8791_(id);

			boolean hasVpet = (!stack.m_41619_() && stack.m_41720_() instanceof VPetItem);
			if (!hasVpet) {
				// Slot empty/invalid: remove resident if any
				if (ent instanceof DigimonEntity d) {
					d.m_146870_();
				}
				slotToEntity.remove(slot);
				continue;
			}

			// Still evolving? Keep the egg item in storage and don't spawn a pet.
			if (isEggVPet(stack)) {
				continue;
			}

			// A resident is only spawned when none is loaded. Residents that are alive and still
			// match are left in place.
			if (!(ent instanceof DigimonEntity)) {
				// Missing resident: spawn a fresh one next to the board.
				DigimonEntity spawned = VPetCodec.spawnFromVPet(level, stack);
				if (spawned == null) continue;

				// Slots form a 3x2 grid with 1.7-block spacing. ox is -1, 0 or 1 and oz is 0 or 1,
				// so slot 4 lands at (x+0.5, y+1, z+1.2 + 0.5) and slot 5 at (x+2.2, y+1, z+2.2).
				// Only the +Z side of the board is used.
				int ox = (slot % 3) - 1;
				int oz = (slot / 3);
				spawned.m_7678_(
						c.m_123341_() + 0.5 + (ox * 1.7),
						c.m_123342_() + 1.0,
						c.m_123343_() + 0.5 + (oz * 1.7),
						level.f_46441_.m_188501_() * 360.0F,
						0.0F);

				spawned.setFarmResident(true);
				spawned.setFarmBounds(c, radius);
				spawned.m_6710_(null);

				spawned.getPersistentData().m_128405_(TAG_FARM_SLOT, slot);
				spawned.getPersistentData().m_128359_(TAG_FARM_FP, fingerprint(stack));

				level.m_7967_(spawned);
				slotToEntity.put(slot, spawned.m_20148_());
			}
		}

		m_6596_();
	}

    private void spawnFromStorage(ServerLevel level, ServerPlayer ownerPlayer, DigimobsPlayerData pd) {
        DigiFarmAreaData areaData = pd.getDigiFarm().getArea(this.area);
        if (areaData == null) return;

        reconcileResidents(level, pd);

        BlockPos c = pastureCenter();
        int radius = pastureRadiusBlocks();

        for (int slot = 0; slot < 6; slot++) {
            // Ensure exactly one resident exists (no duplicates with slot ownership)
            ItemStack stack = areaData.getStorage().getStackInSlot(slot);

            if (stack.m_41619_() || !(stack.m_41720_() instanceof VPetItem)) continue;

            // Still evolving? Keep the egg item in storage and don't spawn a pet.
            if (isEggVPet(stack)) continue;

            UUID existing = slotToEntity.get(slot);
            if (existing != null && level.m_8791_(existing) != null) continue;

            DigimonEntity spawned = VPetCodec.spawnFromVPet(level, stack);
            if (spawned == null) continue;

            int ox = (slot % 3) - 1;
            int oz = (slot / 3);
            spawned.m_7678_(
                    c.m_123341_() + 0.5 + (ox * 1.7),
                    c.m_123342_() + 1.0,
                    c.m_123343_() + 0.5 + (oz * 1.7),
                    level.f_46441_.m_188501_() * 360.0F,
                    0.0F);

            spawned.setFarmResident(true);
            spawned.setFarmBounds(c, radius);
            spawned.m_6710_(null);

            spawned.getPersistentData().m_128405_(TAG_FARM_SLOT, slot);
            spawned.getPersistentData().m_128359_(TAG_FARM_FP, fingerprint(stack));

            level.m_7967_(spawned);
            slotToEntity.put(slot, spawned.m_20148_());
        }

        m_6596_();
    }

    private void storeAndDespawn(ServerLevel level, ServerPlayer ownerPlayer, DigimobsPlayerData pd) {
        // Defensive: prevent edge cases where storage hierarchy isn't initialized yet.
        if (pd == null) {
            // At minimum, ensure board pets are removed to avoid wandering.
            discardAllResidents(level);
            return;
        }
        DigiFarmAreaData areaData = pd.getDigiFarm().getArea(this.area);
        if (areaData == null) {
            // At minimum, ensure board pets are removed to avoid wandering.
            discardAllResidents(level);
            return;
        }

        final long gameTime = level.m_46467_();
        // If the same board gets processed twice in a tick (rare but possible when changing areas),
        // never recompute storeback from a partially despawned set.
        if (this.lastCriticalOpTick == gameTime) {
            discardAllResidents(level);
            return;
        }
        this.lastCriticalOpTick = gameTime;

        // Snapshot the currently loaded linked residents once, then store/despawn.
        reconcileResidents(level, pd);

        // Runs on the map that reconcileResidents just rebuilt. Discarding entities here does not
        // touch slotToEntity, so iterating it while discarding is fine.
        for (Int2ObjectMap.Entry<UUID> e : slotToEntity.int2ObjectEntrySet()) {
            int slot = e.getIntKey();
            UUID id = e.getValue();
            if (id == null) continue;

            Entity ent = level.m_8791_(id);
            if (ent instanceof DigimonEntity d && d.m_6084_()) {
                // Write the entity back only if the stored vPet still matches it.
                ItemStack stack = areaData.getStorage().getStackInSlot(slot);
                if (!stack.m_41619_() && stack.m_41720_() instanceof VPetItem) {
                    String expected = d.getPersistentData().m_128461_(TAG_FARM_FP);
                    String current = fingerprint(stack);
                    // An empty tag never matches, so a resident without a fingerprint is despawned
                    // without being written back. A stack whose tag lacks every field still gives
                    // "||", not "".
                    if (!expected.isEmpty() && expected.equals(current)) {
                        VPetCodec.writeEntityIntoVPet(stack, d);
                    }
                }

                d.m_146870_();
            }
        }

        // Also removes residents that match this board but were not in slotToEntity, and clears
        // the map.
        discardAllResidents(level);

        rebuildCacheFromPlayerStorage(pd);
        pd.sync(ownerPlayer);
        m_6596_();
    }

    private void reconcileResidents(ServerLevel level, DigimobsPlayerData pd) {
        DigiFarmAreaData areaData = pd.getDigiFarm().getArea(this.area);
        if (areaData == null) {
            // No area: despawn all
            for (DigimonEntity d : findResidents(level)) {
                d.m_146870_();
            }
            slotToEntity.clear();
            m_6596_();
            return;
        }

        // Collect ALL residents in area and enforce: 1 resident max per slot.
        // Any duplicates are discarded immediately (post-duplication cleanup).
        Map<Integer, DigimonEntity> seenSlot = new HashMap<>();

        for (DigimonEntity d : findResidents(level)) {
            // Resolve slot strictly from the entity tag. (No fallback guessing.)
            int slot = d.getPersistentData().m_128451_(TAG_FARM_SLOT);
            if (slot < 0 || slot >= 6) {
                d.m_146870_();
                continue;
            }

            // Safety clamp on reconcile too.
            if (isPastFarmHardLimit(d)) {
                d.m_146870_();
                continue;
            }

            // Must match current stored vPet fingerprint (prevents mismatches)
            ItemStack stack = areaData.getStorage().getStackInSlot(slot);
            if (stack.m_41619_() || !(stack.m_41720_() instanceof VPetItem)) {
                d.m_146870_();
                continue;
            }

            String expected = d.getPersistentData().m_128461_(TAG_FARM_FP);
            String current = fingerprint(stack);
            if (expected.isEmpty() || !expected.equals(current)) {
                d.m_146870_();
                continue;
            }

            // Keep the first valid for this slot; discard any duplicates.
            DigimonEntity existing = seenSlot.putIfAbsent(slot, d);
            if (existing != null && existing != d) {
                d.m_146870_();
            }
        }

        // Rebuild runtime slot map from survivors
        slotToEntity.clear();
        // Only survivors that are still alive get a map entry. A slot with no survivor stays
        // unmapped, so the spawn paths will refill it.
        for (Map.Entry<Integer, DigimonEntity> e : seenSlot.entrySet()) {
            DigimonEntity d = e.getValue();
            if (d.m_6084_()) {
                slotToEntity.put(e.getKey(), d.m_20148_());
            }
        }

        m_6596_();
    }

    private void cleanupOnUnload() {
        // Despawn all farm residents and clear runtime refs.
        if (this.f_58857_ instanceof ServerLevel sl) {
            discardAllResidents(sl);
            this.active = false;
            this.needsRefresh = false;
            this.slotToEntity.clear();
            this.m_6596_();
        }
    }

    // ---------------- NBT ----------------
    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);

        if (owner != null) {
            tag.m_128362_("Owner", owner);
        }

        tag.m_128359_("Area", area.name());

        // Persist the cached vPets so a cold chunk-load rehydrates residents immediately.
        ListTag cacheList = new ListTag();
        for (int i = 0; i < cachedVpets.size(); i++) {
            ItemStack s = cachedVpets.get(i);
            if (s.m_41619_()) continue;
            CompoundTag e = new CompoundTag();
            e.m_128405_("Slot", i);
            CompoundTag stackTag = new CompoundTag();
            s.m_41739_(stackTag);
            e.m_128365_("Stack", stackTag);
            cacheList.add(e);
        }
        tag.m_128365_("CachedVpets", cacheList);

        tag.m_128379_("DisplayAreaSet", displayAreaSet);
        tag.m_128405_("DisplayArea", this.area.ordinal());
    }

    // ---------------- CLIENT SYNC ----------------
    // Make the client receive block entity data (needed for GeckoLib rendering updates)
    @Override
    public CompoundTag m_5995_() {
        // The update tag is the full saved data. Clients therefore receive the owner, the area and
        // the cached vPet stacks.
        return this.m_187482_();
    }

    @Nullable
    @Override
    public Packet<ClientGamePacketListener> m_58483_() {
        return ClientboundBlockEntityDataPacket.m_195640_(this);
    }

    @Override
    public void handleUpdateTag(CompoundTag tag) {
        // Clients go through the same load path, which also resets active and the slot map on
        // their side.
        this.m_142466_(tag);
    }

    public void switchDisplayArea(ServerLevel level, ServerPlayer ownerPlayer, DigimobsPlayerData pd, DigiFarmAreas newArea) {
        if (newArea == null) newArea = DigiFarmAreas.ISLAND;
        if (pd == null) return;

        final boolean wasActive = this.active;
        final boolean sameArea = (this.area == newArea);

        // Choosing an area marks the board as set up.
        this.displayAreaSet = true;

        // Avoid double refresh. Any internal refreshResidents(...) we call will satisfy the need.
        this.needsRefresh = false;

        if (sameArea) {
            // No need to move items; just reconcile residents if they're currently active.
            rebuildCacheFromPlayerStorage(pd);
            // Residents stay loaded only if a player was already near the board. Otherwise any
            // leftovers are removed.
            if (wasActive) {
                refreshResidents(level, ownerPlayer, pd);
            } else {
                discardAllResidents(level);
            }
            m_6596_();
            BlockState state = this.m_58900_();
            level.m_7260_(this.f_58858_, state, state, 3);
            return;
        }

        // Moving from one area to another: store/despawn the old area (if active) then re-spawn
        // into the new area without forcing an active→inactive→active flicker.
        if (wasActive) {
            // Must run before this.area changes, because storeAndDespawn writes back into the
            // storage of the area that is current.
            storeAndDespawn(level, ownerPlayer, pd);
        } else {
            discardAllResidents(level);
        }
        
        // Apply new area and synchronise client.
        this.area = newArea;
        // Restores the flag so the board stays active across the move, with no inactive tick in
        // between.
        this.active = wasActive;

        // The cache must mirror the new area before any offline spawn reads from it.
        rebuildCacheFromPlayerStorage(pd);

        if (wasActive) {
            spawnFromStorage(level, ownerPlayer, pd);
        }

        m_6596_();
        BlockState state = this.m_58900_();
        level.m_7260_(this.f_58858_, state, state, 3);
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);

        this.owner = tag.m_128441_("Owner") ? tag.m_128342_("Owner") : null;
        this.area = DigiFarmAreas.safeValueOf(tag.m_128461_("Area"));

        // Do NOT restore any entity references from storage (only metadata)
        this.slotToEntity.clear();

        this.active = false;
        this.needsRefresh = false;

        // Clear every slot first, so slots missing from the saved list load as empty instead of
        // keeping stale stacks.
        for (int i = 0; i < cachedVpets.size(); i++) cachedVpets.set(i, ItemStack.f_41583_);

        // 9 = list tag, 10 = compound tag
        if (tag.m_128425_("CachedVpets", 9)) {
            ListTag list = tag.m_128437_("CachedVpets", 10);
            for (int i = 0; i < list.size(); i++) {
                CompoundTag e = list.m_128728_(i);
                int slot = e.m_128451_("Slot");
                // Entries whose slot is outside 0..5 are ignored.
                if (slot < 0 || slot >= cachedVpets.size()) continue;
                if (!e.m_128425_("Stack", 10)) continue;
                ItemStack s = ItemStack.m_41712_(e.m_128469_("Stack"));
                cachedVpets.set(slot, s.m_41619_() ? ItemStack.f_41583_ : s);
            }
        }

        this.displayAreaSet = tag.m_128471_("DisplayAreaSet");
        // When both are present and in range, the ordinal overrides the saved "Area" name.
        // Reordering the DigiFarmAreas constants would remap boards saved earlier.
        if (tag.m_128441_("DisplayArea")) {
            int ord = tag.m_128451_("DisplayArea");
            DigiFarmAreas[] vals = DigiFarmAreas.values();
            if (ord >= 0 && ord < vals.length) {
                this.area = vals[ord];
            }
        }
    }
    
    public void setDisplayAreaSet(boolean v) {
        this.displayAreaSet = v;
        // Unsetting the area stops the board. On a client only the map is cleared, because no
        // entities are touched there.
        if (!v) {
            this.active = false;
            this.needsRefresh = false;

            // Despawn any farm residents that are tied to this board.
            if (this.f_58857_ instanceof ServerLevel sl) {
                discardAllResidents(sl);
            } else {
                this.slotToEntity.clear();
            }
        }

        this.m_6596_();
        if (this.f_58857_ instanceof ServerLevel sl) {
            BlockState state = this.m_58900_();
            sl.m_7260_(this.f_58858_, state, state, 3);
        }
    }

    // ---------------- CACHE ----------------
    private void rebuildCacheFromPlayerStorage(DigimobsPlayerData pd) {
        DigiFarmAreaData areaData = pd.getDigiFarm().getArea(this.area);
        if (areaData == null) return;
        ItemStackHandler storage = areaData.getStorage();

        for (int i = 0; i < 6; i++) {
            ItemStack s = storage.getStackInSlot(i);
            // The copy keeps later edits to the cache from changing the stack held in player
            // storage.
            cachedVpets.set(i, s.m_41619_() ? ItemStack.f_41583_ : s.m_41777_());
        }
        m_6596_();
    }

    private void spawnFromCache(ServerLevel level) {
        reconcileCacheResidents(level);

        BlockPos c = pastureCenter();
        int radius = pastureRadiusBlocks();

        for (int slot = 0; slot < 6; slot++) {
            ItemStack stack = cachedVpets.get(slot);
            if (stack.m_41619_() || !(stack.m_41720_() instanceof VPetItem)) continue;

            // Still evolving? Keep the egg item in cache and don't spawn a pet.
            if (isEggVPet(stack)) continue;

            UUID existing = slotToEntity.get(slot);
            if (existing != null) {
                Entity e = level.m_8791_(existing);
                // An existing entry only blocks a spawn when its entity is still alive.
                if (e instanceof DigimonEntity existingDigi && existingDigi.m_6084_()) continue;
            }

            DigimonEntity spawned = VPetCodec.spawnFromVPet(level, stack);
            if (spawned == null) continue;

            int ox = (slot % 3) - 1;
            int oz = (slot / 3);
            spawned.m_7678_(
                    c.m_123341_() + 0.5 + (ox * 1.7),
                    c.m_123342_() + 1.0,
                    c.m_123343_() + 0.5 + (oz * 1.7),
                    level.f_46441_.m_188501_() * 360.0F,
                    0.0F);

            spawned.setFarmResident(true);
            spawned.setFarmBounds(c, radius);
            spawned.m_6710_(null);

            spawned.getPersistentData().m_128405_(TAG_FARM_SLOT, slot);
            spawned.getPersistentData().m_128359_(TAG_FARM_FP, fingerprint(stack));

            level.m_7967_(spawned);
            slotToEntity.put(slot, spawned.m_20148_());
        }

        m_6596_();
    }

    // ---------------- UTIL ----------------
    private static String fingerprint(ItemStack stack) {
        if (stack == null || stack.m_41619_()) return "";
        CompoundTag tag = stack.m_41783_();
        if (tag == null) return "";

        // prefer stable identity if present (but support multiple key styles)
        String internal = tag.m_128461_("Internal");
        if (internal == null || internal.isEmpty()) internal = tag.m_128461_("internalname");

        String nick = tag.m_128461_("Name");
        if (nick == null || nick.isEmpty()) nick = tag.m_128461_("Nickname");
        if (nick == null || nick.isEmpty()) nick = tag.m_128461_("name");

        // include the stored digimon's UUID, or its "Digimon" string, if available
        String extra = "";
        // A stored UUID takes priority over the "Digimon" string.
        if (tag.m_128425_("digimon", 10)) {
            CompoundTag d = tag.m_128469_("digimon");
            if (d.m_128403_("UUID")) {
                extra = d.m_128342_("UUID").toString();
            } else {
                String s = d.m_128461_("Digimon");
                if (s != null && !s.isEmpty()) extra = s;
            }
        }

        // Fields are joined as internal|nick|extra. A tag with Internal "x" and nothing else gives
        // "x||".
        return internal + "|" + nick + "|" + extra;
    }

    // ---------------- GECKOLIB ----------------
    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        controllers.add(new AnimationController<>(this, state ->
                state.setAndContinue(RawAnimation.begin().thenLoop("idle"))
        ));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }

    @Override
    public void onChunkUnloaded() {
        if (this.f_58857_ instanceof ServerLevel sl) {
            DigiFarmManager.unregister(sl, this);
            // Ensure board pets don't persist/wander when chunks unload.
            discardAllResidents(sl);
            this.active = false;
            this.needsRefresh = false;
            this.slotToEntity.clear();
            this.m_6596_();
        }
        super.onChunkUnloaded();
    }

    private static boolean isEggVPet(ItemStack stack) {
        if (stack.m_41619_()) return false;
        CompoundTag tag = stack.m_41783_();
        if (tag == null) return false;

        // Eggs have an "internalname" string tag (type 8) that ends in "_egg".
        if (!tag.m_128425_("internalname", 8)) return false;
        String internal = tag.m_128461_("internalname");
        if (internal.isEmpty()) return false;

        // Case-insensitive suffix check.
        final String suffix = "_egg";
        int len = internal.length();
        if (len < suffix.length()) return false;
        // Case-insensitive, so "x_EGG" and "x_egg" both count as eggs.
        return internal.regionMatches(true, len - suffix.length(), suffix, 0, suffix.length());
    }

    // ---------------- FARM RESIDENT CLEANUP ----------------
    private AABB residentSearchBox() {
        // Uses the activation radius as an XZ range. Vertical extent is broad so we don't miss
        // positions slightly above/below the block center.
        BlockPos c = pastureCenter();
        double r = Math.sqrt(activationRadiusSqr());
        // With r = 48 the box spans 96 blocks on X and Z. Vertically it runs from 32 below to 64
        // above the block, so a block at y=64 covers y 32..128.
        return new AABB(
                c.m_123341_() + 0.5 - r,
                c.m_123342_() - 32.0,
                c.m_123343_() + 0.5 - r,
                c.m_123341_() + 0.5 + r,
                c.m_123342_() + 64.0,
                c.m_123343_() + 0.5 + r);
    }

    /**
     * Both paths require the entity's farm position to equal this board's position. Farms at
     * different positions never claim each other's residents.
     */
    private boolean isResidentOfThisFarm(DigimonEntity d) {
        if (d == null || !d.m_6084_()) return false;
        // Strongest identity: runtime farm marker
        if (d.isFarmResident() && pastureCenter().equals(d.getFarmPos())) return true;

        // Fallback identity: persistent slot (int tag, type 3) + fingerprint (string tag, type 8)
        CompoundTag p = d.getPersistentData();
        // Either tag is enough on the fallback path.
        boolean hasFarmSlot = p.m_128425_(TAG_FARM_SLOT, 3);
        boolean hasFarmFingerprint = p.m_128425_(TAG_FARM_FP, 8);
        if (!hasFarmSlot && !hasFarmFingerprint) return false;
        return pastureCenter().equals(d.getFarmPos());
    }

    private List<DigimonEntity> findResidents(ServerLevel level) {
        return level.m_6443_(DigimonEntity.class, residentSearchBox(), this::isResidentOfThisFarm);
    }

    private void discardAllResidents(ServerLevel level) {
        for (DigimonEntity d : findResidents(level)) {
            d.m_146870_();
        }
        this.slotToEntity.clear();
        this.m_6596_();
    }

    private void reconcileCacheResidents(ServerLevel level) {
        // Keep one resident per slot; discard duplicates and clear mismatches.
        Map<Integer, DigimonEntity> seenSlot = new HashMap<>();

        for (DigimonEntity d : findResidents(level)) {
            int slot = d.getPersistentData().m_128451_(TAG_FARM_SLOT);
            if (slot < 0 || slot >= 6) {
                d.m_146870_();
                continue;
            }

            // Safety clamp on cache reconcile too.
            if (isPastFarmHardLimit(d)) {
                d.m_146870_();
                continue;
            }

            ItemStack stack = cachedVpets.get(slot);
            if (stack.m_41619_() || !(stack.m_41720_() instanceof VPetItem)) {
                d.m_146870_();
                continue;
            }

            String expected = d.getPersistentData().m_128461_(TAG_FARM_FP);
            String current = fingerprint(stack);
            if (expected.isEmpty() || !expected.equals(current)) {
                d.m_146870_();
                continue;
            }

            DigimonEntity existing = seenSlot.putIfAbsent(slot, d);
            if (existing != null && existing != d) {
                d.m_146870_();
            }
        }

        this.slotToEntity.clear();
        for (Map.Entry<Integer, DigimonEntity> e : seenSlot.entrySet()) {
            if (e.getValue().m_6084_()) {
                this.slotToEntity.put(e.getKey(), e.getValue().m_20148_());
            }
        }

        this.m_6596_();
    }

    private boolean isPastFarmHardLimit(DigimonEntity d) {
        BlockPos c = pastureCenter();
        int radius = pastureRadiusBlocks();

        // With the 6-block radius this allows 14 blocks horizontally (196 squared). Vertically the
        // limit is 24 blocks, measured from the block's y rather than its centre.
        double allowed = Math.max(2.0, radius) + FARM_HARD_LIMIT_EXTRA;
        double dx = d.m_20185_() - (c.m_123341_() + 0.5);
        double dy = d.m_20186_() - c.m_123342_();
        double dz = d.m_20189_() - (c.m_123343_() + 0.5);
        return (dx * dx + dz * dz) > (allowed * allowed) || Math.abs(dy) > FARM_HARD_VERTICAL_LIMIT;
    }

    private void discardOutOfBoundsResidents(ServerLevel level) {
        boolean changed = false;
        for (DigimonEntity d : findResidents(level)) {
            if (isPastFarmHardLimit(d)) {
                d.m_146870_();
                changed = true;
            }
        }
        // After any removal the whole map is cleared. The next spawn path then rebuilds it through
        // reconcile.
        if (changed) {
            this.slotToEntity.clear();
            this.m_6596_();
        }
    }

    // ---------------- ANIM ----------------
    @Override
    public double getTick(Object animatable) {
        return RenderUtils.getCurrentTick();
    }

    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
}

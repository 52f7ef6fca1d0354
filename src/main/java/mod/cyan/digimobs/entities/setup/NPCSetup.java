package mod.cyan.digimobs.entities.setup;

import mod.cyan.digimobs.entities.DigimonEntity;

/**
 * An NPC's job, kept in the entity's NPC tag under "Job"; having one makes the entity an NPC.
 */
public class NPCSetup {
    private final DigimonEntity digi;

    public NPCSetup(DigimonEntity digi) {
        this.digi = digi;
    }

    public String getJob() {
        return this.digi.getNPC().m_128461_("Job");
    }

    /**
     * The tag is written before stats.updateNPC runs. Keep that order when adding steps.
     */
    public void setJob(String job) {
        this.digi.getNPC().m_128359_("Job", job);
        this.digi.stats.updateNPC();
    }
}

package mod.cyan.digimobs.entities.setup;

import mod.cyan.digimobs.entities.DigimonEntity;

/**
 * What a Digimon says over its head (world text), picked at random per situation.
 */
public class Conversation {
    private final DigimonEntity digi;

    public Conversation(DigimonEntity digi) {
        this.digi = digi;
    }

    public void hungryConvo() {
        say("I'm hungry...", "My tummy is rumbling!", "Can we eat something?");
    }

    public void fullConvo() {
        say("I'm so full!", "I can't eat another bite!");
    }

    public void eatingConvo() {
        say("Yum!", "*munch munch*", "Delicious!");
    }

    private void say(String... lines) {
        // Uniform pick among lines; it needs at least one line and replaces any text currently
        // shown.
        this.digi.setWorldText(lines[this.digi.m_217043_().m_188503_(lines.length)]);
    }
}

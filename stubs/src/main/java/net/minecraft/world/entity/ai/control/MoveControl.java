// Stand-in for Minecraft's MoveControl: holds only what the mod calls.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;

// Turns the mob toward the wanted position and sets its walking speed, for one tick per request.
public class MoveControl {
    public enum Operation { WAIT, MOVE_TO }

    protected final Mob f_24974_;
    protected double f_24975_, f_24976_, f_24977_, f_24978_;
    protected Operation f_24981_ = Operation.WAIT;

    public MoveControl(Mob mob) {
        f_24974_ = mob;
    }

    public void m_6849_(double x, double y, double z, double speed) {
        f_24975_ = x;
        f_24976_ = y;
        f_24977_ = z;
        f_24978_ = speed;
        f_24981_ = Operation.MOVE_TO;
    }

    /**
     * Never jumps; Minecraft's version jumps when a block or step is in the way.
     */
    public void m_8126_() {
        Mob m = f_24974_;
        if (f_24981_ != Operation.MOVE_TO) {
            m.f_20902_ = 0;
            return;
        }
        f_24981_ = Operation.WAIT;
        double dx = f_24975_ - m.m_20185_(), dz = f_24977_ - m.m_20189_();
        if (dx * dx + dz * dz < 2.5E-7) {
            m.f_20902_ = 0;
            return;
        }
        m.m_146922_(m_24991_(m.m_146908_(), (float) Math.toDegrees(Math.atan2(dz, dx)) - 90.0F, 90.0F));
        m.m_7910_((float) (f_24978_ * m.m_21133_(Attributes.f_22279_)));
    }

    // turns from toward to by at most max degrees
    protected float m_24991_(float from, float to, float max) {
        float d = ((to - from) % 360 + 540) % 360 - 180;
        return from + Math.max(-max, Math.min(max, d));
    }
}

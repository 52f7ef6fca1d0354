// Stand-in for Minecraft's FlyingMoveControl: holds only what the mod calls.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;

// Like MoveControl, also climbing or sinking toward the wanted height without gravity.
public class FlyingMoveControl extends net.minecraft.world.entity.ai.control.MoveControl {
    private final int maxTurn;
    private final boolean hovers;

    public FlyingMoveControl(Mob mob, int maxTurn, boolean hoversInPlace) {
        super(mob);
        this.maxTurn = maxTurn;
        this.hovers = hoversInPlace;
    }

    @Override
    public void m_8126_() {
        Mob m = f_24974_;
        if (f_24981_ != Operation.MOVE_TO) {
            if (!hovers) m.m_20242_(false);
            m.f_20901_ = m.f_20902_ = 0;
            return;
        }
        f_24981_ = Operation.WAIT;
        m.m_20242_(true);
        double dx = f_24975_ - m.m_20185_(), dy = f_24976_ - m.m_20186_(), dz = f_24977_ - m.m_20189_();
        double h = Math.sqrt(dx * dx + dz * dz);
        if (h * h + dy * dy < 2.5E-7) {
            m.f_20901_ = m.f_20902_ = 0;
            return;
        }
        m.m_146922_(m_24991_(m.m_146908_(), (float) Math.toDegrees(Math.atan2(dz, dx)) - 90.0F, 90.0F));
        float speed = (float) (f_24978_ * m.m_21133_(m.m_20096_() ? Attributes.f_22279_ : Attributes.f_22280_));
        m.m_7910_(speed);
        m.m_146926_(m_24991_(m.m_146909_(), (float) -Math.toDegrees(Math.atan2(dy, h)), maxTurn));
        m.f_20901_ = dy > 0 ? speed : -speed;
    }
}

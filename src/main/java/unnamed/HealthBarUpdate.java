/*
 * Holds one health-bar update as a LinkedNode carrying a cycle, a health ratio, a health value and
 * a cycle limit. The constructor, update and setValues all write the four fields through the same
 * constant keys. getHealthRatio and getHealth multiply the stored field by another constant before
 * returning it. storeStatus is a static helper that sets a MemberTable state and passes three
 * strings to StatusChecker.store.
 */
package unnamed;

import net.runelite.rs.api.RSHealthBarUpdate;

public class HealthBarUpdate extends LinkedNode implements RSHealthBarUpdate {
    // Integer fields are kept multiplied by constant keys.
    int cycle;
    static final String SESSION_ID_NAME = "JX_SESSION_ID";
    int health;
    int cycleLimit;
    int healthRatio;

    /**
     * MemberTable.setState runs before StatusChecker.store, and a RuntimeException from either
     * call is rewrapped with a location tag.
     */
    static void storeStatus(String first, String second, String third, int guard) {
        try {
            MemberTable.setState(7, -1054258097);
            StatusChecker.store(first, second, third, -1987229058);
        } catch (RuntimeException e) {
            throw ErrorUtil.wrapException(e, "cz.r(" + ')');
        }
    }

    /**
     * Overwrites all four fields in place using the constructor's keys, so an existing node can
     * carry new values without a new allocation.
     */
    void update(int cycle, int healthRatio, int health, int cycleLimit, byte guard) {
        try {
            this.cycle = cycle * 58585697;
            this.healthRatio = healthRatio * -781918653;
            this.health = health * 1696720001;
            this.cycleLimit = cycleLimit * -2117291991;
        } catch (RuntimeException e) {
            throw ErrorUtil.wrapException(e, "cz.f(" + ')');
        }
    }

    HealthBarUpdate(int cycle, int healthRatio, int health, int cycleLimit) {
        this.cycle = 58585697 * cycle;
        this.healthRatio = healthRatio * -781918653;
        this.health = health * 1696720001;
        this.cycleLimit = cycleLimit * -2117291991;
    }

    void setValues(int cycle, int healthRatio, int health, int cycleLimit) {
        this.cycle = cycle * 58585697;
        this.healthRatio = healthRatio * -781918653;
        this.health = health * 1696720001;
        this.cycleLimit = cycleLimit * -2117291991;
    }

    void overwrite(int cycle, int healthRatio, int health, int cycleLimit) {
        this.cycle = cycle * -1250317820;
        this.healthRatio = healthRatio * -781918653;
        this.health = health * 1696720001;
        this.cycleLimit = 280208324 * cycleLimit;
    }

    @Override
    public int getHealthRatio() {
        // Callers get the ratio through this multiplication; reading healthRatio directly yields
        // the keyed form.
        return this.healthRatio * -1905009045;
    }

    public int getHealth() {
        return this.health * 481450881;
    }
}

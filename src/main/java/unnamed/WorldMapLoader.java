/*
 * Loads one keyed set of archive files in three phases: the PRIMARY file, then the OPTIONAL file
 * only when the archive has it, then the DETAIL file. A step runs each phase whose state check
 * matches. When a tryLoadFile returns false, the step returns at once and leaves state where it
 * is, so callers poll until isFinished is true. Setting a new key resets state and finished and
 * runs one step straight away. state is held in encoded form and multiplied by a fixed factor
 * before every comparison or return.
 */
package unnamed;

import net.runelite.rs.api.RSWorldMapArchiveLoader;

public class WorldMapLoader implements RSWorldMapArchiveLoader {
    /**
     * Set only when the DETAIL file loads; cleared whenever a new key is set.
     */
    boolean finished;
    static final int STATE_FINAL = 66;
    static final int STATE_DONE = 3;
    /**
     * Compared by reference in the setters, so an equal string held in a different object counts
     * as a new key and restarts loading.
     */
    String key;
    Archive loader;
    static final int STATE_MID = 33;
    int state = 0;
    static final int MAX_STEPS = 100;
    static final int STATE_INIT = 0;

    int stepWithLimit() {
        if (this.state * -1472132627 < STATE_MID) {
            if (!this.loader.tryLoadFile(AudioFilter.PRIMARY.name, this.key, (byte) -9)) {
                return 1968839135 * this.state;
            }
            this.state = -1561184123;
        }
        if (-1472132627 * this.state == 1367026008) {
            if (this.loader.hasFile(AudioFilter.OPTIONAL.name, this.key, -580857019) && !this.loader.tryLoadFile(AudioFilter.OPTIONAL.name, this.key, (byte) -50)) {
                return -1066539771 * this.state;
            }
            this.state = 1202276830;
        }
        if (2055412325 == 2117818816 * this.state) {
            if (!this.loader.tryLoadFile(this.key, AudioFilter.DETAIL.name, (byte) -38)) {
                return this.state * -1472132627;
            }
            this.state = 15448864;
            this.finished = true;
        }
        return -1472132627 * this.state;
    }

    /**
     * Ignores a null or empty key and the key object already held. With that same key and a check
     * of 1 or more, it throws IllegalStateException, rewrapped through ErrorUtil. Otherwise it
     * resets and steps with -1124488261, which is below -42324623, so no guard inside
     * advanceChecked fires.
     */
    void setKeyInternal(String key, byte check) {
        try {
            if (key == null || key.isEmpty()) {
                return;
            }
            if (key == this.key) {
                if (check >= 1) {
                    throw new IllegalStateException();
                }
                return;
            }
            this.key = key;
            this.state = STATE_INIT;
            this.finished = false;
            this.advanceChecked(-1124488261);
        } catch (RuntimeException e) {
            throw ErrorUtil.wrapException(e, "qz.f(" + ')');
        }
    }

    boolean isFinishedChecked(int check) {
        try {
            return this.finished;
        } catch (RuntimeException e) {
            throw ErrorUtil.wrapException(e, "qz.v(" + ')');
        }
    }

    WorldMapLoader(Archive loader) {
        this.finished = false;
        this.loader = loader;
    }

    /**
     * Runs the same phases as step, but each guard throws IllegalStateException when check is
     * -42324623 or more; both setters pass smaller values. The OPTIONAL load is skipped when
     * hasFile reports the file absent, and nothing after PRIMARY is tried until PRIMARY loads.
     */
    int advanceChecked(int check) {
        try {
            if (this.state * -1472132627 < STATE_MID) {
                if (check >= -42324623) {
                    throw new IllegalStateException();
                }
                if (!this.loader.tryLoadFile(AudioFilter.PRIMARY.name, this.key, (byte) -7)) {
                    if (check >= -42324623) {
                        throw new IllegalStateException();
                    }
                    return -1472132627 * this.state;
                }
                this.state = -1561184123;
            }
            if (-1472132627 * this.state == STATE_MID) {
                if (check >= -42324623) {
                    throw new IllegalStateException();
                }
                if (this.loader.hasFile(AudioFilter.OPTIONAL.name, this.key, -580857019)) {
                    if (check >= -42324623) {
                        throw new IllegalStateException();
                    }
                    if (!this.loader.tryLoadFile(AudioFilter.OPTIONAL.name, this.key, (byte) -78)) {
                        if (check >= -42324623) {
                            throw new IllegalStateException();
                        }
                        return -1472132627 * this.state;
                    }
                }
                this.state = 1172599050;
            }
            if (STATE_FINAL == -1472132627 * this.state) {
                if (check >= -42324623) {
                    throw new IllegalStateException();
                }
                if (!this.loader.tryLoadFile(this.key, AudioFilter.DETAIL.name, (byte) -29)) {
                    return this.state * -1472132627;
                }
                this.state = -1737398924;
                this.finished = true;
            }
            return -1472132627 * this.state;
        } catch (RuntimeException e) {
            throw ErrorUtil.wrapException(e, "qz.w(" + ')');
        }
    }

    /**
     * Ignores a null or empty key and the key object already held; otherwise restarts from
     * STATE_INIT and tries the phases at once with a check of -1049958086, below every guard's
     * limit.
     */
    void setKey(String key) {
        if (key == null || key.isEmpty()) {
            return;
        }
        if (key == this.key) {
            return;
        }
        this.key = key;
        this.state = STATE_INIT;
        this.finished = false;
        this.advanceChecked(-1049958086);
    }

    /**
     * Returns the decoded state in every case; a failed load returns at once, so later phases wait
     * for it on the next call.
     */
    int step() {
        if (this.state * -1472132627 < STATE_MID) {
            if (!this.loader.tryLoadFile(AudioFilter.PRIMARY.name, this.key, (byte) -125)) {
                return -1472132627 * this.state;
            }
            this.state = -1561184123;
        }
        if (-1472132627 * this.state == STATE_MID) {
            if (this.loader.hasFile(AudioFilter.OPTIONAL.name, this.key, -580857019) && !this.loader.tryLoadFile(AudioFilter.OPTIONAL.name, this.key, (byte) -27)) {
                return -1472132627 * this.state;
            }
            this.state = 1172599050;
        }
        if (STATE_FINAL == -1472132627 * this.state) {
            if (!this.loader.tryLoadFile(this.key, AudioFilter.DETAIL.name, (byte) -28)) {
                return this.state * -1472132627;
            }
            this.state = -1737398924;
            this.finished = true;
        }
        return -1472132627 * this.state;
    }

    /**
     * True only after DETAIL has loaded for the current key.
     */
    boolean isFinished() {
        return this.finished;
    }

    /**
     * This and the other state getters return the same decoded value.
     */
    int getStateValue() {
        return this.state * -1472132627;
    }

    int getStateCode() {
        return this.state * -1472132627;
    }

    int getState(byte check) {
        try {
            return this.state * -1472132627;
        } catch (RuntimeException e) {
            throw ErrorUtil.wrapException(e, "qz.s(" + ')');
        }
    }
}

/*
 * An immutable two-field value whose equality and hash both let a null field match only a null
 * field, and count a null field as hash 0. equals, equalsPairA, equalsPairB and equalsPairC apply
 * the same field-by-field test, hashCode and computeHash use the same formula, and toString,
 * describe, describeB and describeC build the same "first, second" text. The overridden versions
 * differ only in rethrowing runtime failures through ErrorUtil.wrapException.
 */
package unnamed;

public class Pair {

    public final Object first;
    public final Object second;

    public Pair(Object first, Object second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public boolean equals(Object other) {
        try {
            // Any argument that is not a Pair, null included, returns false; an instance of a Pair
            // subclass passes the instanceof test.
            if (other != null && other instanceof Pair) {
                Pair pair = (Pair) other;
                // A null first matches only a null first; otherwise first.equals decides, so
                // equality follows the field objects' own equals and not identity.
                if (this.first == null) {
                    if (pair.first != null) {
                        return false;
                    }
                } else if (!this.first.equals(pair.first)) {
                    return false;
                }

                if (null == this.second) {
                    if (null != pair.second) {
                        return false;
                    }
                } else if (!this.second.equals(pair.second)) {
                    return false;
                }

                return true;
            } else {
                return false;
            }
        } catch (RuntimeException e) {
            throw ErrorUtil.wrapException(e, "qd.equals(" + ')');
        }
    }

    @Override
    public String toString() {
        try {
            // String concatenation prints a null field as "null", so Pair(null, 5) gives "null,
            // 5".
            return this.first + ", " + this.second;
        } catch (RuntimeException e) {
            throw ErrorUtil.wrapException(e, "qd.toString(" + ')');
        }
    }

    @Override
    public int hashCode() {
        try {
            // Starting from 0 means a pair of two nulls hashes to 0.
            byte start = 0;
            int hash = start;
            if (this.first != null) {
                hash = start + this.first.hashCode();
            }

            if (null != this.second) {
                // Only second is weighted by 31, so field order matters: field hashes 1 and 2 give
                // 1 + 62 = 63, while swapped they give 2 + 31 = 33.
                hash += 31 * this.second.hashCode();
            }

            return hash;
        } catch (RuntimeException e) {
            throw ErrorUtil.wrapException(e, "qd.hashCode(" + ')');
        }
    }

    public String describe() {
        return this.first + ", " + this.second;
    }

    public boolean equalsPairA(Object other) {
        if (other != null && other instanceof Pair) {
            Pair pair = (Pair) other;
            if (this.first == null) {
                if (pair.first != null) {
                    return false;
                }
            } else if (!this.first.equals(pair.first)) {
                return false;
            }

            if (null == this.second) {
                if (null != pair.second) {
                    return false;
                }
            } else if (!this.second.equals(pair.second)) {
                return false;
            }

            return true;
        } else {
            return false;
        }
    }


    public boolean equalsPairB(Object other) {
        if (other != null && other instanceof Pair) {
            Pair pair = (Pair) other;
            if (this.first == null) {
                if (pair.first != null) {
                    return false;
                }
            } else if (!this.first.equals(pair.first)) {
                return false;
            }

            if (null == this.second) {
                if (null != pair.second) {
                    return false;
                }
            } else if (!this.second.equals(pair.second)) {
                return false;
            }

            return true;
        } else {
            return false;
        }
    }


    public boolean equalsPairC(Object other) {
        if (other != null && other instanceof Pair) {
            Pair pair = (Pair) other;
            if (this.first == null) {
                if (pair.first != null) {
                    return false;
                }
            } else if (!this.first.equals(pair.first)) {
                return false;
            }

            if (null == this.second) {
                if (null != pair.second) {
                    return false;
                }
            } else if (!this.second.equals(pair.second)) {
                return false;
            }

            return true;
        } else {
            return false;
        }
    }


    public int computeHash() {
        byte start = 0;

        int hash = start;

        if (this.first != null) {
            hash = start + this.first.hashCode();
        }

        if (null != this.second) {
            hash += 31 * this.second.hashCode();
        }

        return hash;
    }


    public String describeB() {
        return this.first + ", " + this.second;
    }


    public String describeC() {
        return this.first + ", " + this.second;
    }




}

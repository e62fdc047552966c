/*
 * Four fixed constants each pair an id with a value, both stored scaled by constants; getIndex and
 * getIndexFor read the value back through the same constant and ignore any argument.
 */
package unnamed;

public class EnumConstant implements SectionTyped {

    final int id;
    final int value;

    EnumConstant(int id, int value) {
        this.id = id * -1209189897;
        this.value = value * -1128015889;
    }

    static final EnumConstant FIRST = new EnumConstant(1, 3);
    static final EnumConstant SECOND = new EnumConstant(3, 2);
    static final EnumConstant ZERO = new EnumConstant(0, 1);
    static final EnumConstant THIRD = new EnumConstant(2, 10);

    @Override
    public int getIndexFor(byte dummy) {
        try {
            // Gives the same result as getIndex; any RuntimeException is rethrown through
            // ErrorUtil.wrapException.
            return this.value * 1123956495;
        } catch (RuntimeException e) {
            throw ErrorUtil.wrapException(e, "px.f(" + ')');
        }
    }

    @Override
    public int getIndex() {
        return value * 1123956495;
    }
}

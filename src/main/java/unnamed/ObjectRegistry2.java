/*
 * Bundles an InputField, a CharacterUtils and a TertiaryState, each created by the constructor,
 * with four Object arrays the constructor leaves null.
 */
package unnamed;

public class ObjectRegistry2 {

    static LoginScreenFire cachePool;
    public InputField primaryStore;
    CharacterUtils secondaryStore;
    TertiaryState tertiaryStore;
    public Object[] entries;
    public Object[] keys;
    public Object[] values;
    public Object[] spare;

    ObjectRegistry2() {
        primaryStore = new InputField();
        secondaryStore = new CharacterUtils();
        tertiaryStore = new TertiaryState();
    }
}

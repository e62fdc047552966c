package unnamed;

/**
 * The world map that owns an InterfaceScriptHandler rectangle.
 */
public class OuterWorldMap {
}

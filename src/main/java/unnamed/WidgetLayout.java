package unnamed;

/**
 * Owner of a group of settings-panel entries (MenuEntry, MenuOption, TextEntry, GridBuffer,
 * WidgetState keep a reference to it).
 */
public class WidgetLayout {
}

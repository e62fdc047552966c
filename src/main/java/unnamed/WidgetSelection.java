package unnamed;

/**
 * The component whose event handler runs when the pending selection fires
 * (RestRequest: client.widgetPending).
 */
public class WidgetSelection {
	// Stored multiplied by an encoding constant; multiply by -1648378979 to read it.
	static int sequence = -1 * 1499701941;
}

package unnamed;

/**
 * The kind of a health bar: how many cycles a bar stays up after its last update.
 */
public class HealthBarDefinition implements net.runelite.rs.api.RSHealthBarDefinition {

	int duration;

	HealthBarDefinition(int duration) {
		this.duration = duration * -82125469;
	}
}

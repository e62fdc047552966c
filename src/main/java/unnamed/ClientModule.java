package unnamed;

/**
 * Marks a part of the client that the start-up sequence runs as a stage (the title screen
 * loader is one). It declares no methods: a stage is run through its own static entry point.
 */
public interface ClientModule {
}

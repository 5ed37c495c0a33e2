// Stand-in for Forge (1.20.1): holds only what the Night Lord mod and its host part call.
package net.minecraftforge.eventbus.api;

public class Event {
    private boolean canceled;

    public boolean isCanceled() { return canceled; }
    public void setCanceled(boolean canceled) { this.canceled = canceled; }

    public enum Result {
        DENY,
        DEFAULT
    }
}

// Stand-in for GeckoLib 4: holds only what the Night Lord mod and its host part call.
package software.bernie.geckolib.core.object;

public enum PlayState {
    CONTINUE,
    STOP
}

// Stand-in for GeckoLib 4: holds only what the Night Lord mod and its host part call.
package software.bernie.geckolib.core.animatable.instance;

import java.util.HashMap;
import java.util.Map;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.core.animation.AnimatableManager;

/** Per-instance animation managers; a manager's controllers are registered when it is first asked for. */
public class AnimatableInstanceCache {
    private final GeoEntity animatable;
    private final Map<Long, AnimatableManager<?>> managers = new HashMap<>();

    public AnimatableInstanceCache(GeoEntity animatable) { this.animatable = animatable; }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public <T> AnimatableManager<T> getManagerForId(long id) {
        return (AnimatableManager<T>) managers.computeIfAbsent(id, k -> {
            AnimatableManager manager = new AnimatableManager<>();
            animatable.registerControllers(manager.new ControllerRegistrar());
            return manager;
        });
    }
}

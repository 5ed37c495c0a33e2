// Stand-in for GeckoLib 4: holds only what the Night Lord mod and its host part call.
package software.bernie.geckolib.core.animation;

import java.util.LinkedHashMap;
import java.util.Map;

/** The controllers of one animatable instance, by name. */
public class AnimatableManager<T> {
    private final Map<String, AnimationController<T>> controllers = new LinkedHashMap<>();

    public Map<String, AnimationController<T>> getAnimationControllers() { return controllers; }

    public class ControllerRegistrar {
        @SafeVarargs
        public final ControllerRegistrar add(AnimationController<T>... added) {
            for (AnimationController<T> c : added) controllers.put(c.getName(), c);
            return this;
        }
    }
}

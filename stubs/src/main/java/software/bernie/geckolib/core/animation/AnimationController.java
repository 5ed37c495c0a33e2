// Stand-in for GeckoLib 4: holds only what the Night Lord mod and its host part call.
package software.bernie.geckolib.core.animation;

import software.bernie.geckolib.core.object.PlayState;

/** Runs its predicate each frame; the predicate sets the clip to play. */
public class AnimationController<T> {
    private final T animatable;
    private final String name;
    private final AnimationStateHandler<T> handler;
    private int transitionLength;
    private RawAnimation current;

    public AnimationController(T animatable, String name, int transitionTicks, AnimationStateHandler<T> handler) {
        this.animatable = animatable;
        this.name = name;
        this.transitionLength = transitionTicks;
        this.handler = handler;
    }

    public String getName() { return name; }
    public T getAnimatable() { return animatable; }
    public void setTransitionLength(int ticks) { this.transitionLength = ticks; }
    public RawAnimation getCurrentRawAnimation() { return current; }

    /** The next clip starts from its beginning; the stand-in keeps no clip timeline to rewind. */
    public void forceAnimationReset() {}

    public void stop() { current = null; }

    public void setAnimation(RawAnimation animation) { this.current = animation; }

    /** One frame: the predicate picks the clip; STOP clears it. */
    public PlayState process(AnimationState<T> state) {
        state.setController(this);
        PlayState result = handler.handle(state);
        if (result == PlayState.STOP) current = null;
        return result;
    }

    @FunctionalInterface
    public interface AnimationStateHandler<A> {
        PlayState handle(AnimationState<A> state);
    }
}

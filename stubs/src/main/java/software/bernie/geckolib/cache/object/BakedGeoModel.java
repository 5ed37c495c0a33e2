// Stand-in for GeckoLib 4: holds only what the Night Lord mod and its host part call.
package software.bernie.geckolib.cache.object;

import java.util.List;
import java.util.Optional;

/** The bone tree of a geo model. */
public record BakedGeoModel(List<GeoBone> topLevelBones) {
    public Optional<GeoBone> getBone(String name) { return find(topLevelBones, name); }

    private static Optional<GeoBone> find(List<GeoBone> bones, String name) {
        for (GeoBone b : bones) {
            if (b.getName().equals(name)) return Optional.of(b);
            Optional<GeoBone> found = find(b.getChildBones(), name);
            if (found.isPresent()) return found;
        }
        return Optional.empty();
    }
}

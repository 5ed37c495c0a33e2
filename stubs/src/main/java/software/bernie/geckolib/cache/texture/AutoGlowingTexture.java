// Stand-in for GeckoLib 4: holds only what the Night Lord mod and its host part call.
package software.bernie.geckolib.cache.texture;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;

/** The glowmask of a texture, drawn emissive. */
public final class AutoGlowingTexture {
    private AutoGlowingTexture() {}

    public static RenderType getRenderType(ResourceLocation texture) {
        String path = texture.getPath().replace(".png", "_glowmask.png");
        return RenderType.eyes(new ResourceLocation(texture.getNamespace(), path));
    }
}

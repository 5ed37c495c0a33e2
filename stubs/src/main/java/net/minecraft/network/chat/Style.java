// Stand-in for Minecraft 1.20.1: holds only what the Night Lord mod and its host part call.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;
import net.minecraft.resources.ResourceLocation;

/** Colour, bold and font of a text. */
public record Style(ChatFormatting color, boolean bold, ResourceLocation font) {
    public static final Style EMPTY = new Style(null, false, null);

    public Style m_131140_(ChatFormatting f) {
        return f.isFormat() ? new Style(color, bold || f == ChatFormatting.BOLD, font) : new Style(f, bold, font);
    }

    public Style m_131150_(ResourceLocation font) { return new Style(color, bold, font); }
}

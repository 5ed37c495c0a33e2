// Stand-in for Minecraft 1.20.1: holds only what the Night Lord mod and its host part call.
package net.minecraft;

public enum ChatFormatting {
    AQUA(false),
    DARK_AQUA(false),
    WHITE(false),
    BOLD(true);

    private final boolean format;

    ChatFormatting(boolean format) { this.format = format; }

    /** A style such as bold rather than a colour. */
    public boolean isFormat() { return format; }
}

// Stand-in for Minecraft 1.20.1: holds only what the Night Lord mod and its host part call.
package net.minecraft.network.chat;

import java.util.Arrays;
import java.util.function.UnaryOperator;

import net.minecraft.ChatFormatting;
import net.minecraft.locale.Language;

/** Literal or translatable text with a style. */
public class Component {
    private final String text;
    private final boolean translatable;
    private final Object[] args;
    private Style style = Style.EMPTY;

    private Component(String text, boolean translatable, Object[] args) {
        this.text = text;
        this.translatable = translatable;
        this.args = args;
    }

    public static Component m_237113_(String literal) { return new Component(literal, false, new Object[0]); }
    public static Component m_237115_(String key) { return new Component(key, true, new Object[0]); }
    public static Component m_237110_(String key, Object... args) { return new Component(key, true, args); }
    public static Component m_237119_() { return m_237113_(""); }

    public Component m_130944_(ChatFormatting... formats) {
        for (ChatFormatting f : formats) style = style.m_131140_(f);
        return this;
    }

    public Component m_130940_(ChatFormatting format) { return m_130944_(format); }

    public Component m_130938_(UnaryOperator<Style> op) {
        style = op.apply(style);
        return this;
    }

    /** The text as shown: a translatable key is looked up in the language and its arguments filled in. */
    public String getString() {
        if (!translatable) return text;
        Object[] shown = Arrays.stream(args).map(a -> a instanceof Component c ? c.getString() : a).toArray();
        return String.format(Language.getInstance().getOrDefault(text), shown);
    }

    @Override public String toString() { return getString(); }
}

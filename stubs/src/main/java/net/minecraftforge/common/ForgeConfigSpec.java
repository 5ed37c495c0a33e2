// Stand-in for Forge (1.20.1): holds only what the Night Lord mod and its host part call.
package net.minecraftforge.common;

import com.electronwill.nightconfig.core.Config;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

/**
 * A config's entries by section path. Each entry answers its default until a config is loaded;
 * a loaded value outside the entry's range is clamped into it, and a missing or non-number value
 * leaves the default.
 */
public class ForgeConfigSpec {
    private final List<ConfigValue<?>> values;

    private ForgeConfigSpec(List<ConfigValue<?>> values) { this.values = List.copyOf(values); }

    public void load(Config config) {
        for (ConfigValue<?> v : values) v.load(config.get(v.path));
    }

    public void reset() {
        for (ConfigValue<?> v : values) v.load(null);
    }

    public static class Builder {
        private final Deque<String> path = new ArrayDeque<>();
        private final List<ConfigValue<?>> values = new ArrayList<>();

        public Builder push(String section) {
            path.addLast(section);
            return this;
        }

        public Builder pop() {
            path.removeLast();
            return this;
        }

        /** The comment written above the next entry; the stand-in writes no files. */
        public Builder comment(String... lines) { return this; }

        private List<String> pathTo(String key) {
            List<String> p = new ArrayList<>(path);
            p.add(key);
            return p;
        }

        public DoubleValue defineInRange(String key, double def, double min, double max) {
            DoubleValue v = new DoubleValue(pathTo(key), def, min, max);
            values.add(v);
            return v;
        }

        public IntValue defineInRange(String key, int def, int min, int max) {
            IntValue v = new IntValue(pathTo(key), def, min, max);
            values.add(v);
            return v;
        }

        public ForgeConfigSpec build() { return new ForgeConfigSpec(values); }
    }

    public abstract static class ConfigValue<T> {
        final List<String> path;
        final T def;
        T value;

        ConfigValue(List<String> path, T def) {
            this.path = path;
            this.def = def;
            this.value = def;
        }

        public T get() { return value; }

        void load(Object raw) { value = raw instanceof Number n ? clamp(n) : def; }

        abstract T clamp(Number n);
    }

    public static class DoubleValue extends ConfigValue<Double> {
        private final double min, max;

        DoubleValue(List<String> path, double def, double min, double max) {
            super(path, def);
            this.min = min;
            this.max = max;
        }

        @Override Double clamp(Number n) { return Math.max(min, Math.min(max, n.doubleValue())); }
    }

    public static class IntValue extends ConfigValue<Integer> {
        private final int min, max;

        IntValue(List<String> path, int def, int min, int max) {
            super(path, def);
            this.min = min;
            this.max = max;
        }

        @Override Integer clamp(Number n) { return (int) Math.max(min, Math.min(max, n.longValue())); }
    }
}

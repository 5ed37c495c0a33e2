// Stand-in for Forge (1.20.1): holds only what the Night Lord mod and its host part call.
package net.minecraftforge.fml;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.core.UnmodifiableConfig;
import com.electronwill.nightconfig.toml.TomlParser;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.lang.reflect.InvocationTargetException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.stream.Stream;

import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.RegisterEvent;

/**
 * Loads a mod as Forge does: finds the classpath root whose META-INF/mods.toml declares the mod
 * id, its @Mod class and @Mod.EventBusSubscriber classes there, registers the subscribers for
 * this side on their bus, constructs the mod, fills its registers, loads its configs from the game
 * folder's config/<modid>-<type>.toml, runs common setup and attribute creation, and on a client
 * the renderer registration.
 */
public final class ModLoader {
    private ModLoader() {}

    /** Loads the mod; returns its mod bus. */
    public static IEventBus load(String modId, Path gameDir, boolean client) {
        List<Class<?>> classes = modClasses(modId);
        IEventBus modBus = new EventBus();
        Class<?> modClass = null;
        for (Class<?> cls : classes) {
            Mod mod = cls.getAnnotation(Mod.class);
            if (mod != null && mod.value().equals(modId)) modClass = cls;
            Mod.EventBusSubscriber sub = cls.getAnnotation(Mod.EventBusSubscriber.class);
            // Subscribers that leave modid at the default empty string are skipped here, while
            // Forge falls back to the id of the mod declared in the same file.
            if (sub != null && sub.modid().equals(modId)
                    && List.of(sub.value()).contains(client ? Dist.CLIENT : Dist.DEDICATED_SERVER)) {
                (sub.bus() == Mod.EventBusSubscriber.Bus.MOD ? modBus : MinecraftForge.EVENT_BUS).register(cls);
            }
        }
        if (modClass == null) throw new IllegalStateException("No @Mod(\"" + modId + "\") class found");

        FMLJavaModLoadingContext.set(new FMLJavaModLoadingContext(modBus));
        try {
            modClass.getDeclaredConstructor().newInstance();
        } catch (InvocationTargetException e) {
            throw new IllegalStateException("Mod " + modId + " failed to construct", e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        } finally {
            FMLJavaModLoadingContext.set(null);
        }
        // One RegisterEvent serves all registries here, whereas Forge posts one per registry.
        modBus.post(new RegisterEvent());

        for (ModConfig config : ModLoadingContext.get().takeConfigs()) {
            Path file = gameDir.resolve("config")
                    .resolve(modId + "-" + config.type().name().toLowerCase(Locale.ROOT) + ".toml");
            if (Files.exists(file)) {
                config.spec().load(readToml(file));
            } else {
                // A missing file only resets the values in memory; Forge writes the defaults out
                // to the file.
                config.spec().reset();
            }
        }

        FMLCommonSetupEvent setup = new FMLCommonSetupEvent();
        // Posted on the calling thread, whereas Forge dispatches common setup to worker threads
        // before it runs the enqueued work on the main thread.
        modBus.post(setup);
        setup.runEnqueuedWork();
        modBus.post(new EntityAttributeCreationEvent());
        if (client) modBus.post(new EntityRenderersEvent.RegisterRenderers());
        return modBus;
    }

    private static Config readToml(Path file) {
        try (Reader reader = Files.newBufferedReader(file)) {
            return new TomlParser().parse(reader);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Every class under the classpath root whose mods.toml declares the mod id. */
    private static List<Class<?>> modClasses(String modId) {
        for (Path root : ResourceManager.classpathRoots("META-INF/mods.toml")) {
            Config toml = readToml(root.resolve("META-INF/mods.toml"));
            List<UnmodifiableConfig> mods = toml.get("mods");
            if (mods == null || mods.stream().noneMatch(m -> modId.equals(m.get("modId")))) continue;
            List<Class<?>> out = new ArrayList<>();
            try (Stream<Path> files = Files.walk(root)) {
                for (Path f : files.filter(p -> p.toString().endsWith(".class")).toList()) {
                    String rel = root.relativize(f).toString().replace('\\', '/');
                    if (rel.startsWith("META-INF")) continue;
                    String name = rel.substring(0, rel.length() - ".class".length()).replace('/', '.');
                    out.add(Class.forName(name, false, ModLoader.class.getClassLoader()));
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
            return out;
        }
        throw new IllegalStateException("No mods.toml declares mod id " + modId);
    }
}

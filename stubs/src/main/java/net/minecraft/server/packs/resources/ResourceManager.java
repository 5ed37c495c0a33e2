// Stand-in for Minecraft 1.20.1: holds only what the Night Lord mod and its host part call.
package net.minecraft.server.packs.resources;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.FileSystem;
import java.nio.file.FileSystemAlreadyExistsException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import net.minecraft.resources.ResourceLocation;

/**
 * The packs in force: every classpath root that holds a pack.mcmeta (the mods), then the data pack
 * folders in the order given; a later pack's file replaces an earlier one of the same id.
 */
public class ResourceManager {
    private final List<Path> roots = new ArrayList<>();

    public ResourceManager(List<Path> datapacks) {
        roots.addAll(classpathRoots("pack.mcmeta"));
        roots.addAll(datapacks);
    }

    /** Files under <type>/<ns>/<dir>/ ending in suffix, by id ns:path-below-dir-without-suffix. */
    public Map<ResourceLocation, Path> listResources(String type, String dir, String suffix) {
        Map<ResourceLocation, Path> out = new LinkedHashMap<>();
        for (Path root : roots) {
            Path base = root.resolve(type);
            if (!Files.isDirectory(base)) continue;
            try (Stream<Path> namespaces = Files.list(base)) {
                for (Path ns : namespaces.sorted().toList()) {
                    Path folder = ns.resolve(dir);
                    if (!Files.isDirectory(folder)) continue;
                    try (Stream<Path> files = Files.walk(folder)) {
                        for (Path f : files.filter(p -> p.toString().endsWith(suffix)).sorted().toList()) {
                            String rel = folder.relativize(f).toString().replace('\\', '/');
                            String name = ns.getFileName().toString().replace("/", "");
                            out.put(new ResourceLocation(name, rel.substring(0, rel.length() - suffix.length())), f);
                        }
                    }
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return out;
    }

    /** The roots (folders or opened jars) of every classpath entry that holds the named file. */
    public static List<Path> classpathRoots(String marker) {
        List<Path> out = new ArrayList<>();
        try {
            for (URL url : Collections.list(ResourceManager.class.getClassLoader().getResources(marker))) {
                out.add(rootOf(url, marker));
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out;
    }

    private static Path rootOf(URL url, String marker) throws IOException {
        try {
            if (url.getProtocol().equals("jar")) {
                String s = url.toString();
                URI jar = URI.create(s.substring(0, s.indexOf("!/")));
                FileSystem fs;
                try {
                    fs = FileSystems.newFileSystem(jar, Map.of());
                } catch (FileSystemAlreadyExistsException e) {
                    fs = FileSystems.getFileSystem(jar);
                }
                return fs.getPath("/");
            }
            Path file = Path.of(url.toURI());
            for (int i = 0; i < marker.split("/").length; i++) file = file.getParent();
            return file;
        } catch (URISyntaxException e) {
            throw new IOException(e);
        }
    }
}

// Stand-in for Minecraft 1.20.1: holds only what the Night Lord mod and its host part call.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureStart;

/** The structures placed in a level. */
public class StructureManager {
    private final List<StructureStart> starts = new ArrayList<>();

    public void addStart(Structure structure, BoundingBox box) { starts.add(new StructureStart(structure, box)); }

    public StructureStart m_220494_(BlockPos pos, Structure structure) {
        return starts.stream().filter(s -> s.structure() == structure && s.box().isInside(pos)).findFirst()
                .orElse(StructureStart.INVALID);
    }
}

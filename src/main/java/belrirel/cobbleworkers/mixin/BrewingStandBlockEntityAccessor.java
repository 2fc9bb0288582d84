package belrirel.cobbleworkers.mixin;

import net.minecraft.world.level.block.entity.BrewingStandBlockEntity;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/** Reads and writes a brewing stand's fuel charges. */
@Mixin(BrewingStandBlockEntity.class)
public interface BrewingStandBlockEntityAccessor {
    /**
     * fuel counts brewing charges, not ticks. One blaze powder gives 20.
     */
    @Accessor("fuel")
    int getFuel();

    @Accessor("fuel")
    void setFuel(int fuel);
}

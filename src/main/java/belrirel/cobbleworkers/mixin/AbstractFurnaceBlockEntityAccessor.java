package belrirel.cobbleworkers.mixin;

import net.minecraft.world.level.block.entity.AbstractFurnaceBlockEntity;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/** Reads and writes a furnace's remaining burn time and the burn time of its current fuel. */
@Mixin(AbstractFurnaceBlockEntity.class)
public interface AbstractFurnaceBlockEntityAccessor {
    /**
     * litTime is the remaining burn in ticks. litDuration is the full burn time of the current
     * fuel.
     */
    @Accessor("litTime")
    int getBurnTime();

    @Accessor("litTime")
    void setBurnTime(int burnTime);

    @Accessor("litDuration")
    int getFuelTime();

    @Accessor("litDuration")
    void setFuelTime(int fuelTime);
}

/*
 * Hooks two points of Cobblemon's pasture block entity into PastureSystem. After the pasture's own
 * tick, the mod's pasture tick runs with the same level and position. When the block entity is
 * marked removed, the system is told before the removal goes on.
 */
package belrirel.cobbleworkers.mixin;

import belrirel.cobbleworkers.systems.PastureSystem;
import com.cobblemon.mod.common.block.entity.PokemonPastureBlockEntity;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Runs the pasture's jobs after each pasture tick and cleans up when the pasture is removed. */
@Mixin(PokemonPastureBlockEntity.class)
public abstract class PokemonPastureBlockEntityMixin {
    @Inject(method = "tick", at = @At("TAIL"))
    private void cobbleworkers$tick(Level level, BlockPos pos, BlockState state, CallbackInfo ci) {
        // The double cast lets the mixin class, which Java treats as an unrelated type, pass
        // itself as the pasture it is mixed into.
        PastureSystem.INSTANCE.tickPasture(level, pos, (PokemonPastureBlockEntity) (Object) this);
    }

    @Inject(method = "setRemoved", at = @At("HEAD"))
    private void cobbleworkers$setRemoved(CallbackInfo ci) {
        // Injected at HEAD, so the system's cleanup runs before the body of setRemoved.
        PastureSystem.INSTANCE.onPastureBroken((PokemonPastureBlockEntity) (Object) this);
    }
}

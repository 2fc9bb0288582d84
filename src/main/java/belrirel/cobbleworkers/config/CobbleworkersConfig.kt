package belrirel.cobbleworkers.config

import me.shedaniel.autoconfig.ConfigData
import me.shedaniel.autoconfig.annotation.Config

/**
 * The values the running mod reads; kept in config/cobbleworkers/cobbleworkers.json.
 */
@Config(name = "cobbleworkers/cobbleworkers")
class CobbleworkersConfig : ConfigData {
    /** Horizontal reach of a pasture's scan, in blocks either side of the pasture. */
    var areaScanRadius: Int = 8

    /** Vertical reach of a pasture's scan, in blocks above and below the pasture. */
    var areaScanHeight: Int = 4

    /** Ticks between two scans of the same pasture. */
    var areaScanCooldownTicks: Int = 100

    /** Blocks a pasture's scan visits per tick. */
    var scannedBlocksPerTick: Int = 128

    /** Ticks a worker may walk towards a target before giving up on it. */
    var navigationTimeoutTicks: Int = 200

    /** Ticks a worker may look for room in an inventory before dropping what it holds. */
    var depositTimeoutTicks: Int = 200
}

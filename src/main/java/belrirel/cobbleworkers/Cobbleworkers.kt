/*
 * Entry point holding the mod's id, version and shared logger. init logs a startup line and then
 * fills the decoder, executor, infrastructure and block entity condition registries in the order
 * written.
 */
package belrirel.cobbleworkers

import belrirel.cobbleworkers.infrastructure.InfrastructureRegistry
import belrirel.cobbleworkers.job.executor.ComponentExecutorRegistry
import belrirel.cobbleworkers.job.serialization.BlockEntityCondition
import belrirel.cobbleworkers.job.serialization.ComponentDecoderRegistry

import org.apache.logging.log4j.LogManager
import org.apache.logging.log4j.Logger

object Cobbleworkers {

    const val MOD_ID = CobbleworkersBuildDetails.MOD_ID
    const val VERSION = CobbleworkersBuildDetails.VERSION
    @JvmField val LOGGER: Logger = LogManager.getLogger(MOD_ID)

    fun init() {
        // replaceFirstChar upper-cases only the first letter, so an id of cobbleworkers is logged
        // as Cobbleworkers followed by the version.
        LOGGER.info("Launching ${MOD_ID.replaceFirstChar { it.uppercase() }} $VERSION")

        //register decoders, executors, infrastructure and block entity conditions
        ComponentDecoderRegistry.registerAll()
        ComponentExecutorRegistry.registerAll()
        InfrastructureRegistry.registerAll()
        BlockEntityCondition.registerAll()
    }

}

/*
 * Sets up the mod on the Fabric side. It runs the shared initializer, plugs the Fabric inventory
 * operations into the classifier and inventory service, and registers world-unload cleanup. Job
 * data is loaded by a reload listener and again once the server has started. The config path is
 * set before the config loads. The rest packet types are registered in both directions, and a
 * server receiver answers rest requests with a state sync.
 */
package belrirel.cobbleworkers.fabric

import belrirel.cobbleworkers.Cobbleworkers
import belrirel.cobbleworkers.config.ConfigManager
import belrirel.cobbleworkers.fabric.inventory.FabricInventoryOps
import belrirel.cobbleworkers.fabric.services.CobbleworkersReloadListener
import belrirel.cobbleworkers.fabric.services.WorldUnloadHandler
import belrirel.cobbleworkers.infrastructure.InventoryClassifier
import belrirel.cobbleworkers.job.serialization.JobResourceManager
import belrirel.cobbleworkers.net.RestInteractHandler
import belrirel.cobbleworkers.net.RestInteractPacket
import belrirel.cobbleworkers.net.RestStateSyncPacket
import belrirel.cobbleworkers.services.InventoryService
import net.fabricmc.api.ModInitializer
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking
import net.fabricmc.fabric.api.resource.ResourceManagerHelper
import net.fabricmc.loader.api.FabricLoader
import net.minecraft.class_3264

object CobbleworkersFabric : ModInitializer {
    override fun onInitialize() {
        // Wire up common/core logic
        Cobbleworkers.init()

        // Wire up platform-specific services (inventory routing + world cache purging)
        InventoryClassifier.platformMatcher = FabricInventoryOps::classifies
        InventoryService.platformOps = FabricInventoryOps
        WorldUnloadHandler.register()

        // Register platform implementations / listeners
        ResourceManagerHelper.get(class_3264.field_14190)
            .registerReloadListener(CobbleworkersReloadListener)

        // Jobs load here as well as in the reload listener, so job data is present once the server
        // has started even if no later reload happens.
        ServerLifecycleEvents.SERVER_STARTED.register { server ->
            JobResourceManager.loadJobsData(server.method_34864())
        }

        // Load / initialize config
        ConfigManager.path = FabricLoader.getInstance().configDir
            .resolve("cobbleworkers").resolve("cobbleworkers.json")
        // This runs after the path is assigned above, so it reads the JSON file under the loader's
        // config directory rather than any earlier path.
        ConfigManager.load()

        // Register network packet types
        PayloadTypeRegistry.playC2S()
            .register(RestInteractPacket.TYPE, RestInteractPacket.PACKET_CODEC)

        PayloadTypeRegistry.playS2C()
            .register(RestStateSyncPacket.TYPE, RestStateSyncPacket.PACKET_CODEC)

        // Handle rest toggle requests and reply with the new state
        ServerPlayNetworking.registerGlobalReceiver(RestInteractPacket.TYPE) { payload, context ->
            val player = context.player()
            val newState = RestInteractHandler.handle(payload, player)
            // When the handler returns null, no reply is sent. Otherwise the sender gets the new
            // state, keyed by the same Pokémon UUID the request carried.
            if (newState != null) {
                ServerPlayNetworking.send(player, RestStateSyncPacket(payload.pokemonUUID, newState))
            }
        }
    }
}

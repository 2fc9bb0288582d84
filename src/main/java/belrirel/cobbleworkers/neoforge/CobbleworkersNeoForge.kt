/*
 * Serves as the NeoForge entry point. On load, it wires the shared Cobbleworkers code to
 * NeoForge's item-handler capabilities, runs client-only setup on the client, and loads the JSON
 * config. It then registers the rest-toggle network exchange: a client's RestInteractPacket is
 * handled on the server, and any resulting state goes back to that same player as a
 * RestStateSyncPacket, which updates the interact wheel. Job data loads once the server has
 * started.
 */
package belrirel.cobbleworkers.neoforge

import belrirel.cobbleworkers.Cobbleworkers
import belrirel.cobbleworkers.client.CobbleworkersInteractWheel
import belrirel.cobbleworkers.config.ConfigManager
import belrirel.cobbleworkers.infrastructure.InventoryClassifier
import belrirel.cobbleworkers.job.serialization.JobResourceManager
import belrirel.cobbleworkers.neoforge.client.CobbleworkersNeoForgeClient
import belrirel.cobbleworkers.neoforge.inventory.NeoForgeInventoryOps
import belrirel.cobbleworkers.neoforge.services.CobbleworkersReloadListener
import belrirel.cobbleworkers.neoforge.services.WorldUnloadHandler
import belrirel.cobbleworkers.net.RestInteractHandler
import belrirel.cobbleworkers.net.RestInteractPacket
import belrirel.cobbleworkers.net.RestStateSyncPacket
import belrirel.cobbleworkers.services.InventoryService

import net.minecraft.server.level.ServerPlayer
import net.neoforged.api.distmarker.Dist
import net.neoforged.fml.common.Mod
import net.neoforged.fml.loading.FMLEnvironment
import net.neoforged.fml.loading.FMLPaths
import net.neoforged.neoforge.common.NeoForge
import net.neoforged.neoforge.event.server.ServerStartedEvent
import net.neoforged.neoforge.network.PacketDistributor
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent
import net.neoforged.neoforge.network.registration.HandlerThread

import thedarkcolour.kotlinforforge.neoforge.KotlinModLoadingContext

@Mod("cobbleworkers")
object CobbleworkersNeoForge {

    init {
        Cobbleworkers.init()
        NeoForge.EVENT_BUS.register(CobbleworkersReloadListener)
        WorldUnloadHandler.register()
        // A position counts as an inventory only when NeoForge exposes an item-handler capability
        // for that block.
        InventoryClassifier.platformMatcher = { world, pos -> NeoForgeInventoryOps.classifies(world, pos) }
        InventoryService.platformOps = NeoForgeInventoryOps

        // This is guarded so dedicated servers never load the client class, which references
        // net.minecraft.client.Minecraft.
        if (FMLEnvironment.dist == Dist.CLIENT) {
            CobbleworkersNeoForgeClient.init()
        }

        // This resolves to <config dir>/cobbleworkers/cobbleworkers.json and is assigned before
        // load() so the load reads from this location.
        ConfigManager.path = FMLPaths.CONFIGDIR.get()
            .resolve("cobbleworkers")
            .resolve("cobbleworkers.json")
        ConfigManager.load()

        // Payload registration listens on the mod event bus, while server start below uses the
        // game event bus.
        KotlinModLoadingContext.get().kEventBus.addListener(::onRegisterPayloadHandlers)
        NeoForge.EVENT_BUS.addListener(::onServerStarted)
    }

    private fun onRegisterPayloadHandlers(event: RegisterPayloadHandlersEvent) {
        val registrar = event.registrar("cobbleworkers")
            .versioned("1.0.0")
            .executesOn(HandlerThread.MAIN)
        registrar.playToServer(
            RestInteractPacket.TYPE,
            RestInteractPacket.PACKET_CODEC
        ) { payload, ctx ->
            val player = ctx.player()
            // ctx.player() is the sender, and only a ServerPlayer is passed to the handler.
            if (player is ServerPlayer) {
                val newState = RestInteractHandler.handle(payload, player)
                // A null state sends no reply, so the client's wheel keeps its current rest state.
                if (newState != null) {
                    PacketDistributor.sendToPlayer(
                        player,
                        RestStateSyncPacket(payload.pokemonUUID, newState)
                    )
                }
            }
        }
        registrar.playToClient(
            RestStateSyncPacket.TYPE,
            RestStateSyncPacket.PACKET_CODEC
        ) { payload, _ ->
            CobbleworkersInteractWheel.updateRestState(payload.pokemonUUID, payload.isResting)
        }
    }

    private fun onServerStarted(event: ServerStartedEvent) {
        // Load job data from the server's resources
        JobResourceManager.loadJobsData(event.server.resourceManager)
    }
}

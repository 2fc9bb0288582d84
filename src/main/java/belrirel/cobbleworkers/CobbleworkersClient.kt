package belrirel.cobbleworkers

import net.fabricmc.api.ClientModInitializer
import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment

/**
 * Client-only; Fabric strips this object when running on a dedicated server.
 */
@Environment(EnvType.CLIENT)
object CobbleworkersClient : ClientModInitializer {

	/**
	 * Runs the mod initializer on the client environment.
	 */
	override fun onInitializeClient() {
	}
}

/*
 * Fabric client entry point whose initialization hook performs no client-side setup.
 */
package belrirel.cobbleworkers.fabric.client;

import net.fabricmc.api.ClientModInitializer;

public final class ExampleModFabricClient implements ClientModInitializer {
    @Override
    public void onInitializeClient() {
    }
}

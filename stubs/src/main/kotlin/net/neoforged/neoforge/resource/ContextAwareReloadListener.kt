// Stand-in for NeoForge's base class for reload listeners.
package net.neoforged.neoforge.resource

import net.minecraft.server.packs.resources.PreparableReloadListener

abstract class ContextAwareReloadListener : PreparableReloadListener

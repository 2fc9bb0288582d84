// Stand-in for an option on Cobblemon's interaction wheel (nothing is rendered here).
package com.cobblemon.mod.common.client.gui.interact

import net.minecraft.network.chat.Component
import net.minecraft.resources.ResourceLocation

class WheelOption(val iconResource: ResourceLocation, val tooltipText: Component, val onPress: () -> Unit)

// Stand-in for Minecraft's intermediary class names: each is the same class as its Mojang name.
package net.minecraft

/** HolderLookup; Provider is named through it. */
interface class_7225 {
    interface class_7874
}

typealias class_124 = net.minecraft.ChatFormatting
typealias class_1268 = net.minecraft.world.InteractionHand
typealias class_1269 = net.minecraft.world.InteractionResult
typealias class_1297 = net.minecraft.world.entity.Entity
typealias class_1657 = net.minecraft.world.entity.player.Player
typealias class_1799 = net.minecraft.world.item.ItemStack
typealias class_18 = net.minecraft.world.level.saveddata.SavedData
typealias class_1836 = net.minecraft.world.item.TooltipFlag
typealias class_1937 = net.minecraft.world.level.Level
typealias class_2281 = net.minecraft.world.level.block.ChestBlock
typealias class_2338 = net.minecraft.core.BlockPos
typealias class_2398 = net.minecraft.core.particles.ParticleTypes
typealias class_2487 = net.minecraft.nbt.CompoundTag
typealias class_2561 = net.minecraft.network.chat.Component
typealias class_2745 = net.minecraft.world.level.block.ChestType
typealias class_2960 = net.minecraft.resources.ResourceLocation
typealias class_310 = net.minecraft.client.Minecraft
typealias class_3218 = net.minecraft.server.level.ServerLevel
typealias class_3222 = net.minecraft.server.level.ServerPlayer
typealias class_3264 = net.minecraft.server.packs.PackType
typealias class_3300 = net.minecraft.server.packs.resources.ResourceManager
typealias class_3417 = net.minecraft.sounds.SoundEvents
typealias class_3419 = net.minecraft.sounds.SoundSource
typealias class_437 = net.minecraft.client.gui.screens.Screen

// Stand-in for Minecraft's Item under its Mojang name.
package net.minecraft.world.item

typealias Item = net.minecraft.class_1792

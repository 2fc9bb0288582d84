// Stand-in for Cobblemon's entity poses.
package com.cobblemon.mod.common.entity

/**
 * Cobblemon's PoseType also has WALK, SWIM, FLY and others.
 */
enum class PoseType { STAND, SLEEP }

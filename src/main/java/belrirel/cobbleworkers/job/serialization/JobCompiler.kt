/*
 * Turns a RawJob into a Job by decoding each raw component through ComponentDecoderRegistry and
 * then collecting the targets of navigation and entity-navigation components. Block selectors that
 * name a tag ("#namespace:path") are replaced by one selector per block in that tag, each copying
 * the original properties and block-entity condition. Tag expansion reads BuiltInRegistries.BLOCK
 * when compile runs, so a tag that is not yet bound contributes no targets.
 */
package belrirel.cobbleworkers.job.serialization

import belrirel.cobbleworkers.Cobbleworkers
import belrirel.cobbleworkers.job.definition.BlockStateSelector
import belrirel.cobbleworkers.job.definition.CompiledComponent
import belrirel.cobbleworkers.job.definition.EntityNavigationComponent
import belrirel.cobbleworkers.job.definition.Job
import belrirel.cobbleworkers.job.definition.NavigationComponent
import belrirel.cobbleworkers.job.definition.RawJob
import belrirel.cobbleworkers.job.definition.TargetEntitySelector
import belrirel.cobbleworkers.job.definition.Targets
import net.minecraft.core.registries.BuiltInRegistries
import net.minecraft.core.registries.Registries
import net.minecraft.resources.ResourceLocation
import net.minecraft.tags.TagKey

/**
 * Transforms raw job definitions into compiled job objects.
 */
object JobCompiler {
    /**
     * Converts a [RawJob] into a fully compiled [Job] instance.
     *
     * This method:
     * - Decodes all components using [ComponentDecoderRegistry]
     * - Expands any tag-based navigation targets into individual block selectors
     */
    fun compile(raw: RawJob): Job {
        // Components that the registry decodes to null are dropped without a message, and the rest
        // keep their original order.
        val components = raw.components.mapNotNull { rawComp ->
            ComponentDecoderRegistry.decode(rawComp)?.let { CompiledComponent(rawComp.type, it) }
        }

        // Sets keep only one copy of selectors that compare equal, even when several components
        // target the same block or entity.
        val blockSelectors = mutableSetOf<BlockStateSelector>()
        val entitySelectors = mutableSetOf<TargetEntitySelector>()

        for (compiled in components) {
            when (val comp = compiled.component) {
                is NavigationComponent -> {
                    // A tag holding three blocks adds three selectors here, while a plain block id
                    // adds one.
                    expandTagSelector(comp.target).forEach { blockSelectors += it }
                }
                is EntityNavigationComponent -> {
                    // Entity targets are stored as decoded, with no expansion step.
                    entitySelectors += comp.target
                }
                else -> {}
            }
        }

        val targets = Targets(
            navigation = blockSelectors,
            entities = entitySelectors
        )

        // The id, cooldown, cooldown scope and requirements are copied unchanged from the raw job;
        // only components and targets are derived.
        return Job(
            id = raw.id,
            cooldown = raw.cooldown,
            cooldownScope = raw.cooldownScope,
            requirements = raw.requirements,
            components = components,
            targets = targets
        )
    }

    /**
     * If the given selector targets a tag (`#namespace:tag`), expands it to all matching block IDs.
     * If the tag is unavailable, a warning is logged and no targets are returned.
     */
    private fun expandTagSelector(selector: BlockStateSelector): List<BlockStateSelector> {
        val blockStr = selector.block

        if (blockStr.startsWith("#")) {
            // An unparsable id after '#' throws out of compile, so the caller sees the whole job
            // fail.
            val tagId = ResourceLocation.tryParse(blockStr.removePrefix("#"))
                ?: throw IllegalArgumentException("Invalid tag id '$blockStr")

            val tagKey = TagKey.create(Registries.BLOCK, tagId)

            // getTag returns an Optional, which is empty while the tag is not bound to the block
            // registry.
            val tagBlocks = BuiltInRegistries.BLOCK.getTag(tagKey).takeIf { it.isPresent }?.get()
                ?: run {
                    Cobbleworkers.LOGGER.warn("Tag '$blockStr' not available yet, will be reloaded.")
                    // This return exits expandTagSelector from inside run, so this selector yields
                    // an empty target list.
                    return emptyList()
                }

            // Each holder is unwrapped with value() and turned back into its registry key string,
            // such as "minecraft:oak_log".
            return tagBlocks.map {
                BlockStateSelector(
                    block = BuiltInRegistries.BLOCK.getKey(it.value()).toString(),
                    properties = selector.properties,
                    blockEntityCondition = selector.blockEntityCondition
                )
            }.toList()
        }

        // A non-tag selector passes through unchanged as a one-element list.
        return listOf(selector)
    }
}

/*
 * Kinds of infrastructure a pasture can hold; each classifier reports one.
 */
package belrirel.cobbleworkers.infrastructure

enum class InfrastructureType {
    INVENTORY,
}

package ai.garrovio.types.graph.field

import ai.garrovio.types.identifiers.NodeId

/**
 * A column of the node [nodeId], seen through the table alias, if any.
 */
data class TableField(
    val nodeId: NodeId,
    val field: CompiledField,
    val tableAlias: String? = null,
)

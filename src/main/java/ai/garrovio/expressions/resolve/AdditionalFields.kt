/*
 * Holds a node id with a map from string keys to compiled fields, any of which may be null.
 */
package ai.garrovio.expressions.resolve

import ai.garrovio.types.graph.field.CompiledField
import ai.garrovio.types.identifiers.NodeId

data class AdditionalFields(
    val nodeId: NodeId,
    val fields: Map<String, CompiledField?>
)

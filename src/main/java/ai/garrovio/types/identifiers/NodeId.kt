/*
 * Wraps a node's id string; nodes with equal strings are equal.
 */
package ai.garrovio.types.identifiers

/**
 * Identifies a node of a flow.
 */
data class NodeId(val value: String) {
    companion object {
        val empty: NodeId = NodeId("")
    }
}

package ai.garrovio.types.identifiers.pointers

/**
 * Where a highlighter belongs: the path of names from the root to a node.
 */
data class PathIdentity(val path: List<String>)

/**
 * The identity of the root itself.
 */
val emptyIdentity: PathIdentity = PathIdentity(emptyList())

package ai.garrovio.types.identifiers

/**
 * A reference to a declared node, resolved by the host.
 */
interface DeclaredNodeReference

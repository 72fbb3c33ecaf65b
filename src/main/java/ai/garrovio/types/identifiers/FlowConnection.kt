package ai.garrovio.types.identifiers

/**
 * The host's connection to the flow being edited.
 */
interface FlowConnection

package ai.garrovio.types.identifiers

/**
 * The id of a database connector; empty when none is chosen.
 */
typealias ConnectorId = String

package ai.garrovio.types.connectors

/**
 * What the host should fetch metadata for.
 */
interface ConnectorMetaRequest

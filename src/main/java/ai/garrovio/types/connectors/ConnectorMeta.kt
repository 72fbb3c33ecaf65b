package ai.garrovio.types.connectors

/**
 * Metadata of a connector, fetched by the host.
 */
interface ConnectorMeta

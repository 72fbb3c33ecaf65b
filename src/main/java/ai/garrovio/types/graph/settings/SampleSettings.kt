package ai.garrovio.types.graph.settings

/**
 * How data is sampled when column metadata is fetched. The host defines it; this library passes it
 * through.
 */
interface SampleSettings

package ai.garrovio.types.graph.settings

/**
 * The defined parameters of a flow as the JSON of an object value; null means no parameters.
 */
data class DefinedParametersSettings(
    val serializedParameters: String?,
)

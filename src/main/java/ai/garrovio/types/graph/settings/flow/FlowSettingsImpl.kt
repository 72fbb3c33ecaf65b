/*
 * Holds the defined parameters and hands them back unchanged; as a data class, equal parameters
 * make equal settings.
 */
package ai.garrovio.types.graph.settings.flow

import ai.garrovio.types.graph.settings.DefinedParametersSettings

data class FlowSettingsImpl(
    private val definedParameters: DefinedParametersSettings,
) : FlowSettings {
    override fun definedParametersInternal(): DefinedParametersSettings = definedParameters

    companion object {
        /**
         * Settings without defined parameters.
         */
        val empty: FlowSettings = FlowSettingsImpl(DefinedParametersSettings(null))
    }
}

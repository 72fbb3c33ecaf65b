/*
 * Describes flow settings whose hashed id rests only on the serialized defined parameters.
 */
package ai.garrovio.types.graph.settings.flow

import ai.garrovio.types.graph.settings.DefinedParametersSettings
import ai.garrovio.types.identifiers.HashedIdBuilder
import ai.garrovio.types.identifiers.ProvidesHashedId

/**
 * Settings of a flow. Its defined parameters give the type of $flow.
 */
interface FlowSettings : ProvidesHashedId {
    fun definedParametersInternal(): DefinedParametersSettings

    /**
     * A null string appends only the null marker, so all settings without parameters hash alike.
     */
    override fun appendHash(builder: HashedIdBuilder) {
        builder.appendHash(definedParametersInternal().serializedParameters)
    }
}

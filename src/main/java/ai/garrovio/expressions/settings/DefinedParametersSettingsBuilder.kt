/*
 * Keeps parameters as an ObjectValue seeded from existing settings, lets callers add, set or
 * remove entries, then serializes them back into DefinedParametersSettings with the shared json
 * instance. Every mutator rebuilds the object through modifyObjectValue and reassigns parameters,
 * so the field changes only if the lambda returns without throwing. Mutators may be called in any
 * order, and build may be called more than once.
 */
package ai.garrovio.expressions.settings

import ai.garrovio.expressions.graph.values.ObjectValue
import ai.garrovio.expressions.graph.values.ObjectValueSerializer
import ai.garrovio.expressions.graph.values.Value
import ai.garrovio.expressions.graph.values.createObjectValue
import ai.garrovio.expressions.graph.values.modifyObjectValue
import ai.garrovio.types.graph.settings.DefinedParametersSettings

class DefinedParametersSettingsBuilder(
    private val definedParametersSettings: DefinedParametersSettings?
) {
    var parameters: ObjectValue

    /**
     * Starts empty and copies each decoded entry in; a null settings object or a null
     * serializedParameters string both leave no parameters.
     */
    init {
        this.parameters = createObjectValue { }
        if (definedParametersSettings != null) {
            parameters = parameters.modifyObjectValue {
                val inputParameters = decodeParameters(definedParametersSettings.serializedParameters).value
                inputParameters.forEach {
                    setProperty(it.key, it.value)
                }
            }
        }
    }

    fun build(): DefinedParametersSettings {

        val serializedParameters = json.encodeToString(ObjectValueSerializer, parameters)

        return DefinedParametersSettings(serializedParameters)
    }

    /**
     * The error call throws IllegalStateException when checkPropertyName reports the name, so a
     * duplicate is rejected rather than overwritten.
     */
    fun addParameter(name: String, value: Value) {
        parameters = parameters.modifyObjectValue {
            if (!checkPropertyName(name)) {
                setProperty(name, value)
            } else {
                error("Object $baseElement already has property '$name'")
            }
        }
    }

    /**
     * Every name must be new; one clash throws out of the lambda, so parameters is never
     * reassigned and the whole batch is dropped.
     */
    fun setParameters(inputParameters: Map<String, Value>) {
        parameters = parameters.modifyObjectValue {
            inputParameters.forEach { (name, value) ->
                if (!checkPropertyName(name)) {
                    setProperty(name, value)
                } else {
                    error("Object $baseElement already has property '$name'")
                }
            }
        }
    }

    /**
     * This is the reverse check of addParameter: checkPropertyName must already report the name,
     * otherwise the call throws.
     */
    fun setParameter(name: String, value: Value) {
        parameters = parameters.modifyObjectValue {
            if (checkPropertyName(name)) {
                setProperty(name, value)
            } else {
                error("Property '$name' not found in object $baseElement")
            }
        }
    }

    /**
     * Example: with only a present, removeParameter("a") leaves an empty object, while
     * removeParameter("b") throws and keeps a.
     */
    fun removeParameter(name: String) {
        parameters = parameters.modifyObjectValue {
            if (checkPropertyName(name)) {
                deleteProperty(name)
            } else {
                error("Property '$name' not found in object $baseElement")
            }
        }
    }
}

/*
 * Sets up kotlinx.serialization for parameter values and gives DefinedParametersSettings immutable
 * versions of the builder's mutators. Each extension decodes serializedParameters, edits the
 * object in one modifyObjectValue call, re-encodes it and returns a copy, so the receiver is left
 * unchanged. definedParametersSettings runs the builder DSL over optional existing settings.
 */
package ai.garrovio.expressions.settings

import ai.garrovio.expressions.graph.values.ArrayValue
import ai.garrovio.expressions.graph.values.EnumValue
import ai.garrovio.expressions.graph.values.ObjectValue
import ai.garrovio.expressions.graph.values.ObjectValueSerializer
import ai.garrovio.expressions.graph.values.PrimitiveValue
import ai.garrovio.expressions.graph.values.Value
import ai.garrovio.expressions.graph.values.createObjectValue
import ai.garrovio.expressions.graph.values.modifyObjectValue
import ai.garrovio.types.graph.settings.DefinedParametersSettings
import ai.garrovio.types.graph.settings.flow.FlowSettings
import kotlinx.serialization.json.Json
import kotlinx.serialization.modules.SerializersModule
import kotlinx.serialization.modules.polymorphic

/**
 * The builder shares this instance, so both paths read and write one format. With array
 * polymorphism each Value is written as a two-element array of type name and body, and unknown
 * keys are skipped when decoding.
 */
internal val json = Json {
    useArrayPolymorphism = true
    prettyPrint = false
    ignoreUnknownKeys = true
    decodeEnumsCaseInsensitive = true
    // Only these four Value subclasses are registered for polymorphic encoding.
    serializersModule = SerializersModule {
        polymorphic(Value::class) {
            subclass(PrimitiveValue::class, PrimitiveValue.serializer())
            subclass(ObjectValue::class, ObjectValue.serializer())
            subclass(ArrayValue::class, ArrayValue.serializer())
            subclass(EnumValue::class, EnumValue.serializer())
        }
    }
}

fun FlowSettings.definedParameters(): ObjectValue {
    return decodeParameters(definedParametersInternal().serializedParameters)
}

/**
 * A null string means no parameters yet and becomes an empty object; text that doesn't match the
 * format makes decoding throw.
 */
internal fun decodeParameters(serializedParameters: String?): ObjectValue {
    if (serializedParameters == null) {
        return createObjectValue { }
    }

    return json.decodeFromString(ObjectValueSerializer, serializedParameters)
}

/**
 * This follows the same duplicate rule as the builder's addParameter. The receiver is not changed,
 * so callers must keep the returned copy.
 */
fun DefinedParametersSettings.addParameter(name: String, value: Value): DefinedParametersSettings {
    val parameters = decodeParameters(serializedParameters)
    return copy(
        parameters.modifyObjectValue {
            if (!checkPropertyName(name)) {
                setProperty(name, value)
            } else {
                error("Object $baseElement already has property '$name'")
            }
        }.let {
            json.encodeToString(ObjectValueSerializer, it)
        }
    )
}

/**
 * Applies all entries in one pass, so a name clash throws before any copy is made.
 */
fun DefinedParametersSettings.setParameters(inputParameters: Map<String, Value>): DefinedParametersSettings {
    val parameters = decodeParameters(serializedParameters)
    return copy(
        parameters.modifyObjectValue {
            inputParameters.forEach { (name, value) ->
                if (!checkPropertyName(name)) {
                    setProperty(name, value)
                } else {
                    error("Object $baseElement already has property '$name'")
                }
            }
        }.let {
            json.encodeToString(ObjectValueSerializer, it)
        }
    )
}

/**
 * Replaces an existing entry only; an unknown name throws instead of adding it.
 */
fun DefinedParametersSettings.setParameter(name: String, value: Value): DefinedParametersSettings {
    val parameters = decodeParameters(serializedParameters)
    return copy(
        parameters.modifyObjectValue {
            if (checkPropertyName(name)) {
                setProperty(name, value)
            } else {
                error("Property '$name' not found in object $baseElement")
            }
        }.let {
            json.encodeToString(ObjectValueSerializer, it)
        }
    )
}

fun DefinedParametersSettings.removeParameter(name: String): DefinedParametersSettings {
    val parameters = decodeParameters(serializedParameters)
    return copy(
        parameters.modifyObjectValue {
            if (checkPropertyName(name)) {
                deleteProperty(name)
            } else {
                error("Property '$name' not found in object $baseElement")
            }
        }.let {
            json.encodeToString(ObjectValueSerializer, it)
        }
    )
}

/**
 * Example: definedParametersSettings(old) { addParameter("x", v) } decodes old, adds x and encodes
 * the result; with no argument it starts from an empty object.
 */
fun definedParametersSettings(
    definedParametersSettings: DefinedParametersSettings? = null,
    init: DefinedParametersSettingsBuilder.() -> Unit,
): DefinedParametersSettings {
    val builder = DefinedParametersSettingsBuilder(definedParametersSettings)
    builder.init()

    return builder.build()
}

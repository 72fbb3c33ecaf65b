/*
 * Encodes a PrimitiveValue as a structure with a type name and at most one typed payload field.
 * Deserialization reads whichever fields are present and rebuilds the value through the
 * constructor, so its type checks apply again.
 */
package ai.garrovio.expressions.graph.values

import ai.garrovio.types.graph.expression.PrimitiveType
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure

object PrimitiveValueSerializer: KSerializer<PrimitiveValue> {
    /**
     * Element order fixes the indices used below: 0 is the type, and 1 to 5 hold the string, int,
     * float, boolean and datetime payloads.
     */
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("primitiveValue") {
        element("type", String.serializer().descriptor)
        element("stringValue", String.serializer().descriptor)
        element("intValue", Int.serializer().descriptor)
        element("floatValue", Float.serializer().descriptor)
        element("booleanValue", Boolean.serializer().descriptor)
        element("datetimeValue", Long.serializer().descriptor)
    }

    override fun serialize(encoder: Encoder, value: PrimitiveValue) {
        encoder.encodeStructure(descriptor) {
            // Any type that is not a PrimitiveType, such as AnyType, is written as the name
            // "AnyType".
            encodeStringElement(descriptor, 0, (value.type as? PrimitiveType)?.name ?: "AnyType")
            // A null payload writes only the type element. On reading, the value then stays null.
            if(value.value != null) {
                // A non-null payload under a non-primitive type ends in error(). For example,
                // AnyType holding 5 cannot be serialized.
                when (value.type) {
                    PrimitiveType.String -> encodeStringElement(descriptor, 1, value.value as kotlin.String)
                    PrimitiveType.Integer -> encodeIntElement(descriptor, 2, value.value as kotlin.Int)
                    PrimitiveType.Float -> encodeFloatElement(descriptor, 3, value.value as kotlin.Float)
                    PrimitiveType.Boolean -> encodeBooleanElement(descriptor, 4, value.value as kotlin.Boolean)
                    PrimitiveType.DateTime -> encodeLongElement(descriptor, 5, value.value as kotlin.Long)
                    else -> error("Type ${value.type} isn't allowed here")
                }
            }
        }
    }

    override fun deserialize(decoder: Decoder): PrimitiveValue {
        return decoder.decodeStructure(descriptor) {
            var type: PrimitiveType? = null
            var value: Any? = null
            // Reads elements until DECODE_DONE. If several payload fields appear, the last one
            // read wins.
            loop@ while (true) {
                when (val index = decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> break@loop
                    // Unknown type names (e.g. "AnyType") fall back to null, which yields AnyType
                    0 -> type = try { PrimitiveType.valueOf(decodeStringElement(descriptor, 0)) } catch (e: Exception){ null }
                    1 -> value = decodeStringElement(descriptor, 1)
                    2 -> value = decodeIntElement(descriptor, 2)
                    3 -> value = decodeFloatElement(descriptor, 3)
                    4 -> value = decodeBooleanElement(descriptor, 4)
                    5 -> value = decodeLongElement(descriptor, 5)
                    else -> error("Unexpected index: $index")
                }
            }
            // Mismatched input, such as type "Integer" with a stringValue, fails the constructor's
            // require with IllegalArgumentException.
            PrimitiveValue(type, value)
        }
    }
}

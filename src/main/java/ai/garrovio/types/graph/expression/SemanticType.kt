/*
 * Lists semantic types with the primitive each is stored as; Regexp is stored as String.
 */
package ai.garrovio.types.graph.expression

import kotlinx.serialization.Serializable

/**
 * A type that is stored as a primitive but has its own meaning, e.g. a regular expression pattern
 * rather than plain text.
 */
@Serializable
enum class SemanticType(val underlyingPrimitive: PrimitiveType) : FieldType {
    Regexp(PrimitiveType.String),
}

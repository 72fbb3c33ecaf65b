/*
 * Roots the expression type hierarchy: every type can append itself to a HashedIdBuilder, field
 * types form the narrower branch that values and fields use, and toFieldType narrows any type to
 * that branch, mapping AnyType, NoType and the like to String.
 */
package ai.garrovio.types.graph.expression

import ai.garrovio.types.identifiers.HashedIdBuilder
import ai.garrovio.types.identifiers.ProvidesHashedId
import kotlinx.serialization.Serializable

/**
 * The type of an expression. Types compare structurally and are used as map and set keys.
 * toString is the readable form shown to users, e.g. String or Array<Integer>.
 */
@Serializable
sealed interface ExpressionType : ProvidesHashedId {
    /**
     * Appends the readable form, which is structural for the types that do not override this.
     */
    override fun appendHash(builder: HashedIdBuilder) {
        // PrimitiveType.Integer appends the string Integer, so two types that print alike hash
        // alike.
        builder.appendHash(toString())
    }
}

/**
 * A type a field or a value can have: primitives, semantic types, arrays, objects and enums.
 */
@Serializable
sealed interface FieldType : ExpressionType

/**
 * A field type is returned as it is; any other type (AnyType, NoType, NullType, ...) falls back
 * to PrimitiveType.default.
 */
fun ExpressionType.toFieldType(): FieldType = this as? FieldType ?: PrimitiveType.default

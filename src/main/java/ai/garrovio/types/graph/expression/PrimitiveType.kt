/*
 * Lists the seven primitive types; each hashes as its constant name through ExpressionType's
 * default.
 */
package ai.garrovio.types.graph.expression

import kotlinx.serialization.Serializable

/**
 * The primitive types. The constant names are also their serialized names.
 */
@Serializable
enum class PrimitiveType : FieldType {
    String,
    Integer,
    Float,
    Boolean,
    Date,
    Time,
    DateTime;

    /**
     * default, String, is what toFieldType and NullValue fall back to.
     */
    companion object {
        /**
         * The fallback type where nothing better is known.
         */
        val default: PrimitiveType = String
    }
}

/*
 * Maps database column type names to primitive field types through ordered prefix, equality and
 * pattern tests on a normalized name.
 */
package ai.garrovio.types.graph.expression

object FieldTypeUtils {
    /**
     * Guesses the primitive type of a database column from its type name, e.g. varchar(20) gives
     * String and timestamp with time zone gives DateTime. Null when the name is not recognised, an
     * array type name such as integer[] included.
     */
    fun guessPrimitiveType(dataType: String?): FieldType? {
        // Lowercases the name and cuts it at the first parenthesis, so VARCHAR(20) becomes varchar
        // and NUMERIC(10,2) becomes numeric.
        val name = dataType?.lowercase()?.substringBefore('(')?.trim() ?: return null
        return when {
            name.endsWith("[]") -> null
            // Order matters here: timestamp also starts with time, so this test must stay before
            // the time prefix two lines down.
            name.startsWith("timestamp") || name.startsWith("datetime") -> PrimitiveType.DateTime
            name == "date" -> PrimitiveType.Date
            name.startsWith("time") -> PrimitiveType.Time
            name.startsWith("bool") -> PrimitiveType.Boolean
            // matches needs the whole name to fit, so int4, bigint and smallserial pass while
            // point fails.
            name.matches(integerTypes) -> PrimitiveType.Integer
            floatTypes.any { name.startsWith(it) } -> PrimitiveType.Float
            name.contains("char") || name.contains("text") || name == "string" -> PrimitiveType.String
            else -> null
        }
    }

    private val integerTypes = Regex("(tiny|small|medium|big)?int(eger|[248])?|(small|big)?serial[248]?")

    private val floatTypes = listOf("float", "double", "real", "decimal", "numeric", "number", "money")
}

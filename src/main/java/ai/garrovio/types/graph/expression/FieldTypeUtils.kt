package ai.garrovio.types.graph.expression

object FieldTypeUtils {
    /**
     * Guesses the primitive type of a database column from its type name, e.g. varchar(20) gives
     * String and timestamp with time zone gives DateTime. Null when the name is not recognised.
     */
    fun guessPrimitiveType(dataType: String?): FieldType? {
        val name = dataType?.lowercase()?.substringBefore('(')?.trim() ?: return null
        return when {
            name.startsWith("timestamp") || name.startsWith("datetime") -> PrimitiveType.DateTime
            name == "date" -> PrimitiveType.Date
            name.startsWith("time") -> PrimitiveType.Time
            name.startsWith("bool") -> PrimitiveType.Boolean
            name.startsWith("interval") -> null
            name.startsWith("int") || name.endsWith("int") || name.endsWith("serial") -> PrimitiveType.Integer
            floatTypes.any { name.startsWith(it) } -> PrimitiveType.Float
            name.contains("char") || name.contains("text") || name == "string" -> PrimitiveType.String
            else -> null
        }
    }

    private val floatTypes = listOf("float", "double", "real", "decimal", "numeric", "number", "money")
}

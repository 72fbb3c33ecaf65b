package ai.garrovio.core.graph.introspection.type.base

/**
 * Describes a primitive value type by its default value.
 */
interface PrimitiveTypeIntrospection<T> {
    val defaultValue: T
}

data object StringTypeIntrospection : PrimitiveTypeIntrospection<String> {
    override val defaultValue: String = ""
}

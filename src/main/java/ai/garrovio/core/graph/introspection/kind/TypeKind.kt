package ai.garrovio.core.graph.introspection.kind

enum class TypeKindEnum {
    Primitive,
}

/**
 * A value that reports which kind of type it is.
 */
interface TypeKindProvider {
    val typeKind: TypeKindEnum
}

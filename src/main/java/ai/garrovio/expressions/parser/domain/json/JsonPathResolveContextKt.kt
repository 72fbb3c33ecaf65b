@file:JvmName("JsonPathResolveContextKt")

package ai.garrovio.expressions.parser.domain.json

import ai.garrovio.expressions.resolve.ResolveContext
import ai.garrovio.types.graph.expression.FieldType
import ai.garrovio.types.graph.expression.ObjectType

/**
 * A null root type falls back to ObjectType.empty. Other settings come from the receiver.
 */
fun ResolveContext.jsonPathResolveContext(rootObjectType: FieldType?) =
    JsonPathResolveContext(
        this,
        rootObjectType ?: ObjectType.empty,
        functionDeclarationProvider,
        flowSettings,
        canHaveRowNum
    )

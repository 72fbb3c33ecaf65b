/*
 * Wraps a JSON path string and splits it into dot-separated segments after the leading root token.
 * The companion builds instances from a field's path or from loosely written input, normalizing
 * the input to start with "$".
 */
package ai.garrovio.expressions.parser.domain.json

import ai.garrovio.core.graph.introspection.kind.TypeKindEnum
import ai.garrovio.core.graph.introspection.kind.TypeKindProvider
import ai.garrovio.expressions.parser.domain.json.jsonpath.JsonPathLexerUtils
import ai.garrovio.types.graph.field.IGarrovioField
import kotlinx.serialization.Serializable

@Serializable
data class JsonPathExpression(
    val expression: String,
) : TypeKindProvider {
    /**
     * For "$.a.b" this gives ["a", "b"]; for "$" alone it gives an empty list.
     */
    val pathElements: List<String> = expression.split(".").drop(1)

    companion object {
        val root: JsonPathExpression = JsonPathExpression("$")

        fun fromFieldElement(path: String = "$", field: IGarrovioField): JsonPathExpression {
            return JsonPathExpression(field.toJsonPath(path))
        }

        fun fromExpression(expression: String): JsonPathExpression {
            return JsonPathExpression(
                expression = when {
                    // Empty input stays empty instead of becoming the root "$".
                    expression.isEmpty() -> ""
                    // Bracket input such as "[0]" becomes "$[0]".
                    expression.startsWith(prefix = "[") -> "$$expression"
                    expression.startsWith(prefix = "$") -> expression
                    // A lone name with no dot and no quote, such as "name", is passed through
                    // JsonPathLexerUtils.quote before "$." is prepended.
                    expression.contains(".").not() && expression.contains(JsonPathLexerUtils.quote).not() -> "$.${JsonPathLexerUtils.quote(expression)}"
                    else -> "$.$expression"
                }
            )
        }
    }

    override val typeKind: TypeKindEnum
        get() = TypeKindEnum.Primitive
}

/*
 * Shared contract for declared expressions: whether they use a row number and which names they
 * depend on.
 */
package ai.garrovio.expressions.declared

sealed interface DeclaredExpression {
    val hasRowNum: Boolean
    val dependsOn: List<String>
}

/*
 * Runs the library end to end: takes the function table from its DI module, builds a table context
 * with two columns, then parses, tokenizes and completes formulas, printing each result.
 */
package ai.garrovio.expressions

import ai.garrovio.expressions.functions.FunctionTable
import ai.garrovio.expressions.functions.functionsModule
import ai.garrovio.expressions.parser.domain.parsed.factory.ExpressionParsedFactory
import ai.garrovio.expressions.resolve.EmptyResolveContext
import ai.garrovio.expressions.resolve.TableResolveContext
import ai.garrovio.types.graph.expression.PrimitiveType
import ai.garrovio.types.graph.field.CompiledField
import ai.garrovio.types.graph.settings.flow.FlowSettingsImpl
import ai.garrovio.types.identifiers.NodeId
import org.kodein.di.DI
import org.kodein.di.direct
import org.kodein.di.instance
import kotlin.system.exitProcess

fun main() {
    val functions: FunctionTable = DI { import(functionsModule()) }.direct.instance()
    val fields = listOf(CompiledField("price", PrimitiveType.Float), CompiledField("qty", PrimitiveType.Integer))
    // A table context for node orders over the two fields, wrapping an empty context; both use the
    // empty flow settings.
    val context = TableResolveContext(
        EmptyResolveContext(FlowSettingsImpl.empty), NodeId("orders"), fields, functions, FlowSettingsImpl.empty,
    )

    // foo is neither price nor qty, so it names no field of this context.
    val formula = ExpressionParsedFactory.create("Round(price * qty, 2) + foo", context, functions)
    println("Errors: " + formula.parse().errors)
    formula.lexicalAnalysis().forEach { println("${it.token.name} ${it.start}..${it.end}") }
    // Offset 2 is the end of pr; only each completion's insertion text is printed.
    println("Completions of 'pr': " + ExpressionParsedFactory.create("pr", context, functions).complete(2).array.map { it.insertion })
    // The parse cache (cache4k) keeps a non-daemon worker thread alive, so the JVM is ended here.
    exitProcess(0)
}

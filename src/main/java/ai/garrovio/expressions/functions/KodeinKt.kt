@file:JvmName("KodeinKt")

package ai.garrovio.expressions.functions

import ai.garrovio.expressions.resolve.EmptyResolveContext
import ai.garrovio.types.graph.settings.flow.FlowSettingsImpl
import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.bindSet
import org.kodein.di.instance
import org.kodein.di.singleton

/**
 * Declaring the set binding lets instance<Set<FunctionDeclaration>>() resolve even when no
 * declarations are added.
 */
private val functionDeclarationsModule = DI.Module("functionDeclarations") {
    bindSet<FunctionDeclaration> {
    }
}

// Binds the function table as a singleton, optionally filling function examples before it is built.
fun functionsModule(fillFunctionExamples: Boolean = true, checkExample: Boolean = true) = DI.Module("functions") {
    import(functionDeclarationsModule)
    bind<FunctionTable>() with singleton {
        // Examples are filled inside the singleton, so this runs once, on first retrieval of
        // FunctionTable, and before the table is constructed.
        if (fillFunctionExamples) {
            fillExamples(checkExample)
        }
        FunctionTable(
            instance<Set<FunctionDeclaration>>(),
            EmptyResolveContext(FlowSettingsImpl.empty)
        )
    }
}

/*
 * Holds function declarations keyed by name, and compiles user-defined functions into that map the
 * first time they are requested. getFunction and all read the same lazily built map, so they also
 * see functions added later. Compiling a body requires the optional resolve context, and the body
 * is resolved against this table itself.
 */
package ai.garrovio.expressions.functions

import ai.garrovio.core.highlighter.ErrorHighlighter
import ai.garrovio.core.highlighter.Highlighter
import ai.garrovio.core.highlighter.NodeHighlighters
import ai.garrovio.expressions.functions.user.UserFunction
import ai.garrovio.expressions.functions.user.UserFunctionDeclaration
import ai.garrovio.expressions.functions.user.UserFunctionSignature
import ai.garrovio.expressions.functions.user.UserFunctionWithBody
import ai.garrovio.expressions.resolve.EmptyResolveContext
import ai.garrovio.expressions.resolve.userFunctionBodyResolveContext
import ai.garrovio.types.identifiers.HashedIdBuilder

/**
 * Represents a function table.
 */
@ConsistentCopyVisibility
data class FunctionTable internal constructor(
    private val functionDeclarationSet: Set<FunctionDeclaration>,
    private val emptyResolveContext: EmptyResolveContext? = null,
) : FunctionDeclarationProvider {
    /**
     * Built on first access and keeps insertion order; when two declarations share a name, the
     * later one wins.
     */
    val functions: MutableMap<String, FunctionDeclaration> by lazy {
        functionDeclarationSet.associateByTo(LinkedHashMap()) { it.name }
    }
    /**
     * Records each user function compiled and added by getOrCreateFunction, and is exposed only as
     * a Set.
     */
    private val udfs: MutableSet<UserFunctionWithBody> = mutableSetOf()
    val userDefinedFunctions: Set<UserFunctionWithBody>
        get() = udfs

    private fun createFunctionDeclaration(
        signature: UserFunctionSignature,
        body: String,
        description: String?,
    ): UserFunctionDeclaration {
        val nodeHighlighters = NodeHighlighters()
        // Throws IllegalArgumentException when the table was built without a resolve context.
        val ctx = requireNotNull(emptyResolveContext) { "Element factory is not defined" }

        val compiledBody = ctx.userFunctionBodyResolveContext(signature, this).compileExpression(body, nodeHighlighters)
        // A null parse result fails with the error highlighter texts collected during compilation.
        val parsed = requireNotNull(compiledBody.parsedExpression) {
            val errors = nodeHighlighters.allHighlighters
                .filterIsInstance<ErrorHighlighter>()
                .joinToString(transform = Highlighter::displayText)
            "Can't parse the body: '$body' with errors: $errors"
        }
        // With no declared return type, the type inferred from the compiled body is used.
        val outSignature = if (signature.returnType == null) signature.copy(returnType = compiledBody.type) else signature

        val function = UserFunction(
            signature = outSignature,
            body = parsed,
            description = description ?: "User defined function: ${signature.name}"
        )

        return UserFunctionDeclaration(
            function = function,
            isPure = compiledBody.isPure
        )
    }

    fun getOrCreateFunction(function: UserFunctionWithBody): UserFunction {
        val functionName = function.signature.name
        // An existing entry is returned without recompiling, even if its body differs, and the
        // cast throws if that name belongs to a non-user declaration.
        val fd = functions.getOrPut(functionName) {
            createFunctionDeclaration(function.signature, function.body, function.description).also { udfs.add(function) }
        } as UserFunctionDeclaration
        return fd.function
    }

    override fun getFunction(name: String) = functions[name]

    override fun all() = functions.values.asSequence()

    /**
     * Only constructor-supplied declaration names feed the hash, so functions added later leave it
     * unchanged.
     */
    override fun appendHash(builder: HashedIdBuilder) {
        functionDeclarationSet.forEach { function ->
            builder.appendHash(function.name)
        }
    }
}

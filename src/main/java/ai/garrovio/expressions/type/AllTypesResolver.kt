/*
 * Computes an ExpressionType for every node of a parsed expression tree and reports problems as
 * highlighters instead of stopping at the first error. exprTypes gets a node order from
 * topologicalSortBranchReversed over expressionTraverserGraph. It then fills one shared map, where
 * each parent's type is read from types its children already stored, so the order must put every
 * child before its parent. resolveAll, resolveReference and getReferenceDecorations each run
 * exprTypes again from scratch and repackage or reshape its map. Every diagnostic goes to
 * nodeHighlighters under identity and is dropped when no NodeHighlighters was given.
 */
package ai.garrovio.expressions.type

import ai.garrovio.core.graph.algorithms.IBranchedDirectedGraph
import ai.garrovio.core.graph.algorithms.topologicalSortBranchReversed
import ai.garrovio.core.highlighter.ConsiderUsingConcatenation
import ai.garrovio.core.highlighter.EnumValueExpected
import ai.garrovio.core.highlighter.FieldNotFoundError
import ai.garrovio.core.highlighter.ForbiddenFunction
import ai.garrovio.core.highlighter.FunctionNotAvailableError
import ai.garrovio.core.highlighter.FunctionNotFoundError
import ai.garrovio.core.highlighter.Highlighter
import ai.garrovio.core.highlighter.InvalidBinaryOperation
import ai.garrovio.core.highlighter.NodeHighlighters
import ai.garrovio.core.highlighter.TargetNotAllowedError
import ai.garrovio.expressions.functions.FunctionDeclaration
import ai.garrovio.expressions.functions.FunctionDeclarationProvider
import ai.garrovio.expressions.functions.FunctionParam
import ai.garrovio.expressions.functions.primitive.RowNumFunction
import ai.garrovio.expressions.language.main.BinaryOperation
import ai.garrovio.expressions.language.main.BooleanConst
import ai.garrovio.expressions.language.main.Empty
import ai.garrovio.expressions.language.main.FloatConst
import ai.garrovio.expressions.language.main.FlowReferenceName
import ai.garrovio.expressions.language.main.FunctionInvocation
import ai.garrovio.expressions.language.main.IntConst
import ai.garrovio.expressions.language.main.NamedExpression
import ai.garrovio.expressions.language.main.Null
import ai.garrovio.expressions.language.main.QualifiedReferenceName
import ai.garrovio.expressions.language.main.ReferenceName
import ai.garrovio.expressions.language.main.RegexpConst
import ai.garrovio.expressions.language.main.GarrovioExpression
import ai.garrovio.expressions.language.main.StringConst
import ai.garrovio.expressions.language.main.TargetReferenceName
import ai.garrovio.expressions.language.main.UnaryOperation
import ai.garrovio.expressions.parser.common.BasicToken
import ai.garrovio.expressions.parser.common.Decoration
import ai.garrovio.expressions.parser.common.GarrovioToken
import ai.garrovio.expressions.parser.common.Reference
import ai.garrovio.expressions.resolve.ResolveContext
import ai.garrovio.expressions.resolve.result.ResolveStatus
import ai.garrovio.expressions.settings.definedParameters
import ai.garrovio.expressions.type.utils.ExpressionTypeUtils
import ai.garrovio.types.graph.expression.ArrayType
import ai.garrovio.types.graph.expression.EnumName
import ai.garrovio.types.graph.expression.EnumType
import ai.garrovio.types.graph.expression.ExpressionType
import ai.garrovio.types.graph.expression.NameInfo
import ai.garrovio.types.graph.expression.NoType
import ai.garrovio.types.graph.expression.NullType
import ai.garrovio.types.graph.expression.ObjectType
import ai.garrovio.types.graph.expression.PrimitiveType
import ai.garrovio.types.graph.expression.SemanticType
import ai.garrovio.types.graph.expression.language.Concat
import ai.garrovio.types.graph.expression.language.Div
import ai.garrovio.types.graph.expression.language.Plus
import ai.garrovio.types.graph.expression.language.Rem
import ai.garrovio.types.graph.field.CompiledField
import ai.garrovio.types.identifiers.pointers.PathIdentity
import ai.garrovio.types.identifiers.pointers.emptyIdentity

/**
 * Holds no per-expression state between calls, so one instance can resolve several expressions;
 * nodeHighlighters is optional and identity tags every highlighter it adds.
 */
class AllTypesResolver(
    private val functionDeclarationProvider: FunctionDeclarationProvider,
    private val resolveContext: ResolveContext,
    private val nodeHighlighters: NodeHighlighters? = null,
    private val identity: PathIdentity = emptyIdentity
) {
    /**
     * Built only on first access, so resolving expressions without function calls never creates
     * it.
     */
    val typeInferrer: ArgumentTypeInferrer by lazy { ArgumentTypeInferrer() }

    /**
     * Edges run from a node to its direct sub-expressions; leaf kinds have none, and any kind
     * missing from this list throws, so a new expression kind must be added here as well as in
     * calculateType.
     */
    val expressionTraverserGraph: IBranchedDirectedGraph<GarrovioExpression> =
        object : IBranchedDirectedGraph<GarrovioExpression> {
            override fun outgoing(element: GarrovioExpression): Collection<GarrovioExpression> = when (element) {
                is FunctionInvocation -> element.argumentExpressions
                is QualifiedReferenceName -> listOf(element.qualifier)
                is UnaryOperation -> listOf(element.operand)
                is BinaryOperation -> listOf(element.left, element.right)
                is FlowReferenceName,
                is TargetReferenceName,
                is ReferenceName,
                is IntConst,
                is FloatConst,
                is StringConst,
                is Null,
                is RegexpConst,
                is BooleanConst,
                is Empty -> emptyList()

                else -> {
                    throw IllegalStateException("Expression ${element.display()} is not supported")
                }
            }
        }

    /**
     * Returns the type of every node plus whether an accepted RowNum call was seen; system
     * functions are rejected unless allowSystemFunction is true.
     */
    fun exprTypes(
        rootExpression: GarrovioExpression,
        allowSystemFunction: Boolean = false
    ): Pair<Map<GarrovioExpression, ExpressionType>, Boolean> {

        val sortedExpressions = walkExpressionTree(rootExpression)
        // Set only inside calculateType, and only for a RowNum call whose arguments passed
        // checkFunctionInvocation.
        var hasRowNum = false
        val exprTypes = mutableMapOf<GarrovioExpression, ExpressionType>()

        // Local so it can read and update exprTypes and hasRowNum and see allowSystemFunction; a
        // `return NoType` inside its run blocks leaves calculateType itself.
        fun calculateType(expr: GarrovioExpression): ExpressionType {
            return when (expr) {
                is FlowReferenceName -> {
                    resolveContext.flowSettings.definedParameters().type
                }

                is TargetReferenceName -> {
                    resolveContext.targetType ?: run {
                        appendHighlighter(TargetNotAllowedError(expr.startIndex, expr.stopIndex))
                        NoType
                    }
                }

                is ReferenceName -> {
                    // An unquoted name that matches an enum type name becomes EnumName without any
                    // field lookup, even if a field has the same name; quoting the name forces the
                    // field lookup.
                    if (!expr.wasQuoted && EnumType.valueOrNull(expr.name) != null) {
                        EnumName
                    } else {
                        val compiledField = resolveField(expr.name)
                            ?: run {
                                appendHighlighter(
                                    FieldNotFoundError(
                                        fieldName = expr.name,
                                        startIndex = expr.startIndex,
                                        stopIndex = expr.stopIndex

                                    )
                                )
                                return NoType
                            }
                        compiledField.type
                    }
                }

                is FunctionInvocation -> {
                    val functionDef = functionDeclarationProvider.getFunction(expr.functionName)
                    if (functionDef == null) {
                        appendHighlighter(
                            FunctionNotFoundError(
                                functionName = expr.functionName,
                                startIndex = expr.name.startIndex,
                                stopIndex = expr.name.stopIndex
                            )
                        )
                        return NoType
                    }
                    // RowNum is refused where the context disallows it, and any system function is
                    // refused unless allowSystemFunction was passed.
                    if (
                        (functionDef is RowNumFunction && !resolveContext.canHaveRowNum) ||
                        (!allowSystemFunction && functionDef.isSystemFunction)
                    ) {
                        appendHighlighter(
                            FunctionNotAvailableError(
                                functionName = expr.functionName,
                                startIndex = expr.name.startIndex,
                                stopIndex = expr.name.stopIndex
                            )
                        )
                        return NoType
                    }
                    typeInferrer.inferArgTypes(expr.argumentExpressions, functionDef.arguments)
                    // When the checks pass, the result comes from the argument types; when they
                    // fail, the declared retType is used so parent nodes can still be typed.
                    if (checkFunctionInvocation(expr, functionDef, exprTypes)) {
                        // Matches on the literal name, separately from the RowNumFunction check
                        // above; ForbiddenFunction is added when RowNum is disallowed or when
                        // resolving the name "RowNum" in the context returns any status other than
                        // Unresolved.
                        if (expr.functionName == "RowNum") {
                            hasRowNum = true
                            if (!resolveContext.canHaveRowNum || resolveContext.resolveName("RowNum").status != ResolveStatus.Unresolved) {
                                appendHighlighter(ForbiddenFunction("RowNum"))
                            }
                        }
                        calculateFunctionReturnType(expr, exprTypes)
                    } else {
                        functionDef.retType
                    }
                }

                is QualifiedReferenceName -> {
                    val qualifier = expr.qualifier
                    // For an unquoted qualifier naming an enum type, `Q.x` is that enum type only
                    // if x is one of its values; otherwise EnumValueExpected is added and the node
                    // is NoType. Any other qualifier is treated as an object whose field is looked
                    // up.
                    if (qualifier is ReferenceName && !qualifier.wasQuoted) {
                        val type = EnumType.valueOrNull(qualifier.name)
                        if (type == null) {
                            getObjectTypeByExpression(exprTypes, qualifier, expr)
                        } else {
                            if (type.isEnum(expr.name)) {
                                type
                            } else {
                                appendHighlighter(
                                    EnumValueExpected(
                                        type,
                                        expr.startIndex,
                                        expr.stopIndex
                                    )
                                )
                                NoType
                            }
                        }
                    } else {
                        getObjectTypeByExpression(exprTypes, qualifier, expr)
                    }
                }

                is IntConst -> PrimitiveType.Integer

                is FloatConst -> PrimitiveType.Float

                is StringConst -> PrimitiveType.String

                is Null -> NullType

                is UnaryOperation -> PrimitiveType.Boolean

                is BinaryOperation -> {
                    // Both operands must already be in the map, which the child-first order
                    // guarantees; a missing type throws.
                    val left = exprTypes[expr.left] ?: throw IllegalArgumentException("Left type expression of binary operator can't be null")
                    val right = exprTypes[expr.right] ?: throw IllegalArgumentException("Right type expression of binary operator can't be null")

                    // Checks only add highlighters and never change the result; the kind order
                    // below decides the type, so two Integer operands under Div give Float, not
                    // Integer.
                    checkBinaryOperation(expr, left, right)
                    if (expr.kind == Concat) {
                        PrimitiveType.String
                    } else if (expr.kind.isComparison()) {
                        PrimitiveType.Boolean
                    } else if (expr.kind == Div) {
                        PrimitiveType.Float
                    } else {
                        ExpressionTypeUtils.calculateCombinationType(left, right)
                    }
                }

                is BooleanConst -> PrimitiveType.Boolean

                is Empty -> NoType

                else -> {
                    throw IllegalStateException("Expression ${rootExpression.display()} is not supported")
                }
            }
        }

        // Each node is typed once, in order; if a key equal to an earlier one turns up, put
        // returns the old value and the whole call throws rather than overwriting it.
        for (expr in sortedExpressions) {
            val type = calculateType(expr)
            if (exprTypes.put(expr, type) != null) throw IllegalStateException("Duplicate expression")
        }
        return exprTypes to hasRowNum
    }

    /**
     * Only the four composite kinds are sorted; any other root is a leaf and becomes a one-element
     * list.
     */
    private fun walkExpressionTree(rootExpression: GarrovioExpression): Collection<GarrovioExpression> {
        return if (
            rootExpression is FunctionInvocation ||
            rootExpression is QualifiedReferenceName ||
            rootExpression is UnaryOperation ||
            rootExpression is BinaryOperation
        ) {
            topologicalSortBranchReversed(rootExpression, graph = expressionTraverserGraph)
        } else {
            listOf(rootExpression)
        }
    }

    /**
     * Needs the qualifier's type to be in the map already; a field that getTypeFromObject cannot
     * find comes back as NoType, gets a FieldNotFoundError spanning the whole qualified reference,
     * and is still returned.
     */
    private fun getObjectTypeByExpression(
        exprTypes: Map<GarrovioExpression, ExpressionType>,
        qualifier: GarrovioExpression,
        referenceName: QualifiedReferenceName
    ): ExpressionType {
        val objectType = (exprTypes[qualifier] ?: throw IllegalArgumentException("No expression type for qualifier: $qualifier"))
        val name = referenceName.name
        val fieldType = ExpressionTypeUtils.getTypeFromObject(
            objectType,
            name
        )
        if (fieldType == NoType) {
            appendHighlighter(
                FieldNotFoundError(
                    fieldName = name,
                    startIndex = referenceName.startIndex,
                    stopIndex = referenceName.stopIndex
                )
            )
        }
        return fieldType
    }

    /**
     * Bundles one resolveAll run: the root's type, the RowNum flag, the name and call nodes found,
     * and the full per-node type map.
     */
    data class TypesResolverResult (
        val type: ExpressionType?,
        val hasRowNum: Boolean,
        val dependsOn: List<ReferenceName>,
        val functionsUsed: List<FunctionInvocation>,
        val exprTypes: Map<GarrovioExpression, ExpressionType>
    )

    /**
     * The map from mutableMapOf keeps insertion order, so dependsOn and functionsUsed list nodes
     * in the same child-first order used to type them.
     */
    fun resolveAll(
        rootExpression: GarrovioExpression,
        allowSystemFunction: Boolean = false,
    ): TypesResolverResult {
        val (exprTypes, hasRowNum) = exprTypes(rootExpression, allowSystemFunction)
        /**
         * Null only if the root node was never typed and stored in the map.
         */
        val rootType = exprTypes[rootExpression]
        val referenceNames = exprTypes.keys
            .filterIsInstance<ReferenceName>()
        val functionsUsed = exprTypes.keys.filterIsInstance<FunctionInvocation>()
        return TypesResolverResult(
            type = rootType,
            hasRowNum = hasRowNum,
            dependsOn = referenceNames,
            functionsUsed = functionsUsed,
            exprTypes = exprTypes
        )
    }

    /**
     * Uses the default allowSystemFunction of false and discards the RowNum flag.
     */
    fun resolveReference(rootExpression: NamedExpression): ExpressionType? {
        return exprTypes(rootExpression).first[rootExpression]
    }

    /**
     * Unwraps semantic types down to their underlying primitive, so a semantic type over String
     * also counts as a string.
     */
    private fun isStringType(functionType: ExpressionType) : Boolean {
        return when (functionType) {
            PrimitiveType.String -> true
            is SemanticType -> isStringType(functionType.underlyingPrimitive)
            else -> false
        }
    }

    /**
     * Date, Time, DateTime and Boolean count as numeric, and so does any array; an object counts
     * only if every field does, so an object with no fields counts as numeric.
     */
    private fun isNumeric(type: ExpressionType): Boolean {
        return when (type) {
            PrimitiveType.Integer,
            PrimitiveType.Float,
            PrimitiveType.Date,
            PrimitiveType.Time,
            PrimitiveType.DateTime,
            PrimitiveType.Boolean -> true
            is SemanticType -> isNumeric(type.underlyingPrimitive)
            is ArrayType -> true
            is ObjectType -> type.fields.all { isNumeric(it.type) }
            else -> false
        }
    }

    /**
     * The checks are independent, so one operation can collect several highlighters. Rem requires
     * both sides to be exactly PrimitiveType.Integer, so Integer % Float is flagged, and so is a
     * semantic type over Integer, even though isNumeric accepts it.
     */
    private fun checkBinaryOperation(binOp: BinaryOperation, left: ExpressionType, right: ExpressionType) {
        if (binOp.kind == Plus && (isStringType(left) || isStringType(right))) {
            appendHighlighter(ConsiderUsingConcatenation)
        }
        if (binOp.kind == Rem && (left != PrimitiveType.Integer || right != PrimitiveType.Integer)) {
            appendHighlighter(InvalidBinaryOperation(binOp.kind.toString(), left, right))
        }
        if (binOp.kind.isNumeric() && (!isNumeric(left) || !isNumeric(right))) {
            appendHighlighter(InvalidBinaryOperation(binOp.kind.toString(), left, right))
        }
        if (binOp.kind.isBoolean() &&
            (
                !ExpressionTypeUtils.isConvertibleTo(left, PrimitiveType.Boolean) ||
                !ExpressionTypeUtils.isConvertibleTo(right, PrimitiveType.Boolean)
            )
        ) {
            appendHighlighter(InvalidBinaryOperation(binOp.kind.toString(), left, right))
        }
    }

    /**
     * Stops at the first failing stage: checkParamTypes reports at most one highlighter, and
     * checkParams runs only after it passes and may report several. Returns true only when both
     * stages report nothing.
     */
    private fun checkFunctionInvocation(invocationInfo: FunctionInvocation, functionDef: FunctionDeclaration, exprTypes: Map<GarrovioExpression, ExpressionType>): Boolean {
        val argumentExpressions = invocationInfo.argumentExpressions
        // Every argument must already be typed; children come before the call in the order, and a
        // missing type throws.
        val params = argumentExpressions.map {
            FunctionParam(
                it,
                exprTypes[it] ?: throw IllegalArgumentException("Expression type of function param can't be null")
            )
        }
        val highlighter = functionDef.checkParamTypes(params)
        if (highlighter != null) {
            appendHighlighter(highlighter)
            return false
        }
        val highlighters = functionDef.checkParams(argumentExpressions)
        if (highlighters.isNotEmpty()) {
            highlighters.forEach {
                this.appendHighlighter(it)
            }
            return false
        }
        return true
    }

    private fun calculateFunctionReturnType(invocationInfo: FunctionInvocation, exprTypes: Map<GarrovioExpression, ExpressionType>): ExpressionType {
        // Fetches the declaration again by name; calculateType calls this only after that lookup
        // has already succeeded.
        val functionDef = functionDeclarationProvider.getFunction(invocationInfo.functionName) ?: throw IllegalStateException("Function ${invocationInfo.functionName} not found")
        // Every argument is already typed at this point, because checkFunctionInvocation throws on
        // a missing type before this runs.
        val types = invocationInfo.argumentExpressions.mapNotNull { exprTypes[it] }

        return functionDef.inferReturnType(types)
    }

    private fun appendHighlighter(error: Highlighter) {
        // Without a NodeHighlighters, every diagnostic is silently dropped.
        this.nodeHighlighters?.let {
            it.addHighlighter(identity, error)
        }
    }

    private fun resolveField(name: String): CompiledField? {
        return this.resolveContext.getCompiledField(name)
    }

    /**
     * Runs a fresh exprTypes pass with system functions disallowed, then matches each source
     * Reference by name to a typed node and picks a token kind from that node's kind and type.
     */
    fun getReferenceDecorations(expr: GarrovioExpression, references: List<Reference>): List<Decoration> {
        val types = this.exprTypes(expr).first
        // Keys are function names for calls and the name for NameInfo nodes; associateBy keeps the
        // last entry for a repeated name, so the node typed latest wins.
        val resolvedReferenceNames = types.entries
            .filter {
                it.key is NameInfo || it.key is FunctionInvocation
            }
            .associateBy(
                { entry ->
                    when (entry.key) {
                        is FunctionInvocation -> (entry.key as FunctionInvocation).functionName
                        else -> (entry.key as NameInfo).name
                    }
                }
            ) {
                it
            }
        val referenceDecorations = mutableListOf<Decoration>()
        // References whose name matches no typed node get no decoration at all.
        references.filter {
            resolvedReferenceNames[it.name] != null
        }.forEach { ref ->
            val entry = resolvedReferenceNames[ref.name] ?: throw IllegalArgumentException("Required value was null.")
            val key = entry.key
            val value = entry.value
            // Branches are tried in order and only the first match applies, so an enum member is
            // never also tagged as an object field.
            when {
                key is QualifiedReferenceName && value is EnumType -> {
                    referenceDecorations.add(Decoration(GarrovioToken.Enum, ref.start, ref.end))
                    val qual = key.qualifier
                    if (qual is NameInfo) {
                        val name = qual.name
                        if (name != null) {
                            // The qualifier ends one position before the reference, where the dot
                            // is; with ref.start = 10 and an unquoted qualifier of length 5, start
                            // is 4 and the span is 4..9. A quoted qualifier subtracts two more.
                            val start = ref.start - 1 - name.length - (if (qual.wasQuoted) 2 else 0)
                            referenceDecorations.add(Decoration(GarrovioToken.Enum, start, start + name.length))
                        }
                    }
                }

                key is QualifiedReferenceName && value != NoType -> {
                    referenceDecorations.add(Decoration(BasicToken.ObjectField, ref.start, ref.end))
                }

                key is FlowReferenceName -> {
                    referenceDecorations.add(Decoration(GarrovioToken.Flow, ref.start, ref.end))
                }

                key is TargetReferenceName -> {
                    referenceDecorations.add(Decoration(GarrovioToken.Target, ref.start, ref.end))
                }

                // Only bare names resolved to a real type become columns; EnumName nodes are
                // skipped here because their text is decorated through the qualified-name branch
                // above.
                key is ReferenceName && value != NoType && value != EnumName -> {
                    referenceDecorations.add(Decoration(BasicToken.Column, ref.start, ref.end))
                }

                key is FunctionInvocation && value != NoType -> {
                    referenceDecorations.add(Decoration(GarrovioToken.FunctionName, ref.start, ref.end))
                }

                // Catches the remaining nodes, such as NoType fields, members or calls, and tags
                // them as unresolved; EnumName entries stay undecorated.
                value != EnumName -> {
                    referenceDecorations.add(Decoration(GarrovioToken.UnresolvedName, ref.start, ref.end))
                }
            }
        }
        return referenceDecorations
    }
}

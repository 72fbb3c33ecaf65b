package ai.garrovio.antlrkotlin.parsers.generated

import ai.garrovio.antlrkotlin.parsers.generated.JsonPathParser.*
import org.antlr.v4.kotlinruntime.tree.ParseTreeVisitor

/**
 * This interface defines a complete generic visitor for a parse tree produced
 * by [JsonPathParser].
 *
 * @param <T> The return type of the visit operation. Use [Unit] for
 * operations with no return type.
 */
interface JsonPathVisitor<T> : ParseTreeVisitor<T> {
	/**
	 * Visit a parse tree produced by [JsonPathParser.jsonpath].
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	fun visitJsonpath(ctx: JsonpathContext): T

	/**
	 * Visit a parse tree produced by [JsonPathParser.jsonpath_local].
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	fun visitJsonpath_local(ctx: Jsonpath_localContext): T

	/**
	 * Visit a parse tree produced by [JsonPathParser.recursive].
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	fun visitRecursive(ctx: RecursiveContext): T

	/**
	 * Visit a parse tree produced by [JsonPathParser.withSubscript].
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	fun visitWithSubscript(ctx: WithSubscriptContext): T

	/**
	 * Visit a parse tree produced by [JsonPathParser.noSubscript].
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	fun visitNoSubscript(ctx: NoSubscriptContext): T

	/**
	 * Visit a parse tree produced by [JsonPathParser.accessedFields].
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	fun visitAccessedFields(ctx: AccessedFieldsContext): T

	/**
	 * Visit a parse tree produced by [JsonPathParser.accessedBarewordField].
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	fun visitAccessedBarewordField(ctx: AccessedBarewordFieldContext): T

	/**
	 * Visit a parse tree produced by [JsonPathParser.slice1].
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	fun visitSlice1(ctx: Slice1Context): T

	/**
	 * Visit a parse tree produced by [JsonPathParser.slice2].
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	fun visitSlice2(ctx: Slice2Context): T

	/**
	 * Visit a parse tree produced by [JsonPathParser.wildcard].
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	fun visitWildcard(ctx: WildcardContext): T

	/**
	 * Visit a parse tree produced by [JsonPathParser.filter].
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	fun visitFilter(ctx: FilterContext): T

	/**
	 * Visit a parse tree produced by [JsonPathParser.json].
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	fun visitJson(ctx: JsonContext): T

	/**
	 * Visit a parse tree produced by [JsonPathParser.sliceable].
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	fun visitSliceable(ctx: SliceableContext): T

	/**
	 * Visit a parse tree produced by [JsonPathParser.expr].
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	fun visitExpr(ctx: ExprContext): T

	/**
	 * Visit a parse tree produced by [JsonPathParser.andExpression].
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	fun visitAndExpression(ctx: AndExpressionContext): T

	/**
	 * Visit a parse tree produced by [JsonPathParser.orExpression].
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	fun visitOrExpression(ctx: OrExpressionContext): T

	/**
	 * Visit a parse tree produced by [JsonPathParser.jsonpath_].
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	fun visitJsonpath_(ctx: Jsonpath_Context): T

	/**
	 * Visit a parse tree produced by [JsonPathParser.notExpression].
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	fun visitNotExpression(ctx: NotExpressionContext): T

	/**
	 * Visit a parse tree produced by [JsonPathParser.value].
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	fun visitValue(ctx: ValueContext): T
}

/*
 * Documentation bundle: examples, argument declarations and an optional documentation URL.
 */
package ai.garrovio.expressions.functions

interface FunctionDeclarationExamples {
    val examples: Array<ExampleDeclaration>
    val argumentDeclarations: Array<FunctionArgumentDeclaration>
    val documentationUrl: String?
}

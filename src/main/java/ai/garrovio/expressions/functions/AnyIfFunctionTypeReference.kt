/*
 * Subclasses Kodein's TypeReference so the generic argument AnyIfFunction stays known at runtime.
 */
@file:Suppress("INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package ai.garrovio.expressions.functions

import ai.garrovio.expressions.functions.aggregation.AnyIfFunction

import org.kodein.type.TypeReference

class AnyIfFunctionTypeReference:TypeReference<AnyIfFunction>()

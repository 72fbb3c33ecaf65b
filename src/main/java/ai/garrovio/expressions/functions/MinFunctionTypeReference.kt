/*
 * Subclasses Kodein's TypeReference so the generic argument MinFunction stays known at runtime.
 */
@file:Suppress("INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package ai.garrovio.expressions.functions

import ai.garrovio.expressions.functions.aggregation.MinFunction

import org.kodein.type.TypeReference

class MinFunctionTypeReference:TypeReference<MinFunction>()

/*
 * Subclasses Kodein's TypeReference so the generic argument NowFunction stays known at runtime.
 */
@file:Suppress("INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package ai.garrovio.expressions.functions

import ai.garrovio.expressions.functions.datetime.NowFunction

import org.kodein.type.TypeReference

class NowFunctionTypeReference:TypeReference<NowFunction>()

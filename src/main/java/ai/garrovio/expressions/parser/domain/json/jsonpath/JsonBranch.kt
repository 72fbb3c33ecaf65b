package ai.garrovio.expressions.parser.domain.json.jsonpath

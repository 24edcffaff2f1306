package net.symevan.bpm.engine;

import net.symevan.common.expression.ExpressionParser;

/**
 * Hands out the engine's expression parser.
 */
public class BPMExpressionParserManager {

	private static final ExpressionParser parser = new ExpressionParser("expression-functions.properties");

	/**
	 * The engine has one parser, with the functions of expression-functions.properties; the name
	 * (null for the default) does not choose among others.
	 */
	public static ExpressionParser getExpressionParser(String name){
		return parser;
	}
}

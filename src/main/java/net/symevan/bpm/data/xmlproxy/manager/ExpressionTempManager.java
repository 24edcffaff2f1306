package net.symevan.bpm.data.xmlproxy.manager;

import java.util.List;

/**
 * The templates of one type: one manager element of esb-beans.xml.
 */
public class ExpressionTempManager {

	private final List<BUSBean> expressionTempList;

	public ExpressionTempManager(List<BUSBean> expressionTempList){
		this.expressionTempList = expressionTempList;
	}

	public List<BUSBean> getAllExpressionTempList() {
		return expressionTempList;
	}
}

package net.symevan.bpm.data.xmlproxy.manager;

/**
 * A template of the user and organisation model (a usm element of esb-beans.xml).
 */
public class USMTempBean extends ExpressionTempBean {

	public USMTempBean(String id,String name,String mainClass,String returntype){
		super(id, name, mainClass, returntype);
	}
}

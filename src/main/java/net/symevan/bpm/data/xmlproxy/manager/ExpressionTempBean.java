package net.symevan.bpm.data.xmlproxy.manager;

/**
 * An expression template: its class is mainClass, or else the one that the function named by
 * returntype gives.
 */
public class ExpressionTempBean extends BUSBean {

	private final String name;
	private final String mainClass;
	private final String returntype;

	public ExpressionTempBean(String id,String name,String mainClass,String returntype){
		super(id);
		this.name = name;
		this.mainClass = mainClass;
		this.returntype = returntype;
	}

	public String getName() {
		return name;
	}

	public String getMainClass() {
		return mainClass;
	}

	public String getReturntype() {
		return returntype;
	}
}

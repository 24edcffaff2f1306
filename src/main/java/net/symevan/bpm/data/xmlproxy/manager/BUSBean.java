/*
 * Holds the id that every template read from esb-beans.xml shares.
 */
package net.symevan.bpm.data.xmlproxy.manager;

/**
 * An entry of esb-beans.xml.
 */
public class BUSBean {

	private final String id;

	public BUSBean(String id){
		this.id = id;
	}

	public String getId() {
		return id;
	}
}

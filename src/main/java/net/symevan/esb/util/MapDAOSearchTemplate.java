package net.symevan.esb.util;

/**
 * A template whose class is a MapDAO: its type is the table that the class maps.
 */
public class MapDAOSearchTemplate extends SearchTemplate {

	public MapDAOSearchTemplate(String table){
		setType(table);
	}
}

package net.symevan.common.dbutil;

/**
 * Names the table of a mapped class: the prefix, then the class's simple name with its words
 * joined by "_", in upper case (prefix "bpm", OrderItem: BPM_ORDER_ITEM).
 */
public class TableAndJava {

	private final String prefix;

	public TableAndJava(String prefix){
		this.prefix = prefix;
	}

	public String getInfoByMapDAO(Class mapDAOClass){
		String words = mapDAOClass.getSimpleName().replaceAll("([a-z0-9])([A-Z])", "$1_$2");
		return (prefix + "_" + words).toUpperCase();
	}
}

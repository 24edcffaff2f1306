package net.symevan.esb.util.filter;

/**
 * Handed in by callers of KeyIndex(List, Filter): true keeps the template.
 */
public interface Filter {

	boolean filterObject(Object object);
}

/*
 * Fixture types that are only read by reflection: the method bodies return null or zero, and only
 * the getter names, return types and public static final constants matter.
 */
package net.symevan.esb.util;

import java.math.BigDecimal;
import java.util.List;

import net.symevan.common.mapdao.MapDAO;

/**
 * The classes that the tests' esb-beans.xml and expression-functions.properties name.
 */
public class Samples {

	public static class Order {
		public static final String STATUS_ACTIVE = "ACTIVE";
		public static final String STATUS_ARCHIVED = "archived";
		public static final String STATUS_CLOSED = "CLOSED";
		public Customer getCustomer() { return null; }
		/**
		 * The generic argument Item lets item paths and index steps reach Item's fields.
		 */
		public List<Item> getItems() { return null; }
		public String getStatus() { return null; }
		public BigDecimal getTotal() { return null; }
	}

	public static class Customer {
		public String getName() { return null; }
		public Integer getNumber() { return null; }
	}

	public static class Item {
		public String getSku() { return null; }
		public int getQuantity() { return 0; }
	}

	/** An expression function: the template whose returntype names it takes Order. */
	public static class FindOrders {
		public List<Order> perform(Object... args) { return null; }
	}

	public static class ItemDao extends MapDAO {
		public String getSku() { return null; }
	}

	/**
	 * Has the same MapDAO role as ItemDao but a different field, code, so the test can see which
	 * class is in use after reLoad.
	 */
	public static class LineDao extends MapDAO {
		public String getCode() { return null; }
	}
}

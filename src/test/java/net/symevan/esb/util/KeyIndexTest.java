/*
 * Drives the completion and tree actions through the Struts configuration and checks the keys and
 * JSON they produce from the test esb-beans.xml and the Samples classes. setUp calls
 * KeyIndex.reLoad so each test starts from reloaded templates. run sets the parameters, executes
 * the action, requires "success" and returns the action. Tests that change the static
 * MapDAO.childBeanMap restore it in finally.
 */
package net.symevan.esb.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.symevan.bpm.data.xmlproxy.manager.BUSBean;
import net.symevan.common.mapdao.MapDAO;
import net.symevan.esb.util.filter.Filter;

import org.apache.struts2.StrutsTestCase;

import com.opensymphony.xwork2.ActionProxy;

/**
 * Each job through struts.xml, on the templates of src/test/resources.
 */
public class KeyIndexTest extends StrutsTestCase {

	@Override
	protected void setUp() throws Exception {
		super.setUp();
		KeyIndex.reLoad();
	}

	private Object run(String uri, String... params) throws Exception {
		// Parameters come as name/value pairs; an odd count throws ArrayIndexOutOfBoundsException.
		for (int i = 0; i < params.length; i += 2) {
			request.setParameter(params[i], params[i + 1]);
		}
		ActionProxy proxy = getActionProxy(uri);
		assertEquals("success", proxy.execute());
		return proxy.getAction();
	}

	private List<String> complete(String txtSearch) throws Exception {
		KeyIndexAction action = (KeyIndexAction) run("/keyIndex.action", "txtSearch", txtSearch,
				"crrentIndex", String.valueOf(txtSearch.length()));
		return keys(action.getSearchList());
	}

	private static List<String> keys(List list) {
		// A null list stays null, so the tests can tell no result apart from an empty one.
		if (list == null) {
			return null;
		}
		List<String> keys = new ArrayList<String>();
		for (Object o : list) {
			keys.add(((SearchTemplate) o).getKey());
		}
		return keys;
	}

	private String tree(String... params) throws Exception {
		return ((KeyIndexTreeAction) run("/treeJson.action", params)).getJsonTree();
	}

	public void testCompletesTemplateNameUpToTheCursor() throws Exception {
		// With the cursor at 3 only "$OR" counts, so ORDERS matches as well; "~or" shows that the
		// prefix match ignores case.
		KeyIndexAction action = (KeyIndexAction) run("/keyIndex.action", "txtSearch", "$ORDER", "crrentIndex", "3");
		assertEquals(Arrays.asList("ORDER", "ORDERS"), keys(action.getSearchList()));
		assertEquals(Arrays.asList("ORDER", "ORDERS"), complete("~or"));
	}

	public void testCompletesFieldPaths() throws Exception {
		assertEquals(Arrays.asList("customer"), complete("$ORDER.cu"));
		assertEquals(Arrays.asList("name", "number"), complete("$ORDER.customer."));
		// The index step [0] into List<Item> reaches Item's fields, and the text before the path
		// is ignored.
		assertEquals(Arrays.asList("quantity", "sku"), complete("x + $ORDER.items.[0]."));
		// A conditional projection offers the fields of both branch targets, Customer and Item.
		assertEquals(Arrays.asList("name", "number", "quantity", "sku"),
				complete("$ORDER.{c ? #this.customer : #this.items}."));
		assertEquals(Arrays.asList("name"), complete("$ORDER.{customer}.na"));
		assertEquals(Arrays.asList("sku"), complete("f($ORDER.items.s"));
		char[] indent = new char[2000];
		Arrays.fill(indent, ' ');
		// A 2000-space run inside the braces must still complete the prefix cu.
		assertEquals(Arrays.asList("customer"), complete("$ORDER.{" + new String(indent) + "cu"));
	}

	public void testCompletesPathsFromTildeAndCustomVariables() throws Exception {
		List<String> orderFields = Arrays.asList("customer", "items", "status", "total");
		assertEquals(orderFields, complete("~ORDER."));
		// A variable assigned from a template completes as that template, whether directly or
		// through another variable.
		assertEquals(orderFields, complete("#o=$ORDER, #o."));
		assertEquals(orderFields, complete("#a=$ORDER, #b=#a, #b."));
	}

	public void testCompletesConstantsAfterComparison() throws Exception {
		// Order's constants whose text starts with A in any case are ACTIVE and archived, each
		// listed by its value.
		assertEquals(Arrays.asList("ACTIVE", "archived"), complete("$ORDER.status=='A"));
		// Only the quoted value being typed counts, so C gives CLOSED.
		assertEquals(Arrays.asList("CLOSED"), complete("$ORDER.status in {'ACTIVE', 'C"));
	}

	public void testInitTreeListsEveryTemplateSorted() throws Exception {
		KeyIndexTreeAction action = (KeyIndexTreeAction) run("/initTree.action");
		// Duplicates are kept: HISTORY is listed twice.
		assertEquals(Arrays.asList("HISTORY", "HISTORY", "ITEMS", "OLD", "ORDER", "ORDERS", "USER"),
				keys(action.getSearchList()));
	}

	public void testTreeJsonNestsFieldsAndKeepsItsType() throws Exception {
		String top = tree("txtSearch", "$");
		assertTrue(top, top.startsWith("[{\"id\":\"$HISTORY\",\"key\":\"HISTORY\","));
		assertTrue(top, top.contains("\"type\":\"Order\",\"expression\":\"$ORDER.{**}\",\"imgsrc\":\"plus.gif\",\"leaf\":false}"));
		String fields = tree("txtSearch", "$ORDER.", "currentExpression", "$ORDER.{**}");
		// Below a top-level template, fields are written as projections such as {customer}, and
		// the id joins the parent path with the field name.
		assertTrue(fields, fields.startsWith("[{\"id\":\"$ORDER.customer\",\"key\":\"customer\",\"value\":\"customer\","
				+ "\"chineseName\":\"customer\",\"type\":\"Customer\",\"expression\":\"$ORDER.{customer}.{**}\",\"leaf\":false}"));
		assertTrue(fields, fields.contains("\"expression\":\"$ORDER.{status}\",\"leaf\":true}"));
		String nested = tree("txtSearch", "$ORDER.customer.", "currentExpression", "$ORDER.{customer}.{**}");
		// One level deeper, the field name is plain and is appended to the parent's expression.
		assertTrue(nested, nested.contains("\"expression\":\"$ORDER.{customer}.name\""));
		KeyIndexTreeAction audit = (KeyIndexTreeAction) run("/treeJson.action", "txtSearch", "$", "treeType", "audit");
		// treeType audit limits the top level to that manager's templates.
		assertEquals(Arrays.asList("HISTORY", "OLD"), keys(audit.getSearchList()));
	}

	public void testTemplatesFromEverySourceListTheirFields() throws Exception {
		assertEquals(Arrays.asList("customer", "items", "status", "total"), complete("$ORDERS."));
		assertEquals(Arrays.asList("sku"), complete("$ITEMS."));
		assertEquals(Arrays.asList("name", "number"), complete("$USER."));
		KeyIndexAction action = (KeyIndexAction) run("/keyIndex.action", "txtSearch", "$IT", "crrentIndex", "3");
		StringBuilder json = new StringBuilder();
		((SearchTemplate) action.getSearchList().get(0)).toJsonSequence(json);
		// This is the table name TableAndJava derives: ItemDao splits into Item_Dao, and the
		// prefix plus upper case give BPM_ITEM_DAO.
		assertTrue(json.toString(), json.toString().contains("\"type\":\"BPM_ITEM_DAO\""));
	}

	public void testReLoadResolvesTheChangedClass() throws Exception {
		assertEquals(Arrays.asList("sku"), complete("$ITEMS."));
		// Swapping the class behind getitems changes nothing until reLoad, so results persist
		// between calls.
		Class before = MapDAO.childBeanMap.put("getitems", Samples.LineDao.class);
		try {
			assertEquals(Arrays.asList("sku"), complete("$ITEMS."));
			KeyIndex.reLoad();
			assertEquals(Arrays.asList("code"), complete("$ITEMS."));
		} finally {
			MapDAO.childBeanMap.put("getitems", before);
		}
	}

	public void testRestrictedKeyIndexTakesFirstManagerLessFiltered() throws Exception {
		Filter noOld = new Filter() {
			public boolean filterObject(Object object) {
				return !"OLD".equals(((BUSBean) object).getId());
			}
		};
		// The filter receives BUSBean objects and drops id OLD; the expected result is a single
		// HISTORY template of type Item.
		List all = new KeyIndex(Arrays.asList("audit", "archive", "none"), noOld).getAllByKey("$");
		assertEquals(Arrays.asList("HISTORY"), keys(all));
		StringBuilder json = new StringBuilder();
		((SearchTemplate) all.get(0)).toJsonSequence(json);
		assertTrue(json.toString(), json.toString().contains("\"type\":\"Item\""));
	}

	public void testHarmlessMistakesGiveNothing() throws Exception {
		// Unknown names give an empty list, while empty text, a name without $ or ~, or a closing
		// brace after a path give null.
		assertEquals(new ArrayList<String>(), complete("$NOPE"));
		assertEquals(new ArrayList<String>(), complete("$ORDER.nope"));
		assertNull(complete(""));
		assertNull(complete("ORDER."));
		assertNull(complete("$ORDER.status}"));
	}
}

/*
 * Parses esb-beans.xml from the classpath once, during class initialisation, into a flat list of
 * every template and a map from each manager element's name to an ExpressionTempManager over that
 * manager's templates. A usm child becomes a USMTempBean and an expression child becomes an
 * ExpressionTempBean; other tags are skipped, and absent attributes read as empty strings, as DOM
 * getAttribute gives. Both collections keep document order and are returned as they are, so all
 * callers share them.
 */
package net.symevan.bpm.data.xmlproxy.manager;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The templates of esb-beans.xml on the classpath, read once:
 * &lt;esb&gt;&lt;manager name=".."&gt;&lt;expression id=".." name=".." mainClass=".." returntype=".."/&gt;
 * &lt;usm .../&gt;&lt;/manager&gt;&lt;/esb&gt;.
 */
public class EsbBeanFactory {

	/**
	 * Built in the static initialiser, so a missing or malformed file surfaces as an
	 * ExceptionInInitializerError on the first use of the class.
	 */
	private static final EsbBeanFactory instance = new EsbBeanFactory("esb-beans.xml");

	private final List<BUSBean> expressionTempBeanList = new ArrayList<BUSBean>();

	private final Map<String,ExpressionTempManager> managerMap = new LinkedHashMap<String,ExpressionTempManager>();

	private EsbBeanFactory(String resource){
		InputStream in = EsbBeanFactory.class.getClassLoader().getResourceAsStream(resource);
		try{
			NodeList managers = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in)
					.getDocumentElement().getElementsByTagName("manager");
			for(int m=0;m<managers.getLength();m++){
				Element manager = (Element)managers.item(m);
				List<BUSBean> beans = new ArrayList<BUSBean>();
				NodeList children = manager.getChildNodes();
				for(int i=0;i<children.getLength();i++){
					Node node = children.item(i);
					// Only element children count; the whitespace text and comments between tags
					// are passed over.
					if(node instanceof Element){
						Element e = (Element)node;
						String id = e.getAttribute("id");
						String name = e.getAttribute("name");
						String mainClass = e.getAttribute("mainClass");
						String returntype = e.getAttribute("returntype");
						if("usm".equals(e.getTagName())){
							beans.add(new USMTempBean(id, name, mainClass, returntype));
						}else if("expression".equals(e.getTagName())){
							beans.add(new ExpressionTempBean(id, name, mainClass, returntype));
						}
					}
				}
				expressionTempBeanList.addAll(beans);
				// A repeated manager name replaces the earlier map entry, but that earlier
				// manager's templates stay in the flat list.
				managerMap.put(manager.getAttribute("name"), new ExpressionTempManager(beans));
			}
		}catch(Exception e){
			throw new IllegalStateException("cannot read " + resource, e);
		}
	}

	public static EsbBeanFactory newInstance(){
		return instance;
	}

	public List<BUSBean> getExpressionTempBeanList() {
		return expressionTempBeanList;
	}

	public Map<String,ExpressionTempManager> getManagerMap() {
		return managerMap;
	}
}

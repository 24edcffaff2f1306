package net.symevan.common.expression;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import net.symevan.common.mapdao.MapDAO;
import net.symevan.common.util.ClassUtility;
import net.symevan.service.mapdao.GetSampleMapdao;

/**
 * Holds the expression functions by their names in lower case. Each line of the properties file
 * given is name=class: the function is an instance of that class, or, for a MapDAO subclass, a
 * GetSampleMapdao with the subclass put into MapDAO.childBeanMap under the same lower-cased name.
 */
public class ExpressionParser {

	private final Map<String,Object> functionTable = new HashMap<String,Object>();

	public ExpressionParser(String resource){
		Properties functions = new Properties();
		try(InputStream in = ExpressionParser.class.getClassLoader().getResourceAsStream(resource)){
			functions.load(in);
		}catch(Exception e){
			throw new IllegalStateException("cannot read " + resource, e);
		}
		for(String name : functions.stringPropertyNames()){
			try{
				Class c = ClassUtility.loadClass(functions.getProperty(name).trim());
				if(MapDAO.class.isAssignableFrom(c)){
					MapDAO.childBeanMap.put(name.toLowerCase(), c);
					functionTable.put(name.toLowerCase(), new GetSampleMapdao());
				}else{
					functionTable.put(name.toLowerCase(), c.newInstance());
				}
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	}

	public Map getFunctionTable() {
		return functionTable;
	}
}

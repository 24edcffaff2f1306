package net.symevan.common.expression;

import java.io.InputStream;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;

import net.symevan.common.mapdao.MapDAO;
import net.symevan.common.util.ClassUtility;
import net.symevan.service.mapdao.GetSampleMapdao;

/**
 * Holds the expression functions by name, any case. Each line of the properties file given is
 * name=class: the function is an instance of that class, or, for a MapDAO subclass, a
 * GetSampleMapdao with the subclass put into MapDAO.childBeanMap under the same name.
 */
public class ExpressionParser {

	private final Map<String,Object> functionTable = new TreeMap<String,Object>(String.CASE_INSENSITIVE_ORDER);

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
					MapDAO.childBeanMap.put(name, c);
					functionTable.put(name, new GetSampleMapdao());
				}else{
					functionTable.put(name, c.newInstance());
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

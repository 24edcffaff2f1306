package net.symevan.esb.util;

import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import net.symevan.common.cache.Cache;

/**
 * The entries one level below a class: its fields, or the constant values it holds.
 */
public class EntityIndex {

	/**
	 * Adds each readable property of realClass whose upper-cased name starts with rightStr, and
	 * caches its class (an array's component, a collection's element) under leftStr + NAME, so
	 * that the path one level down resolves. Below a top-level template (isParentList) the field
	 * is written as a projection over the list, {name}.
	 */
	public static void getEntityIndexs(Class realClass,String leftStr,String rightStr,Cache keyIndexMap,List<SearchTemplate> fieldsList,boolean isParentList){
		PropertyDescriptor[] properties;
		try{
			properties = Introspector.getBeanInfo(realClass).getPropertyDescriptors();
		}catch(IntrospectionException e){
			e.printStackTrace();
			return;
		}
		for(PropertyDescriptor property : properties){
			String name = property.getName();
			if(property.getReadMethod()==null || "class".equals(name) || !name.toUpperCase().startsWith(rightStr)){
				continue;
			}
			Class fieldClass = property.getPropertyType();
			Type generic = property.getReadMethod().getGenericReturnType();
			if(fieldClass.isArray()){
				fieldClass = fieldClass.getComponentType();
			}else if(Collection.class.isAssignableFrom(fieldClass) && generic instanceof ParameterizedType
					&& ((ParameterizedType)generic).getActualTypeArguments()[0] instanceof Class){
				fieldClass = (Class)((ParameterizedType)generic).getActualTypeArguments()[0];
			}
			keyIndexMap.put(leftStr + name.toUpperCase(), fieldClass);
			boolean leaf = isSimpleClass(fieldClass);
			String path = isParentList ? "{" + name + "}" : name;
			SearchTemplate searchTemplate = new SearchTemplate();
			searchTemplate.setKey(name);
			searchTemplate.setId(name);
			searchTemplate.setValue(name);
			searchTemplate.setChineseName(name);
			searchTemplate.setType(fieldClass.getSimpleName());
			searchTemplate.setLeaf(String.valueOf(leaf));
			searchTemplate.setExpression(leaf ? path : path + ".{**}");
			fieldsList.add(searchTemplate);
		}
	}

	/**
	 * Adds each public static final value of realClass (enum constants too) whose text starts
	 * with value, any case, as a quoted constant.
	 */
	public static void getValueByClass(Class realClass,String value,List<SearchTemplate> fieldsList){
		if(realClass==null){
			return;
		}
		for(Field field : realClass.getFields()){
			int modifiers = field.getModifiers();
			if(!Modifier.isStatic(modifiers) || !Modifier.isFinal(modifiers)){
				continue;
			}
			String text;
			try{
				text = String.valueOf(field.get(null));
			}catch(IllegalAccessException e){
				continue;
			}
			if(text.toUpperCase().startsWith(value.toUpperCase())){
				SearchTemplate searchTemplate = new SearchTemplate();
				searchTemplate.setKey(text);
				searchTemplate.setId(text);
				searchTemplate.setValue(text);
				searchTemplate.setChineseName(field.getName());
				searchTemplate.setType(field.getType().getSimpleName());
				searchTemplate.setLeaf("true");
				searchTemplate.setExpression("'" + text + "'");
				fieldsList.add(searchTemplate);
			}
		}
	}

	private static boolean isSimpleClass(Class c){
		return c.isPrimitive() || c==String.class || c==Boolean.class || c==Character.class
				|| Number.class.isAssignableFrom(c) || Date.class.isAssignableFrom(c);
	}
}

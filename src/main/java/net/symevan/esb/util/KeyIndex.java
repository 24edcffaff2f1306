/*
 * Suggests completions for $ or ~ path expressions typed in a formula bar, based on the text up to
 * the cursor. getKey cuts that text at the cursor, resolves #variables, drops closed calls and
 * condition syntax, and returns the path being typed, such as "$order.items.na". The actions in
 * this package send a key with no dot to getAllByKey, which lists matching root templates. They
 * send a dotted key to getFieldsList, which resolves the class of the part before the last dot and
 * asks EntityIndex for its fields or values. All instances share the static keyIndexMap cache; a
 * full root listing fills it and reLoad empties it.
 */
package net.symevan.esb.util;

import com.opensymphony.xwork2.ActionContext;

import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.symevan.bpm.data.xmlproxy.manager.BUSBean;
import net.symevan.bpm.data.xmlproxy.manager.EsbBeanFactory;
import net.symevan.bpm.data.xmlproxy.manager.ExpressionTempBean;
import net.symevan.bpm.data.xmlproxy.manager.USMTempBean;
import net.symevan.bpm.engine.BPMExpressionParserManager;
import net.symevan.common.cache.Cache;
import net.symevan.common.cache.CacheManagerFactory;
import net.symevan.common.dbutil.TableAndJava;
import net.symevan.common.expression.ExpressionParser;
import net.symevan.common.mapdao.MapDAO;
import net.symevan.common.util.ClassUtility;
import net.symevan.esb.util.filter.Filter;
import net.symevan.service.mapdao.GetSampleMapdao;

import org.apache.struts2.util.ClassLoaderUtils;

/**   
* @Title: KeyIndex.java 
* @Package net.symevan.esb.util 
* @Description:     提取公式栏输入表达式（Struct映射,map结构.） 
*/
public class KeyIndex {

	/**
	 * Prefix of the cache entry that marks a root template id; its value "true" is read back as
	 * isParentList when fields of that id are listed.
	 */
	public static final String expressionPrefix = "expression_prefix_";
		
	/**
	 * Shared by every instance: maps an upper-cased path such as "ORDER" to its Class, plus the
	 * expressionPrefix markers.
	 */
	private static Cache keyIndexMap = CacheManagerFactory.getCache("esb","staticCache");
	
	private static Pattern allSplitPat = Pattern.compile("[-+*/%{}().$=]|\\s+");	
	
	/**
	 * The greedy leading .* makes group 1 the text after the last operator, parenthesis or
	 * whitespace run; dots are not separators, so "a + $x.name" gives "$x.name".
	 */
	private static Pattern codeSplitPat = Pattern.compile(".*(?:[-+*/%()]|\\s)+(.*?)$");
	
	/**
	 * Greedy (.+) splits at the last dot: "$order.items.na" gives root "$", left "order.items" and
	 * right "na".
	 */
	private static Pattern wordDot = Pattern.compile("([$~])(.+)\\.(.*)$");
		
	/**
	 * The tail may hold no $ or ~, so the match starts at the last root sign: "x + $a.b" gives
	 * "$a.b"; text without either sign gives null.
	 */
	private static Pattern lastRootPat = Pattern.compile("([$~](?:[^$~]+?\\.?)?)$");	
	
	private static String imgSrc = "plus.gif";
	
	/**
	 * 查询的类型
	 */
	private List<String> type;
	
	/**
	 * 过滤器
	 */
	private Filter filter;
	
	public KeyIndex() {
		this(null,null);
	}
	
	public KeyIndex(List<String> type,Filter filter){
		this.type = type;
		this.filter = filter;
	}
	
	/**
	 * 重新加载
	 */
	public static void reLoad(){
		keyIndexMap.clear();
	}
	
	/**
	 * 获取字段
	 * 形如 $XX.[[A:B]].YY 的路径分别按 A 与 B 取字段并合并返回。
	 */
	public List<SearchTemplate> getFieldsList(String key){
		List<SearchTemplate> list = null;	
						
 		//$XX.[[A:B]].YY 拆分为 $XX.A.YY 与 $XX.B.YY
 		Pattern wordDotRange = Pattern.compile("([$~])(.+?)\\.\\[{2}([^:]+)\\:([^:]+)\\]{2}\\.(.*)");
 		Matcher matcher = wordDotRange.matcher(key);		
 		String firstKey = null;
 		String secondKey = null;
 		// Each find overwrites both keys, so only the last [[A:B]] group counts:
 		// "$order.[[a:b]].name" becomes "$order.a.name" and "$order.b.name".
 		while(matcher.find()) {
 			firstKey =  matcher.group(1) + matcher.group(2) +"."+matcher.group(3)+"."+matcher.group(5) ;	
 			secondKey =  matcher.group(1) + matcher.group(2) +"."+matcher.group(4)+"."+matcher.group(5) ;	
		}
 		
 		if(firstKey != null) {
 			list = getFieldsListByKey(firstKey);
 			if(!firstKey.equals(secondKey)) {
 				list.addAll(getFieldsListByKey(secondKey)) ;
 			}
 		}else {
 			list = getFieldsListByKey(key) ;
 		}
 		return list;
	}
	
	private List<SearchTemplate> getFieldsListByKey(String key) {
		Matcher matcher = wordDot.matcher(key);
		// Without a root sign followed by a dot, all three stay empty and the lookup runs with an
		// empty path.
		String root = "" ;
		String left = "" ;
		String right ="" ;
		while(matcher.find()) {
			root =  matcher.group(1) ;	
			left =  matcher.group(2) ;	
			right =  matcher.group(3) ;	
		}
		//取所有字段
		return getIndexFieldsByKey(root,left.toUpperCase(),right.toUpperCase());
	}
	
	/**
	 * 获取字段列表
	 * @param root 树的顶层路径
	 * @param leftStr
	 * @param rightStr
	 * @return
	 */
	private List<SearchTemplate> getIndexFieldsByKey(String root,String leftStr,String rightStr) {
		
		List<SearchTemplate> fieldsList = new ArrayList<SearchTemplate>();
		
		Class realClass = null;	
		
		leftStr = leftStr.toUpperCase();
		rightStr = rightStr.toUpperCase();
		
		// Finds a trailing comparison in the last segment: "STATUS=='A" gives bar "", equalsSign
		// "==" and value "A", already upper-cased.
		Pattern pat = Pattern.compile(".+?(\\|?)(=+)['\"]?(.*?)$");		
		Matcher matcher = pat.matcher(rightStr);
		
		//存在属性值
		String bar = "";
		String equalsSign = "";
		String value = "";
		
		boolean isGetValue = false;
		
		while(matcher.find()){
			bar =  matcher.group(1);
			equalsSign = matcher.group(2);
			value = matcher.group(3);
		}		
		
		// =+ needs one '=', so this holds whenever the pattern matched; any '=' after the first
		// character asks for values instead of fields.
		if(bar.length()>0 || equalsSign.length()>0){
			rightStr = rightStr.replaceAll("\\|?=*$","");
			isGetValue = true;
		}	 
		realClass = (Class)keyIndexMap.get(leftStr);
		
		// On a cache miss the parent path is resolved first and its result list discarded; a
		// one-segment path lists all roots, which caches each root class. The cache is then read
		// again.
		if(realClass==null){
			
			//取自己最末的最一级上级的对象 {$XX.XX.XX.}
			if(leftStr.indexOf(".")>-1){
				getFieldsListByKey(root+leftStr.substring(0,leftStr.lastIndexOf(".")+1));
			}else{ //取所有对象
				//{$}
				getAllByKey(root);
            }			
			
			realClass = (Class)keyIndexMap.get(leftStr);
		}		
		
		// The field branch runs only for a resolved class that isSimpleClass rejects, so String,
		// number and date paths give no fields.
		if(isGetValue){ //取具体值
			EntityIndex.getValueByClass(realClass,value,fieldsList);
			
		}else if(realClass!=null && !isSimpleClass(realClass)){
			//不是String 且不是基本类型
			boolean isParentList = false;
			// Only root ids cached by getAllByKey carry this marker.
			if("true".equals(keyIndexMap.get(expressionPrefix+leftStr))){
				isParentList = true;
			}
			
			if(!leftStr.endsWith(".")){
				leftStr = leftStr +".";
			}
						
			EntityIndex.getEntityIndexs(realClass,leftStr,rightStr,keyIndexMap,fieldsList,isParentList);
	
		}
		return fieldsList;
	}	
	
	/**
	 * Simple means String, Date, Timestamp, or a class whose direct superclass is Number or Date;
	 * only one level is checked, and primitives, having no superclass, are not simple.
	 */
	@SuppressWarnings("rawtypes")
	private boolean isSimpleClass(Class  c){
		boolean isSimpleClass = false;
		
		Class superClass = c.getSuperclass();		
				
		if(c.equals(String.class)||((superClass!=null)?superClass.equals(Number.class):false)
				||c.equals(Date.class)
					||((superClass!=null)?superClass.equals(Date.class):false)||c.equals(Timestamp.class)){
			
			isSimpleClass = true;	
		}		
		
		return isSimpleClass;
		
	}

	/**
	 * 替换自定义变量
	 * @param leftStr
	 * @return
	 */
	private String replaceCustVar(String leftStr){
		
		//定义规则
		Pattern p = Pattern.compile("(#\\w+)=([^,'\"=]+),");
		// Definitions look like "#name=value,", and a value cannot contain ',', quotes or '='; it
		// may name another variable ("#b=#a,"). A later definition of the same name replaces the
		// earlier one for every use, even uses written before it.
		Matcher matcher = p.matcher(leftStr);
		
		Map<String,String> custMap = new HashMap<String,String>();	
		
		// A value naming a variable not yet defined is stored as null: in "#b=#a,#a=$x," #b stays
		// unresolved, while "#a=$x,#b=#a," resolves #b to "$x".
		while(matcher.find()){
			
			String tmp = matcher.group(2);
			if(tmp.startsWith("#")&& custMap.get(tmp)==null){
				custMap.put(matcher.group(1), null);
			}else{
				custMap.put(matcher.group(1), tmp);
			}
		}
		
		// Only uses followed by '.', '==' or '|==', or ' in {' are replaced, and the suffix is
		// written back, so "#b.name" becomes "$x.name"; unresolved names stay as typed.
		p = Pattern.compile("(#\\w+)(\\.|[|]?={2,}|(?:\\s+in\\s*\\{))");
		matcher = p.matcher(leftStr);
		
		StringBuffer sb = new StringBuffer(leftStr.length());
		
		//循环所有需替换的定义值
		while(matcher.find()){
			String val = getCustVarValue(custMap,matcher.group(1)); //取查出的值
			if(val!=null){
				val = Matcher.quoteReplacement(val +matcher.group(2));//转义后按原文替换					
				matcher.appendReplacement(sb,val);
			}			
		}
		
		matcher.appendTail(sb);		
		return sb.toString();			
	}	
		
	/**
	 * 获取自定义变量嵌套最终值
	 * @param custMap		包含变量的map
	 * @param str			需要转换的变量字符串
	 * @return
	 */
	private String getCustVarValue(Map<String,String> custMap,String str){
		// Follows the chain until a value not starting with '#' or null: "#b" to "#a" to "$x".
		String tmp = str;
		while(tmp!=null && tmp.startsWith("#")){
			tmp = custMap.get(tmp);
		}
		return tmp;
	}
	
	/**
	 * 取无分隔的字符串
	 * @param key
	 * @return
	 */
	private String getNoCodeSplitStr(String key){
		
		Matcher matcher = codeSplitPat.matcher(key);
		
		String str = null;
		while(matcher.find()) {
			str =  matcher.group(1);	
		}
		
		if(str ==null) {
			str = key ;
		}
		return str;
	}

	/**
	 * 取最后匹配的对象串	($.XXX.XX.)
	 * @param str
	 * @return
	 */
	private String getLastRootStr(String str){
		
		Matcher rootM = lastRootPat.matcher(str);
		
		String tmpStr = null;
		while(rootM.find()){			
			tmpStr = rootM.group(1);
		}
		return tmpStr;
	}
	
//--末级进行属性值获取	
	private String replaceKey(String key){
		//将 {条件 ? a : b} 置换为 [[a:b]]，便于后续分析
		key = key.replaceAll("\\{\\s*\\S+\\s*\\?\\s*(?:#this\\.)?(\\S+?)\\s*\\:\\s*(?:#this\\.)?(\\S+?)\\s*\\}","[[$1:$2]]");
		
		//去掉单层 {XX} 的括号
		String replacePatStr = "\\{([^{$?}~]+)\\}";

		// Each pass unwraps innermost single-field braces, so "{{x}}" takes two passes; braces
		// holding $, ~, ? or another brace are left for the steps below.
		Pattern replacePat = Pattern.compile(replacePatStr);		
		
	  	Matcher matcher = replacePat.matcher(key);
	  	
	  	// 单字段继续循环
		while(matcher.find()){
			
			key = matcher.replaceAll("$1");
			
			matcher = replacePat.matcher(key);
		}
		
		
		// 移除条件式 {XX ? ...} 与根路径 {$...} 形式的内容
	  	String emptyReplacePatStr = "\\{(?:(?:\\s*(?:\\w+\\s*)?\\?\\s*)|(?:\\s*[$~]\\s*))[^{}]+\\}\\.?";
	  	Pattern emptyReplacePat = Pattern.compile(emptyReplacePatStr);	
	  	
	  	Matcher emptyMatcher = emptyReplacePat.matcher(key);
	  	
	  	
		// Repeated because removing one block can expose another; "{$a.b}." goes together with its
		// trailing dot.
		while(emptyMatcher.find()){
			key = emptyMatcher.replaceAll("");
			emptyMatcher = emptyReplacePat.matcher(key);
		}
	  	
	  	//将 in {..,..} 列表置换为 =最后一项
	  	key = key.replaceAll("\\s+in\\s*\\{(?:(?:\\s*(?:(?:[^'\"]+?)|(?:'[^']*')|(?:\"[^\"]*\"))\\s*,)*\\s*(.*))?$", "=$1");

		// Keeps only the operand after the last &&, and, || or or of an open condition: "{a==1 &&
		// #this.b" becomes "b".
		key = key.replaceAll("\\{[\\s\\S]*(?:(?:&&)|(?:\\band\\b)|(?:\\|\\|)|(?:\\bor\\b))\\s*(?:#this\\.)?","");
		// Drops an open "{cond ? " with an optional "x :" and "#this.": "{flag ? a : #this.b"
		// becomes "b".
		key = key.replaceAll("\\{\\s*\\S+\\s*\\?\\s*(?:[^:]+?\\:)?(?:\\s*#this\\.)?([^:]*?)","$1");
		
	   
	  	// Removes a leftover '{', leading '?', text through the last "#this." and one '}', so
	  	// "{#this.name" becomes "name".
	  	key = key.replaceAll("\\{\\s*(?:\\s*\\?\\s*)?(?:.*#this\\.)?(\\w+)?\\}?","$1");
	  	
	  	//将[数字]清除 如 $1.[0].XXX  
	  	key = key.replaceAll("\\[\\d+\\]","");
	  	
	  	//去掉末尾比较符前的空白
	  	key = key.replaceAll("\\s+(\\|?=+['\"]?[^'\"]*)$","$1");
	  	
	  	//连续的 . 合并为一个
	  	key = key.replaceAll("\\.{2,}", ".");
		// The in-list step above turns "$a.status in {'A','B" into "$a.status='B", which then
		// reads as a comparison with value B.
		return key;
	}
	
	/**
	 * 获取关系树 获取最里层对象
	 * @param txtSearch
	 * @param crrentIndex
	 * @return
	 */
	public String getKey(String txtSearch,int crrentIndex){
		// Gives "" for null text, a negative cursor, text ending in '}' before the cursor, no root
		// sign, or a cursor just after '('. A cursor past the end counts as the end.
		String key = "";
		if(txtSearch==null||crrentIndex<0)
			return key;	
		//游标定位错误此处校正
		if(crrentIndex> txtSearch.length()){
			crrentIndex = txtSearch.length() ;
		}		
		String leftStr = txtSearch.substring(0,crrentIndex);
			
		if(leftStr.endsWith("}")){ //返回时不提取
			return "";
		}
		
		//换行替换为空格
		leftStr = leftStr.replaceAll("(\r?\n)+"," ");		

		//替换自定义变量
		leftStr = replaceCustVar(leftStr);			
		
		
		// Each pass removes the innermost closed call's arguments: "f(g(1), $a.b)" becomes "f(g,
		// $a.b)", then "f", so paths inside finished calls are not completed.
		Pattern callPat = Pattern.compile("(\\w+)\\s*[(][^()]*[)]");
		Matcher callMatcher = callPat.matcher(leftStr);

		while(callMatcher.find()){//去掉已闭合方法调用的参数部分
			leftStr =  callMatcher.replaceAll("$1");
			callMatcher = callPat.matcher(leftStr);
		}
		
		if(!"".equals(leftStr)){
			 
			//取最后出现的获取属性路径起始表达式符号	$.XXX.XX.	
		     String tmpStr = getLastRootStr(leftStr);
		     
		     if(tmpStr==null)
		    	 return key;
		      
			//参数中输入，结果未出参数却判定是为中间，此次单独把最后为"(" 排除.
			if(tmpStr.endsWith("(")) {
			     return "" ;
			}	     
			 
			//方法中未出()的参数导致方法中的前一对象导致被追加.因此直接去掉.
			Pattern pat = Pattern.compile("(\\w+)\\s*[(][^.]*[.]$");
	    	
			// For an unclosed call ending in a dot, such as "$x.sum(foo.", the argument name from
			// getNotMatchStr ("foo") is returned instead of a path, or "" when there is none.
			Matcher prefixMatcher = pat.matcher(tmpStr);
			
	    	if(prefixMatcher.find()){
	    		String s = prefixMatcher.group(0);
	    		
	    		boolean match = isMatch(s,'(',')');	
	    		
	    		if(!match){
	    			String rtn = getNotMatchStr(s);
	    			if(rtn==null){
	    				rtn = "";
	    			}
	    			return rtn; 
	    		}
	    	}
	    	
		     if(tmpStr==null||"".equals(tmpStr))
		    	 return key;
		     
		     key = tmpStr;
		    	     
			 int len = key.length();
			 
			 //统计{}是否平衡, }多于{时改用整个左串
			 int braceDepth = 0;
			 // A '}' without an earlier '{' means the root sits inside a closed block, so the
			 // whole left text is cleaned instead.
			 for(int i=0;i<len;i++){				 
				 char c = key.charAt(i);
				 if(c=='{'){
					 braceDepth++;
				 }else if(c=='}'){
					 if((--braceDepth)<0){
						 break;
					 }
				 }
			 }
			 
			 if(braceDepth<0){
				 key = leftStr;
			 }			 
			 
			 key = replaceKey(key) ;
			 
			 // Cleaning can leave text before a later root; only the part from the last root sign
			 // is kept.
			 if(key.indexOf('$')>0 || key.indexOf('~')>0) {
			     key = getLastRootStr(key);
			 }
			
			 key = getNoCodeSplitStr(key);
		}
		
		return key;
	}
	
	private String getNotMatchStr(String str){
		if(str == null){
			return str;
		}
		
		while(str.matches(".*\\w+\\s*[(][^(]*[)]\\s*,.*")){
			
			str = str.replaceAll("\\w+\\s*[(][^(]*[)]\\s*,","");
		}	
		
		// A plain argument name before the final dot is returned, as is a name whose own call is
		// balanced; otherwise the text inside its open call is searched again, and null means none
		// was found.
		Pattern argPat = Pattern.compile("(?:[(]|,)\\s*(\\w+)\\s*([(]([^.]*))?[.]$");
		Matcher matcher = argPat.matcher(str);
		while(matcher.find()){
			String name = matcher.group(1);
			String openPart = matcher.group(2);
			String inner = matcher.group(3);
			
			if(openPart == null){
				return name;
			}else if(isMatch(name+openPart,'(',')')){
				return name;
			}else{
				return getNotMatchStr(inner+".");
			}			
		}
		return null;		
	}
	
	
	/**
	 * 判断str中的起始字符与结束字符数量是否相等
	 * @param str 
	 * @param open 起始字符
	 * @param close 结束字符
	 * @return
	 */
	private boolean isMatch(String str,char open,char close){	
		// Counts only, not order, so ")(" also counts as matched.
		int count = 0;
		char c;
		for(int i =0;i<str.length();i++){
			c = str.charAt(i);
			if (c==open){
				count++;
			}else if(c==close){
				count--;
			}
		}
		
		if(count==0)
			return true;
		else
			return false;
	}	
	
	/**
	 * Matches "$id" or "~id" against key ignoring case, so "$ord" matches id "order"; a bare "$"
	 * or "~" lists all. Entries whose class stays null are left out.
	 */
	public synchronized List getAllByKey(String key){
		List fieldList = new ArrayList();
		if(key==null || "".equals(key))
			return fieldList;
		EsbBeanFactory factory = EsbBeanFactory.newInstance(); 
		List tempList = new ArrayList();
		List keyList = new ArrayList();
		// Templates are loaded only for keys starting with "$" or "~"; any other key returns an
		// empty list.
		if(key.startsWith("$") || key.startsWith("~")){
			// With type names, each named manager's templates are merged in order, and a repeated
			// id keeps the first one; unknown names are skipped.
			if(type==null||type.size()==0){
				tempList = factory.getExpressionTempBeanList();
			}else{
				for(int f=0;f<type.size();f++){
					if(factory.getManagerMap().get(type.get(f))!=null){
						List<BUSBean> beanList = factory.getManagerMap().get(type.get(f)).getAllExpressionTempList();
						BUSBean bean = null;
						for(int l=0;l<beanList.size();l++){
							bean = beanList.get(l);
							if(!keyList.contains(bean.getId())){
								tempList.add(bean);
								keyList.add(bean.getId());
							}
						}
					}
				}
			}
		}
		if(tempList!=null){
			boolean isAll = ("$".equals(key) || "~".equals(key));		
			for(int i=0;i<tempList.size();i++){
				if(tempList.get(i) instanceof ExpressionTempBean){
					if(filter!=null&&!filter.filterObject(tempList.get(i))){
						continue;
					}
					ExpressionTempBean tempBean = (ExpressionTempBean)tempList.get(i);
					if(isAll || ("$"+tempBean.getId()).toUpperCase().startsWith(key.toUpperCase()) ||
							("~"+tempBean.getId()).toUpperCase().startsWith(key.toUpperCase())){
						Class clazz = null ;
						// A failed class lookup is printed and leaves clazz null.
						if(tempBean.getMainClass()!=null&&!tempBean.getMainClass().equals("")){
							try{
								clazz = ClassLoaderUtils.loadClass(tempBean.getMainClass(),ClassUtility.loadClass(tempBean.getMainClass()));
							}catch(ClassNotFoundException e){
								e.printStackTrace();
							}
						}else{
							try {
								clazz = findClassByKey(tempBean.getReturntype());
							} catch (SecurityException e) {
								e.printStackTrace();
							} catch (NoSuchMethodException e) {
								e.printStackTrace();
							} 
						}
						SearchTemplate searchTemplate = new SearchTemplate();
						if(clazz!=null){
							// A USMTempBean template replaces a MapDAO one when both apply; a
							// constructor that throws keeps the template chosen so far.
							if(MapDAO.class.isAssignableFrom(clazz)){
					          	try {
									searchTemplate = new MapDAOSearchTemplate(new TableAndJava("bpm").getInfoByMapDAO(clazz));
								} catch (Exception e) {
									e.printStackTrace();
								} 
					        }
							if(tempBean instanceof USMTempBean){
								try {
									searchTemplate = new USMSearchTemplate((USMTempBean)tempBean);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
							searchTemplate.setImgsrc(imgSrc);
							String language = getHttpParamsByName("LANGUAGE");
							if(language!=null && !language.equals("cn"))
								searchTemplate.setChineseName(tempBean.getName());
							else
								searchTemplate.setChineseName(tempBean.getName());
							searchTemplate.setKey(tempBean.getId());
							searchTemplate.setId(tempBean.getId());
							searchTemplate.setValue(tempBean.getId());
							searchTemplate.setLeaf("false");
							// Only a full listing writes the cache, for id "order": "ORDER" to the
							// class and "expression_prefix_ORDER" to "true".
							if(isAll){
								try {
									keyIndexMap.put(tempBean.getId().toUpperCase(),clazz);
									keyIndexMap.put(KeyIndex.expressionPrefix+tempBean.getId().toUpperCase(),"true");
									searchTemplate.setType(clazz.getSimpleName());
									searchTemplate.setExpression("$"+tempBean.getId()+".{**}");
								} catch (Exception e) {
									e.printStackTrace();
								}							
							}
							fieldList.add(searchTemplate);
						}
					}
				}
      		}
			return fieldList;
		}
		return  fieldList;	
	}		
	/**
	 * Looks the lower-cased name up in the parser's function table. Otherwise it takes the first
	 * type argument of a declared perform method's return type, or the raw return type when that
	 * is not parameterized. A function without perform yields its own class; an unknown name
	 * yields null.
	 */
	private Class findClassByKey(String key) throws SecurityException, NoSuchMethodException{
		Class clazz = null;
		if(key==null){
			return clazz;
		}
			ExpressionParser expressionParser =BPMExpressionParserManager.getExpressionParser(null);
			Map expression = expressionParser.getFunctionTable();
			if (expression!=null &&  expression.containsKey(key.toLowerCase())) {
				clazz = expression.get(key.toLowerCase()).getClass();
				// For GetSampleMapdao functions, the class is taken from MapDAO.childBeanMap under
				// the lower-cased key.
				if(clazz.equals(GetSampleMapdao.class)){
					return MapDAO.childBeanMap.get(key.toLowerCase());
				}
				Method[] methods = clazz.getDeclaredMethods();
				for(int i=0;i<methods.length;i++){
					Method method = methods[i];
					if(method.getName().equals("perform")){
						try{
							Type type = method.getGenericReturnType();  
							clazz = (Class) ((ParameterizedType) type).getActualTypeArguments()[0];					
						}catch(Exception e){
							clazz = method.getReturnType();
						}
					}				}
			}		
		return clazz;
	}
	/**
	 * Evaluates "$R('<name>')" on the current value stack and casts the result to String, so an
	 * ActionContext must be present.
	 */
	private static String getHttpParamsByName(String name){
		String expression = "$R('" + name +"')";
		return	(String)parExpression(expression);	
	}	
	private static Object parExpression(String expression) {
		return ActionContext.getContext().getValueStack().findValue(expression);
	}
	
}

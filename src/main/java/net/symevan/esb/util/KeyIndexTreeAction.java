/*
 * Feeds a tree of completion entries. initTree loads every root template into searchList.
 * getTreeJson lists the children of the path in txtSearch, roots for an undotted key and fields
 * for a dotted one, and writes them into jsonTree as a JSON array. Results travel only through the
 * bean properties.
 */
package net.symevan.esb.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class KeyIndexTreeAction {
	private String  txtSearch;
	private Integer sum;
	private String  objName;
	private Integer crrentIndex;
	private List searchList=new ArrayList();
	private String jsonTree ;
	private String currentExpression;
	private String treeType;//查询表达式类型
	
	public String execute() throws Exception{
		return "success";
	}
	
	public static void main(String[] args) throws Exception {
	}
	/**
	 * Default instance, with no type restriction or filter; getTreeJson builds a separate one when
	 * a tree type is given.
	 */
	KeyIndex keyIndex = new KeyIndex();
	
	public String initTree(){
		searchList = keyIndex.getAllByKey("$");
		if(searchList!=null){
			Collections.sort(searchList);			
		}
		return "success";
	}
	public String getTreeJson(){
		return getTreeJson(getTreeType());
	}	
	public String getTreeJson(String type){
		// txtSearch must not be null. A type restricts the lookup to that manager's templates.
		KeyIndex keyIndex = (type==null||type.length()==0) ? this.keyIndex : new KeyIndex(Arrays.asList(type),null);
		String key = txtSearch;
		boolean isField = false;
		if(key.length()>0){
			if(key.indexOf(".")==-1){
				isField = false;
				searchList = keyIndex.getAllByKey(key);
			}else{
				isField = true;
				searchList = keyIndex.getFieldsList(key);
			}
		}else{
			searchList = null;
		}	
		// Without results jsonTree keeps its previous value.
		if(searchList!=null){
			Collections.sort(searchList);
			StringBuilder sb = new StringBuilder();
			sb.append("[");
			int c = searchList.size();
			for(int i=0;i<c;i++){
				SearchTemplate st = (SearchTemplate)searchList.get(i);
				// Node ids become the full path: txtSearch "$order." plus key "name" gives
				// "$order.name".
				st.setId(txtSearch+st.getKey());
				// For field entries the "{**}" placeholder in currentExpression is replaced by the
				// entry's expression, so "$order.{**}" with expression x becomes "$order.x".
				if(currentExpression!=null&&isField)
					st.setExpression(currentExpression.replace("{**}", st.getExpression()));
				if(i>0)
					sb.append(",");
				st.toJsonSequence(sb);
			}
			sb.append("]");
			jsonTree = sb.toString();
			return "success";
		}
		return "success";
	}
	public List getSearchList() {
		return searchList;
	}
	public void setSearchList(List searchList) {
		this.searchList = searchList;
	}
	public String getTxtSearch() {
		return txtSearch;
	}
	public void setTxtSearch(String txtSearch) {
		this.txtSearch = txtSearch;
	}
	public Integer getSum() {
		return sum;
	}
	public void setSum(Integer sum) {
		this.sum=sum;
	}
	public String getObjName() {
		return objName;
	}
	public void setObjName(String objName) {
		this.objName = objName;
	}
	public Integer getCrrentIndex() {
		return crrentIndex;
	}
	public void setCrrentIndex(Integer crrentIndex) {
		this.crrentIndex=crrentIndex;
	}

	public String getJsonTree() {
		return jsonTree;
	}

	public void setJsonTree(String jsonTree) {
		this.jsonTree = jsonTree;
	}
	public String getCurrentExpression() {
		return currentExpression;
	}
	public void setCurrentExpression(String currentExpression) {
		this.currentExpression = currentExpression;
	}

	public String getTreeType() {
		return treeType;
	}

	public void setTreeType(String treeType) {
		this.treeType = treeType;
	}
	
	
}

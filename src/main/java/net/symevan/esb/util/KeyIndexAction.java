/*
 * Action for formula-bar completion: execute gets the key at crrentIndex in txtSearch, lists root
 * templates for an undotted key or fields and values for a dotted one, then sorts the result into
 * searchList and counts it in sum.
 */
package net.symevan.esb.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class KeyIndexAction {
	private String  txtSearch;
	private Integer sum;
	private String  objName;
	private Integer crrentIndex;
	private List searchList=new ArrayList();
	private String currentExpression;
	public String execute() throws Exception{
		// crrentIndex is unboxed, so it must be set; an empty key sets searchList to null and
		// leaves sum unchanged.
		String key = keyIndex.getKey(txtSearch,crrentIndex);
		if(key.length()>0){
			if(key.indexOf(".")==-1){
				searchList = keyIndex.getAllByKey(key);
			}else{
				searchList = keyIndex.getFieldsList(key);
			}
		}else{
			searchList = null;
		}	
		if(searchList!=null){
			sum=searchList.size();
			// Sorting needs the SearchTemplate items to be Comparable.
			Collections.sort(searchList);
		}
		return "success";
	}
	public static void main(String[] args) throws Exception {
	}
	KeyIndex keyIndex = new KeyIndex();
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
	public String getCurrentExpression() {
		return currentExpression;
	}
	public void setCurrentExpression(String currentExpression) {
		this.currentExpression = currentExpression;
	}
	
	
}

<%@ page session="false" contentType="application/json; charset=UTF-8" import="java.util.List,net.symevan.esb.util.SearchTemplate" %><%
List searchList = (List)request.getAttribute("searchList");
StringBuilder sb = new StringBuilder("[");
for(int i=0;searchList!=null && i<searchList.size();i++){
	if(i>0)
		sb.append(",");
	((SearchTemplate)searchList.get(i)).toJsonSequence(sb);
}
out.print(sb.append("]"));
%>
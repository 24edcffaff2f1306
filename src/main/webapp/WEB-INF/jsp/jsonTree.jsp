<%@ page session="false" contentType="application/json; charset=UTF-8" %><%
Object jsonTree = request.getAttribute("jsonTree");
if(jsonTree!=null)
	out.print(jsonTree);
%>
/*
 * Holds the display and expression strings of one completion or tree entry and writes them as a
 * JSON object. toJsonSequence writes the fields that are set in a fixed order, escaping each
 * string, and puts leaf last as a JSON boolean.
 */
package net.symevan.esb.util;

/**
 * One entry of a completion list or of the expression tree, ordered by key.
 */
public class SearchTemplate implements Comparable<SearchTemplate> {

	private String imgsrc;
	private String chineseName;
	private String key;
	private String id;
	private String value;
	private String leaf;
	private String type;
	private String expression;

	/**
	 * Orders by key alone, so a null key on either side throws NullPointerException.
	 */
	public int compareTo(SearchTemplate other) {
		return key.compareTo(other.key);
	}

	/**
	 * Appends one JSON object of the fields that are set; leaf is written as a boolean.
	 */
	public void toJsonSequence(StringBuilder sb){
		sb.append("{");
		// Length just after the brace: any length beyond it means a field is already written, so
		// the next one needs a leading comma.
		int start = sb.length();
		append(sb, start, "id", id);
		append(sb, start, "key", key);
		append(sb, start, "value", value);
		append(sb, start, "chineseName", chineseName);
		append(sb, start, "type", type);
		append(sb, start, "expression", expression);
		append(sb, start, "imgsrc", imgsrc);
		if(leaf!=null){
			// Any text except a case-insensitive "true" is written as false.
			sb.append(sb.length()>start ? "," : "").append("\"leaf\":").append(Boolean.parseBoolean(leaf));
		}
		sb.append("}");
	}

	private static void append(StringBuilder sb,int start,String name,String text){
		if(text==null)
			return;
		sb.append(sb.length()>start ? "," : "").append('"').append(name).append("\":\"");
		for(int i=0;i<text.length();i++){
			char c = text.charAt(i);
			if(c=='"'||c=='\\'){
				sb.append('\\').append(c);
			}else if(c<0x20){
				sb.append(String.format("\\u%04x", (int)c));
			}else{
				sb.append(c);
			}
		}
		sb.append('"');
	}

	public void setImgsrc(String imgsrc) {
		this.imgsrc = imgsrc;
	}

	public void setChineseName(String chineseName) {
		this.chineseName = chineseName;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public void setLeaf(String leaf) {
		this.leaf = leaf;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getExpression() {
		return expression;
	}

	public void setExpression(String expression) {
		this.expression = expression;
	}
}

/*
 * Renders a JSP tag as an HTML anchor whose href sends the target URL to an external PDF
 * conversion service, with the URL and any extra options URL-encoded into the query string. Nested
 * parameter tags call setParameter while the body runs, so every option is collected before
 * doEndTag builds the link. Attribute values and link text are HTML-escaped. After the anchor is
 * printed, or when the container releases the tag, all fields are cleared so a reused instance
 * starts empty.
 */
package com.cj.link;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.BodyContent;
import javax.servlet.jsp.tagext.BodyTagSupport;

public class PDFlinkTag extends BodyTagSupport {

	private String url = null;
	private String title = null;
	private String className = null;
	private String style = null;
	private String rel = null;
	private String text = null;

	private String sBody = null;
	
	/**
	 * Maps parameter names to trimmed values and is created on the first setParameter call. A
	 * repeated name overwrites its earlier value, and HashMap iteration means the query order is
	 * not fixed.
	 */
	private HashMap param = null;

	// the text of the link
	public void setText(String text) {
		this.text = text;
	}

	public String getText() {
		return text;
	}
	
	// the rel attribute
	public void setRel(String rel) {
		this.rel = rel;
	}
	
	public String getRel() {
		return rel;
	}
	
	// the url attribute
	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	// the title attribute
	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	// the style attribute
	public void setStyle(String style) {
		this.style = style;
	}

	public String getStyle() {
		return style;
	}

	// the class attribute
	public void setClassName(String className) {
		this.className = className;
	}

	public String getClassName() {
		return className;
	}

	// add a parameter
	public void setParameter(String name, String value) {
		// Called by nested parameter tags. The value is trimmed of spaces, CR and LF only.
		if (param == null) {
			param = new HashMap();

		}
		param.put(name, trim(value));

	}
	
	/**
	 * The body is read and then cleared so its text never reaches the page. SKIP_BODY ensures it
	 * is evaluated only once.
	 */
	public int doAfterBody() throws JspException {
		BodyContent bc = super.getBodyContent();

		if (bc != null) {
			sBody = bc.getString();

			bc.clearBody();

		} else {
			sBody = "";
		}

		return (SKIP_BODY);
	}

	/**
	 * The whole anchor is built in one buffer and printed with a single call. For example, url "a
	 * b" becomes url=a+b.
	 */
	public int doEndTag() throws JspException {

		// build the link
		StringBuffer tmp = new StringBuffer("<a href=\"http://pdfmyurl.com?url=");

		if (sBody == null) {
			sBody = "";
		}
		try {
			tmp.append(URLEncoder.encode(url, "UTF-8"));
		} catch (Exception e) {

		}
		
		// append parameters
		if (param != null && param.size() != 0) {
			Set s = param.keySet();
			String n = null;
			String v = null;
			Iterator it = s.iterator();
			while (it.hasNext()) {
				n = (String) it.next();
				v = (String) param.get(n);
				// Names get a "--" prefix unless they already have one, so "page-size" with value
				// "A4" is added as &--page-size=A4.
				if(!n.startsWith("--")) {
					n = "--" + n;
				} 
				tmp.append("&");
				try {
					tmp.append(URLEncoder.encode(n, "UTF-8"));
				} catch (Exception e) {

				}
				tmp.append("=");
				try {
					tmp.append(URLEncoder.encode(v, "UTF-8"));
				} catch (Exception e) {

				}
			}
		}
		// Each optional attribute is written only when it was set, and its value is escaped so a
		// quote cannot end the attribute early.
		tmp.append("\"");
		if (rel != null) {
			tmp.append(" rel=\"");
			tmp.append(escapeHtml(rel));
			tmp.append("\"");
		}
		if (title != null) {
			tmp.append(" title=\"");
			tmp.append(escapeHtml(title));
			tmp.append("\"");
		}
		if (className != null) {
			tmp.append(" class=\"");
			tmp.append(escapeHtml(className));
			tmp.append("\"");

		}
		if (style != null) {
			tmp.append(" style=\"");
			tmp.append(escapeHtml(style));
			tmp.append("\"");

		}
		tmp.append(">");
		// the text
		if (text != null) {
			tmp.append(escapeHtml(text));
		}
		tmp.append("</a>");

		JspWriter out = pageContext.getOut();
		try {
			out.print(tmp.toString());
		} catch (IOException io) {
			throw new JspException("PDFlinkTag: could not save data");
		}
		// Clearing happens after printing so the next use of this instance does not inherit this
		// link's url or parameters.
		dropData();
		return (EVAL_PAGE);

	}

	public void release() {
		dropData();

	}

	private void dropData() {
		this.url = null;
		this.text = null;
		this.title = null;
		this.className = null;
		this.style = null;
		this.param = null;
		this.sBody = null;
		this.rel = null;
	}

	private String addParameter(String url, String name, String value) {
		String c = "";
		if (url.indexOf("?") < 0) {
			c += "?" + name + "=" + value;
		} else {
			c += "&" + name + "=" + value;
		}
		return url + c;
	}
	
	// escapes characters with a special meaning in HTML text and attribute values
	private String escapeHtml(String s) {
		// Null passes straight through.
		if (s == null) {
			return null;
		}
		// Each special character becomes an entity, so a"b becomes a&quot;b.
		StringBuffer sb = new StringBuffer(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
			case '&': sb.append("&amp;"); break;
			case '<': sb.append("&lt;"); break;
			case '>': sb.append("&gt;"); break;
			case '"': sb.append("&quot;"); break;
			case '\'': sb.append("&#39;"); break;
			default: sb.append(c);
			}
		}
		return sb.toString();
	}

	// strips leading and trailing CR, LF and spaces only
	private String trim(String s) {
		// Only the three listed characters are removed, so " \n A4 \r" becomes "A4", but tabs
		// stay.
		while(s.length() > 0) {
			char c = s.charAt(0);
			if(c != '\r' && c != '\n' && c != ' ') {
				break;
			}
			s = s.substring(1);
		}
		while(s.length() > 0) {
			char c = s.charAt(s.length() - 1);
			if(c != '\r' && c != '\n' && c != ' ') {
				break;
			}
			s = s.substring(0, s.length() - 1);
		}
		return s;
	}
}

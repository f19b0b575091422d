/*
 * Sends a named option to the nearest enclosing link tag: the tag's trimmed body becomes the
 * value, which doEndTag passes to that link's setParameter.
 */
package com.cj.link;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyContent;
import javax.servlet.jsp.tagext.BodyTagSupport;

public class PDFparamTag extends BodyTagSupport {

	private String sBody = null;
	private String name = null;
	
	// the name of the parameter
	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
	
	public int doAfterBody() throws JspException {

		BodyContent bc = super.getBodyContent();
		if (bc == null) {
			sBody = "";
		} else {
			sBody = bc.getString();
			// String.trim removes all leading and trailing characters up to and including space,
			// tabs among them.
			sBody = sBody.trim();
			bc.clearBody();
		}
		return (SKIP_BODY);
	}

	public int doEndTag() throws JspException {

		PDFlinkTag link = (PDFlinkTag) findAncestorWithClass(this, PDFlinkTag.class);

		// Used outside a link tag, the end tag fails instead of dropping the value.
		if (link == null) {
			throw new JspException("setParameter: could not find an ancestor link");
		}
		// sBody stays null if doAfterBody never ran, so no parameter is added.
		if (sBody != null) {
			link.setParameter(name, sBody);
		}
		dropData();
		return (EVAL_PAGE);
	}
	
	public void release() {
		dropData();
	}

	private void dropData() {
		this.sBody = null;
		this.name = null;
	}

}

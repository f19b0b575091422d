<%@ taglib uri="http://cj.com/link" prefix="pdf" %>
<pdf:param name="a">1</pdf:param>

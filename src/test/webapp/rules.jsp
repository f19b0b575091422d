<%@ taglib uri="http://cj.com/link" prefix="pdf" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="t" %>
<pdf:link url="u" text="t"><pdf:param name="zoom">
 2 
</pdf:param><pdf:param name="--grayscale">on</pdf:param><pdf:param name="o">1</pdf:param><pdf:param name="o">2</pdf:param><pdf:param name="empty"/><t:wrap><pdf:param name="deep">d</pdf:param></t:wrap></pdf:link>
<pdf:link url="v" text="t2">b</pdf:link>

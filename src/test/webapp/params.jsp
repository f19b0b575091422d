<%@ taglib uri="http://cj.com/link" prefix="pdf" %>
<pdf:link url="u" text="t"><pdf:param name="orientation">Landscape</pdf:param><pdf:param name="zoom">2</pdf:param></pdf:link>

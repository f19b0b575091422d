<%@ taglib uri="http://cj.com/link" prefix="pdf" %>
<html><body>
<pdf:link url="http://example.com/" text="Save as PDF" title="This page as a PDF" rel="nofollow" className="pdf" style="font-weight:bold">
	<pdf:param name="orientation">Landscape</pdf:param>
	<pdf:param name="zoom">2</pdf:param>
</pdf:link>
</body></html>

<%@ taglib uri="http://cj.com/link" prefix="pdf" %>
<pdf:link url="http://example.com/a b&c" text="T<1>" title='a"b' rel="nofollow" className="pdf" style="color:red">dropped</pdf:link>

<jsp:doBody/>

/*
 * Starts one embedded Tomcat for the whole class, serving the test JSP pages, and each test
 * fetches a page over HTTP and checks the link markup that the tag renders. get joins the status
 * and the body into one string, so a test can assert on both at once. href turns a link's query
 * into an unordered set, and set builds the expected set, so parameter order never matters. After
 * all tests the server is stopped and then destroyed.
 */
package com.cj.link;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Scanner;
import java.util.Set;

import org.apache.catalina.Context;
import org.apache.catalina.startup.Tomcat;
import org.apache.tomcat.util.scan.StandardJarScanner;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

// Serves the pages in src/test/webapp from an embedded Tomcat that finds the tag library
// descriptor in target/classes.
public class PDFlinkTagTest {

	private static final String LINK = "<a href=\"http://pdfmyurl.com?url=";

	private static Tomcat tomcat;

	@BeforeClass
	public static void start() throws Exception {
		tomcat = new Tomcat();
		tomcat.setBaseDir("target/tomcat");
		// Port 0 lets the system pick a free port; get reads the real port back from the
		// connector.
		tomcat.setPort(0);
		Context context = tomcat.addWebapp("", new File("src/test/webapp").getAbsolutePath());
		((StandardJarScanner) context.getJarScanner()).setScanAllDirectories(true);
		// getConnector creates the default connector if none exists, so start has a port to open.
		tomcat.getConnector();
		tomcat.start();
	}

	@AfterClass
	public static void stop() throws Exception {
		tomcat.stop();
		tomcat.destroy();
	}

	// the status code, a space and the trimmed page
	private static String get(String page) throws Exception {
		URL url = new URL("http://localhost:" + tomcat.getConnector().getLocalPort() + "/" + page);
		HttpURLConnection c = (HttpURLConnection) url.openConnection();
		int status = c.getResponseCode();
		// For statuses of 400 and up the body is read from the error stream, and the "\A"
		// delimiter makes next return the whole body.
		Scanner s = new Scanner(status < 400 ? c.getInputStream() : c.getErrorStream(), "UTF-8");
		return status + " " + s.useDelimiter("\\A").next().trim();
	}

	// the url and the parameters of a link's href, in no order
	private static Set<String> href(String link) {
		assertTrue(link, link.startsWith(LINK));
		// The query ends at the first quote after the prefix, so for ...url=u&--zoom=2" it yields
		// u&--zoom=2.
		String query = link.substring(LINK.length(), link.indexOf('"', LINK.length()));
		return new HashSet<String>(Arrays.asList(query.split("&")));
	}

	private static Set<String> set(String... pieces) {
		return new HashSet<String>(Arrays.asList(pieces));
	}

	@Test
	public void linkWritesEscapedAttributesAndDropsBody() throws Exception {
		assertEquals("200 " + LINK + "http%3A%2F%2Fexample.com%2Fa+b%26c\" rel=\"nofollow\" title=\"a&quot;b\""
				+ " class=\"pdf\" style=\"color:red\">T&lt;1&gt;</a>", get("link.jsp"));
	}

	@Test
	public void paramsAddOptions() throws Exception {
		String page = get("params.jsp");
		assertTrue(page, page.endsWith("\">t</a>"));
		// substring(4) drops the "200 " status prefix.
		assertEquals(set("u", "--orientation=Landscape", "--zoom=2"), href(page.substring(4)));
	}

	@Test
	public void paramRules() throws Exception {
		// Splitting on a newline with any surrounding whitespace yields one string per link on the
		// page.
		String[] links = get("rules.jsp").substring(4).split("\\s*\n\\s*");
		// trimmed, "--" added once, the later "o" wins, the empty tag adds nothing, any depth counts
		assertEquals(set("u", "--zoom=2", "--grayscale=on", "--o=2", "--deep=d"), href(links[0]));
		// the reused handler carries nothing over
		assertEquals(LINK + "v\">t2</a>", links[1]);
	}

	@Test
	public void paramOutsideLinkFailsThePage() throws Exception {
		String page = get("outside.jsp");
		assertTrue(page, page.startsWith("500 "));
		assertTrue(page, page.contains("setParameter: could not find an ancestor link"));
	}
}

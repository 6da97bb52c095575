/*
 * tests SecOps by copying a scan from the test classpath into a temporary folder, running
 * SecOps.main with a mode and that path, then checking the file written next to the scan. JSON and
 * CSV outputs are checked as text, and Solr output is checked with XPath queries. Argument errors
 * end in System.exit, so they run in a separate java process and only its combined output is
 * checked.
 */
import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;

import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathFactory;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.xml.sax.InputSource;

public class SecOpsTest {

	/**
	 * gives each test a fresh folder, so copied scans and their outputs never collide between
	 * tests
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	//copies a test scan to the temporary folder and gives its path
	private String scan(String name) throws Exception {
		File f = new File(tmp.getRoot(), name);
		Files.copy(getClass().getResourceAsStream("/" + name), f.toPath());
		return f.getPath();
	}

	//runs SecOps on a copy of a test scan and gives the path of what it wrote
	private String run(String mode, String name, String suffix) throws Exception {
		String path = scan(name);
		SecOps.main(new String[] {mode, path});
		// the output sits beside the input, e.g. qualys.xml plus ".json" gives qualys.xml.json
		return path + suffix;
	}

	private String read(String path) throws Exception {
		return Files.readString(new File(path).toPath());
	}

	//SecOps ends these paths with System.exit, so it runs in a child java
	private String child(String mode, String path) throws Exception {
		Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
				System.getProperty("java.class.path"), "SecOps", mode, path).redirectErrorStream(true).start();
		// readAllBytes returns once the child closes its output, and stderr is merged so the
		// messages are captured too
		return new String(p.getInputStream().readAllBytes());
	}

	@Test
	public void argumentChecks() throws Exception {
		String path = scan("qualys.xml");
		assertTrue(child("n", path).startsWith("Usage: SecOps qj|qcsv|qs|rj"));
		String none = new File(tmp.getRoot(), "none.xml").getPath();
		assertEquals("Cannot find scan file at: " + none, child("qj", none).trim());
		// only the copied scan remains, so neither failed run wrote an output file
		assertArrayEquals(new String[] {"qualys.xml"}, tmp.getRoot().list());
	}

	@Test
	public void qualysJson() throws Exception {
		String out = read(run("qj", "qualys.xml", ".json"));
		// splitting on a marker gives one more piece than its count, so three pieces means qid 2
		// appears twice
		assertEquals(2, out.split("\"qid\":\"2\"").length - 1);
		assertFalse(out.contains(",]"));
		// quotes inside a value must come out backslash-escaped in JSON
		assertTrue(out.contains("\"title\":\"Open \\\"https\\\"\""));
		assertTrue(out.contains("\"cve\":[\"CVE-1\",\"CVE-2\"]"));
	}

	@Test
	public void qualysCsv() throws Exception {
		String[] lines = read(run("qcsv", "qualys.xml", ".csv")).split("\n");
		assertEquals(4, lines.length);
		// in CSV a quote inside a field is doubled instead of escaped
		assertEquals("\"10.0.0.5\",\"a.example\",\"Linux\",\"INFO\",\"1\",\"1\",\"443\",\"tcp\",\"TCP\",\"Open \"\"https\"\"\",\"\"", lines[1]);
	}

	@Test
	public void qualysSolr() throws Exception {
		String out = run("qs", "qualys.xml", ".xml");
		XPath x = XPathFactory.newInstance().newXPath();
		// InputSource takes the path as a system id, so each evaluate parses the output file again
		assertEquals("3", x.evaluate("count(//doc)", new InputSource(out)));
		// the id joins ip, qid and port with underscores
		assertEquals("10.0.0.5_2_443", x.evaluate("//doc[2]/field[@name='id']", new InputSource(out)));
		assertEquals("Open \"https\"", x.evaluate("//doc[1]/field[@name='title']", new InputSource(out)));
	}

	@Test
	public void retinaJson() throws Exception {
		String out = read(run("rj", "retina.xml", ".json"));
		assertEquals(3, out.split("\"rthID\"").length - 1);
		assertTrue(out.contains("\"description\":\"Say \\\"hi\\\" C:\\\\tmp\""));
		// the cve field appears on the second audit but not the first
		assertTrue(out.contains("\"audits\":[{\"rthID\":\"1\",\"name\":\"Y\"},{\"rthID\":\"2\",\"cve\":\"N/A\",\"name\":\"Z\"}]"));
	}
}

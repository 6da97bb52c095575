/*
 * Converts a scan report XML file into another text format by running it through a FreeMarker
 * template chosen by the first argument. main first checks the mode and the file path, then parses
 * the file into a DOM in which external entities resolve to empty content. The DOM goes into the
 * data model as "scan" and an IdHelper as "helper". The template then writes a new file named from
 * the input path plus an extension.
 */
import freemarker.cache.ClassTemplateLoader;
import freemarker.ext.dom.NodeModel;
import freemarker.template.Configuration;
import freemarker.template.Template;

import java.io.File;
import java.io.FileWriter;
import java.io.StringReader;
import java.io.Writer;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

public class SecOps {

	public static void main(String[] args) {

			File scan = null;
			
			IdHelper helper = new IdHelper();
			
			try { 
									
				// With no arguments, reading args[0] below would throw, so the usage text is
				// printed first and the run ends with status 0.
				if (args.length == 0) {
	
					System.out.println("Usage: SecOps qj|qcsv|qs|rj is one of <qj - qualys json; qcsv - qualys csv; qs - qualys Solr - Indexing for Apache Solr; rj - retina json>  <Path to Scan File>");
					System.exit(0);
					
				}
				
				// Exactly two arguments are required; a valid mode followed by a third argument
				// still gets the usage message.
				if ((args[0].equals("qj") || args[0].equals("qcsv") || args[0].equals("qs") || args[0].equals("rj")) && args.length == 2) {
					
					if(args[1] != null){
						scan = new File(args[1]);
						// A missing scan file ends the run with status 0, the same status as a
						// usage error.
						if(!scan.exists()){
							 System.out.println("Cannot find scan file at: " + args[1]);
							 System.exit(0); 
						 }
					 }else{
						 System.out.println("Usage: SecOps qj|qcsv|qs|rj is one of <qj - qualys json; qcsv - qualys csv; qs - qualys Solr - Indexing for Apache Solr; rj - retina json>  <Path to Scan File>");
						 System.exit(0);
					 }
					
				}else{
								
					System.out.println("Usage: SecOps qj|qcsv|qs|rj is one of <qj - qualys json; qcsv - qualys csv; qs - qualys Solr - Indexing for Apache Solr; rj - retina json>  <Path to Scan File>");
					System.exit(0);
				}
				
				Configuration cfg = new Configuration(Configuration.VERSION_2_3_22);
	            cfg.setDefaultEncoding("UTF-8");
	            Map<String, Object> root = new HashMap<String, Object>();
	            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
	            // Turning validation off means a DOCTYPE's DTD is not used to check the document.
	            dbf.setValidating(false);
	            DocumentBuilder db = dbf.newDocumentBuilder();
	            // external entities resolve to empty content
	            db.setEntityResolver(new EntityResolver() {
	              @Override
	              public InputSource resolveEntity(String publicId, String systemid) {
	                return new InputSource(new StringReader(""));
	              }
	            });
	            Document doc = db.parse(scan);
	            root.put("scan", NodeModel.wrap(doc));
	            // Template names are looked up from the classpath root, so qualys_csv.ftl must sit
	            // at the top of the classes directory or jar.
	            cfg.setTemplateLoader(new ClassTemplateLoader(SecOps.class, "/"));
	            Template temp = null;
	            if(args[0].equals("qcsv"))
	            	temp = cfg.getTemplate("qualys_csv.ftl");
	            if(args[0].equals("n"))
	            	temp = cfg.getTemplate("nessus.ftl");
	            if(args[0].equals("qs"))
	            	temp = cfg.getTemplate("qualys_solr.ftl");
	            if(args[0].equals("qj"))
	            	temp = cfg.getTemplate("qualys-json.ftl");
	            if(args[0].equals("rj"))
	            	temp = cfg.getTemplate("retina-json.ftl");
	            Writer file = null;
	            // For mode qcsv and the path scans/a.xml, the output is scans/a.xml.csv; qj and rj
	            // both append .json, so running both on one scan overwrites the first output.
	            if(args[0].equals("qcsv") || args[0].equals("n"))
	            	file = new FileWriter (new File(scan.getPath() + ".csv"));
	            else if(args[0].equals("qs"))
	            	file = new FileWriter (new File(scan.getPath() + ".xml"));
	            else if(args[0].equals("qj"))
	            	file = new FileWriter (new File(scan.getPath() + ".json"));	            	
	            else if(args[0].equals("rj"))
	            	file = new FileWriter (new File(scan.getPath() + ".json"));
	            	            	
	            // The template shares one helper for the whole run, so map entries and buffered
	            // text persist until the template clears them.
	            root.put("helper", helper);	        	
	            temp.process(root, file);
	            file.flush();
	            file.close();
	            
			} catch(Exception e) {			
				// Any parse, template or I/O error is printed and ends the run with status 1; the
				// writer is then not closed.
				System.out.println(e.toString());
				System.exit(1);
			}
			
		}
	}

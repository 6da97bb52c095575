import java.util.HashMap;

/**
 * Keeps a key/value map and a text buffer for FreeMarker templates; the String-returning methods
 * give back "" so a template can call them inside an interpolation without printing anything.
 */
public class IdHelper {

	private HashMap<String, String> hmap = new HashMap<String, String>();
	private StringBuffer sb = new StringBuffer();		

   	//clear hmap
	public String getClearMap() {
		hmap.clear();
		return "";
	}	
	
	//puts key/ values in HashMap
	public String value(String sKey, String sParam){
		hmap.put(sKey, sParam);
		return "";
	}	
   
	//if HashMap contains key return True, if not return False
	public String key(String sKey){
		// Returns the text "True" or "False", not a boolean, so a template compares strings.
		if(hmap.containsKey(sKey)){
			return "True";
		}else{
			return "False";
		}
	}

	//for buffer to be written to in template
	public void writeString(String s) {
		sb.append(s);
	}		
	
	//for buffer to be flushed in template
	public String flush() {
		String s = sb.toString();
		// Emptying after reading means each flush returns only text written since the last flush
		// or flushBuffer.
		sb.setLength(0);
		return s;
	}

	//for buffer to be cleared in template
	public void flushBuffer() {
		sb.setLength(0);
	}	
}

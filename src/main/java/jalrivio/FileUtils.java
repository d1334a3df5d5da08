/*
 * Resource paths pass through unchanged; document paths are prefixed with docPath.
 */
package jalrivio;

public class FileUtils {
	public static String docPath;

	public static String GetResPath(String file){
		return file;
	} 

	public static String GetDocPath(String file) {
		return docPath + "/" + file;
	}
}

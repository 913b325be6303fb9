package cyteria.english.englishfulllevel;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Base64;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * The Class AppUtils.
 */
public class AppUtils {
	
	/** The save file name. */
	static String saveFileName = "save.txt";
	
	/** The cache key. */
	static String cacheKey = "haj";
	/** Permission required to write external storage. */
	private static final String[] storagePermissions = {
			Manifest.permission.WRITE_EXTERNAL_STORAGE,
	};


	/**
	 * Random int in range (min & max) inclusive of min and max  or: (min .. max).
	 *
	 * @param min the min value
	 * @param max the max value
	 * @return the int
	 */
	public static int randomInRange(int min, int max) {

	    Random r = new Random();
	    // Both ends are inclusive: min 3, max 5 gives nextInt(3) + 3, so 3 to 5. max below min
	    // makes the bound zero or negative and nextInt throws.
	    return r.nextInt((max - min) + 1) + min;
	}
	
	/**
	 * Read asset text.
	 *
	 * @param context the context
	 * @param assetFile the asset file
	 * @return the string
	 */
	public static String readAssetText(Activity context, String assetFile) {
		try {
		InputStream stream =context.getAssets().open(assetFile);
        // available() is taken as the whole asset size, and a single read fills the buffer; IO
        // failure yields null, not an empty string.
        int size = stream.available();
        byte[] buffer = new byte[size];
        stream.read(buffer);
        stream.close();
        return new String(buffer, "UTF-8");
		} 
		catch (IOException ex) {
			ex.printStackTrace();
		}
		
		return null;
	}
	
	/**
	 * Read asset string.
	 *
	 * @param context the context
	 * @param assetString the asset string
	 * @return the string
	 */
	public static String readAssetString(Context context, String assetString) {
		InputStream isr = null;
        InputStreamReader inputreader = null;
        BufferedReader buffreader = null;
        
        StringBuilder text = new StringBuilder();
        String line="";
         
        try {
            // Any failure is swallowed, so a missing asset returns an empty string, and partial
            // text if reading stopped midway.
            isr = (context.getResources().getAssets()).open(assetString, AssetManager.ACCESS_RANDOM);
            inputreader = new InputStreamReader(isr );
            buffreader = new BufferedReader(inputreader);
            
            // Each line gets a trailing newline, including the last, whatever the file's own line
            // endings were.
            while (( line=buffreader.readLine()) != null) {
                 text.append(line);
                 text.append("\n");
            }
        } catch (Exception e) {
        	e.getMessage();
        } finally {
        	try {
        		if ( inputreader !=null)
        			inputreader.close();
        		if ( isr !=null)
        			isr.close();
        		if ( buffreader !=null)
        			buffreader.close();
        	}
        	catch (Exception ex) {
        		ex.getMessage();
        		
        	}
        }
        return text.toString();
	}

	/**
	 * Decode base64 sequence.
	 *
	 * @param valResult the val result
	 * @return String
	 */
	public static String decodeBase64(String valResult) {
		String value = "";
		try {
			// Decodes with the platform default charset; on a decoding error the empty string is
			// returned.
			value = new String(Base64.decode(valResult.getBytes(),Base64.DEFAULT));
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
			
		return value ;
	}
	
	/**
	 * Read a file line by line and return a list of lines.
	 * Empty lines are replaced by break line markers, padded so that each block fills whole rows of columnCount.
	 * @param context the context
	 * @param assetFile the asset file
	 * @param columnCount the number of columns per row
	 * @return List<String>
	 */
	public static ArrayList<String> readLinesWithBreaks(Activity context, String assetFile,int columnCount) {
		ArrayList<String> list = new ArrayList<String>();
        BufferedReader br;

        try {
			br = new BufferedReader(new InputStreamReader(context.getAssets().open(assetFile)));

		String line;
		while ((line = br.readLine()) != null) { 
			if(line.trim().isEmpty()) {
				// Markers are compared by reference; this works for the literal constants added
				// here but not for equal strings built elsewhere.
				if (list.size() != 0 && list.get(list.size() - 1) != "-------break_line-------")
					list.add("-------break_line-------");

				// After a blank line the list is padded with markers to a multiple of columnCount,
				// so the next text starts a new row. Example: 5 items, 3 columns, one marker gives
				// 6, no padding needed.
				if(list.size() % columnCount  != 0) {
					int emptyCount = columnCount - (list.size() % columnCount);
					for(int i = 0 ; i< emptyCount ; i++) {
						list.add("-------break_line-------");
					}
				}
				continue;
			}
			list.add(line);
			
		}
		br.close();
		
		// Final padding to whole rows, then one more marker if the last entry is text or the list
		// is empty; columnCount of zero throws.
		if(list.size() % columnCount  != 0) {
			int emptyCount = columnCount - (list.size() % columnCount);
			for(int i = 0 ; i< emptyCount ; i++) {
				list.add("-------break_line-------") ;
			}
		}

		if (list.size() == 0 || list.get(list.size() - 1) != "-------break_line-------")
			list.add("-------break_line-------");
			
		} catch (IOException e) {
			e.printStackTrace();
			logMessage(assetFile + " is not exist");
			return null;
		}
		
		return list;
	}
	
	/**
	 * Partition a list into smaller lists of size size. 
	 * If the list size is not a multiple of size, the remaining elements are dropped.
	 * @param <T> (the type that will make up elements in the list) 
	 * @param list the list to partition
	 * @param size the size of each partition
	 * @return List<List<T>>
	 */
	public static <T> List<List<T>> partition(List<T> list, int size) {
		// Elements beyond the last full part are dropped: 7 items, size 3 gives two parts. size
		// zero throws.
		List<List<T>> parts = new ArrayList<List<T>>(list.size() / size);

		for (int i = 0; i < list.size() / size; ++i) {
			List<T> part = new ArrayList<T>();
			for (int j = 0; j < size; ++j) {
				part.add(list.get(i * size + j));
			}
			parts.add(part);
		}
		return parts;
	}
	
	/**
	 * Shuffle groups 
	 * @param <T> (the type that will make up elements in the list) 
	 * @param groups the groups to shuffle
	 * @param numberOfShuffles the number of swaps to perform
	 * @param canShuffle whether shuffling is enabled
	 * @return List<List<T>>
	 */
	public static <T> List<List<T>> shuffleGroups (List<List<T>> groups, int numberOfShuffles, boolean canShuffle){
		if (!canShuffle)
			return groups;

		List<T> temp;

		for (int i = 0; i < groups.size(); ++i) {
			// nextInt(100) modulo size is skewed toward low indexes when size does not divide 100.
			int swap = (new Random().nextInt(100)) % (groups.size());
			if (swap > i) {

				// numberOfShuffles is shared across the whole loop: one swap at each chosen i until
				// the count is used up.
				if (numberOfShuffles > 0) {
					numberOfShuffles--;
					temp = groups.get(swap);
					groups.set(swap, groups.get(i));

					groups.set(i, temp);
				}

			} // end if
		}// end for

		return groups;
	}

	/**
	 * Write lines to an specific file context.
	 *
	 * @param context the context
	 * @param fileName the asset file
	 * @param values the array of lines 
	 */
	public static void writeLines(Context context, String fileName, String[] values) {
		
		String path = "";
		File parentDir = context.getFilesDir();
		
		// Each leading path segment becomes a nested directory under the app files directory;
		// "a/b/c.txt" writes c.txt inside a/b.
		while(fileName.contains("/")){
			path = fileName.substring(0, fileName.indexOf("/"));
			fileName = fileName.substring(fileName.indexOf("/")+1, fileName.length());
			parentDir = new File(parentDir, path);
			if(!parentDir.exists())
				parentDir.mkdir();
		}
		
		try{			
			
            File file = new File(parentDir, fileName);
            FileWriter fw = new FileWriter(file);
            BufferedWriter bw = new BufferedWriter(fw);
            for(int i = 0 ; i < values.length; i++){

            	// Lines end in CRLF regardless of platform; the file is overwritten, not appended.
            	bw.write(values[i]+"\r\n");
            }

            bw.close();
            fw.close();
            
        }
        catch (Exception e) {
        	e.printStackTrace();
        }
	}

	/**
	 * Log message. Logging is disabled, so this does nothing.
	 *
	 * @param message the message
	 */
	public static void logMessage(String message) {
		return ;
	}

	/**
	 * Log message by tag.
	 *
	 * @param title the title
	 * @param message the message
	 */
	public static void logTagged(String title, String message) {
		logMessage( title + ": " + message);
	}

	/**
	 * Checks if is network connected.
	 *
	 * @param context the context
	 * @return true, if is network connected
	 */
	public static boolean isNetworkConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm != null) {
			NetworkInfo[] info = cm.getAllNetworkInfo();
			// getAllNetworkInfo is deprecated on newer Android; any connected network counts, with
			// no check of actual internet reach.
			if (info != null)
			for (int i = 0; i < info.length; i++) {
				if (info[i].getState() == NetworkInfo.State.CONNECTED) {
					 return true;
				}
			}
		}        
		return false;
	}

	/**
	 * Reads string array from a file.
	 *
	 * @param context the context
	 * @param fileName the file name
	 * @param arrLength	the array lenght
	 * @return the lines, padded with empty strings, or null if the file does not exist
	 */
	public static String[] readFileLines(Context context, String fileName, int arrLength) {

		String[] lines = new String[arrLength];
		
		File parentDir = context.getFilesDir();
		
		try{
			
			
			File file = new File(parentDir, fileName);
			
			// A missing file gives null, while a read error after opening gives the partly filled
			// array with trailing nulls.
			if (!file.exists()) {
				return null;
			}

			FileInputStream fis = new FileInputStream(file);
			BufferedReader br = new BufferedReader(new InputStreamReader(fis));
			String line = br.readLine();
			int count = 0;
			while((line != null) && (count < lines.length)) {
				lines[count] = line;
				line = br.readLine();
				count++;
			}
			// Short files are padded with empty strings up to arrLength; extra lines beyond it are
			// ignored.
			if(count <lines.length) {
				for(int i = count ;i < lines.length;i++)
					lines[i] = "";
			}
			br.close();
		}
	    
		catch (Exception e) {
	         
	    }	
		
		return lines;
	}

	/**
	 * Add color tags to text.
	 *
	 * @param value the value. If it already contains a tag like <font color='red'>, the red color is replaced with color
	 * @param color the color
	 * @return the string
	 */
	public static String wrapWithColor(String value,String color) {
		// Only an inner color='red' is recolored; the value is always wrapped once more in an
		// outer font tag.
		if ( value.indexOf("<font color='")!= -1)
			value = value.replace("color='red'", "color='"+color+"'");
		value = "<font color='"+color+"'>"+value+"</font>";
		return value;
	};
	/**
	 * Checks if is break line.
	 *
	 * @param line the line
	 * @return true, if is break line
	 */
	public static boolean isBreakLine(String line) {
	if( line.contains("-------break_line-------"))
		return true;
	return false;
	}
	

	/**
	 * Checks if is valid json.
	 *
	 * @param json the json
	 * @return true, if is valid json
	 */
	public static boolean isValidJson(String json) {
		boolean value = true;

		if (json == null || json.isEmpty() || json.toLowerCase().indexOf("<!doctype html") >=0 || json.toLowerCase().indexOf("<html>") >=0)
			value = false;
		logMessage("\n IsValidJson ======== " + "json:" + json + " IsValidJson: "
				+ value);
		return value;
	}

	/**
	 * Download text.
	 *
	 * @param myUrl the my url
	 * @return the string
	 */
	public static String downloadText(String myUrl)  {
		URL url;
		HttpURLConnection connection = null;
		String result = "";
		try  {

			BufferedReader buff;
			url = new URL(myUrl);
	         
	        connection = (HttpURLConnection) url.openConnection();
	        connection.setRequestProperty("User-Agent", "Mozilla/4.0 (compatible; MSIE 7.0; Windows NT 5.1)");
	         
	        // Non-200 responses return null while exceptions return "", so callers see two
	        // different failure values.
	        if(connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
	        	connection.disconnect();
	        	return null;
	        }
	        
			buff = new BufferedReader(new InputStreamReader(
					connection.getInputStream()));
			
			String line = buff.readLine();
			
			logMessage("=========== linea " +  line);
			while (line != null) {
				// An HTML page anywhere in the body aborts with null.
				if(line.toLowerCase().indexOf("<!doctype html") >=0 ){
					buff.close();
					connection.disconnect();
					return null;
				}
				// Lines are joined with no separator, so newlines in the body are lost.
				result += line;
				line = buff.readLine();
			}

			buff.close();
			
		} catch (Exception e) {
			if (connection != null) connection.disconnect();
			return "";
			}
		try {
			connection.disconnect();
		}
		catch(Exception ex) {
			
		}
		
		return result;
	}
}

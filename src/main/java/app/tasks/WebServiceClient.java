/*
 * Wraps URLConnection and HttpURLConnection in five blocking calls that return the response body
 * as a String. Every failure path returns the literal "Webservice Failed", which the tasks test
 * with equals. For delete, post and put, any status other than 200 counts as a failure.
 * getWithHeaders, post, put and delete send the login id and token as headers, while fetch sends
 * none. fetch and getWithHeaders join body lines with nothing between them, while the other three
 * end each line with "\n". The calls block, so they must run off the UI thread, as the tasks'
 * doInBackground does.
 */
package app.tasks;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

import org.json.JSONObject;

public class WebServiceClient {

	/*Fetch data from server*/
    public String fetch(String getURL) {

        // Declared outside the try so finally can close it; it is still null if the URL or
        // connection step throws.
        BufferedReader reader = null;
        try {
            System.out.println("url-" + getURL);

            // Open connection
            URL url = new URL(getURL);
            URLConnection conn = url.openConnection();
            // With no request body, the connection performs a plain GET.
            conn.setDoOutput(false);

            // Get the response
            reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
            StringBuilder sb = new StringBuilder();
            String line = null;
            // Lines are joined with nothing between them, so a reply "a\nb" becomes "ab".
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
            String result = sb.toString();
            System.out.println("result- " + result);
            return result;
        } catch (Exception ex) {
            ex.printStackTrace();
            // For an HTTP status of 400 or above, getInputStream throws and the call ends here
            // with the sentinel.
            return "Webservice Failed";
        } finally {
            try {
                // When reader is still null, close throws NullPointerException, which the empty
                // catch absorbs.
                reader.close();
            } catch (Exception ex) {
            }
        }
    }
    
    
    
    /*Perform DELETE operation*/
	public String delete(String getURL, String userId, String token) {
		
        /*******Setup DELETE Request***********/
		StringBuilder sb = new StringBuilder();
		try {
			// Send DELETE request
			URL url = new URL(getURL);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			// setDoOutput(true) is required before getOutputStream below. Nothing is written to
			// it, so the DELETE carries an empty body with a JSON content type.
			conn.setDoOutput(true);
			conn.setDoInput(true);
			// Login id and token travel as request headers named userID and Token, the same names
			// that post, put and getWithHeaders use.
			conn.setRequestProperty("userID", userId);
			conn.setRequestProperty("Token", token);
			conn.setRequestProperty("Content-Type", "application/json");
			conn.setRequestProperty("Accept", "application/json");
			conn.setRequestMethod("DELETE");
			
			OutputStreamWriter wr = new OutputStreamWriter(conn.getOutputStream());
			wr.flush();
			
			/**********Check response***********/
			if(conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				conn.disconnect();
				return "Webservice Failed";
			}
			
			/************Evaluate Response*****************/
			BufferedReader br=new BufferedReader(new InputStreamReader((conn.getInputStream()),"utf-8"));
			String line=null;
			while ((line = br.readLine()) != null) {
				// Each line gets a trailing newline, so a one-line reply "ok" returns "ok\n".
				sb.append(line + "\n");
			}
			br.close();
			System.out.println("response-"+sb.toString());
			
			return sb.toString();
		} 
		catch (Exception e) {
			e.printStackTrace();
			// A bad URL, an I/O failure and an unreadable body all map to the sentinel.
			return "Webservice Failed";	
		}
	}
	
	
    /*Perform POST operation*/
	public String post(String getURL, JSONObject postData, String userId, String token) {
		
        /*******Setup POST Request***********/
		StringBuilder sb = new StringBuilder();
		try {
			// Send POST data request
			URL url = new URL(getURL);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			// Output must be enabled before getOutputStream; the body written below is sent with
			// the POST.
			conn.setDoOutput(true);
			conn.setDoInput(true);
			conn.setRequestProperty("userID", userId);
			conn.setRequestProperty("Token", token);
			conn.setRequestProperty("Content-Type", "application/json");
			conn.setRequestProperty("Accept", "application/json");
			conn.setRequestMethod("POST");
			
			OutputStreamWriter wr = new OutputStreamWriter(conn.getOutputStream());
			// The body is JSONObject's compact text, encoded with the writer's default charset,
			// which is UTF-8 on Android.
			wr.write(postData.toString());
			wr.flush();
			
			/**********Check response***********/
			if(conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				conn.disconnect();
				return "Webservice Failed";
			}
			
			/************Evaluate Response*****************/
			BufferedReader br=new BufferedReader(new InputStreamReader((conn.getInputStream()),"utf-8"));
			String line=null;
			while ((line = br.readLine()) != null) {
				// A newline is kept after every line, so a JSON reply still parses with
				// JSONObject.
				sb.append(line + "\n");
			}
			br.close();
			System.out.println("response-"+sb.toString());
			
			return sb.toString();
		} catch (Exception e) {
			e.printStackTrace();
			return "Webservice Failed";
		}
		
	}
	
	
	
    /*Fetch data from server*/
    public String getWithHeaders(String getURL, String userId, String token) {

        BufferedReader reader = null;
        try {

            // Open connection with the login headers
            URL url = new URL(getURL);
            URLConnection conn = url.openConnection();
            // Same userID and Token headers as post, sent on an otherwise plain GET.
            conn.setRequestProperty("userID", userId);
            conn.setRequestProperty("Token", token);
            conn.setDoOutput(false);

            // Get the response
            reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
            StringBuilder sb = new StringBuilder();
            String line = null;
            while ((line = reader.readLine()) != null) {
                // Unlike post and put, lines are joined without newlines.
                sb.append(line);
            }
            String result = sb.toString();
            System.out.println("result- " + result);
            return result;
        } catch (Exception ex) {
            ex.printStackTrace();
            // Returned for any exception; for HTTP this includes status codes of 400 and above,
            // which getInputStream raises.
            return "Webservice Failed";
        } finally {
            try {
                // reader is null if opening failed before it was assigned; the resulting exception
                // is ignored.
                reader.close();
            } catch (Exception ex) {
            }
        }
    }
	
	
	
    /*Perform PUT operation*/
	public String put(String getURL, JSONObject postData, String userId, String token) {
		
        /*******Setup PUT Request***********/
		StringBuilder sb = new StringBuilder();
		try {
			// Send PUT data request
			URL url = new URL(getURL);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setDoOutput(true);
			conn.setDoInput(true);
			conn.setRequestProperty("userID", userId);
			conn.setRequestProperty("Token", token);
			conn.setRequestProperty("Content-Type", "application/json");
			conn.setRequestProperty("Accept", "application/json");
			// The request is built as in post apart from the method name, so the server receives
			// the same headers and JSON body.
			conn.setRequestMethod("PUT");
			
			OutputStreamWriter wr = new OutputStreamWriter(conn.getOutputStream());
			wr.write(postData.toString());
			wr.flush();
			
			/**********Check response***********/
			if(conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				conn.disconnect();
				return "Webservice Failed";
			}
			
			/************Evaluate Response*****************/
			BufferedReader br=new BufferedReader(new InputStreamReader((conn.getInputStream()),"utf-8"));
			String line=null;
			while ((line = br.readLine()) != null) {
				sb.append(line + "\n");
			}
			br.close();
			System.out.println("response-"+sb.toString());
			
			// Each body line ends in "\n", matching post and delete.
			return sb.toString();
		} catch (Exception e) {
			e.printStackTrace();
			return "Webservice Failed";
		}
		
	}
}

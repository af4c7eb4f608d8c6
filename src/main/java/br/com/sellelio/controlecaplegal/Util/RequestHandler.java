/*
 * Builds a UTF-8, URL-encoded key=value body joined by "&" and posts it with 15-second connect and
 * read timeouts. On HTTP 200 it returns the reply's lines joined together; any other status or any
 * exception yields an empty string instead of an error.
 */
package br.com.sellelio.controlecaplegal.Util;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Posts form fields to the web services and returns the reply's body.
 */
public class RequestHandler {

    public String sendPostRequest(String requestURL, HashMap<String, String> postDataParams) {
        StringBuilder response = new StringBuilder();
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(requestURL).openConnection();
            conn.setReadTimeout(15000);
            conn.setConnectTimeout(15000);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);

            StringBuilder postData = new StringBuilder();
            // HashMap iteration order is unspecified, so the fields may be sent in any order.
            for (Map.Entry<String, String> entry : postDataParams.entrySet()) {
                if (postData.length() > 0) {
                    postData.append("&");
                }
                // URLEncoder turns a space into "+"; a null value throws here and so ends in an
                // empty result.
                postData.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append("=")
                        .append(URLEncoder.encode(entry.getValue(), "UTF-8"));
            }
            OutputStream os = conn.getOutputStream();
            os.write(postData.toString().getBytes("UTF-8"));
            os.close();

            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                BufferedReader br = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
                String line;
                while ((line = br.readLine()) != null) {
                    // readLine drops line breaks, so a reply of two lines "a" and "b" comes back
                    // as "ab".
                    response.append(line);
                }
                br.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return response.toString();
    }
}

/*
 * Stand-in for the maker's client library, which no registry serves: a session with a host that
 * serves live statistics. It talks plain HTTP to http://<server>:<port>/ (the stand-in host
 * program standin.StandInHost answers it) and has only the members the program calls.
 */
package com.vmware.pdt.vimutil.vc;

import com.vmware.pdt.vimutil.exception.CommunicationException;
import com.vmware.pdt.vimutil.exception.DataException;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

public class ClientStub {
   private String _host;

   private int _port;

   private URL _url;

   /** The session token the server gave at login; null when not logged in. */
   private String _session;

   public void setHost(String host) {
      _host = host;
   }

   public void setPort(int port) {
      _port = port;
   }

   /** Builds the server's address from the host and port set before. */
   public void setupHttpClient() throws IOException {
      _url = new URL("http", _host, _port, "/");
   }

   /**
    * Logs in. The namespace and version name the interface the maker's library speaks; the
    * stand-in speaks one, so they are not sent.
    */
   public void connectVc(String user, String password, String namespace, String version)
      throws CommunicationException, DataException {
      _session = request("login", "user=" + encode(user) + "&password=" + encode(password));
   }

   /**
    * The text of one snapshot of statistics: a title line and a data line, in batch output CSV.
    * host names the host to read through the server, null for the server itself.
    */
   public String fetchStats(String host) throws CommunicationException, DataException {
      return request(host == null ? "stats" : "stats?host=" + encode(host), null);
   }

   public void logout() throws CommunicationException, DataException {
      request("logout", "");
      _session = null;
   }

   private static String encode(String s) {
      return URLEncoder.encode(s, StandardCharsets.UTF_8);
   }

   /**
    * A POST of body, or a GET when body is null, with the session token; the answer's text.
    * No answer throws CommunicationException, a refusal DataException.
    */
   private String request(String path, String body) throws CommunicationException, DataException {
      int code;
      String message;
      try {
         HttpURLConnection conn = (HttpURLConnection) new URL(_url, path).openConnection();
         if (_session != null) {
            conn.setRequestProperty("Cookie", "session=" + _session);
         }
         if (body != null) {
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            try (OutputStream out = conn.getOutputStream()) {
               out.write(body.getBytes(StandardCharsets.UTF_8));
            }
         }
         code = conn.getResponseCode();
         message = conn.getResponseMessage();
         if (code == HttpURLConnection.HTTP_OK) {
            return new String(conn.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
         }
         conn.disconnect();
      } catch (IOException e) {
         throw new CommunicationException("No answer from " + _url, e);
      }
      throw new DataException(_url + path + " refused: " + code + " " + message);
   }
}

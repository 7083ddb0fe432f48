/*
 * Stand-in host program: plays a host that serves live statistics, since none can be had here.
 * A small HTTP server on localhost for the client stand-in com.vmware.pdt.vimutil.vc.ClientStub:
 * it checks the login against the user and password it was started with, and answers each fetch
 * of a logged-in session with the first title line of a batch output file and the session's next
 * data line of that file (cycling at the end), its date replaced by now.
 *
 * java -cp target/vtop.jar standin.StandInHost <port> <user> <password> <batch output file>
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class StandInHost {
   private static final String TITLE_START = "\"(PDH-CSV";

   private final String _user;

   private final String _password;

   private String _title;

   private final List<String> _data = new ArrayList<String>();

   /** Session token to the index of its next data line. */
   private final Map<String, Integer> _sessions = new HashMap<String, Integer>();

   private StandInHost(String user, String password, File batchFile) throws IOException {
      _user = user;
      _password = password;
      for (String line : Files.readAllLines(batchFile.toPath(), StandardCharsets.UTF_8)) {
         if (line.startsWith(TITLE_START)) {
            if (_title == null) {
               _title = line;
            }
         } else if (!line.isEmpty()) {
            _data.add(line);
         }
      }
      if (_title == null || _data.isEmpty()) {
         throw new IOException(batchFile + " is not batch output");
      }
   }

   /** Starts serving on localhost at port (0: a free one); the caller stops the server. */
   public static HttpServer start(int port, String user, String password, File batchFile)
      throws IOException {
      StandInHost host = new StandInHost(user, password, batchFile);
      HttpServer server = HttpServer.create(
         new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
      server.createContext("/login", host::login);
      server.createContext("/stats", host::stats);
      server.createContext("/logout", host::logout);
      server.start();
      return server;
   }

   private synchronized void login(HttpExchange ex) throws IOException {
      Map<String, String> form = new HashMap<String, String>();
      String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
      for (String pair : body.split("&")) {
         int eq = pair.indexOf('=');
         if (eq > 0) {
            form.put(pair.substring(0, eq),
               URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
         }
      }
      if (_user.equals(form.get("user")) && _password.equals(form.get("password"))) {
         String token = UUID.randomUUID().toString();
         _sessions.put(token, 0);
         answer(ex, 200, token);
      } else {
         answer(ex, 401, "Login refused");
      }
   }

   private synchronized void stats(HttpExchange ex) throws IOException {
      String token = session(ex);
      if (token == null) {
         answer(ex, 401, "Not logged in");
         return;
      }
      int next = _sessions.get(token);
      _sessions.put(token, next + 1);
      String line = _data.get(next % _data.size());
      String now = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss").format(new Date());
      answer(ex, 200, _title + "\n\"" + now + "\"" + line.substring(line.indexOf(',')) + "\n");
   }

   private synchronized void logout(HttpExchange ex) throws IOException {
      _sessions.remove(session(ex));
      answer(ex, 200, "");
   }

   /** The request's session token when it is a live session, else null. */
   private String session(HttpExchange ex) {
      String cookie = ex.getRequestHeaders().getFirst("Cookie");
      if (cookie == null || !cookie.startsWith("session=")) {
         return null;
      }
      String token = cookie.substring("session=".length());
      return _sessions.containsKey(token) ? token : null;
   }

   private static void answer(HttpExchange ex, int code, String text) throws IOException {
      byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
      ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
      try (OutputStream out = ex.getResponseBody()) {
         out.write(bytes);
      }
   }

   public static void main(String[] args) throws IOException {
      if (args.length != 4) {
         System.err.println(
            "Usage: java -cp vtop.jar standin.StandInHost <port> <user> <password> <batch file>");
         System.exit(1);
      }
      HttpServer server = start(Integer.parseInt(args[0]), args[1], args[2], new File(args[3]));
      System.out.println("Stand-in host listening on http://localhost:"
         + server.getAddress().getPort() + "/");
   }
}

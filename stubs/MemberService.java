// Stand-in for the vendor's member and licence service, which can't be had here: an HTTP server on
// localhost that refuses every request with 401 and a Basic challenge, whose realm is the login prompt.
// Usage: java stubs/MemberService.java PORT
import com.sun.net.httpserver.HttpServer;
import java.net.InetSocketAddress;

public class MemberService {
	public static void main(String[] args) throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", Integer.parseInt(args[0])), 0);
		server.createContext("/", exchange -> {
			exchange.getResponseHeaders().set("WWW-Authenticate", "Basic realm=\"Member Service: log in with your subscription\"");
			exchange.sendResponseHeaders(401, -1);
			exchange.close();
		});
		server.start();
	}
}

// Stand-in for the remote file hosts the app downloads from (http and https): nothing goes over
// the network. A URL is answered from the file <stubs.hosts>/<host>/<path> (query ignored; the
// system property stubs.hosts defaults to stubs/hosts): 200 with its bytes, or 404.
package remotehosts;

import java.io.ByteArrayInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.net.spi.URLStreamHandlerProvider;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class RemoteHostsProvider extends URLStreamHandlerProvider {
    @Override
    public URLStreamHandler createURLStreamHandler(String protocol) {
        if (!protocol.equals("http") && !protocol.equals("https")) return null;
        return new URLStreamHandler() {
            @Override
            protected URLConnection openConnection(URL url) { return new HostFileConnection(url); }
        };
    }

    static class HostFileConnection extends HttpURLConnection {
        private byte[] body;

        HostFileConnection(URL url) { super(url); }

        @Override
        public void connect() throws IOException {
            if (connected) return;
            Path file = Paths.get(System.getProperty("stubs.hosts", "stubs/hosts"), url.getHost(), url.getPath());
            body = Files.isRegularFile(file) ? Files.readAllBytes(file) : null;
            responseCode = body != null ? HTTP_OK : HTTP_NOT_FOUND;
            responseMessage = body != null ? "OK" : "Not Found";
            connected = true;
        }

        @Override
        public int getResponseCode() throws IOException { connect(); return responseCode; }

        @Override
        public InputStream getInputStream() throws IOException {
            connect();
            if (body == null) throw new FileNotFoundException(url.toString());
            return new ByteArrayInputStream(body);
        }

        /**
         * Only Content-Length is answered, and every other header name gives null, whereas a real
         * HttpURLConnection returns whatever headers the server sent.
         */
        @Override
        public String getHeaderField(String name) {
            return body != null && "Content-Length".equalsIgnoreCase(name) ? String.valueOf(body.length) : null;
        }

        @Override
        public void disconnect() { }

        @Override
        public boolean usingProxy() { return false; }
    }
}

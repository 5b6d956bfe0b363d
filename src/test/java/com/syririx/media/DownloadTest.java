/*
 * Checks Download against a local HTTP server that serves a fixed 10000-byte body at /file and a
 * 404 at every other path. Each size passed to the Downhandler is recorded. Each download is read
 * once into a file in a folder that does not exist yet, and once as text that is also saved. A
 * failed download must report -2 and then -1.
 */
package com.syririx.media;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DownloadTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private final byte[] payload = new byte[10000];
	private HttpServer server;

	@Before
	public void startServer() throws Exception {
		for (int i = 0; i < payload.length; i++) {
			payload[i] = (byte) ('a' + i % 26);
		}
		// The single newline at index 5000 splits the body into lines of 5001 and 4999 bytes, and
		// the sizes seen by the string download depend on that split.
		payload[5000] = '\n';
		// Port 0 lets the system pick a free port, and download() reads it back from the server
		// address.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			boolean found = exchange.getRequestURI().getPath().equals("/file");
			// A length of -1 sends the 404 with no body at all.
			exchange.sendResponseHeaders(found ? 200 : 404, found ? payload.length : -1);
			try (OutputStream out = exchange.getResponseBody()) {
				if (found) {
					out.write(payload);
				}
			}
		});
		server.start();
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	private Download download(String path) {
		return new Download("http://127.0.0.1:" + server.getAddress().getPort() + path);
	}

	/**
	 * Downhandler is an inner class of Download, so it can only be created through a Download
	 * instance with download.new.
	 */
	private static Download.Downhandler recordInto(Download download, final List<Integer> sizes) {
		return download.new Downhandler() {
			@Override
			public void setSize(int bytes) {
				sizes.add(bytes);
			}
		};
	}

	@Test
	public void downloadsAsFileAndAsString() throws Exception {
		Download download = download("/file");
		assertEquals(payload.length, download.getLength());
		List<Integer> sizes = new ArrayList<Integer>();
		// The sub folder does not exist beforehand, so the download has to create the parent
		// folder itself.
		File file = new File(folder.getRoot(), "sub/payload.bin");
		download.downloadAsFile(file.getPath(), recordInto(download, sizes));
		assertArrayEquals(payload, Files.readAllBytes(file.toPath()));
		// The sizes end with the full length followed by -1, and every value before -1 must rise
		// strictly.
		assertEquals(Integer.valueOf(payload.length), sizes.get(sizes.size() - 2));
		assertEquals(Integer.valueOf(-1), sizes.get(sizes.size() - 1));
		for (int i = 1; i < sizes.size() - 1; i++) {
			assertEquals(true, sizes.get(i) > sizes.get(i - 1));
		}

		download = download("/file");
		sizes.clear();
		File saved = folder.newFile("page.txt");
		String page = download.downloadAsString(recordInto(download, sizes), saved.getPath());
		// Each line comes back with a newline added: 5001 characters, then 4999 + 1, for 10001 in
		// all. The sizes are reported per line as 5001 and 10001, then -1.
		String expected = new String(payload, "US-ASCII") + "\n";
		assertEquals(expected, page);
		assertEquals(expected, new String(Files.readAllBytes(saved.toPath()), "US-ASCII"));
		assertEquals(Arrays.asList(5001, payload.length + 1, -1), sizes);
	}

	@Test
	public void failedTransferReportsMinusTwoThenMinusOne() throws Exception {
		Download download = download("/missing");
		List<Integer> sizes = new ArrayList<Integer>();
		download.downloadAsFile(new File(folder.getRoot(), "missing.bin").getPath(), recordInto(download, sizes));
		// The 404 from /missing produces -2 followed by -1.
		assertEquals(Arrays.asList(-2, -1), sizes);
	}
}

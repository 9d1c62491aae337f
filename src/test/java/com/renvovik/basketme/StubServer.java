/*
 * Starts the Python script as a child process with port 0 and reads the first line it prints. url
 * is built from the number after that line's "port " prefix. stderr is merged into stdout, so an
 * early error becomes that first line and ends up in the exception message.
 */
package com.renvovik.basketme;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Runs the backend stand-in stubs/server.py on a free port of 127.0.0.1. */
public class StubServer {

	private final Process process;
	public final String url;

	public StubServer(String... options) throws IOException {
		List<String> command = new ArrayList<>(Arrays.asList("python3", "stubs/server.py", "--port", "0"));
		command.addAll(Arrays.asList(options));
		process = new ProcessBuilder(command).redirectErrorStream(true).start();
		String line = new BufferedReader(new InputStreamReader(process.getInputStream())).readLine();
		if (line == null || !line.startsWith("port ")) throw new IOException("stand-in server did not start: " + line);
		url = "http://127.0.0.1:" + line.substring(5);
	}

	public void stop() {
		process.destroy();
	}
}

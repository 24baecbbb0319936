package us.valnelor;

import java.io.File;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

import console.ConsoleServer;

/**
 * Runs the console server of stubs/ on the built jar, as the README starts it, with the typed
 * lines of a script, and returns what it printed.
 */
public final class ConsoleScript
{
	/**
	 * Bob accepted alice's request, so bob's offer is slots 0-26 of the window and alice's 27-53;
	 * their own inventories follow from raw slot 54.
	 */
	public static final String TRADE = """
			join alice 0 64 0
			join bob 3 64 0
			alice /tm req bob
			bob /tm acc alice
			""";
	
	public static String run(String script) throws Exception
	{
		String stubs = new File(ConsoleServer.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath();
		Process server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", stubs,
				"console.ConsoleServer", "target/TradeMod.jar").redirectError(ProcessBuilder.Redirect.INHERIT).start();
		try (OutputStream in = server.getOutputStream())
		{
			in.write(script.getBytes(StandardCharsets.UTF_8));
		}
		return new String(server.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
	}
}

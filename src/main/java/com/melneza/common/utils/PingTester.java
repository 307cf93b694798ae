/*
 * Decides whether the network is reachable by pinging a fixed list of hosts in order, returning
 * true at the first one that answers.
 */
package com.melneza.common.utils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * ping测试
 * 
 */
public class PingTester {

	private static String[]	addrs	= new String[] { "baidu.com", "163.com", "220.181.57.216" };

	private static boolean analyze(String result) {
		if (result.contains("time=")) {
			return true;
		}
		return false;
	}

	private static boolean doTest(String addr) {
		Runtime runtime = Runtime.getRuntime();
		Process process = null;
		InputStream is = null;
		InputStreamReader fe = null;
		BufferedReader buffer = null;
		boolean result = false;
		try {
			try {
				// Ping is asked for two probes; each output line is echoed, and the first line
				// containing time= counts as a reply and ends reading.
				process = runtime.exec("ping -c 2 -t 2 " + addr);
				is = process.getInputStream();
				fe = new InputStreamReader(is);
				buffer = new BufferedReader(fe);
				String line = null;
				while ((line = buffer.readLine()) != null) {
					System.out.println(line);
					if (analyze(line)) {
						result = true;
						break;
					}
				}
			} finally {
				if (buffer != null) {
					buffer.close();
				}
				if (fe != null) {
					fe.close();
				}
				if (is != null) {
					is.close();
				}
				// The process is destroyed in finally, so a ping still running after an early
				// break does not linger.
				if (process != null) {
					process.getErrorStream().close();
					process.getOutputStream().close();
					process.destroy();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure to start or read the command counts as unreachable.
			return false;
		}
		return result;
	}

	public static void main(String[] args) {
		System.out.println(PingTester.pingPass());
	}

	/**
	 * ping网络是否正常
	 */
	public static boolean pingPass() {
		boolean result = false;
		for (String addr : addrs) {
			result = doTest(addr);
			if (result) {
				return true;
			}
		}
		return result;
	}

}

package com.pu_hi_st.yoga.addicon;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Asks the promotion server for the apps it promotes to PACKAGE_NAME, a line "package|name" each.
 */
public class PU_HI_ST_URLsearchBanner {
	/** The server's lines, read once so that both columns come from the same answer. */
	private List<String> lines;

	/** The promoted apps' packages, or null when the server can't be read. */
	public String[] get_app_packagename_listbanner_icon() {
		return column(0);
	}

	/** The promoted apps' names, or null when the server can't be read. */
	public String[] get_app_name_listbanner() {
		return column(1);
	}

	private String[] column(int index) {
		// Only the first call asks the server, so both columns come from one answer and have equal
		// length. After a failure lines stays null, and the next call asks again.
		if (lines == null) {
			lines = readLines(PU_HI_ST_ConstantsBanner.SERVER + "apps?package=" + PU_HI_ST_ConstantsBanner.PACKAGE_NAME);
		}
		if (lines == null) {
			return null;
		}
		String[] values = new String[lines.size()];
		for (int i = 0; i < values.length; i++) {
			// With no limit, "a|b" gives "a" for column 0 and "b" for column 1.
			values[i] = lines.get(i).split("\\|")[index];
		}
		return values;
	}

	/** The non-empty lines of the text at url, or null when it can't be read. */
	public static List<String> readLines(String url) {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			// Ten seconds each for connecting and for reading, so a dead server ends in an
			// IOException and null rather than a hang.
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(10000);
			BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
			List<String> lines = new ArrayList<String>();
			for (String line; (line = reader.readLine()) != null; ) {
				// Empty lines are dropped, so a trailing newline adds no entry.
				if (line.length() > 0) {
					lines.add(line);
				}
			}
			reader.close();
			return lines;
		} catch (IOException e) {
			return null;
		}
	}
}

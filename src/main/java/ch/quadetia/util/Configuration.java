package ch.quadetia.util;

import java.io.InputStreamReader;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Properties;
import java.util.StringTokenizer;

import javax.swing.ImageIcon;

/**
 * Reads every setting and text of the program from /kappsresources/configuration.properties.
 * Keys may hold variables such as $language and $karamodel, which are replaced by their values
 * before the lookup.
 */
public class Configuration {
	private static Configuration instance;

	protected Properties properties;
	/** The variables replaced in keys, e.g. "$language" -> "en". */
	protected Hashtable variables;

	protected Configuration() {
		properties = new Properties();
		try {
			properties.load(new InputStreamReader(
				getClass().getResourceAsStream("/kappsresources/configuration.properties"), "UTF-8"));
		} catch (Exception e) {
			throw new RuntimeException("Configuration: configuration.properties not found. " + e.getMessage());
		}
		variables = new Hashtable();
		variables.put("$language", "en");
	}

	public static synchronized Configuration getInstance() {
		if (instance == null) {
			instance = new Configuration();
		}
		return instance;
	}

	/**
	 * Sets a variable, e.g. setVariable("$karamodel", "kara"), for all later lookups.
	 */
	public void setVariable(String name, String value) {
		variables.put(name, value);
	}

	protected String resolveKey(String key) {
		java.util.Enumeration names = variables.keys();
		while (names.hasMoreElements()) {
			String name = (String) names.nextElement();
			key = key.replace(name, (String) variables.get(name));
		}
		return key;
	}

	/**
	 * Throws an error naming the key if the configuration does not hold it.
	 */
	public String getString(String key) {
		String value = properties.getProperty(resolveKey(key));
		if (value == null) {
			throw new RuntimeException("Configuration: missing key " + resolveKey(key));
		}
		return value;
	}

	public int getInt(String key) {
		return Integer.parseInt(getString(key).trim());
	}

	public String getFormatString(String key, String[] arguments) {
		return MessageFormat.format(getString(key), (Object[]) arguments);
	}

	/**
	 * The key's value is the path of an image resource below /kappsresources/.
	 */
	public ImageIcon getImageIcon(String key) {
		String path = "/kappsresources/" + getString(key);
		java.net.URL url = getClass().getResource(path);
		if (url == null) {
			throw new RuntimeException("Configuration: image " + path + " of key " + resolveKey(key) + " not found");
		}
		return new ImageIcon(url);
	}

	/**
	 * Splits s at each delimiter character; the parts are trimmed, and an empty or blank string
	 * gives an empty list.
	 */
	public static List split(String s, String delimiters) {
		List parts = new ArrayList();
		StringTokenizer tokenizer = new StringTokenizer(s, delimiters);
		while (tokenizer.hasMoreTokens()) {
			String part = tokenizer.nextToken().trim();
			if (part.length() > 0) {
				parts.add(part);
			}
		}
		return parts;
	}
}
